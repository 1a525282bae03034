package com.lorravia.uo.bean;

/**
 * The balances offered at payment time.
 */
public class BalanceInfoBean {

    /**
     * Account balance as decimal text.
     */
    private String insideBalance;
    /**
     * This is null when the account has no anniversary card, so check it before reading the card's
     * name or balance.
     */
    private TenYearsCardBean tenYearsCard;

    /**
     * Parse as a decimal before comparing with a price. As strings, "9.00" sorts after "10.00".
     */
    public String getInsideBalance() {
        return insideBalance;
    }

    public void setInsideBalance(String insideBalance) {
        this.insideBalance = insideBalance;
    }

    public TenYearsCardBean getTenYearsCard() {
        return tenYearsCard;
    }

    public void setTenYearsCard(TenYearsCardBean tenYearsCard) {
        this.tenYearsCard = tenYearsCard;
    }

    /**
     * The anniversary card of the account, when it has one.
     */
    public static class TenYearsCardBean {

        private String name;
        /**
         * Card balance as decimal text.
         */
        private String balance;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * This is the same decimal text form as insideBalance, so parse it before any sum.
         */
        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }
    }
}
