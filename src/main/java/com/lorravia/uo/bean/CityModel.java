/*
 * Holds a city name and a separate sort string as plain properties, with no checks or derived
 * values.
 */
package com.lorravia.uo.bean;

public class CityModel {
	private String CityName;
	private String NameSort;

	public String getCityName() {
		return CityName;
	}

	public String getNameSort() {
		return NameSort;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public void setNameSort(String nameSort) {
		NameSort = nameSort;
	}
}
