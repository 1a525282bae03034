/*
 * Holds one player's ranked-match summary: a player profile object, a list of per-match records,
 * and a set of aggregate counts, rates and rankings, all kept as strings. The two nested types are
 * non-static inner classes, so each of their instances carries a reference to an enclosing
 * MyClassMatchBean and must be created through one, as in bean.new TotalMatchBean(). Every field
 * here is private, so reads and writes go only through the getters and setters, which store and
 * return values unchanged with no checks. Nothing here computes the aggregates from the match
 * list; they are set independently.
 */
package com.lorravia.uo.bean;

import java.util.List;

/**
 * 获取我的段位赛详情
 */
public class MyClassMatchBean {

    /**
     * Profile of the player the summary belongs to; levelstr sits beside player_level as a
     * separate string, and no code here derives one from the other.
     */
    public class MyClassMatchPlayerBean{

        /**
         * update_tme is spelled this way, and its accessors getUpdate_tme/setUpdate_tme follow it,
         * so any name-based mapping must use this exact spelling rather than update_time.
         */
        private String update_tme;
        private String player_level;
        private String user_id;
        private String player_sex;
        private String p_id;
        private String player_mobile;
        private String player_name;
        private String levelstr;
        /**
         * player_score1 and player_score2 are text: Integer.parseInt("30") gives 30, but an empty
         * string or null throws, so check before doing arithmetic.
         */
        private String player_score1;
        private String player_head;
        private String player_score2;
        private String player_addr;
        private String create_time;

        public String getCreate_time() {
            return create_time;
        }

