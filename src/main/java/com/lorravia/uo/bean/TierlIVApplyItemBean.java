/*
 * Holds one application record: ids, order and state strings, battle results, a selection flag and
 * two TierlIVPlayerBean objects. The class implements Serializable, and both nested player objects
 * are of a Serializable type, so the whole record, players included, can go through Java
 * serialization. Every accessor only reads or assigns its field.
 */
package com.lorravia.uo.bean;

import java.io.Serializable;

public class TierlIVApplyItemBean implements Serializable {

	private String a_id;
	private String apply_order;
	private String apply_player1;
	private String apply_player2;
	/**
	 * apply_state and apply_type are free text; no set of allowed values is enforced here.
	 */
	private String apply_state;
	private String apply_time;
	private String apply_type;
	/**
	 * battle_rank, battle_score and battle_seed stay Strings, so sorting by score compares text
	 * unless the values are parsed: "10" sorts before "9".
	 */
	private String battle_rank;
	private String battle_score;
	private String battle_seed;
	private String match_id;
	private String order_num;
	private String order_type;
	private String update_time;
	/**
	 * isSelect defaults to false and is exposed as isSelect() and setSelect(), so a
	 * JavaBeans-style mapper sees it as the property select, not isSelect.
	 */
	private boolean isSelect;

	public String getA_id() {
		return a_id;
	}

	/**
	 * player1 and player2 are separate from the apply_player1 and apply_player2 strings. Setting
	 * one pair leaves the other unchanged, so code that reads both must fill both.
	 */
	private TierlIVPlayerBean player1;
	private TierlIVPlayerBean player2;

	public String getApply_order() {
		return apply_order;
	}

	public String getApply_player1() {
		return apply_player1;
	}

	public String getApply_player2() {
		return apply_player2;
	}

	public String getApply_state() {
		return apply_state;
	}

	public String getApply_time() {
		return apply_time;
	}

	public String getApply_type() {
		return apply_type;
	}

	public String getBattle_rank() {
		return battle_rank;
	}

	public String getBattle_score() {
		return battle_score;
	}

	public String getBattle_seed() {
		return battle_seed;
	}

	public String getMatch_id() {
		return match_id;
	}

	public String getOrder_num() {
		return order_num;
	}

	public String getOrder_type() {
		return order_type;
	}

	public TierlIVPlayerBean getPlayer1() {
		return player1;
	}

	public TierlIVPlayerBean getPlayer2() {
		return player2;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setA_id(String a_id) {
		this.a_id = a_id;
	}

	public void setApply_order(String apply_order) {
		this.apply_order = apply_order;
	}

	public void setApply_player1(String apply_player1) {
		this.apply_player1 = apply_player1;
	}

	public void setApply_player2(String apply_player2) {
		this.apply_player2 = apply_player2;
	}

	public void setApply_state(String apply_state) {
		this.apply_state = apply_state;
	}

	public void setApply_time(String apply_time) {
		this.apply_time = apply_time;
	}

	public void setApply_type(String apply_type) {
		this.apply_type = apply_type;
	}

	public void setBattle_rank(String battle_rank) {
		this.battle_rank = battle_rank;
	}

	public void setBattle_score(String battle_score) {
		this.battle_score = battle_score;
	}

	public void setBattle_seed(String battle_seed) {
		this.battle_seed = battle_seed;
	}

	public void setMatch_id(String match_id) {
		this.match_id = match_id;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}

	public void setPlayer1(TierlIVPlayerBean player1) {
		this.player1 = player1;
	}

	public void setPlayer2(TierlIVPlayerBean player2) {
		this.player2 = player2;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
}
