/*
 * Holds the result of one match pairing: two nested player records plus a flat set of match-level
 * strings such as scores, rank, title, seed and state. Every value, including ones that read as
 * numbers or times, is kept as a String, so the caller must parse it before doing arithmetic or
 * comparisons. The fields are public and also have plain getters and setters that read and write
 * those same fields with no checks, so either route sees the same state and null is accepted
 * everywhere. The two players are separate objects held by reference.
 */
package com.lorravia.uo.bean;

public class LevelMatchOneResultBean{

	/**
	 * player1 and player2 start as null and stay so until assigned; nothing here ensures that both
	 * are present or that they differ.
	 */
	public LevelMatchResultPlayerBean player1;
	public LevelMatchResultPlayerBean player2;
	/**
	 * victories is stored as given; nothing here relates it to the players' totals or checks that
	 * it is numeric.
	 */
	public String victories;

	public String apply_order;
	public String apply_type;
	public String battle_rank;
	public String battle_title;
	public String a_id;
	public String update_time;
	public String apply_state;
	public String apply_time;
	public String battle_score;
	/**
	 * Scores are text, so Integer.parseInt(apply_score1) gives 15 for "15" but throws
	 * NumberFormatException for "" or null; check before parsing.
	 */
	public String apply_score1;
	public String apply_score2;
	public String battle_seed;
	public String match_id;
	
	/**
	 * Non-static inner class: each instance holds a hidden reference to an enclosing
	 * LevelMatchOneResultBean, so outside this class it must be created as outer.new
	 * LevelMatchResultPlayerBean(). The same player object can still be attached to a bean other
	 * than the one that created it.
	 */
	public class LevelMatchResultPlayerBean{
		
		public String total_applies;
		public String auto_reg;
		public String player_name;
		public String player_sex;
		public String user_id;
		/**
		 * update_tme is spelled this way, unlike the outer update_time, and its accessors
		 * getUpdate_tme/setUpdate_tme follow it, so any name-based mapping must use this exact
		 * spelling.
		 */
		public String update_tme;
		/**
		 * winner_rate, total_victories and total_joinnums are stored independently; no method here
		 * derives the rate from the counts, so updating one leaves the others unchanged.
		 */
		public String winner_rate;
		public String create_time;
		public String total_victories;
		public String total_joinnums;
		public String player_addr;
		public String p_id;
		public String player_level;
		public String player_score1;
		public String player_score2;
		public String player_head;
		public String player_mobile;
		
		/**
		 * Each accessor below just returns or overwrites one field; it does not copy, trim or
		 * validate.
		 */
		public String getTotal_applies() {
			return total_applies;
		}
		public void setTotal_applies(String total_applies) {
			this.total_applies = total_applies;
		}
		public String getAuto_reg() {
			return auto_reg;
		}
		public void setAuto_reg(String auto_reg) {
			this.auto_reg = auto_reg;
		}
		public String getPlayer_name() {
			return player_name;
		}
		public void setPlayer_name(String player_name) {
			this.player_name = player_name;
		}
		public String getPlayer_sex() {
			return player_sex;
		}
		public void setPlayer_sex(String player_sex) {
			this.player_sex = player_sex;
		}
		public String getUser_id() {
			return user_id;
		}
		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
		public String getUpdate_tme() {
			return update_tme;
		}
		public void setUpdate_tme(String update_tme) {
			this.update_tme = update_tme;
		}
		public String getWinner_rate() {
			return winner_rate;
		}
		public void setWinner_rate(String winner_rate) {
			this.winner_rate = winner_rate;
		}
		public String getCreate_time() {
			return create_time;
		}
		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}
		public String getTotal_victories() {
			return total_victories;
		}
		public void setTotal_victories(String total_victories) {
			this.total_victories = total_victories;
		}
		public String getTotal_joinnums() {
			return total_joinnums;
		}
		public void setTotal_joinnums(String total_joinnums) {
			this.total_joinnums = total_joinnums;
		}
		public String getPlayer_addr() {
			return player_addr;
		}
		public void setPlayer_addr(String player_addr) {
			this.player_addr = player_addr;
		}
		public String getP_id() {
			return p_id;
		}
		public void setP_id(String p_id) {
			this.p_id = p_id;
		}
		public String getPlayer_level() {
			return player_level;
		}
		public void setPlayer_level(String player_level) {
			this.player_level = player_level;
		}
		public String getPlayer_score1() {
			return player_score1;
		}
		public void setPlayer_score1(String player_score1) {
			this.player_score1 = player_score1;
		}
		public String getPlayer_score2() {
			return player_score2;
		}
		public void setPlayer_score2(String player_score2) {
			this.player_score2 = player_score2;
		}
		public String getPlayer_head() {
			return player_head;
		}
		public void setPlayer_head(String player_head) {
			this.player_head = player_head;
		}
		public String getPlayer_mobile() {
			return player_mobile;
		}
		public void setPlayer_mobile(String player_mobile) {
			this.player_mobile = player_mobile;
		}
	}

	public String getA_id() {
		return a_id;
	}

	public String getApply_order() {
		return apply_order;
	}

	public String getApply_score1() {
		return apply_score1;
	}

	public String getApply_score2() {
		return apply_score2;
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

	public String getBattle_title() {
		return battle_title;
	}

	public String getMatch_id() {
		return match_id;
	}

	/**
	 * Returns the held player reference itself, so changes made through it are seen by this bean.
	 */
	public LevelMatchResultPlayerBean getPlayer1() {
		return player1;
	}

	public LevelMatchResultPlayerBean getPlayer2() {
		return player2;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public String getVictories() {
		return victories;
	}

	public void setA_id(String a_id) {
		this.a_id = a_id;
	}

	public void setApply_order(String apply_order) {
		this.apply_order = apply_order;
	}

	public void setApply_score1(String apply_score1) {
		this.apply_score1 = apply_score1;
	}

	public void setApply_score2(String apply_score2) {
		this.apply_score2 = apply_score2;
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

	public void setBattle_title(String battle_title) {
		this.battle_title = battle_title;
	}

	public void setMatch_id(String match_id) {
		this.match_id = match_id;
	}

	/**
	 * Stores the reference as given; passing null clears the slot, and a later getPlayer1() then
	 * returns null.
	 */
	public void setPlayer1(LevelMatchResultPlayerBean player1) {
		this.player1 = player1;
	}

	public void setPlayer2(LevelMatchResultPlayerBean player2) {
		this.player2 = player2;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public void setVictories(String victories) {
		this.victories = victories;
	}
}
