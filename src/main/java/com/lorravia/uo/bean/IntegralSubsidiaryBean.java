/*
 * Holds invalid and points as ints, which default to 0 when unset, plus a list of entries that
 * each carry a creation time, a name and their own points value. Nothing here sums the entries or
 * checks them against the outer points.
 */
package com.lorravia.uo.bean;

import java.util.List;

public class IntegralSubsidiaryBean {
	private int invalid;
	private List<ListBean> list;
	private int points;

	public int getInvalid() {
		return invalid;
	}

	public List<ListBean> getList() {
		return list;
	}

	public int getPoints() {
		return points;
	}

	public void setInvalid(int invalid) {
		this.invalid = invalid;
	}

	public void setList(List<ListBean> list) {
		this.list = list;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	/**
	 * Not static, so each ListBean needs an enclosing IntegralSubsidiaryBean instance to be
	 * created.
	 */
	public class ListBean {
		private String createTime;
		private String name;
		private int points;

		public String getCreateTime() {
			return createTime;
		}

		public String getName() {
			return name;
		}

		public int getPoints() {
			return points;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setPoints(int points) {
			this.points = points;
		}
	}
}
