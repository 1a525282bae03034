/*
 * Holds an application with up to two LevelPlayerBean players, plus apply_ptype, match_id,
 * order_type and total_amount as Strings. The fields are public and also have accessors, so both
 * routes read and write the same values.
 */
package com.lorravia.uo.bean;

public class LevelGameApplyBean {
	public String apply_ptype;
	public String match_id;
	public String order_type;

	public LevelPlayerBean player1;
	public LevelPlayerBean player2;

	public String total_amount;

	/**
	 * Leaves both players null, so player1 and player2 must be checked before use.
	 */
	public LevelGameApplyBean() {
		super();
	}

	public String getApply_ptype() {
		return apply_ptype;
	}

	public String getMatch_id() {
		return match_id;
	}

	public String getOrder_type() {
		return order_type;
	}

	public LevelPlayerBean getPlayer1() {
		return player1;
	}

	public LevelPlayerBean getPlayer2() {
		return player2;
	}

	public String getTotal_amount() {
		return total_amount;
	}

	public void setApply_ptype(String apply_ptype) {
		this.apply_ptype = apply_ptype;
	}

	public void setMatch_id(String match_id) {
		this.match_id = match_id;
	}

	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}

	public void setPlayer1(LevelPlayerBean player1) {
		this.player1 = player1;
	}

	public void setPlayer2(LevelPlayerBean player2) {
		this.player2 = player2;
	}

	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}

	/**
	 * Arguments follow the declaration order. The players are stored as given, without a copy, and
	 * either may be null.
	 */
	public LevelGameApplyBean(String apply_ptype, String match_id, String order_type, LevelPlayerBean player1, LevelPlayerBean player2, String total_amount) {
		super();
		this.apply_ptype = apply_ptype;
		this.match_id = match_id;
		this.order_type = order_type;
		this.player1 = player1;
		this.player2 = player2;
		this.total_amount = total_amount;
	}

}
