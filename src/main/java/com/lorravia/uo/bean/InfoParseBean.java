/*
 * Holds a parsed application with one player: four top-level Strings plus a nested
 * InfoParseDetailBean stored as player1. The same four top-level names appear in
 * LevelGameApplyBean, which carries a second player as well; no conversion between the two types
 * is shown.
 */
package com.lorravia.uo.bean;

public class InfoParseBean {
	private String apply_ptype;
	private String match_id;
	/**
	 * Public even though it also has a getter and setter, so it can be read or changed through
	 * either route.
	 */
	public String order_type;

	private InfoParseDetailBean player1;

	private String total_amount;

	public String getApply_ptype() {
		return apply_ptype;
	}

	public String getMatch_id() {
		return match_id;
	}

	public String getOrder_type() {
		return order_type;
	}

	public InfoParseDetailBean getPlayer1() {
		return player1;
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

	public void setPlayer1(InfoParseDetailBean player1) {
		this.player1 = player1;
	}

	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}

	/**
	 * Not static, so each InfoParseDetailBean is tied to an enclosing InfoParseBean. It must be
	 * created from one, as outer.new InfoParseDetailBean(), and cannot be created on its own.
	 */
	public class InfoParseDetailBean {
		/**
		 * All player values are Strings, level and sex included, and each stays null unless it is
		 * set.
		 */
		private String player_addr;
		private String player_head;
		private String player_level;
		private String player_mobile;
		private String player_name;
		private String player_sex;
		private String user_id;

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

		public String getPlayer_sex() {
			return player_sex;
		}

		public String getUser_id() {
			return user_id;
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

		public void setPlayer_sex(String player_sex) {
			this.player_sex = player_sex;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
	}
}
