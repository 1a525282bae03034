/*
 * Holds a team's id and name plus a mutable selected flag, so a tab list can mark chosen entries
 * in place.
 */
package com.lorravia.uo.bean;

/**
 * A group tab of the team results; selected is the tab's state.
 */
public class TeamInfoBean {
    private String teamId;
    private String teamName;
    /**
     * False by default, so a new tab starts unselected.
     */
    private boolean selected;

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
