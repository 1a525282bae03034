/*
 * Holds the values of one level-match invite application in private fields, each read and written
 * only through its getter and setter pair. The fields come in parallel sets, such as player_name
 * and player_name1, which the bean stores side by side without linking or checking them. Every
 * value is a string except enable_Levels, which is a list of strings.
 */
package com.lorravia.uo.bean;

import java.util.List;

public class LevelMatchInviteApplyBean {

    /**
     * Nothing is initialised, so every field, enable_Levels included, is null until its setter is
     * called.
     */
    private String apply_num;
    private List<String> enable_Levels;
    private String limit_time;
    private String match_addr;
    private String match_fee;
    /**
     * match_fee, match_num, apply_num and limit_time are all strings, so any numeric or time
     * handling falls to the caller.
     */
    private String match_level;
    private String match_num;
    private String match_ptype;
    private String match_title;
    /**
     * player_level and player_level1 are separate strings, and setting one never changes the
     * other. The same holds for the mobile, name and sex pairs below.
     */
    private String player_level;
    private String player_level1;
    private String player_mobile;
    private String player_mobile1;
    private String player_name;
    private String player_name1;
    private String player_sex;
    private String player_sex1;
    private String start_time;

    public String getApply_num() {
        return apply_num;
    }

    public void setApply_num(String apply_num) {
        this.apply_num = apply_num;
    }

    /**
     * Returns the same list that was passed to setEnable_Levels, with no copy, so a caller that
     * edits it changes this bean's contents; the result may be null.
     */
    public List<String> getEnable_Levels() {
        return enable_Levels;
    }

    public void setEnable_Levels(List<String> enable_Levels) {
        this.enable_Levels = enable_Levels;
    }

    public String getLimit_time() {
        return limit_time;
    }

    public void setLimit_time(String limit_time) {
        this.limit_time = limit_time;
    }

    public String getMatch_addr() {
        return match_addr;
    }

    public void setMatch_addr(String match_addr) {
        this.match_addr = match_addr;
    }

    public String getMatch_fee() {
        return match_fee;
    }

    public void setMatch_fee(String match_fee) {
        this.match_fee = match_fee;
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

    public String getMatch_ptype() {
        return match_ptype;
    }

    public void setMatch_ptype(String match_ptype) {
        this.match_ptype = match_ptype;
    }

    public String getMatch_title() {
        return match_title;
    }

    public void setMatch_title(String match_title) {
        this.match_title = match_title;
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

    public String getPlayer_mobile() {
        return player_mobile;
    }

    public void setPlayer_mobile(String player_mobile) {
        this.player_mobile = player_mobile;
    }

    public String getPlayer_mobile1() {
        return player_mobile1;
    }

    public void setPlayer_mobile1(String player_mobile1) {
        this.player_mobile1 = player_mobile1;
    }

    public String getPlayer_name() {
        return player_name;
    }

    public void setPlayer_name(String player_name) {
        this.player_name = player_name;
    }

    public String getPlayer_name1() {
        return player_name1;
    }

    public void setPlayer_name1(String player_name1) {
        this.player_name1 = player_name1;
    }

    public String getPlayer_sex() {
        return player_sex;
    }

    public void setPlayer_sex(String player_sex) {
        this.player_sex = player_sex;
    }

    public String getPlayer_sex1() {
        return player_sex1;
    }

    public void setPlayer_sex1(String player_sex1) {
        this.player_sex1 = player_sex1;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }
}
