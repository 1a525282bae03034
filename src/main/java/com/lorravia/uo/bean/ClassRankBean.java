/*
 * Holds one row of a ranking as fifteen String properties covering the player's identity, contact,
 * level, scores, championship data and timestamps. Every property is a plain get/set pair with no
 * parsing, so counts, scores and times arrive exactly as they were set, and unset fields stay
 * null. Accessor names follow the underscored field names exactly, for example player_score1
 * becomes getPlayer_score1.
 */
package com.lorravia.uo.bean;

public class ClassRankBean {

	/**
	 * The counts and flags champions, ischampion and joincount are kept as text; nothing here
	 * parses them into numbers or booleans.
	 */
	private String champions;
	private String create_time;
	private String ischampion;
	private String joincount;
	private String p_id;
	private String player_addr;
	private String player_head;
	private String player_level;
	private String player_mobile;
	private String player_name;
	/**
	 * The two score fields are independent strings; this class neither compares nor combines them,
	 * so any ranking order must come from the caller or the data source.
	 */
	private String player_score1;
	private String player_score2;
	private String player_sex;
	/**
	 * Spelled update_tme, and its accessors getUpdate_tme and setUpdate_tme keep that spelling, so
	 * it does not pair by name with create_time.
	 */
	private String update_tme;
	private String user_id;

	public String getChampions() {
		return champions;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getIschampion() {
		return ischampion;
	}

	public String getJoincount() {
		return joincount;
	}

	public String getP_id() {
		return p_id;
	}

	public String getPlayer_addr() {
		return player_addr;
	}

	public String getPlayer_head() {
		return player_head;
	}

	public String getPlayer_level() {
		return player_level;
	}

	public String getPlayer_mobile() {
		return player_mobile;
	}

	public String getPlayer_name() {
		return player_name;
	}

	public String getPlayer_score1() {
		return player_score1;
	}

	public String getPlayer_score2() {
		return player_score2;
	}

	public String getPlayer_sex() {
		return player_sex;
	}

	public String getUpdate_tme() {
		return update_tme;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setChampions(String champions) {
		this.champions = champions;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setIschampion(String ischampion) {
		this.ischampion = ischampion;
	}

	public void setJoincount(String joincount) {
		this.joincount = joincount;
	}

	public void setP_id(String p_id) {
		this.p_id = p_id;
	}

	public void setPlayer_addr(String player_addr) {
		this.player_addr = player_addr;
	}

	public void setPlayer_head(String player_head) {
		this.player_head = player_head;
	}

	public void setPlayer_level(String player_level) {
		this.player_level = player_level;
	}

	public void setPlayer_mobile(String player_mobile) {
		this.player_mobile = player_mobile;
	}

	public void setPlayer_name(String player_name) {
		this.player_name = player_name;
	}

	public void setPlayer_score1(String player_score1) {
		this.player_score1 = player_score1;
	}

	public void setPlayer_score2(String player_score2) {
		this.player_score2 = player_score2;
	}

	public void setPlayer_sex(String player_sex) {
		this.player_sex = player_sex;
	}

	public void setUpdate_tme(String update_tme) {
		this.update_tme = update_tme;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

}