        public String getLevelstr() {
            return levelstr;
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

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setLevelstr(String levelstr) {
            this.levelstr = levelstr;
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

    /**
     * One entry of total_matchs: match details such as fee, address, level, state, type, title and
     * begin time, alongside battle_score, battle_winner, battle_rank, join_count and victory_rate,
     * all stored as given.
     */
    public class TotalMatchBean{

        private String match_fee;
        private String apply_num;
        /**
         * This victory_rate belongs to one entry and is independent of the outer victory_rate;
         * changing one does not touch the other.
         */
        private String victory_rate;
        private String join_count;
        private String match_addr;
        private String match_id;
        private String match_level;
        private String match_state;
        private String battle_score;
        private String battle_winner;
        private String match_title;
        private String match_ptype;
        /**
         * player_level here is separate from player.player_level, and nothing keeps the two equal.
         */
        private String player_level;
        private String battle_rank;
        private String begin_time;

        public String getApply_num() {
            return apply_num;
        }

        public String getBattle_rank() {
            return battle_rank;
        }

        public String getBattle_score() {
            return battle_score;
        }

        public String getBattle_winner() {
            return battle_winner;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public String getJoin_count() {
            return join_count;
        }

        public String getMatch_addr() {
            return match_addr;
        }

        public String getMatch_id() {
            return match_id;
        }

        public String getMatch_fee() {
            return match_fee;
        }

        public String getMatch_level() {
            return match_level;
        }

        public String getMatch_ptype() {
            return match_ptype;
        }

        public String getMatch_state() {
            return match_state;
        }

        public String getMatch_title() {
            return match_title;
        }

        public String getPlayer_level() {
            return player_level;
        }

        public String getVictory_rate() {
            return victory_rate;
        }

        public void setApply_num(String apply_num) {
            this.apply_num = apply_num;
        }

        public void setBattle_rank(String battle_rank) {
            this.battle_rank = battle_rank;
        }

        public void setBattle_score(String battle_score) {
            this.battle_score = battle_score;
        }

        public void setBattle_winner(String battle_winner) {
            this.battle_winner = battle_winner;
        }

        public void setBegin_time(String begin_time) {
            this.begin_time = begin_time;
        }

        public void setJoin_count(String join_count) {
            this.join_count = join_count;
        }

        public void setMatch_addr(String match_addr) {
            this.match_addr = match_addr;
        }

        public void setMatch_id(String match_id) {
            this.match_id = match_id;
        }

        public void setMatch_fee(String match_fee) {
            this.match_fee = match_fee;
        }

        public void setMatch_level(String match_level) {
            this.match_level = match_level;
        }

        public void setMatch_ptype(String match_ptype) {
            this.match_ptype = match_ptype;
        }

        public void setMatch_state(String match_state) {
            this.match_state = match_state;
        }

        public void setMatch_title(String match_title) {
            this.match_title = match_title;
        }

        public void setPlayer_level(String player_level) {
            this.player_level = player_level;
        }

        public void setVictory_rate(String victory_rate) {
            this.victory_rate = victory_rate;
        }
    }

    /**
     * Starts null and stays null until setPlayer is called; getPlayer returns the stored
     * reference, so edits made through it change this bean's player.
     */
    private MyClassMatchPlayerBean player;
    /**
     * The list is stored and returned by reference and is null until set, so callers iterating it
     * should check for null; adding to the returned list changes this bean's contents.
     */
    private List<TotalMatchBean> total_matchs;
    /**
     * The outer rates and counts are not recomputed from total_matchs: with three entries set,
     * total_joinnums still reads whatever string was last assigned, even null.
     */
    private String victory_rate;                            //胜率
    private String champions;                               //冠军
    private String runnerups;                               //亚军
    /**
     * singleRanking and doubleRanking use camelCase while the other fields use snake_case, and
     * their accessors are getSingleRanking/getDoubleRanking, so name-based mapping must match each
     * style as written.
     */
    private String singleRanking;                           //单人排名
    private String doubleRanking;                           //双人名次
    /**
     * winner_rate and victory_rate are distinct fields with distinct accessors; setting one leaves
     * the other unchanged.
     */
    private String winner_rate;                             //胜局率
    private String total_victories;                         //胜场数
    private String total_applies;                           //报名个数
    private String total_joinnums;                          //总场次

    /**
     * Each accessor below returns or overwrites one field, with no copying, trimming or
     * validation; passing null clears a field.
     */
    public String getChampions() {
        return champions;
    }

    public String getDoubleRanking() {
        return doubleRanking;
    }

    public MyClassMatchPlayerBean getPlayer() {
        return player;
    }

    public String getRunnerups() {
        return runnerups;
    }

    public String getSingleRanking() {
        return singleRanking;
    }

    public String getTotal_applies() {
        return total_applies;
    }

    public String getTotal_joinnums() {
        return total_joinnums;
    }

    /**
     * Returns the same list instance the bean holds, not a copy.
     */
    public List<TotalMatchBean> getTotal_matchs() {
        return total_matchs;
    }

    public String getTotal_victories() {
        return total_victories;
    }

    public String getVictory_rate() {
        return victory_rate;
    }

    public String getWinner_rate() {
        return winner_rate;
    }

    public void setChampions(String champions) {
        this.champions = champions;
    }

    public void setDoubleRanking(String doubleRanking) {
        this.doubleRanking = doubleRanking;
    }

    public void setPlayer(MyClassMatchPlayerBean player) {
        this.player = player;
    }

    public void setRunnerups(String runnerups) {
        this.runnerups = runnerups;
    }

    public void setSingleRanking(String singleRanking) {
        this.singleRanking = singleRanking;
    }

    public void setTotal_applies(String total_applies) {
        this.total_applies = total_applies;
    }

    public void setTotal_joinnums(String total_joinnums) {
        this.total_joinnums = total_joinnums;
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to it show up through
     * getTotal_matchs.
     */
    public void setTotal_matchs(List<TotalMatchBean> total_matchs) {
        this.total_matchs = total_matchs;
    }

    public void setTotal_victories(String total_victories) {
        this.total_victories = total_victories;
    }

    public void setVictory_rate(String victory_rate) {
        this.victory_rate = victory_rate;
    }

    public void setWinner_rate(String winner_rate) {
        this.winner_rate = winner_rate;
    }
}
