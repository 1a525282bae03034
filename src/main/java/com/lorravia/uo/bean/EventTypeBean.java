/*
 * Describes an event-type row, with id and name as columns and three LevelInfo lists filled
 * through xUtils @Finder relations. Each @Finder links this row's id value to the id column of
 * LevelInfo rows, and all three lists are declared with that same pairing.
 */
package com.lorravia.uo.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Finder;
import com.lidroid.xutils.db.annotation.Table;

import java.util.List;

/**
 * 类名称：EventTypeBean 
 */
@Table(name = "eventtypebean")
public class EventTypeBean {
	@Column(column = "id")
	private String id;
	/**
	 * Finds all children where children.id=parent.id
	 */
	@Finder(valueColumn = "id", targetColumn = "id")
	private List<LevelInfo> level1;
	@Finder(valueColumn = "id", targetColumn = "id")
	private List<LevelInfo> level2;
	@Finder(valueColumn = "id", targetColumn = "id")
	private List<LevelInfo> level3;
	@Column(column = "name")
	private String name;

	public String getId() {
		return id;
	}
	public List<LevelInfo> getLevel1() {
		return level1;
	}
	public List<LevelInfo> getLevel2() {
		return level2;
	}
	public List<LevelInfo> getLevel3() {
		return level3;
	}
	public String getName() {
		return name;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setLevel1(List<LevelInfo> level1) {
		this.level1 = level1;
	}
	public void setLevel2(List<LevelInfo> level2) {
		this.level2 = level2;
	}
	public void setLevel3(List<LevelInfo> level3) {
		this.level3 = level3;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Delegates to Object.toString, so the output is the class name and hash code, not the id,
	 * name or lists.
	 */
	@Override
	public String toString() {
		return super.toString();
	}
	
}
