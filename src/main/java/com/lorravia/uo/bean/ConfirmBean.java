/*
 * Holds the order-confirmation data for a booking as plain strings plus a few nested beans: venue
 * fields, price and discount amounts, a list of FieldRecordBean entries, a ConfirmVipCardBean and
 * a DiscountCardBean. The class does no arithmetic and no parsing, and every amount is kept
 * exactly as set. Any sum or comparison of the prices is left to callers, who must parse the
 * strings first. Each field starts null and stays null until its setter runs, and no setter checks
 * its argument.
 */
package com.lorravia.uo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding,
 * removing or retyping a field makes previously serialized instances fail to load. Serializing an
 * instance also walks fieldRecord, vipCard and discountCard, and any of those objects that is not
 * serializable raises NotSerializableException.
 */
public class ConfirmBean implements Serializable{
	/**
	 * 订场用户选择下单数据类
	 */
	private String dataId;
	private String uchId;
	private String orderType;
	private String pgId;
	private String pgName;
	private String pgAddress;
	/**
	 * fieldPrice and fieldDiscount are separate strings with no link enforced between them.
	 * Setting one never updates the other or fieldAmount.
	 */
	private String fieldPrice;
	private String fieldDiscount;
	/**
	 * The list is stored and returned by reference, not copied. Edits a caller makes to it after
	 * setFieldRecord or getFieldRecord show up in this bean.
	 */
	private List<FieldRecordBean> fieldRecord;
	private String lightPrice;
	private String coachPrice;
	private String coachDiscount;
	private ConfirmVipCardBean vipCard;
	private String serviceCharge;// 商家服务费
	/**
	 * totalAmount is an independent string, not computed from the price and discount fields. It
	 * only matches them if whoever fills the bean keeps it in step.
	 */
	private String totalAmount;
	private String discountAmount;//用户使用优币该字段返回
	private String cardDisAmount;//用户使用课时卡该字段返回
	private String useDiscountCard;//商家使用打球卡 计算出的优惠金额
	private String foDiscount;//商家定义的课程空订折扣
	private String fieldAmount;//成交总价
	private String couponAmount;//优惠金额
	private String couponCount;//成已选优惠券枚数
	private String fieldDisPrice;//渠道费用
	private String coachDisPrice;//含空订折扣的教练费
	private String foDisAmount;//课空订折扣
	private String fieldDisAmount;//场地优惠折扣
	/**
	 * discountCard and vipCard are independent slots; both may be set at once, and nothing here
	 * picks which one applies.
	 */
	private DiscountCardBean discountCard;
	private String discountType;

	public String getDataId() {
		return dataId;
	}

	public String getUchId() {
		return uchId;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getPgId() {
		return pgId;
	}

	public String getPgName() {
		return pgName;
	}

	public String getPgAddress() {
		return pgAddress;
	}

	public String getFieldPrice() {
		return fieldPrice;
	}

	public List<FieldRecordBean> getFieldRecord() {
		return fieldRecord;
	}

	public String getLightPrice() {
		return lightPrice;
	}

	public String getCoachPrice() {
		return coachPrice;
	}

	/**
	 * Returns null when no card was set, so callers reading card fields through it must check
	 * first.
	 */
	public ConfirmVipCardBean getVipCard() {
		return vipCard;
	}

	public String getServiceCharge() {
		return serviceCharge;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public void setUchId(String uchId) {
		this.uchId = uchId;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public void setPgId(String pgId) {
		this.pgId = pgId;
	}

	public void setPgName(String pgName) {
		this.pgName = pgName;
	}

	public void setPgAddress(String pgAddress) {
		this.pgAddress = pgAddress;
	}

	public void setFieldPrice(String fieldPrice) {
		this.fieldPrice = fieldPrice;
	}

	/**
	 * Null is accepted and makes getFieldRecord return null, so readers must check before
	 * iterating.
	 */
	public void setFieldRecord(List<FieldRecordBean> fieldRecord) {
		this.fieldRecord = fieldRecord;
	}

	public void setLightPrice(String lightPrice) {
		this.lightPrice = lightPrice;
	}

	public void setCoachPrice(String coachPrice) {
		this.coachPrice = coachPrice;
	}

	public void setVipCard(ConfirmVipCardBean vipCard) {
		this.vipCard = vipCard;
	}

	public void setServiceCharge(String serviceCharge) {
		this.serviceCharge = serviceCharge;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(String discountAmount) {
		this.discountAmount = discountAmount;
	}

	public String getFieldDiscount() {
		return fieldDiscount;
	}

	public void setFieldDiscount(String fieldDiscount) {
		this.fieldDiscount = fieldDiscount;
	}

	public String getCoachDiscount() {
		return coachDiscount;
	}

	public void setCoachDiscount(String coachDiscount) {
		this.coachDiscount = coachDiscount;
	}

	public String getFoDiscount() {
		return foDiscount;
	}

	public void setFoDiscount(String foDiscount) {
		this.foDiscount = foDiscount;
	}

	public String getCardDisAmount() {
		return cardDisAmount;
	}

	public void setCardDisAmount(String cardDisAmount) {
		this.cardDisAmount = cardDisAmount;
	}

	public String getFieldAmount() {
		return fieldAmount;
	}

	public void setFieldAmount(String fieldAmount) {
		this.fieldAmount = fieldAmount;
	}

	public String getUseDiscountCard() {
		return useDiscountCard;
	}

	public void setUseDiscountCard(String useDiscountCard) {
		this.useDiscountCard = useDiscountCard;
	}

	public String getCouponAmount() {
		return couponAmount;
	}

	public void setCouponAmount(String couponAmount) {
		this.couponAmount = couponAmount;
	}

	public String getCouponCount() {
		return couponCount;
	}

	public void setCouponCount(String couponCount) {
		this.couponCount = couponCount;
	}

	public String getFieldDisPrice() {
		return fieldDisPrice;
	}

	public String getCoachDisPrice() {
		return coachDisPrice;
	}

	public void setFieldDisPrice(String fieldDisPrice) {
		this.fieldDisPrice = fieldDisPrice;
	}

	public void setCoachDisPrice(String coachDisPrice) {
		this.coachDisPrice = coachDisPrice;
	}

	public String getFoDisAmount() {
		return foDisAmount;
	}

	public void setFoDisAmount(String foDisAmount) {
		this.foDisAmount = foDisAmount;
	}

	public String getFieldDisAmount() {
		return fieldDisAmount;
	}

	public void setFieldDisAmount(String fieldDisAmount) {
		this.fieldDisAmount = fieldDisAmount;
	}

	public DiscountCardBean getDiscountCard() {
		return discountCard;
	}

	public void setDiscountCard(DiscountCardBean discountCard) {
		this.discountCard = discountCard;
	}

	public String getDiscountType() {
		return discountType;
	}

	public void setDiscountType(String discountType) {
		this.discountType = discountType;
	}

}
