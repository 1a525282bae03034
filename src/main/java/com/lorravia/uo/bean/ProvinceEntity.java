/*
 * Pairs a Name string with a list of CityEntity items; both fields are public, so code can change
 * them without the accessors. toString renders City through each element's toString.
 */
package com.lorravia.uo.bean;

import java.util.List;

@SuppressWarnings("serial")
public class ProvinceEntity {
	public String Name;
	public List<CityEntity> City;

	public ProvinceEntity() {
	}

	public List<CityEntity> getCity() {
		return City;
	}

	public String getName() {
		return Name;
	}

	public void setCity(List<CityEntity> city) {
		City = city;
	}

	public void setName(String name) {
		Name = name;
	}

	@Override
	public String toString() {
		return "ProvinceEntity [Name=" + Name + ", City=" + City + "]";
	}

	public ProvinceEntity(String name, List<CityEntity> city) {
		super();
		Name = name;
		City = city;
	}
}
