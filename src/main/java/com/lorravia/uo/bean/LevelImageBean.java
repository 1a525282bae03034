/*
 * Holds one image entry for a match as seven Strings: i_id, match_id, a remark, thumb_url,
 * whole_url, and creation and update times. The times are kept as text and never parsed here, and
 * each field stays null until its setter is called.
 */
package com.lorravia.uo.bean;

public class LevelImageBean {

	private String create_time;

	private String i_id;

	private String match_id;

	private String remark;

	/**
	 * thumb_url and whole_url are independent, and nothing here derives one from the other.
	 */
	private String thumb_url;

	private String update_time;

	private String whole_url;

	public String getCreate_time() {
		return create_time;
	}

	public String getI_id() {
		return i_id;
	}

	public String getMatch_id() {
		return match_id;
	}

	public String getRemark() {
		return remark;
	}

	public String getThumb_url() {
		return thumb_url;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public String getWhole_url() {
		return whole_url;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setI_id(String i_id) {
		this.i_id = i_id;
	}

	public void setMatch_id(String match_id) {
		this.match_id = match_id;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public void setWhole_url(String whole_url) {
		this.whole_url = whole_url;
	}

}
