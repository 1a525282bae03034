package com.lorravia.uo.bean;

/**
 * A bank account row in a pick list; only the selection mark is kept.
 */
public class BankListBean {

    /**
     * This starts false until the pick list sets it.
     */
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
