/*
 * Maps one coach to a row of the local "coach" table through xUtils database annotations. @Table
 * names the table, each @Column binds a field to a column whose name equals the field name, and
 * @Id marks id as the row key. All 28 fields are strings, including price, money, distance and
 * coordinates, so any arithmetic or numeric sorting needs the caller to parse them first.
 * Instances come either from the full positional constructor or from the empty constructor
 * followed by setters.
 */
package com.lorravia.uo.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 教练实体类
 * 
 */
@Table(name = "coach")
public class Coach {
	/**
	 * Column names here match field names one for one; editing a column string changes which table
	 * column that field is read from and written to, while the Java field keeps its name.
	 */
	@Column(column = "name")
	private String name;
	@Column(column = "status")
	private String status;
	@Column(column = "head_portrait")
	private String head_portrait;
	@Column(column = "sex")
	private String sex;
	@Column(column = "stick")
	private String stick;
	@Column(column = "is_reserve")
	private String is_reserve;
	@Column(column = "evaluate_score")
	private String evaluate_score;
	@Column(column = "phone")
	private String phone;
	/**
	 * price and money are separate strings; nothing in this class relates one to the other or
	 * converts either.
	 */
	@Column(column = "price")
	private String price;
	@Column(column = "teaching")
	private String teaching;
	@Column(column = "teachtype")
	private String teachtype;
	@Column(column = "reserve_me")
	private String reserve_me;
	@Column(column = "services")
	private String services;
	@Column(column = "money")
	private String money;
	@Column(column = "courseTitle")
	private String courseTitle;

	/**
	 * Stored as text like every other field, so ordering by it as text puts "900" after "1200";
	 * compare distances only after parsing them to numbers.
	 */
	@Column(column = "distanceMeters")
	private String distanceMeters;// 距离

	@Id
	private String id;

	@Column(column = "attention")
	private String attention;// 关注数

	@Column(column = "dengji")
	private String dengji;// 等级

	@Column(column = "personalitySignature")
	private String personalitySignature;// 个性签名

	@Column(column = "address")
	private String address;// 地址

	@Column(column = "area")
	private String area;// 区域

	@Column(column = "city")
	private String city;// 城市

	/**
	 * Kept as text rather than a boolean; no set of allowed values is enforced.
	 */
	@Column(column = "areConcerned")
	private String areConcerned;// 是否关注

	@Column(column = "uid")
	private String uid;

	/**
	 * Latitude and longitude are both strings, and either may be null when unset; a map position
	 * or distance calculation needs both parsed to numbers first.
	 */
	@Column(column = "coordinateslatitude")
	private String coordinateslatitude;// 纬度

	@Column(column = "coordinateslongitude")
	private String coordinateslongitude;// 经度

	@Column(column = "coachType")
	private String coachType;// 教练类型

	/** 标准构造方法 */
	public Coach(String name, String status, String head_portrait, String sex,
			String stick, String is_reserve, String evaluate_score,
			String phone, String price, String teaching, String teachtype,
			String reserve_me, String services, String money,
			String courseTitle, String distanceMeters, String id,
			String attention, String dengji, String personalitySignature,
			String address, String area, String city, String areConcerned,
			String uid, String coordinateslatitude,
			String coordinateslongitude, String coachType) {
		// Arguments are assigned purely by position and are all of type String, so swapping two of
		// them still compiles but silently stores values under the wrong columns. Call sites must
		// follow this exact order.
		super();
		this.name = name;
		this.status = status;
		this.head_portrait = head_portrait;
		this.sex = sex;
		this.stick = stick;
		this.is_reserve = is_reserve;
		this.evaluate_score = evaluate_score;
		this.phone = phone;
		this.price = price;
		this.teaching = teaching;
		this.teachtype = teachtype;
		this.reserve_me = reserve_me;
		this.services = services;
		this.money = money;
		this.courseTitle = courseTitle;
		this.distanceMeters = distanceMeters;
		// id is the seventeenth argument, between distanceMeters and attention, not the first, so
		// callers must put the key in that slot.
		this.id = id;
		this.attention = attention;
		this.dengji = dengji;
		this.personalitySignature = personalitySignature;
		this.address = address;
		this.area = area;
		this.city = city;
		this.areConcerned = areConcerned;
		this.uid = uid;
		this.coordinateslatitude = coordinateslatitude;
		this.coordinateslongitude = coordinateslongitude;
		this.coachType = coachType;
	}

	public String getAddress() {
		return address;
	}

	public String getAreConcerned() {
		return areConcerned;
	}

	public String getArea() {
		return area;
	}

	public String getAttention() {
		return attention;
	}

	public String getCity() {
		return city;
	}

	public String getCoachType() {
		return coachType;
	}

	public String getCoordinateslatitude() {
		return coordinateslatitude;
	}

	public String getCoordinateslongitude() {
		return coordinateslongitude;
	}

	public String getCourseTitle() {
		return courseTitle;
	}

	public String getDengji() {
		return dengji;
	}

	public String getDistanceMeters() {
		return distanceMeters;
	}

	public String getEvaluate_score() {
		return evaluate_score;
	}

	public String getHead_portrait() {
		return head_portrait;
	}

	public String getId() {
		return id;
	}

	public String getIs_reserve() {
		return is_reserve;
	}

	public String getMoney() {
		return money;
	}

	public String getName() {
		return name;
	}

	public String getPersonalitySignature() {
		return personalitySignature;
	}

	public String getPhone() {
		return phone;
	}

	public String getPrice() {
		return price;
	}

	public String getReserve_me() {
		return reserve_me;
	}

	public String getServices() {
		return services;
	}

	public String getSex() {
		return sex;
	}

	public String getStatus() {
		return status;
	}

	public String getStick() {
		return stick;
	}

	public String getTeaching() {
		return teaching;
	}

	public String getTeachtype() {
		return teachtype;
	}

	public String getUid() {
		return uid;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAreConcerned(String areConcerned) {
		this.areConcerned = areConcerned;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setAttention(String attention) {
		this.attention = attention;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCoachType(String coachType) {
		this.coachType = coachType;
	}

	public void setCoordinateslatitude(String coordinateslatitude) {
		this.coordinateslatitude = coordinateslatitude;
	}

	public void setCoordinateslongitude(String coordinateslongitude) {
		this.coordinateslongitude = coordinateslongitude;
	}

	public void setCourseTitle(String courseTitle) {
		this.courseTitle = courseTitle;
	}

	public void setDengji(String dengji) {
		this.dengji = dengji;
	}

	public void setDistanceMeters(String distanceMeters) {
		this.distanceMeters = distanceMeters;
	}

	public void setEvaluate_score(String evaluate_score) {
		this.evaluate_score = evaluate_score;
	}

	public void setHead_portrait(String head_portrait) {
		this.head_portrait = head_portrait;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIs_reserve(String is_reserve) {
		this.is_reserve = is_reserve;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPersonalitySignature(String personalitySignature) {
		this.personalitySignature = personalitySignature;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setReserve_me(String reserve_me) {
		this.reserve_me = reserve_me;
	}

	public void setServices(String services) {
		this.services = services;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStick(String stick) {
		this.stick = stick;
	}

	public void setTeaching(String teaching) {
		this.teaching = teaching;
	}

	public void setTeachtype(String teachtype) {
		this.teachtype = teachtype;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * The empty constructor leaves all 28 fields null; objects built this way are filled in
	 * through the setters.
	 */
	public Coach() {
	}

}
