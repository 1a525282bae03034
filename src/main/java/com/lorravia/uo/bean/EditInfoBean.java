/*
 * Stores the user's editable profile and bank details as one row of the local table editInfoBean,
 * through xUtils annotations. Each field carries @Column with a column name equal to the field
 * name, and sid is the @Id key. Apart from the int sid, every field is a String, so unset values
 * stay null. The class offers an empty constructor, a full constructor, accessors, and a toString
 * over every field.
 */
package com.lorravia.uo.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "editInfoBean")
public class EditInfoBean {
	/**
	 * The key is an int, so an object never given a sid holds 0.
	 */
	@Id
	private int sid;
	@Column(column = "cityFullName")
	private String cityFullName;// 市区
	@Column(column = "head_photo")
	private String head_photo;// 头像
	@Column(column = "idcard_status")
	private String idcard_status;// 是否为实名制的
	@Column(column = "invitePhone")
	private String invitePhone;// 邀请手机号
	@Column(column = "nickName")
	private String nickName;// 昵称
	@Column(column = "sex")
	private String sex;// 性别 0是女人 1是男人
	@Column(column = "signature")
	private String signature;// 个人签名
	@Column(column = "tennis_level")
	private String tennis_level;// 级别
	@Column(column = "birth")
	private String birth;// 出生年月

	// 银行信息
	@Column(column = "bankCardInfo")
	private String bankCardInfo;// 银行卡信息
	/**
	 * The bank fields share the row with the profile fields, so saving this object writes both
	 * together.
	 */
	@Column(column = "bankcardRealname")
	private String bankcardRealname;// 真实姓名
	@Column(column = "cardnumber")
	private String cardnumber;// 卡号
	@Column(column = "address")
	private String address;// 地址详情
	@Column(column = "bankName")
	private String bankName;// 银行

	/**
	 * Leaves every String null and sid at 0 until setters or the full constructor fill them.
	 */
	public EditInfoBean() {
		super();
	}

	/**
	 * The accessors are sorted alphabetically rather than in column order.
	 */
	public String getAddress() {
		return address;
	}

	public String getBankCardInfo() {
		return bankCardInfo;
	}

	public String getBankName() {
		return bankName;
	}

	public String getBankcardRealname() {
		return bankcardRealname;
	}

	public String getBirth() {
		return birth;
	}

	public String getCardnumber() {
		return cardnumber;
	}

	public String getCityFullName() {
		return cityFullName;
	}

	public String getHead_photo() {
		return head_photo;
	}

	public String getIdcard_status() {
		return idcard_status;
	}

	public String getInvitePhone() {
		return invitePhone;
	}

	public String getNickName() {
		return nickName;
	}

	/**
	 * Returns the sex code as the stored text, without converting it.
	 */
	public String getSex() {
		return sex;
	}

	public int getSid() {
		return sid;
	}

	public String getSignature() {
		return signature;
	}

	public String getTennis_level() {
		return tennis_level;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBankCardInfo(String bankCardInfo) {
		this.bankCardInfo = bankCardInfo;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setBankcardRealname(String bankcardRealname) {
		this.bankcardRealname = bankcardRealname;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public void setCardnumber(String cardnumber) {
		this.cardnumber = cardnumber;
	}

	public void setCityFullName(String cityFullName) {
		this.cityFullName = cityFullName;
	}

	public void setHead_photo(String head_photo) {
		this.head_photo = head_photo;
	}

	public void setIdcard_status(String idcard_status) {
		this.idcard_status = idcard_status;
	}

	public void setInvitePhone(String invitePhone) {
		this.invitePhone = invitePhone;
	}

	/**
	 * The setters store the value as given; nothing limits its length or format before the row is
	 * saved.
	 */
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setTennis_level(String tennis_level) {
		this.tennis_level = tennis_level;
	}

	@Override
	public String toString() {
		// Prints all fifteen fields in declaration order.
		return "EditInfoBean [sid=" + sid + ", cityFullName=" + cityFullName + ", head_photo=" + head_photo + ", idcard_status=" + idcard_status + ", invitePhone=" + invitePhone + ", nickName=" + nickName + ", sex=" + sex + ", signature=" + signature + ", tennis_level="
				+ tennis_level + ", birth=" + birth + ", bankCardInfo=" + bankCardInfo + ", bankcardRealname=" + bankcardRealname + ", cardnumber=" + cardnumber + ", address=" + address + ", bankName=" + bankName + "]";
	}

	/**
	 * The parameters follow field declaration order. Since every field except sid is a String,
	 * swapping two arguments still compiles and silently stores values in the wrong fields, for
	 * example passing nickName where sex is expected.
	 */
	public EditInfoBean(int sid, String cityFullName, String head_photo, String idcard_status, String invitePhone, String nickName, String sex, String signature, String tennis_level, String birth, String bankCardInfo, String bankcardRealname,
			String cardnumber, String address, String bankName) {
		super();
		this.sid = sid;
		this.cityFullName = cityFullName;
		this.head_photo = head_photo;
		this.idcard_status = idcard_status;
		this.invitePhone = invitePhone;
		this.nickName = nickName;
		this.sex = sex;
		this.signature = signature;
		this.tennis_level = tennis_level;
		this.birth = birth;
		this.bankCardInfo = bankCardInfo;
		this.bankcardRealname = bankcardRealname;
		this.cardnumber = cardnumber;
		this.address = address;
		this.bankName = bankName;
	}

	

}
