/*
 * Holds one player's profile and statistics, mixing primitive and String fields. The class
 * implements Serializable, so it can travel inside a serialized TierlIVApplyItemBean.
 */
package com.lorravia.uo.bean;

import java.io.Serializable;

public class TierlIVPlayerBean implements Serializable {

	/**
	 * p_id and user_id are ints, so an unset bean reports 0 for both, which cannot be told apart
	 * from a real id of 0.
	 */
	private int p_id;
	private String player_addr;
	private String player_head;
	/**
	 * player_level is a float, so a level such as 3.5 is stored exactly, while a value like 3.1 is
	 * stored only approximately in binary.
	 */
	private float player_level;
	private String player_mobile;
	private String player_name;
	/**
	 * player_score1 and player_score2 are ints that default to 0, unlike the total_ counts, which
	 * are Strings and start null.
	 */
	private int player_score1;
	private int player_score2;
	private String player_sex;
	private String total_applies;
	private String total_joinnums;
	private String total_victories;
	private int user_id;
	/**
	 * winner_rate is text, and nothing here derives it from total_victories and total_joinnums, so
	 * it can disagree with them.
	 */
	private String winner_rate;

	public int getP_id() {
		return p_id;
	}

	public String getPlayer_addr() {
		return player_addr;
	}

	public String getPlayer_head() {
		return player_head;
	}

	public float getPlayer_level() {
		return player_level;
	}

	public String getPlayer_mobile() {
		return player_mobile;
	}

	public String getPlayer_name() {
		return player_name;
	}

	public int getPlayer_score1() {
		return player_score1;
	}

	public int getPlayer_score2() {
		return player_score2;
	}

	public String getPlayer_sex() {
		return player_sex;
	}

	public String getTotal_applies() {
		return total_applies;
	}

	public String getTotal_joinnums() {
		return total_joinnums;
	}

	public String getTotal_victories() {
		return total_victories;
	}

	public int getUser_id() {
		return user_id;
	}

	public String getWinner_rate() {
		return winner_rate;
	}

	public void setP_id(int p_id) {
		this.p_id = p_id;
	}

	public void setPlayer_addr(String player_addr) {
		this.player_addr = player_addr;
	}

	public void setPlayer_head(String player_head) {
		this.player_head = player_head;
	}

	public void setPlayer_level(float player_level) {
		this.player_level = player_level;
	}

	public void setPlayer_mobile(String player_mobile) {
		this.player_mobile = player_mobile;
	}

	public void setPlayer_name(String player_name) {
		this.player_name = player_name;
	}

	public void setPlayer_score1(int player_score1) {
		this.player_score1 = player_score1;
	}

	public void setPlayer_score2(int player_score2) {
		this.player_score2 = player_score2;
	}

	public void setPlayer_sex(String player_sex) {
		this.player_sex = player_sex;
	}

	public void setTotal_applies(String total_applies) {
		this.total_applies = total_applies;
	}

	public void setTotal_joinnums(String total_joinnums) {
		this.total_joinnums = total_joinnums;
	}

	public void setTotal_victories(String total_victories) {
		this.total_victories = total_victories;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setWinner_rate(String winner_rate) {
		this.winner_rate = winner_rate;
	}

}
