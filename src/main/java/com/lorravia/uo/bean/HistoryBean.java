/*
 * Maps one stored text entry to a row of the historybean table through xUtils DbUtils annotations,
 * with sid as the key and the text in column his.
 */
package com.lorravia.uo.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "historybean")
public class HistoryBean {

	@Id
	private int sid;

	@Column(column = "his")
	private String his;

	public HistoryBean() {
		super();
	}

	public String getHis() {
		return his;
	}

	public int getSid() {
		return sid;
	}

	public void setHis(String his) {
		this.his = his;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public HistoryBean(int sid, String his) {
		super();
		this.sid = sid;
		this.his = his;
	}

}
