/*
 * Pairs a city name with the list of AreaEntity entries under it. The fields are public, so the
 * accessors and direct field access reach the same state.
 */
package com.lorravia.uo.bean;

import java.util.List;

/**
 * 地级市
 * 
 */
public class CityEntity {

	public String Name;// 地级市名字
	public List<AreaEntity> Area;// 地级市下县城

	public CityEntity(String name, List<AreaEntity> area) {
		super();
		Name = name;
		// The list reference is stored as given, so later changes to the caller's list show up
		// here.
		Area = area;
	}

	public List<AreaEntity> getArea() {
		return Area;
	}

	public String getName() {
		return Name;
	}

	public void setArea(List<AreaEntity> area) {
		Area = area;
	}

	public void setName(String name) {
		Name = name;
	}

	@Override
	public String toString() {
		return "CityEntity [Name=" + Name + ", Area=" + Area + "]";
	}

	public CityEntity() {
	}

}
