/*
 * Holds the detail of one level match as plain data. The top-level class carries the viewer flags,
 * the live-stream fields, an images list and a results list, and it nests the match record and the
 * per-result records as inner classes. LevelMatchBean holds the match itself, and each
 * LevelMatchResultBean holds one entry of results together with its two LevelPlayerBean players.
 * No method does more than read or write one field, so nothing is checked or converted, and each
 * value stays exactly as it was set. Because the nested classes are not static, each instance is
 * tied to an instance of its enclosing class.
 */
package com.lorravia.uo.bean;

import java.util.List;

/**
 * @Description: 定级赛详情
 */

public class LevelMatchDetailBean {

	/**
	 * isAttention and isFavorite are strings, not booleans; they hold whatever text was set and
	 * stay null until assigned. Most fields here are public and also have getter and setter pairs,
	 * so reading or writing them either way has the same effect.
	 */
	public String isAttention;
	public String isFavorite;
	public String pg_name;
	public String user_name;
	public String user_head;
	/**
	 * liveId through liveTime are the only private fields of this class, so from outside they can
	 * be reached only through their accessors.
	 */
	private String liveId;
	private String liveName;
	private String liveUrl;
	private String liveStatus;
	private String liveTime;
	/**
	 * match holds a single nested LevelMatchBean. Since that is an inner class, creating one needs
	 * an existing LevelMatchDetailBean, as in detail.new LevelMatchBean().
	 */
	public LevelMatchBean match;
	/**
	 * isapply is the only primitive field in this class, so it reads 0 rather than null when never
	 * set; an unset value cannot be told apart from an explicit 0.
	 */
	public int isapply;
	/**
	 * results, like images, starts as null rather than as an empty list, so a caller must check
	 * for null before iterating.
	 */
	public List<LevelMatchResultBean> results;
	public String catfrule;
	public List<LevelImageBean> images;
	public String newagainst;

	public String getNewagainst() {
		return newagainst;
	}

	public void setNewagainst(String newagainst) {
		this.newagainst = newagainst;
	}

	public String getCatfrule() {
		return catfrule;
	}

	public void setCatfrule(String catfrule) {
		this.catfrule = catfrule;
	}

	/**
	 * Returns the same list object that was passed to setImages, with no copy, so edits made
	 * through either reference are shared. The result may be null.
	 */
	public List<LevelImageBean> getImages() {
		return images;
	}

	/**
	 * Accepts null and keeps the given list as it is; the bean does no validation on any setter.
	 */
	public void setImages(List<LevelImageBean> images) {
		this.images = images;
	}

	public String getLiveId() {
		return liveId;
	}

	public void setLiveId(String liveId) {
		this.liveId = liveId;
	}

	public String getLiveName() {
		return liveName;
	}

	public void setLiveName(String liveName) {
		this.liveName = liveName;
	}

	public String getLiveUrl() {
		return liveUrl;
	}

	public void setLiveUrl(String liveUrl) {
		this.liveUrl = liveUrl;
	}

	public String getLiveStatus() {
		return liveStatus;
	}

	public void setLiveStatus(String liveStatus) {
		this.liveStatus = liveStatus;
	}

	public String getLiveTime() {
		return liveTime;
	}

	public void setLiveTime(String liveTime) {
		this.liveTime = liveTime;
	}
	public String getPg_name() {
		return pg_name;
	}

