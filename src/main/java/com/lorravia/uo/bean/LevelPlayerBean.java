/*
 * Holds one player's profile as seven strings, filled all at once by the constructor and
 * changeable later through the setters or directly through the public fields.
 */
package com.lorravia.uo.bean;

public class LevelPlayerBean {

    /**
     * Parameters run in alphabetical order (addr, head, level, mobile, name, sex, user_id), not in
     * field order, and since all are Strings, swapped arguments still compile. Declaring this
     * constructor removes the implicit no-arg one, so new LevelPlayerBean() does not compile.
     */
    public LevelPlayerBean(String player_addr ,String player_head ,String player_level ,String player_mobile ,String player_name ,String player_sex ,String user_id){
        this.player_addr = player_addr;
        this.player_head = player_head;
        this.player_level = player_level;
        this.player_mobile = player_mobile;
        this.player_name = player_name;
        this.player_sex = player_sex;
        this.user_id = user_id;
    }

    public String player_level;
    public String user_id;
    public String player_name;
    public String player_addr;
    public String player_head;
    public String player_sex;
    public String player_mobile;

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
