/*
 * Holds a points summary with prize and task lists; every field is public and also has an
 * accessor. invalid, points and sign are Strings here, whereas IntegralSubsidiaryBean keeps
 * invalid and points as ints.
 */
package com.lorravia.uo.bean;

import java.util.List;

public class IntegralMall {

	public String invalid;

	public String points;

	public List<MallPrize> prizes;

	public String sign;

	public List<IntegralTask> tasks;

	public String getInvalid() {
		return invalid;
	}

	public String getPoints() {
		return points;
	}

	public List<MallPrize> getPrizes() {
		return prizes;
	}

	public String getSign() {
		return sign;
	}

	public List<IntegralTask> getTasks() {
		return tasks;
	}

	public void setInvalid(String invalid) {
		this.invalid = invalid;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public void setPrizes(List<MallPrize> prizes) {
		this.prizes = prizes;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setTasks(List<IntegralTask> tasks) {
		this.tasks = tasks;
	}

}