	public void setPg_name(String pg_name) {
		this.pg_name = pg_name;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_head() {
		return user_head;
	}

	public void setUser_head(String user_head) {
		this.user_head = user_head;
	}

	
	public String getIsAttention() {
		return isAttention;
	}

	public void setIsAttention(String isAttention) {
		this.isAttention = isAttention;
	}

	public String getIsFavorite() {
		return isFavorite;
	}

	public void setIsFavorite(String isFavorite) {
		this.isFavorite = isFavorite;
	}

	public LevelMatchBean getMatch() {
		return match;
	}

	public void setMatch(LevelMatchBean match) {
		this.match = match;
	}

	/**
	 * Returns 0 for a bean whose isapply was never set.
	 */
	public int getIsapply() {
		return isapply;
	}

	public void setIsapply(int isapply) {
		this.isapply = isapply;
	}

	/**
	 * Returns the stored results list without copying, so changes to it show up in this bean; it
	 * may be null.
	 */
	public List<LevelMatchResultBean> getResults() {
		return results;
	}

	public void setResults(List<LevelMatchResultBean> results) {
		this.results = results;
	}

	/**
	 * Inner class for the match record. Being non-static, it keeps an implicit reference to the
	 * LevelMatchDetailBean that created it. All of its fields are public strings except
	 * need_backup.
	 */
	public class LevelMatchBean {

		public String m_id;
		public String pub_id;
		public String match_type;
		public String placard_url;
		public String match_group;
		/**
		 * begin_time, refund_time, end_time, limit_time, create_time and start_time are kept as
		 * raw strings; no parsing and no ordering between them is enforced here.
		 */
		public String begin_time;
		public String refund_time;
		public String region_id;
		/**
		 * match_lon and match_lat are strings. Converting them with Double.parseDouble would throw
		 * on null or on non-numeric text.
		 */
		public String match_lon;
		public String match_lat;
		public String match_intro;
		public String pg_id;
		public String end_time;
		public String limit_time;
		/**
		 * match_fee and apply_num are strings as well; the bean does no arithmetic and no range
		 * check on them.
		 */
		public String match_fee;
		public String match_title;
		public String pub_phone;
		public String apply_num;
		public String match_notice;
		public String create_time;
		/**
		 * match_level1, match_level2 and match_level are three separate strings; none of them is
		 * derived from another, and setting one leaves the others unchanged.
		 */
		public String match_level1;
		public String match_level2;
		public String match_ptype;
		public String main_type;
		/**
		 * need_backup is a boxed Boolean, so it can be null. Unboxing it into a boolean, as in if
		 * (m.getNeed_backup()), throws a NullPointerException when it was never set.
		 */
		public Boolean need_backup;
		public String match_num;
		public String start_time;
		public String match_state;
		public String minor_type;
		public String match_level;
		public String match_addr;

		public String getM_id() {
			return m_id;
		}

		public void setM_id(String m_id) {
			this.m_id = m_id;
		}

		public String getPub_id() {
			return pub_id;
		}

		public void setPub_id(String pub_id) {
			this.pub_id = pub_id;
		}

		public String getMatch_type() {
			return match_type;
		}

		public void setMatch_type(String match_type) {
			this.match_type = match_type;
		}

		public String getMatch_level1() {
			return match_level1;
		}

		public void setMatch_level1(String match_level1) {
			this.match_level1 = match_level1;
		}

		public String getMatch_level2() {
			return match_level2;
		}

		public void setMatch_level2(String match_level2) {
			this.match_level2 = match_level2;
		}

		public String getPlacard_url() {
			return placard_url;
		}

		public void setPlacard_url(String placard_url) {
			this.placard_url = placard_url;
		}

		public String getBegin_time() {
			return begin_time;
		}

		public void setBegin_time(String begin_time) {
			this.begin_time = begin_time;
		}

		public String getRefund_time() {
			return refund_time;
		}

		public void setRefund_time(String refund_time) {
			this.refund_time = refund_time;
		}

		public String getRegion_id() {
			return region_id;
		}

		public void setRegion_id(String region_id) {
			this.region_id = region_id;
		}

		public String getMatch_lon() {
			return match_lon;
		}

		public void setMatch_lon(String match_lon) {
			this.match_lon = match_lon;
		}

		public String getMatch_lat() {
			return match_lat;
		}

		public void setMatch_lat(String match_lat) {
			this.match_lat = match_lat;
		}

		public String getMatch_intro() {
			return match_intro;
		}

		public void setMatch_intro(String match_intro) {
			this.match_intro = match_intro;
		}

		public String getPg_id() {
			return pg_id;
		}

		public void setPg_id(String pg_id) {
			this.pg_id = pg_id;
		}

		public String getEnd_time() {
			return end_time;
		}

		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}

		public String getLimit_time() {
			return limit_time;
		}

		public void setLimit_time(String limit_time) {
			this.limit_time = limit_time;
		}

		public String getMatch_fee() {
			return match_fee;
		}

		public void setMatch_fee(String match_fee) {
			this.match_fee = match_fee;
		}

		public String getMatch_title() {
			return match_title;
		}

		public void setMatch_title(String match_title) {
			this.match_title = match_title;
		}

		public String getPub_phone() {
			return pub_phone;
		}

		public void setPub_phone(String pub_phone) {
			this.pub_phone = pub_phone;
		}

		public String getApply_num() {
			return apply_num;
		}

		public void setApply_num(String apply_num) {
			this.apply_num = apply_num;
		}

		public String getMatch_notice() {
			return match_notice;
		}

		public void setMatch_notice(String match_notice) {
			this.match_notice = match_notice;
		}

		public String getCreate_time() {
			return create_time;
		}

		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}


