/*
 * Pairs a team name with a list of NameListDetailBean entries; the list starts null rather than
 * empty, and the one-argument constructor sets only the list, leaving teamName null.
 */
package com.lorravia.uo.bean;

import java.util.List;

public class NameListBean {
  private List<NameListDetailBean> groupList = null;
  private String teamName ;
    public NameListBean() {
        super();
    } 
    
	public List<NameListDetailBean> getGroupList() {
		return groupList;
	}
	
	public String getTeamName() {
		return teamName;
	}
	
	public void setGroupList(List<NameListDetailBean> groupList) {
		this.groupList = groupList;
	}
	
	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}
	
	public NameListBean(List<NameListDetailBean> groupList) {
		super();
		this.groupList = groupList;
	}
    
}
