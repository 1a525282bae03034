/*
 * Holds one order's details as mutable state, with a getter and a setter per field and no other
 * logic. Every getter returns the stored value as is, and every setter overwrites it without
 * checking, converting or copying. Amounts, times, counts and statuses are all kept as strings, so
 * any arithmetic or comparison is the caller's job. Lists of registrants, goods, dates, tabs and
 * match applications hang off the top-level object, and several element types are non-static inner
 * classes tied to an enclosing instance. Fields never set read as null, except the int
 * supportLight, which reads as 0.
 */
package com.lorravia.uo.bean;

import java.util.List;

/**
 * Has no synchronization, so an instance shared between threads needs outside coordination around
 * its setters.
 */
public class OrderDetailBean {

	private String orderType;
	private String playgroundId;
	private String name;
	private String phone;
	private String pgName;
	private String pgAddress;
	private String pgImg;
	private String orderMainNo;
	/**
	 * Like every time field here, this is raw text that is never parsed, so its format is whatever
	 * the supplier used.
	 */
	private String orderCreateTime;
	private String orderId;
	private String cancleTime;
	/**
	 * A primitive int, unlike its neighbours, so an unset value reads as 0 and cannot be told
	 * apart from an explicit 0.
	 */
	private int supportLight;
	private String payOrderNo;
	private String payMethod;
	/**
	 * The field name starts with an upper-case letter, so setQREndStr can assign it without this.
	 * because its parameter qREndStr differs in case.
	 */
	private String QREndStr;
	private String payStatus;
	private String serviceCharge;
	private String serviceRule;
	/**
	 * The two totals are held as text; a discount such as 100.00 minus 85.50 giving 14.50 has to
	 * be computed by the caller after parsing both, and the caller must handle null or non-numeric
	 * input.
	 */
	private String orderTotalAmount;
	private String originTotalAmount;
	private String teamName;
	private String activityTypes;
	private String tennisLevel;
	private String orderReserveTime;
	private String needLight;
	/**
	 * The setter stores the list it is given without copying it, so later changes made through
	 * that same list show up here.
	 */
	private List<course_registers> registers;
	private List<goodsBean> goods;
	/**
	 * Elements are StadiumTimeBean; the bean neither sorts nor deduplicates them.
	 */
	private List<StadiumTimeBean> dateArray;
	private List<OrderDetailTicketTab> tabArray;
	private String amount;
	private String num;
	private String mcType;
	private String courseCoach;
	private String courseDis;
	private String courseHour;
	private String courseId;
	private String originalPrice;
	private String currentPrice;
	private String totalCoursePrice;
	private String totalLightPrice;
	/**
	 * startTime and endTime are stored independently; nothing checks that endTime follows
	 * startTime.
	 */
	private String startTime;
	private String endTime;
	/**
	 * Entries use the inner events_register type, which holds a per-person audit status alongside
	 * the order-level events_audit_status.
	 */
	private List<events_register> events_registers;
	private String events_audit_status;
	private String events_playTime;
	private String events_address;
	private String events_feeDesc;
	private String events_playCity;
	private String perFee;
	private String mainType;
	private String discountCardName;
	private String discountCardAmount;
	private String rejectReason;
	private String reason;
	private String prodTotalNum;
	private String secKillPrice;

	/**
	 * time and useTime are separate fields, and setting one leaves the other unchanged.
	 */
	private String time;
	private String useTime;
	private String address;
	private String ticketTypeName;
	private String totalTicketNum;
	private String orderName;
	private String orderImg;
	private String seriesName;
	private String courseTypeName;

	/**
	 * 签署协议状态
	 */
	private String agreementStatus;

	private String videoType;
	private String videoCount;

	/**
	 * Separate from orderType, mainType, subType and mcType; each has its own accessor pair, and
	 * setting one never changes another.
	 */
	private String type;

	private String trainAddress;
	private String trainTime;
	private String trainType;
	private String trainVerge;

	/**
	 * useStartDate and useEndDate, like routeStartDate and routeEndDate, are plain strings, and no
	 * ordering between start and end is enforced.
	 */
	private String useStartDate;
	private String useEndDate;
	private String travel_typeName;

	private String routeStartDate;
	private String routeEndDate;
	private String routeCitys;

	/**
	 * The name is reused: this list is named applies, while each element of it also has its own
	 * String field called applies.
	 */
	private List<LevelMatchOrderPlayerBean> applies;