		public String getMatch_group() {
			return match_group;
		}

		public void setMatch_group(String match_group) {
			this.match_group = match_group;
		}

		public String getMatch_ptype() {
			return match_ptype;
		}

		public void setMatch_ptype(String match_ptype) {
			this.match_ptype = match_ptype;
		}

		public String getMain_type() {
			return main_type;
		}

		public void setMain_type(String main_type) {
			this.main_type = main_type;
		}

		public String getMinor_type() {
			return minor_type;
		}

		public void setMinor_type(String minor_type) {
			this.minor_type = minor_type;
		}

		public String getMatch_level() {
			return match_level;
		}

		public void setMatch_level(String match_level) {
			this.match_level = match_level;
		}

		public String getMatch_num() {
			return match_num;
		}

		public void setMatch_num(String match_num) {
			this.match_num = match_num;
		}

		public String getStart_time() {
			return start_time;
		}

		public void setStart_time(String start_time) {
			this.start_time = start_time;
		}

		public String getMatch_state() {
			return match_state;
		}

		public void setMatch_state(String match_state) {
			this.match_state = match_state;
		}

		/**
		 * Returns the boxed value unchanged, null included.
		 */
		public Boolean getNeed_backup() {
			return need_backup;
		}

		public void setNeed_backup(Boolean need_backup) {
			this.need_backup = need_backup;
		}

		public String getMatch_addr() {
			return match_addr;
		}

