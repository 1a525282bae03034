/*
 * Wraps a list of ProvinceEntity objects in a public field named Province, with accessors and a
 * toString that prints the list.
 */
package com.lorravia.uo.bean;

import java.util.List;

public class Data {

	public List<ProvinceEntity> Province;

	/**
	 * Stores the given list reference itself, so later changes to that list are visible through
	 * this object.
	 */
	public Data(List<ProvinceEntity> Price) {
		super();
		Province = Price;
	}

	public List<ProvinceEntity> getProvince() {
		return Province;
	}

	public void setProvince(List<ProvinceEntity> Price) {
		Province = Price;
	}

	@Override
	public String toString() {
		return "Data [Province=" + Province + "]";
	}

	public Data() {
		super();
	}

}
