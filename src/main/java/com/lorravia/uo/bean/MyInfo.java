/*
 * Carries a flat record of 39 values that xUtils DbUtils maps to the "myInfo" table, one annotated
 * field per column, with getters, setters and two constructors as its only behavior. A caller
 * fills an instance through the setters or a constructor, then hands it to the library to save or
 * load. Only sid and courseReviewCount are ints; the other 37 fields keep whatever text they were
 * given, so any arithmetic or comparison on them needs parsing and a null check by the reader.
 * Nothing here validates, converts or links one field to another.
 */
package com.lorravia.uo.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * The table name is fixed here; changing it makes the library read and write a different table, so
 * data already stored under "myInfo" would stop being found.
 */
@Table(name  = "myInfo")
public class MyInfo implements Serializable{
	 //预约
	 @Id
	 private int sid;
	 @Column(column = "hasAllClips")
     private String hasAllClips;
	 @Column(column = "hasClips")
     private String hasClips;
    @Column(column = "reservecount")
	 private String reservecount;
    @Column(column = "playtimecount")
     private String playtimecount;  //练习(剩余)次数
    @Column(column = "joineventscount")
     private String joineventscount; //已参加赛事
    @Column(column = "invitecount")
     private String invitecount;     //已受邀请
	 //团队
    @Column(column = "join_clubcount")
     private String join_clubcount;
    @Column(column = "join_teamcount")
     private String join_teamcount;
	 //主页
    @Column(column = "attentecount")
     private String attentecount;
    @Column(column = "beconcernedcount")
     private String beconcernedcount;
    
   //视频
    @Column(column = "videoCount")
    private String videoCount;
	 //课程
    @Column(column = "vouchers")
     private String vouchers;
    @Column(column = "message")
     private String message;
    @Column(column = "trainingtimes")
     private String trainingtimes;
    @Column(column = "userlessonCount")
     private String userlessonCount;
	 //我的课程界面数据
    @Column(column = "howToTrain")
	 private String howToTrain; //目前是否归属于训练团队：0，不是；1，是
    @Column(column = "maxBat")
	 private String maxBat; //最大击球速度（次数）
    @Column(column = "maxClass")
	 private String maxClass; //远击最好成绩
    @Column(column = "trainCount")
	 private String trainCount; //累计训练次数
    @Column(column = "batfield")
	 private String batfield;	 //球场等级
    @Column(column = "batway")
	 private String batway;	//累计打球次数
    @Column(column = "levelfield")
	 private String levelfield;	 //球场等级得分
    @Column(column = "levelway")
	 private String levelway;	 //打球等级得分
    @Column(column = "matchTime")
	 private String matchTime;	 //累计参赛次数
    @Column(column = "maxSpeed")
	 private String maxSpeed;	//打球最好成绩
    @Column(column = "bestRank")
	 private String bestRank; //切普最好成绩
    @Column(column = "tabToTM")
	 private String tabToTM;	//自主学习数
    //获胜赛果类
    @Column(column = "ahead")
	 private String ahead;
    @Column(column = "aid")
	 private String aid;
    @Column(column = "aname")
	 private String aname;
    @Column(column = "bhead")
	 private String bhead;
    @Column(column = "bid")
	 private String bid;
    @Column(column = "bname")
	 private String bname;
    /**
     * This "id" is an ordinary column, not the key, so nothing in this class stops two rows from
     * holding the same id string.
     */
    @Column(column = "id")
	 private String id;
    @Column(column = "score")
	 private String score;
    @Column(column = "time")
	 private String time;
    //教练红包抵用券的个数
    @Column(column = "vipCount")
	 private String vipCount;
    /**
     * 我的评论人数
     */
    @Column(column = "courseReviewCount")
   	 private int courseReviewCount;
    
    
	/**
	 * Java drops the implicit default constructor once other constructors are declared, so this
	 * explicit one is what reflective creation of empty instances, as the table mapping does on
	 * load, depends on; all Strings start null and both ints 0.
	 */
	public MyInfo() {
		super();
	}
	
	/**
	 * Each getter returns the stored reference with no parsing, trimming or default, so a column
	 * that was never set comes back null.
	 */
	public String getAhead() {
		return ahead;
	}
	public String getAid() {
		return aid;
	}
	public String getAname() {
		return aname;
	}
	public String getAttentecount() {
		return attentecount;
	}
	public String getBatfield() {
		return batfield;
	}
	public String getBatway() {
		return batway;
	}
	public String getBeconcernedcount() {
		return beconcernedcount;
	}
	public String getBestRank() {
		return bestRank;
	}
	public String getBhead() {
		return bhead;
	}
	public String getBid() {
		return bid;
	}
	public String getBname() {
		return bname;
	}
	/**
	 * An int cannot be null, so 0 here means either no value was ever set or the count really is
	 * zero.
	 */
	public int getCourseReviewCount() {
		return courseReviewCount;
	}
	public String getHasAllClips() {
		return hasAllClips;
	}
	public String getHasClips() {
		return hasClips;
	}
	public String getHowToTrain() {
		return howToTrain;
	}

