/*
 * Groups a list of TierlIVApplyItemBean entries under gname; getGdata returns the stored list
 * reference itself.
 */
package com.lorravia.uo.bean;

import java.util.List;

public class TierlIVApplyListBean {
	private List<TierlIVApplyItemBean> gdata;
	private String gname;

	public List<TierlIVApplyItemBean> getGdata() {
		return gdata;
	}

	public String getGname() {
		return gname;
	}

	public void setGdata(List<TierlIVApplyItemBean> gdata) {
		this.gdata = gdata;
	}

	public void setGname(String gname) {
		this.gname = gname;
	}

}
