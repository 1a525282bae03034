/*
 * Holds one match's invite record: a match_id and a match_title, plus an invites list of
 * InveteRecordDetailBean entries, each carrying its own a_id, p_id, player_name, apply_invite and
 * apply_state.
 */
package com.lorravia.uo.bean;

import java.util.List;

public class LevelMatchInviteRecordBean {

	private String match_id;
	private String match_title;
	/**
	 * invites is public and starts as null. getInvites returns this same list object, with no
	 * copy.
	 */
	public List<InveteRecordDetailBean> invites;

	public String getMatch_id() {
		return match_id;
	}

	public void setMatch_id(String match_id) {
		this.match_id = match_id;
	}

	public String getMatch_title() {
		return match_title;
	}

	public void setMatch_title(String match_title) {
		this.match_title = match_title;
	}

	public List<InveteRecordDetailBean> getInvites() {
		return invites;
	}

	public void setInvites(List<InveteRecordDetailBean> invites) {
		this.invites = invites;
	}

	/**
	 * Non-static inner class, so each entry must be created from an existing
	 * LevelMatchInviteRecordBean, as in record.new InveteRecordDetailBean().
	 */
	public class InveteRecordDetailBean {

		public String a_id;
		public String player_name;
		public String apply_invite;
		public String p_id;
		public String apply_state;

		public String getA_id() {
			return a_id;
		}

		public void setA_id(String a_id) {
			this.a_id = a_id;
		}

		public String getPlayer_name() {
			return player_name;
		}

		public void setPlayer_name(String player_name) {
			this.player_name = player_name;
		}

		public String getApply_invite() {
			return apply_invite;
		}

		public void setApply_invite(String apply_invite) {
			this.apply_invite = apply_invite;
		}

		public String getP_id() {
			return p_id;
		}

		public void setP_id(String p_id) {
			this.p_id = p_id;
		}

		public String getApply_state() {
			return apply_state;
		}

		public void setApply_state(String apply_state) {
			this.apply_state = apply_state;
		}
	}
}
