/*
 * Bundles two String texts with two parallel sets of lists: storeTab and qualTab hold VipClassBean
 * entries, while jsonStore and jsonQual hold the nested VipLevelBean entries. Getters and setters
 * pass Strings and list references through without copying, so a list changed by a caller is
 * changed here too, and every field is null until set.
 */
package com.lorravia.uo.bean;

import java.util.List;

/**
 * 会员购买分类
 */
public class VipBuyBean {
    private String vip_notice;
    private String attention;
    private List<VipClassBean> storeTab;
    private List<VipClassBean> qualTab;
    private List<VipLevelBean> jsonStore;
    private List<VipLevelBean> jsonQual;

    public String getAttention() {
        return attention;
    }

    public List<VipLevelBean> getJsonQual() {
        return jsonQual;
    }

    public List<VipLevelBean> getJsonStore() {
        return jsonStore;
    }

    public List<VipClassBean> getQualTab() {
        return qualTab;
    }

    public List<VipClassBean> getStoreTab() {
        return storeTab;
    }

    public String getVip_notice() {
        return vip_notice;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public void setJsonQual(List<VipLevelBean> jsonQual) {
        this.jsonQual = jsonQual;
    }

    public void setJsonStore(List<VipLevelBean> jsonStore) {
        this.jsonStore = jsonStore;
    }

    public void setQualTab(List<VipClassBean> qualTab) {
        this.qualTab = qualTab;
    }

    public void setStoreTab(List<VipClassBean> storeTab) {
        this.storeTab = storeTab;
    }

    public void setVip_notice(String vip_notice) {
        this.vip_notice = vip_notice;
    }

    /**
     * VipLevelBean is an inner class, not static, so each instance is tied to an enclosing
     * VipBuyBean and outside this class must be created as outer.new VipLevelBean(). Its four
     * fields, amount and balance included, are Strings with plain accessors.
     */
    public class VipLevelBean {
        private String balance;
        private String name;
        private String id;
        private String amount;

        public String getAmount() {
            return amount;
        }

        public String getBalance() {
            return balance;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