	private String omAddress;

	private String benfitsMoney;
	private String disMethod;
	private String fee;
	private String goodDis;
	private String interval;
	private String moldName;
	private String subType;
	private String suit;


	/**
	 * A non-static inner class, so outside OrderDetailBean an instance is created as outerBean.new
	 * LevelMatchOrderPlayerBean(), and each one keeps a hidden reference to that outer bean.
	 */
	public class LevelMatchOrderPlayerBean{
		private String a_id;
		private String applies;
		private String apply_invite;
		private String apply_order;
		private String apply_state;
		private String apply_time;
		private String apply_type;
		private String battle_rank;
		private String battle_score;
		private String battle_seed;
		private String battle_title;
		private String match_id;
		/**
		 * The two player slots are independent, and nothing here requires both of them to be set.
		 */
		private LevelMatchOrderPlayerDetailBean player1;
		private LevelMatchOrderPlayerDetailBean player2;
		private String update_time;
		public String getA_id() {
			return a_id;
		}
		public String getApplies() {
			return applies;
		}
		public String getApply_invite() {
			return apply_invite;
		}
		public String getApply_order() {
			return apply_order;
		}
		public String getApply_state() {
			return apply_state;
		}
		public String getApply_time() {
			return apply_time;
		}
		public String getApply_type() {
			return apply_type;
		}
		public String getBattle_rank() {
			return battle_rank;
		}
		public String getBattle_score() {
			return battle_score;
		}
		public String getBattle_seed() {
			return battle_seed;
		}
		public String getBattle_title() {
			return battle_title;
		}
		public String getMatch_id() {
			return match_id;
		}
		/**
		 * Returns the stored detail object itself, so changes made through the returned object
		 * alter this application.
		 */
		public LevelMatchOrderPlayerDetailBean getPlayer1() {
			return player1;
		}
		public LevelMatchOrderPlayerDetailBean getPlayer2() {
			return player2;
		}
		public String getUpdate_time() {
			return update_time;
		}
		public void setA_id(String a_id) {
			this.a_id = a_id;
		}
		public void setApplies(String applies) {
			this.applies = applies;
		}
		public void setApply_invite(String apply_invite) {
			this.apply_invite = apply_invite;
		}
		public void setApply_order(String apply_order) {
			this.apply_order = apply_order;
		}
		public void setApply_state(String apply_state) {
			this.apply_state = apply_state;
		}
		public void setApply_time(String apply_time) {
			this.apply_time = apply_time;
		}
		public void setApply_type(String apply_type) {
			this.apply_type = apply_type;
		}
		public void setBattle_rank(String battle_rank) {
			this.battle_rank = battle_rank;
		}
		public void setBattle_score(String battle_score) {
			this.battle_score = battle_score;
		}
		public void setBattle_seed(String battle_seed) {
			this.battle_seed = battle_seed;
		}
		public void setBattle_title(String battle_title) {
			this.battle_title = battle_title;
		}
		public void setMatch_id(String match_id) {
			this.match_id = match_id;
		}
		public void setPlayer1(LevelMatchOrderPlayerDetailBean player1) {
			this.player1 = player1;
		}
		public void setPlayer2(LevelMatchOrderPlayerDetailBean player2) {
			this.player2 = player2;
		}
		public void setUpdate_time(String update_time) {
			this.update_time = update_time;
		}

		/**
		 * Nested two levels deep and also non-static, so creating one needs an enclosing
		 * application, as in apply.new LevelMatchOrderPlayerDetailBean().
		 */
		public class LevelMatchOrderPlayerDetailBean{
			private String p_id;
			private String player_head;
			private String player_level;
			private String player_mobile;
			private String player_name;
			/**
			 * The two scores are strings, so comparing 9 with 10 as text puts 10 first; parse them
			 * before any numeric comparison.
			 */
			private String player_score1;
			private String player_score2;
			private String player_sex;
			private String user_id;
			public String getP_id() {
				return p_id;
			}
			public String getPlayer_head() {
				return player_head;
			}
			public String getPlayer_level() {
				return player_level;
			}
			public String getPlayer_mobile() {
				return player_mobile;
			}
			public String getPlayer_name() {
				return player_name;
			}
			public String getPlayer_score1() {
				return player_score1;
			}
			public String getPlayer_score2() {
				return player_score2;
			}
			public String getPlayer_sex() {
				return player_sex;
			}
			public String getUser_id() {
				return user_id;
			}
			public void setP_id(String p_id) {
				this.p_id = p_id;
			}
			public void setPlayer_head(String player_head) {
				this.player_head = player_head;
			}
			public void setPlayer_level(String player_level) {
				this.player_level = player_level;
			}
			public void setPlayer_mobile(String player_mobile) {
				this.player_mobile = player_mobile;
			}
			public void setPlayer_name(String player_name) {
				this.player_name = player_name;
			}
			public void setPlayer_score1(String player_score1) {
				this.player_score1 = player_score1;
			}
			public void setPlayer_score2(String player_score2) {
				this.player_score2 = player_score2;
			}
			public void setPlayer_sex(String player_sex) {
				this.player_sex = player_sex;
			}
			public void setUser_id(String user_id) {
				this.user_id = user_id;
			}
		}
	}

