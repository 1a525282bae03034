/*
 * Holds one order as sixteen string fields and one int, orderReserveTime, each with a plain getter
 * and setter. Nothing is computed or checked here: amounts, counts, states and times stay as
 * given. Every comparison or status decision belongs to the code that reads these values.
 */
package com.lorravia.uo.bean;

/**
 * One order of the order lists. Amounts and states are strings as the server sends them;
 * orderPayStatus "1" means unpaid. orderReserveTime is the number of minutes an unpaid order
 * is held after orderCreateTime.
 */
public class NewOrderBean {
    private String orderId;
    private String orderNo;
    private String orderType;
    private String orderName;
    private String orderTitleName;
    private String orderImg;
    /**
     * orderCreateTime is text. A deadline needs it parsed to a time and orderReserveTime minutes
     * added; for example, created at 10:00 with 15 gives 10:15.
     */
    private String orderCreateTime;
    /**
     * orderPayAmount and orderTotalAmount are separate strings, and neither is derived from the
     * other. Both must be parsed, for example as decimals, before any sum or comparison.
     */
    private String orderPayAmount;
    private String orderTotalAmount;
    private String orderProdTotalNum;
    /**
     * Stored as text, so an unpaid test is a string comparison against "1", not a numeric one.
     */
    private String orderPayStatus;
    /**
     * Minutes the unpaid order is held; 0 or less means no countdown.
     */
    private int orderReserveTime;
    /**
     * auditStatus and rejectReason are independent fields; rejectReason is not cleared when
     * auditStatus changes.
     */
    private String auditStatus;
    private String rejectReason;
    private String lightPaid;
    /**
     * pgId and pgOriginPrice are plain strings, with no link to the other amount fields enforced
     * here.
     */
    private String pgId;
    private String pgOriginPrice;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getOrderTitleName() {
        return orderTitleName;
    }

    public void setOrderTitleName(String orderTitleName) {
        this.orderTitleName = orderTitleName;
    }

    public String getOrderImg() {
        return orderImg;
    }

    public void setOrderImg(String orderImg) {
        this.orderImg = orderImg;
    }

    public String getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(String orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    public String getOrderPayAmount() {
        return orderPayAmount;
    }

    public void setOrderPayAmount(String orderPayAmount) {
        this.orderPayAmount = orderPayAmount;
    }

    public String getOrderTotalAmount() {
        return orderTotalAmount;
    }

    public void setOrderTotalAmount(String orderTotalAmount) {
        this.orderTotalAmount = orderTotalAmount;
    }

    public String getOrderProdTotalNum() {
        return orderProdTotalNum;
    }

    public void setOrderProdTotalNum(String orderProdTotalNum) {
        this.orderProdTotalNum = orderProdTotalNum;
    }

    public String getOrderPayStatus() {
        return orderPayStatus;
    }

    public void setOrderPayStatus(String orderPayStatus) {
        this.orderPayStatus = orderPayStatus;
    }

    public int getOrderReserveTime() {
        return orderReserveTime;
    }

    /**
     * Takes any int, including negatives, without clamping. Under the field's rule, both 0 and -5
     * mean no countdown.
     */
    public void setOrderReserveTime(int orderReserveTime) {
        this.orderReserveTime = orderReserveTime;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public String getLightPaid() {
        return lightPaid;
    }

    public void setLightPaid(String lightPaid) {
        this.lightPaid = lightPaid;
    }

    public String getPgId() {
        return pgId;
    }

    public void setPgId(String pgId) {
        this.pgId = pgId;
    }

    public String getPgOriginPrice() {
        return pgOriginPrice;
    }

    public void setPgOriginPrice(String pgOriginPrice) {
        this.pgOriginPrice = pgOriginPrice;
    }
}
