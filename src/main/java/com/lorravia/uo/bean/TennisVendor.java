/*
 * Holds three Strings for one vendor entry: id, evnt and logo_img_src.
 */
package com.lorravia.uo.bean;

public class TennisVendor {
	private String id;
	private String evnt;
	private String logo_img_src;
	
	public TennisVendor(){}
	
	public String getEvnt() {
		return evnt;
	}
	public String getId() {
		return id;
	}
	public String getLogo_img_src() {
		return logo_img_src;
	}
	public void setEvnt(String evnt) {
		this.evnt = evnt;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setLogo_img_src(String logo_img_src) {
		this.logo_img_src = logo_img_src;
	}
	
	
	/**
	 * Arguments come in field order (id, evnt, logo_img_src), which differs from the alphabetical
	 * order of the accessors; all three are Strings, so a mix-up still compiles.
	 */
	public TennisVendor(String id, String evnt, String logo_img_src) {
		super();
		this.id = id;
		this.evnt = evnt;
		this.logo_img_src = logo_img_src;
	}
	
}