	/**
	 * One goods line. count, price and disprice are strings, so a line total such as count 2 at
	 * price 15.5, giving 31.0, must be worked out by the caller.
	 */
	public class goodsBean {
		private String count;
		private String disprice;
		private String goodName;
		private String price;

		public String getCount() {
			return count;
		}

		public String getDisprice() {
			return disprice;
		}

		public String getGoodName() {
			return goodName;
		}

		public String getPrice() {
			return price;
		}

		public void setCount(String count) {
			this.count = count;
		}

		public void setDisprice(String disprice) {
			this.disprice = disprice;
		}

		public void setGoodName(String goodName) {
			this.goodName = goodName;
		}

		public void setPrice(String price) {
			this.price = price;
		}
	}

	/**
	 * A non-static inner class holding one event registrant, with its own auditStatus separate
	 * from the order-level events_audit_status.
	 */
	public class events_register {

		private String name;
		private String zone;
		private String age;
		private String phoneNum;
		private String sex;

		/**
		 * papersNo, isUpload and mrId are kept as strings and are not validated or interpreted
		 * here.
		 */
		private String papersNo;
		private String isUpload;
		private String mrId;
		private String auditStatus;
		public String getAuditStatus() {
			return auditStatus;
		}
		public void setAuditStatus(String auditStatus) {
			this.auditStatus = auditStatus;
		}
		public String getMrId() {
			return mrId;
		}
		public String getName() {
			return name;
		}
		public String getPapersNo() {
			return papersNo;
		}
		public String getPhoneNum() {
			return phoneNum;
		}
		public String getSex() {
			return sex;
		}
		public String getZone() {
			return zone;
		}
		public void setMrId(String mrId) {
			this.mrId = mrId;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setPapersNo(String papersNo) {
			this.papersNo = papersNo;
		}
		public void setPhoneNum(String phoneNum) {
			this.phoneNum = phoneNum;
		}
		public void setSex(String sex) {
			this.sex = sex;
		}
		public void setZone(String zone) {
			this.zone = zone;
		}

		/**
		 * age is text, so a range check such as age at least 18 needs parsing first, and the
		 * caller must handle a null or empty value.
		 */
		public String getAge() {
			return age;
		}
		public void setAge(String age) {
			this.age = age;
		}

		public String getIsUpload() {
			return isUpload;
		}
		public void setIsUpload(String isUpload) {
			this.isUpload = isUpload;
		}
	}

	/**
	 * Stores the contact number in phone, while events_register uses phoneNum, so code that copies
	 * between the two must use the matching accessors.
	 */
	public class course_registers {
		private String name;
		private String phone;
		private String sex;
		private String age;

		public String getAge() {
			return age;
		}

		public String getName() {
			return name;
		}

		public String getPhone() {
			return phone;
		}

		public String getSex() {
			return sex;
		}

		public void setAge(String age) {
			this.age = age;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}
	}

	/**
	 * The getters below return the stored reference itself: for list fields the caller gets the
	 * live list, or null if its setter never ran.
	 */
	public String getActivityTypes() {
		return activityTypes;
	}

	public String getAddress() {
		return address;
	}

	public String getAgreementStatus() {
		return agreementStatus;
	}

	public String getAmount() {
		return amount;
	}

	/**
	 * Returns the list of LevelMatchOrderPlayerBean, not the String applies that each element
	 * carries.
	 */
	public List<LevelMatchOrderPlayerBean> getApplies() {
		return applies;
	}

