package com.lorravia.uo.bean;

/**
 * A club offered in the invitation list, with the pick mark of the row.
 */
public class ClubInvitationBean {

    /**
     * name and head are text and are null when missing from the answer.
     */
    private String name;
    private String head;
    /**
     * This starts false for each row. Nothing here limits how many rows can be picked.
     */
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
