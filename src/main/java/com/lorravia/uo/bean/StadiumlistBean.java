/*
 * Pairs a list of CardsBean entries with a numeric pgId and a pgName string; pgId is an int, so an
 * unset bean reports 0 rather than null.
 */
package com.lorravia.uo.bean;

import java.util.List;

public class StadiumlistBean {
		private List<CardsBean> cards;
		private int pgId;
		private String pgName;
		public List<CardsBean> getCards() {
			return cards;
		}
		public int getPgId() {
			return pgId;
		}
		public String getPgName() {
			return pgName;
		}
		public void setCards(List<CardsBean> cards) {
			this.cards = cards;
		}
		public void setPgId(int pgId) {
			this.pgId = pgId;
		}
		public void setPgName(String pgName) {
			this.pgName = pgName;
		}
	}
