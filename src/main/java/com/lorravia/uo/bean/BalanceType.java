/*
 * Stores one recharge offer's id and its two amounts as text, with no sum or check computed here.
 */
package com.lorravia.uo.bean;

/**
 * A recharge offer: pay recharge_money and get get_money on top.
 */
public class BalanceType {

    private String id;
    /**
     * Both amounts are text, so a total must be computed by the caller after parsing: for example,
     * 100 paid plus 20 extra gives 120.
     */
    private String recharge_money;
    private String get_money;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRecharge_money() {
        return recharge_money;
    }

    public void setRecharge_money(String recharge_money) {
        this.recharge_money = recharge_money;
    }

    public String getGet_money() {
        return get_money;
    }

    public void setGet_money(String get_money) {
        this.get_money = get_money;
    }
}