		public void setMatch_addr(String match_addr) {
			this.match_addr = match_addr;
		}
	}

	/**
	 * Inner class for one entry of results. It is non-static, so an enclosing LevelMatchDetailBean
	 * instance is needed to create it, as in detail.new LevelMatchResultBean().
	 */
	public class LevelMatchResultBean {

		public String a_id;
		public String match_id;
		/**
		 * apply_player1 and apply_player2 are strings stored alongside the player1 and player2
		 * objects. The setters keep them independent, so nothing holds a string and its player
		 * object in step.
		 */
		public String apply_player1;
		public String update_time;
		public String apply_player2;
		public String apply_time;
		public String total_amount;
		public String order_type;
		public String order_num;
		public String apply_order;
		public String apply_type;
		/**
		 * battle_score, victories, battle_rank and battle_seed are strings; the bean neither
		 * computes nor compares them.
		 */
		public String battle_score;
		public String apply_state;
		public String apply_ptype;
		public String victories;
		public String battle_rank;
		public String battle_title;
		public String netowners;
		public String battle_seed;

		/**
		 * player1 and player2 start as null and change only through their setters or through
		 * direct field access.
		 */
		public LevelPlayerBean player1;
		public LevelPlayerBean player2;

		public String getA_id() {
			return a_id;
		}

		public void setA_id(String a_id) {
			this.a_id = a_id;
		}

		public String getMatch_id() {
			return match_id;
		}

		public void setMatch_id(String match_id) {
			this.match_id = match_id;
		}

		public String getApply_player1() {
			return apply_player1;
		}

		public void setApply_player1(String apply_player1) {
			this.apply_player1 = apply_player1;
		}

		/**
		 * Returns the held player object itself, so changes made to it affect this result; it may
		 * be null.
		 */
		public LevelPlayerBean getPlayer1() {
			return player1;
		}

		public void setPlayer1(LevelPlayerBean player1) {
			this.player1 = player1;
		}

		public LevelPlayerBean getPlayer2() {
			return player2;
		}

		public void setPlayer2(LevelPlayerBean player2) {
			this.player2 = player2;
		}

		public String getApply_player2() {
			return apply_player2;
		}

		public void setApply_player2(String apply_player2) {
			this.apply_player2 = apply_player2;
		}

		public String getApply_time() {
			return apply_time;
		}

		public void setApply_time(String apply_time) {
			this.apply_time = apply_time;
		}

		public String getTotal_amount() {
			return total_amount;
		}

		public void setTotal_amount(String total_amount) {
			this.total_amount = total_amount;
		}

		public String getOrder_type() {
			return order_type;
		}

		public void setOrder_type(String order_type) {
			this.order_type = order_type;
		}

		public String getOrder_num() {
			return order_num;
		}

		public void setOrder_num(String order_num) {
			this.order_num = order_num;
		}

		public String getApply_order() {
			return apply_order;
		}

		public void setApply_order(String apply_order) {
			this.apply_order = apply_order;
		}

		public String getUpdate_time() {
			return update_time;
		}

		public void setUpdate_time(String update_time) {
			this.update_time = update_time;
		}

		public String getApply_type() {
			return apply_type;
		}

		public void setApply_type(String apply_type) {
			this.apply_type = apply_type;
		}

		public String getBattle_score() {
			return battle_score;
		}

		public void setBattle_score(String battle_score) {

			this.battle_score = battle_score;
		}

		public String getApply_state() {
			return apply_state;
		}

		public void setApply_state(String apply_state) {
			this.apply_state = apply_state;
		}

		public String getApply_ptype() {
			return apply_ptype;
		}

		public void setApply_ptype(String apply_ptype) {
			this.apply_ptype = apply_ptype;
		}

		public String getVictories() {
			return victories;
		}

		public void setVictories(String victories) {
			this.victories = victories;
		}

		public String getBattle_rank() {
			return battle_rank;
		}

		public void setBattle_rank(String battle_rank) {
			this.battle_rank = battle_rank;
		}

		public String getBattle_title() {
			return battle_title;
		}

		public void setBattle_title(String battle_title) {
			this.battle_title = battle_title;
		}

		public String getNetowners() {
			return netowners;
		}

		public void setNetowners(String netowners) {
			this.netowners = netowners;
		}

		public String getBattle_seed() {
			return battle_seed;
		}

		public void setBattle_seed(String battle_seed) {
			this.battle_seed = battle_seed;
		}

		/**
		 * Player record nested inside LevelMatchResultBean. Creating one needs a
		 * LevelMatchResultBean instance, which in turn needs a LevelMatchDetailBean, as in
		 * result.new LevelPlayerBean().
		 */
		public class LevelPlayerBean {
			public String p_id;
			public String user_id;
			public String player_name;
			public String player_head;
			public String player_sex;
			public String player_mobile;
			public String player_addr;
			public String player_level;
			public String player_level1;
			public String player_level2;
			/**
			 * player_score1 and player_score2, like the three level fields, are strings; there is
			 * no numeric handling here.
			 */
			public String player_score1;
			public String player_score2;
			public String create_time;
			/**
			 * update_tme keeps this exact spelling, and so do its accessors getUpdate_tme and
			 * setUpdate_tme. Renaming the field or an accessor changes the public name by which
			 * the value is reached.
			 */
			public String update_tme;
			public String auto_reg;

			public String getP_id() {
				return p_id;
			}

			public void setP_id(String p_id) {
				this.p_id = p_id;
			}

			public String getUser_id() {
				return user_id;
			}

			public void setUser_id(String user_id) {
				this.user_id = user_id;
			}

			public String getPlayer_name() {
				return player_name;
			}

			public void setPlayer_name(String player_name) {
				this.player_name = player_name;
			}

			public String getPlayer_head() {
				return player_head;
			}

			public void setPlayer_head(String player_head) {
				this.player_head = player_head;
			}

			public String getPlayer_sex() {
				return player_sex;
			}

			public void setPlayer_sex(String player_sex) {
				this.player_sex = player_sex;
			}

			public String getPlayer_mobile() {
				return player_mobile;
			}

			public void setPlayer_mobile(String player_mobile) {
				this.player_mobile = player_mobile;
			}

			public String getPlayer_addr() {
				return player_addr;
			}

			public void setPlayer_addr(String player_addr) {
				this.player_addr = player_addr;
			}

			public String getPlayer_level() {
				return player_level;
			}

			public void setPlayer_level(String player_level) {
				this.player_level = player_level;
			}

			public String getPlayer_level1() {
				return player_level1;
			}

			public void setPlayer_level1(String player_level1) {
				this.player_level1 = player_level1;
			}

			public String getPlayer_level2() {
				return player_level2;
			}

			public void setPlayer_level2(String player_level2) {
				this.player_level2 = player_level2;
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

			public String getCreate_time() {
				return create_time;
			}

			public void setCreate_time(String create_time) {
				this.create_time = create_time;
			}

			public String getUpdate_tme() {
				return update_tme;
			}

			public void setUpdate_tme(String update_tme) {
				this.update_tme = update_tme;
			}

			public String getAuto_reg() {
				return auto_reg;
			}

			public void setAuto_reg(String auto_reg) {
				this.auto_reg = auto_reg;
			}
		}
	}
}