	/**
	 * Returns the "id" column value, not sid; code looking for the row key needs getSid.
	 */
	public String getId() {
		return id;
	}
	public String getInvitecount() {
		return invitecount;
	}
	public String getJoin_clubcount() {
		return join_clubcount;
	}
	public String getJoin_teamcount() {
		return join_teamcount;
	}
	public String getJoineventscount() {
		return joineventscount;
	}
	public String getLevelfield() {
		return levelfield;
	}
	public String getLevelway() {
		return levelway;
	}
	public String getMatchTime() {
		return matchTime;
	}
	public String getMaxBat() {
		return maxBat;
	}
	public String getMaxClass() {
		return maxClass;
	}
	public String getMaxSpeed() {
		return maxSpeed;
	}
	public String getMessage() {
		return message;
	}
	public String getPlaytimecount() {
		return playtimecount;
	}
	public String getReservecount() {
		return reservecount;
	}

	public String getScore() {
		return score;
	}
	/**
	 * Returns 0 for any instance not yet given a key, since no constructor sets sid.
	 */
	public int getSid() {
		return sid;
	}
	public String getTabToTM() {
		return tabToTM;
	}
	public String getTime() {
		return time;
	}
	public String getTrainCount() {
		return trainCount;
	}

	public String getTrainingtimes() {
		return trainingtimes;
	}
	public String getUserlessonCount() {
		return userlessonCount;
	}
	public String getVideoCount() {
		return videoCount;
	}
	public String getVipCount() {
		return vipCount;
	}
	public String getVouchers() {
		return vouchers;
	}
	/**
	 * Setters only overwrite the in-memory field, accepting null or empty strings; the table
	 * changes only when the caller saves this object again through the library.
	 */
	public void setAhead(String ahead) {
		this.ahead = ahead;
	}
	public void setAid(String aid) {
		this.aid = aid;
	}
	public void setAname(String aname) {
		this.aname = aname;
	}
	public void setAttentecount(String attentecount) {
		this.attentecount = attentecount;
	}
	public void setBatfield(String batfield) {
		this.batfield = batfield;
	}
	public void setBatway(String batway) {
		this.batway = batway;
	}
	public void setBeconcernedcount(String beconcernedcount) {
		this.beconcernedcount = beconcernedcount;
	}
	public void setBestRank(String bestRank) {
		this.bestRank = bestRank;
	}
	public void setBhead(String bhead) {
		this.bhead = bhead;
	}
	public void setBid(String bid) {
		this.bid = bid;
	}
	public void setBname(String bname) {
		this.bname = bname;
	}
	/**
	 * Stored as given, so a negative count is kept; no bounds are checked.
	 */
	public void setCourseReviewCount(int courseReviewCount) {
		this.courseReviewCount = courseReviewCount;
	}
	public void setHasAllClips(String hasAllClips) {
		this.hasAllClips = hasAllClips;
	}
	public void setHasClips(String hasClips) {
		this.hasClips = hasClips;
	}
	public void setHowToTrain(String howToTrain) {
		this.howToTrain = howToTrain;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setInvitecount(String invitecount) {
		this.invitecount = invitecount;
	}
	public void setJoin_clubcount(String join_clubcount) {
		this.join_clubcount = join_clubcount;
	}
	public void setJoin_teamcount(String join_teamcount) {
		this.join_teamcount = join_teamcount;
	}
	public void setJoineventscount(String joineventscount) {
		this.joineventscount = joineventscount;
	}
	public void setLevelfield(String levelfield) {
		this.levelfield = levelfield;
	}
	public void setLevelway(String levelway) {
		this.levelway = levelway;
	}
	public void setMatchTime(String matchTime) {
		this.matchTime = matchTime;
	}
	public void setMaxBat(String maxBat) {
		this.maxBat = maxBat;
	}
	public void setMaxClass(String maxClass) {
		this.maxClass = maxClass;
	}
	public void setMaxSpeed(String maxSpeed) {
		this.maxSpeed = maxSpeed;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setPlaytimecount(String playtimecount) {
		this.playtimecount = playtimecount;
	}
	public void setReservecount(String reservecount) {
		this.reservecount = reservecount;
	}
	public void setScore(String score) {
		this.score = score;
	}
	/**
	 * The value here decides which row the library treats this object as, so changing it on a
	 * loaded instance points later updates at a different key.
	 */
	public void setSid(int sid) {
		this.sid = sid;
	}
	public void setTabToTM(String tabToTM) {
		this.tabToTM = tabToTM;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setTrainCount(String trainCount) {
		this.trainCount = trainCount;
	}

	public void setTrainingtimes(String trainingtimes) {
		this.trainingtimes = trainingtimes;
	}
	public void setUserlessonCount(String userlessonCount) {
		this.userlessonCount = userlessonCount;
	}
	public void setVideoCount(String videoCount) {
		this.videoCount = videoCount;
	}
	public void setVipCount(String vipCount) {
		this.vipCount = vipCount;
	}
	public void setVouchers(String vouchers) {
		this.vouchers = vouchers;
	}
	/**
	 * Takes 38 values: the fields in declaration order with the two clip values moved to the end
	 * and sid left out. Because 37 are Strings, passing two of them in swapped order, such as
	 * maxClass where maxBat belongs, still compiles and silently stores each in the wrong column.
	 */
	public MyInfo(String reservecount, String playtimecount,
			String joineventscount, String invitecount, String join_clubcount,
			String join_teamcount, String attentecount,
			String beconcernedcount, String videoCount, String vouchers,
			String message, String trainingtimes, String userlessonCount,
			String howToTrain, String maxBat, String maxClass,
			String trainCount, String batfield, String batway,
			String levelfield, String levelway, String matchTime,
			String maxSpeed, String bestRank, String tabToTM, String ahead,
			String aid, String aname, String bhead, String bid, String bname,
			String id, String score, String time, String vipCount,
			int courseReviewCount,String hasAllClips, String hasClips) {
		super();
		// Assignment order carries no meaning: each line stores one parameter into its own field
		// and none reads another.
		this.hasAllClips=hasAllClips;
		this.hasClips=hasClips;
		this.reservecount = reservecount;
		this.playtimecount = playtimecount;
		this.joineventscount = joineventscount;
		this.invitecount = invitecount;
		this.join_clubcount = join_clubcount;
		this.join_teamcount = join_teamcount;
		this.attentecount = attentecount;
		this.beconcernedcount = beconcernedcount;
		this.videoCount = videoCount;
		this.vouchers = vouchers;
		this.message = message;
		this.trainingtimes = trainingtimes;
		this.userlessonCount = userlessonCount;
		this.howToTrain = howToTrain;
		this.maxBat = maxBat;
		this.maxClass = maxClass;
		this.trainCount = trainCount;
		this.batfield = batfield;
		this.batway = batway;
		this.levelfield = levelfield;
		this.levelway = levelway;
		this.matchTime = matchTime;
		this.maxSpeed = maxSpeed;
		this.bestRank = bestRank;
		this.tabToTM = tabToTM;
		this.ahead = ahead;
		this.aid = aid;
		this.aname = aname;
		this.bhead = bhead;
		this.bid = bid;
		this.bname = bname;
		this.id = id;
		this.score = score;
		this.time = time;
		this.vipCount = vipCount;
		this.courseReviewCount = courseReviewCount;
	}

	/**
	 * The same without the review count and the clip flags (the older "me" page reads neither):
	 * courseReviewCount is 0 and both clip flags stay null.
	 */
	public MyInfo(String reservecount, String playtimecount,
			String joineventscount, String invitecount, String join_clubcount,
			String join_teamcount, String attentecount,
			String beconcernedcount, String videoCount, String vouchers,
			String message, String trainingtimes, String userlessonCount,
			String howToTrain, String maxBat, String maxClass,
			String trainCount, String batfield, String batway,
			String levelfield, String levelway, String matchTime,
			String maxSpeed, String bestRank, String tabToTM, String ahead,
			String aid, String aname, String bhead, String bid, String bname,
			String id, String score, String time, String vipCount) {
		// Routing through the longer constructor keeps field assignment in one place; a new
		// parameter added there needs a default value passed from this call too, or this line
		// stops compiling.
		this(reservecount, playtimecount, joineventscount, invitecount, join_clubcount,
				join_teamcount, attentecount, beconcernedcount, videoCount, vouchers,
				message, trainingtimes, userlessonCount, howToTrain, maxBat, maxClass,
				trainCount, batfield, batway, levelfield, levelway, matchTime,
				maxSpeed, bestRank, tabToTM, ahead, aid, aname, bhead, bid, bname,
				id, score, time, vipCount, 0, null, null);
	}
}