	/**
	 * Reads benefitType, which is declared at the bottom of the class; Java resolves a field no
	 * matter where it is declared within the class.
	 */
	public String getBenefitType() {
		return benefitType;
	}

	public String getBenfitsMoney() {
		return benfitsMoney;
	}

	public String getCancleTime() {
		return cancleTime;
	}

	public String getCourseCoach() {
		return courseCoach;
	}

	public String getCourseDis() {
		return courseDis;
	}

	public String getCourseHour() {
		return courseHour;
	}

	public String getCourseId() {
		return courseId;
	}

	public String getCourseTypeName() {
		return courseTypeName;
	}

	public String getCurrentPrice() {
		return currentPrice;
	}

	public List<StadiumTimeBean> getDateArray() {
		return dateArray;
	}

	public String getDisMethod() {
		return disMethod;
	}

	public String getDiscountCardAmount() {
		return discountCardAmount;
	}

	public String getDiscountCardName() {
		return discountCardName;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getEvents_address() {
		return events_address;
	}

	public String getEvents_audit_status() {
		return events_audit_status;
	}

	public String getEvents_feeDesc() {
		return events_feeDesc;
	}

	public String getEvents_playCity() {
		return events_playCity;
	}

	public String getEvents_playTime() {
		return events_playTime;
	}

	public List<events_register> getEvents_registers() {
		return events_registers;
	}

	public String getFee() {
		return fee;
	}

	public String getGoodDis() {
		return goodDis;
	}

	public List<goodsBean> getGoods() {
		return goods;
	}

	public String getInterval() {
		return interval;
	}

	public String getMainType() {
		return mainType;
	}

	public String getMcType() {
		return mcType;
	}

	public String getMoldName() {
		return moldName;
	}

	public String getName() {
		return name;
	}

	public String getNeedLight() {
		return needLight;
	}

	public String getNum() {
		return num;
	}

	public String getOmAddress() {
		return omAddress;
	}

	public String getOrderCreateTime() {
		return orderCreateTime;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOrderImg() {
		return orderImg;
	}

	public String getOrderMainNo() {
		return orderMainNo;
	}

	public String getOrderName() {
		return orderName;
	}

	public String getOrderReserveTime() {
		return orderReserveTime;
	}

	public String getOrderTotalAmount() {
		return orderTotalAmount;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getOriginTotalAmount() {
		return originTotalAmount;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getPayMethod() {
		return payMethod;
	}

	public String getPayOrderNo() {
		return payOrderNo;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public String getPerFee() {
		return perFee;
	}

	public String getPgAddress() {
		return pgAddress;
	}

	public String getPgImg() {
		return pgImg;
	}

	public String getPgName() {
		return pgName;
	}

	public String getPhone() {
		return phone;
	}

	public String getPlaygroundId() {
		return playgroundId;
	}

	/**
	 * prePrice and primaryMoney are also declared at the end of the class and read as null until
	 * their setters run.
	 */
	public String getPrePrice() {
		return prePrice;
	}

	public String getPrimaryMoney() {
		return primaryMoney;
	}

	public String getProdTotalNum() {
		return prodTotalNum;
	}

	public String getQREndStr() {
		return QREndStr;
	}

	public String getReason() {
		return reason;
	}

	public List<course_registers> getRegisters() {
		return registers;
	}

	public String getRejectReason() {
		return rejectReason;
	}

	public String getRouteCitys() {
		return routeCitys;
	}

	public String getRouteEndDate() {
		return routeEndDate;
	}

	public String getRouteStartDate() {
		return routeStartDate;
	}

	public String getSecKillPrice() {
		return secKillPrice;
	}

	public String getSeriesName() {
		return seriesName;
	}

	/**
	 * Reads service, a field separate from serviceCharge, serviceRule and moldName.
	 */
	public String getService() {
		return service;
	}

	public String getServiceCharge() {
		return serviceCharge;
	}

	public String getServiceRule() {
		return serviceRule;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getSubType() {
		return subType;
	}

	public String getSuit() {
		return suit;
	}

	/**
	 * Returns 0 when setSupportLight was never called.
	 */
	public int getSupportLight() {
		return supportLight;
	}

	public List<OrderDetailTicketTab> getTabArray() {
		return tabArray;
	}

	public String getTeamName() {
		return teamName;
	}

	public String getTennisLevel() {
		return tennisLevel;
	}

	public String getTicketTypeName() {
		return ticketTypeName;
	}

	public String getTime() {
		return time;
	}

	public String getTotalCoursePrice() {
		return totalCoursePrice;
	}

	public String getTotalLightPrice() {
		return totalLightPrice;
	}

	public String getTotalTicketNum() {
		return totalTicketNum;
	}

	public String getTrainAddress() {
		return trainAddress;
	}

	public String getTrainTime() {
		return trainTime;
	}

	public String getTrainType() {
		return trainType;
	}

	public String getTrainVerge() {
		return trainVerge;
	}

	public String getTravel_typeName() {
		return travel_typeName;
	}

	public String getType() {
		return type;
	}

	public String getUseEndDate() {
		return useEndDate;
	}

	public String getUseStartDate() {
		return useStartDate;
	}

	public String getUseTime() {
		return useTime;
	}

	public String getVideoCount() {
		return videoCount;
	}

	public String getVideoType() {
		return videoType;
	}

	/**
	 * The setters below assign without checks: passing null clears the value, and passing a list
	 * stores that same list object rather than a copy.
	 */
	public void setActivityTypes(String activityTypes) {
		this.activityTypes = activityTypes;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAgreementStatus(String agreementStatus) {
		this.agreementStatus = agreementStatus;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	/**
	 * Replaces the whole list reference, and any list stored before is no longer reachable through
	 * this bean.
	 */
	public void setApplies(List<LevelMatchOrderPlayerBean> applies) {
		this.applies = applies;
	}

	public void setBenefitType(String benefitType) {
		this.benefitType = benefitType;
	}

	public void setBenfitsMoney(String benfitsMoney) {
		this.benfitsMoney = benfitsMoney;
	}

	public void setCancleTime(String cancleTime) {
		this.cancleTime = cancleTime;
	}

	public void setCourseCoach(String courseCoach) {
		this.courseCoach = courseCoach;
	}

	public void setCourseDis(String courseDis) {
		this.courseDis = courseDis;
	}

	public void setCourseHour(String courseHour) {
		this.courseHour = courseHour;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public void setCourseTypeName(String courseTypeName) {
		this.courseTypeName = courseTypeName;
	}

	public void setCurrentPrice(String currentPrice) {
		this.currentPrice = currentPrice;
	}

	public void setDateArray(List<StadiumTimeBean> dateArray) {
		this.dateArray = dateArray;
	}

	public void setDisMethod(String disMethod) {
		this.disMethod = disMethod;
	}

	public void setDiscountCardAmount(String discountCardAmount) {
		this.discountCardAmount = discountCardAmount;
	}

	public void setDiscountCardName(String discountCardName) {
		this.discountCardName = discountCardName;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setEvents_address(String events_address) {
		this.events_address = events_address;
	}

	public void setEvents_audit_status(String events_audit_status) {
		this.events_audit_status = events_audit_status;
	}

	public void setEvents_feeDesc(String events_feeDesc) {
		this.events_feeDesc = events_feeDesc;
	}

	public void setEvents_playCity(String events_playCity) {
		this.events_playCity = events_playCity;
	}

	public void setEvents_playTime(String events_playTime) {
		this.events_playTime = events_playTime;
	}

	public void setEvents_registers(List<events_register> events_registers) {
		this.events_registers = events_registers;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public void setGoodDis(String goodDis) {
		this.goodDis = goodDis;
	}

	public void setGoods(List<goodsBean> goods) {
		this.goods = goods;
	}

	/**
	 * The argument, named coachInterval, is stored in interval and read back by getInterval.
	 */
	public void setInterval(String coachInterval) {
		this.interval = coachInterval;
	}

	public void setMainType(String mainType) {
		this.mainType = mainType;
	}

	public void setMcType(String mcType) {
		this.mcType = mcType;
	}

	/**
	 * The argument, named serviceName, is stored in moldName and not in service, so getService is
	 * unaffected by this call.
	 */
	public void setMoldName(String serviceName) {
		this.moldName = serviceName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNeedLight(String needLight) {
		this.needLight = needLight;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setOmAddress(String omAddress) {
		this.omAddress = omAddress;
	}

	public void setOrderCreateTime(String orderCreateTime) {
		this.orderCreateTime = orderCreateTime;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrderImg(String orderImg) {
		this.orderImg = orderImg;
	}

	public void setOrderMainNo(String orderMainNo) {
		this.orderMainNo = orderMainNo;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public void setOrderReserveTime(String orderReserveTime) {
		this.orderReserveTime = orderReserveTime;
	}

	public void setOrderTotalAmount(String orderTotalAmount) {
		this.orderTotalAmount = orderTotalAmount;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public void setOriginTotalAmount(String originTotalAmount) {
		this.originTotalAmount = originTotalAmount;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}

	public void setPayOrderNo(String payOrderNo) {
		this.payOrderNo = payOrderNo;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public void setPerFee(String perFee) {
		this.perFee = perFee;
	}

	public void setPgAddress(String pgAddress) {
		this.pgAddress = pgAddress;
	}

	public void setPgImg(String pgImg) {
		this.pgImg = pgImg;
	}

	public void setPgName(String pgName) {
		this.pgName = pgName;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPlaygroundId(String playgroundId) {
		this.playgroundId = playgroundId;
	}

	public void setPrePrice(String prePrice) {
		this.prePrice = prePrice;
	}

	public void setPrimaryMoney(String primaryMoney) {
		this.primaryMoney = primaryMoney;
	}

	public void setProdTotalNum(String prodTotalNum) {
		this.prodTotalNum = prodTotalNum;
	}

	/**
	 * Because the parameter differs from the field only in case, the bare name QREndStr refers to
	 * the field.
	 */
	public void setQREndStr(String qREndStr) {
		QREndStr = qREndStr;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setRegisters(List<course_registers> registers) {
		this.registers = registers;
	}

	public void setRejectReason(String rejectReason) {
		this.rejectReason = rejectReason;
	}

	public void setRouteCitys(String routeCitys) {
		this.routeCitys = routeCitys;
	}

	public void setRouteEndDate(String routeEndDate) {
		this.routeEndDate = routeEndDate;
	}

	public void setRouteStartDate(String routeStartDate) {
		this.routeStartDate = routeStartDate;
	}

	public void setSecKillPrice(String secKillPrice) {
		this.secKillPrice = secKillPrice;
	}

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

	/**
	 * Writes only service; moldName, serviceCharge and serviceRule keep their values.
	 */
	public void setService(String service) {
		this.service = service;
	}

	public void setServiceCharge(String serviceCharge) {
		this.serviceCharge = serviceCharge;
	}

	public void setServiceRule(String serviceRule) {
		this.serviceRule = serviceRule;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public void setSuit(String suit) {
		this.suit = suit;
	}

	/**
	 * Accepts any int, including negatives, because no range is enforced here.
	 */
	public void setSupportLight(int supportLight) {
		this.supportLight = supportLight;
	}

	public void setTabArray(List<OrderDetailTicketTab> tabArray) {
		this.tabArray = tabArray;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public void setTennisLevel(String tennisLevel) {
		this.tennisLevel = tennisLevel;
	}

	public void setTicketTypeName(String ticketTypeName) {
		this.ticketTypeName = ticketTypeName;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTotalCoursePrice(String totalCoursePrice) {
		this.totalCoursePrice = totalCoursePrice;
	}

	public void setTotalLightPrice(String totalLightPrice) {
		this.totalLightPrice = totalLightPrice;
	}

	public void setTotalTicketNum(String totalTicketNum) {
		this.totalTicketNum = totalTicketNum;
	}

	public void setTrainAddress(String trainAddress) {
		this.trainAddress = trainAddress;
	}

	public void setTrainTime(String trainTime) {
		this.trainTime = trainTime;
	}

	public void setTrainType(String trainType) {
		this.trainType = trainType;
	}

	public void setTrainVerge(String trainVerge) {
		this.trainVerge = trainVerge;
	}

	public void setTravel_typeName(String travel_typeName) {
		this.travel_typeName = travel_typeName;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUseEndDate(String useEndDate) {
		this.useEndDate = useEndDate;
	}

	public void setUseStartDate(String useStartDate) {
		this.useStartDate = useStartDate;
	}

	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}

	public void setVideoCount(String videoCount) {
		this.videoCount = videoCount;
	}

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	/**
	 * Declared after the accessors that use it, and this placement has no effect on behaviour.
	 */
	private String service;

	private String prePrice;

	private String primaryMoney;

	/**
	 * Like the three fields above it, it starts as null and is reached only through getBenefitType
	 * and setBenefitType.
	 */
	private String benefitType;
}
