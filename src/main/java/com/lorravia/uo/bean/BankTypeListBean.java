/*
 * Pairs a bank name with a selection mark that is only held here. Nothing in this class keeps just
 * one bank selected.
 */
package com.lorravia.uo.bean;

/**
 * A bank in the bank pick dialog.
 */
public class BankTypeListBean {

    private String bankName;
    private boolean selected;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
