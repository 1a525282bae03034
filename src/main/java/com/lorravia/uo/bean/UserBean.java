/*
 * Holds one user's profile and session values as a plain bean that the xUtils database annotations
 * map to the table userBean, with sid marked as the identifier. Every field is private and reached
 * only through a matching getter and setter, which move the value in or out with no checks or
 * conversion. Only sid, courseReviewCount and matchManager are ints; every other field is a
 * String, including numeric-looking ones such as amount, score and login_count, so callers parse
 * them themselves. The class implements Serializable, so a whole instance can pass through Java
 * serialization.
 */
package com.lorravia.uo.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * The table name is given explicitly, so renaming the class does not change the table name the
 * annotation supplies.
 */
@Table(name = "userBean")
public class UserBean implements Serializable {
    @Id
    private int sid;

    @Column(column = "address")
    private String address;
    @Column(column = "amount")
    private String amount;
    private String birthday;
    private String cityid;
    /**
     * Latitude and longitude are separate Strings, so any map or distance use must parse each one
     * and handle null or non-numeric text.
     */
    private String coordinateslatitude;
    private String coordinateslongitude;
    private String fieldNum;
    /**
     * An int, so an unset value reads as 0 rather than null, unlike the String fields around it.
     */
    private int courseReviewCount;
    private String imId;
    @Column(column = "imName")
    private String imName;
    private String invite_code;
    private String jigsawInviteCode;
    private String quizInviteCode;
    @Column(column = "idcard_status")
    private String idcard_status;
    private String jwtToken;
    @Column(column = "login_count")
    private String login_count;
    /**
     * One of the three int fields; its value is not interpreted here and it reads 0 until set.
     */
    @Column(column = "matchManager")
    private int matchManager;
    @Column(column = "pass")
    private String pass;
    private String token;
    @Column(column = "tennis_level")
    private String tennis_level;
    @Column(column = "uphone")
    private String uphone;
    private String usersig;
    @Column(column = "vip_id")
    private String vip_id;
    @Column(column = "vip_img")
    private String vip_img;
    @Column(column = "sex")
    private String sex;
    @Column(column = "username")
    private String username;
    @Column(column = "id")
    private String id;
    @Column(column = "head_photo")
    private String head_photo;
    @Column(column = "score")
    private String score;
    @Column(column = "qrid")
    private String qrid;
    @Column(column = "signature")
    private String signature;

    /**
     * The only constructor takes no arguments, so an empty instance can be created first and then
     * filled through the setters.
     */
    public UserBean() {
    }

    /**
     * Getters return the stored value as is: a field never set gives null, or 0 for the int
     * fields.
     */
    public String getAddress() {
        return address;
    }

    public String getAmount() {
        return amount;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCityid() {
        return cityid;
    }

    public String getCoordinateslatitude() {
        return coordinateslatitude;
    }

    public String getCoordinateslongitude() {
        return coordinateslongitude;
    }

    public int getCourseReviewCount() {
        return courseReviewCount;
    }

    public String getFieldNum() {
        return fieldNum;
    }

    public String getHead_photo() {
        return head_photo;
    }

    public String getId() {
        return id;
    }

    public String getIdcard_status() {
        return idcard_status;
    }

    public String getImId() {
        return imId;
    }

    public String getImName() {
        return imName;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public String getJigsawInviteCode() {
        return jigsawInviteCode;
    }

    public String getJwtToken() {
        return jwtToken;
    }

    public String getLogin_count() {
        return login_count;
    }

    public int getMatchManager() {
        return matchManager;
    }

    public String getPass() {
        return pass;
    }

    public String getQrid() {
        return qrid;
    }

    public String getQuizInviteCode() {
        return quizInviteCode;
    }

    public String getScore() {
        return score;
    }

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

    public String getToken() {
        return token;
    }

    public String getUphone() {
        return uphone;
    }

    public String getUsername() {
        return username;
    }

    public String getUsersig() {
        return usersig;
    }

    public String getVip_id() {
        return vip_id;
    }

    public String getVip_img() {
        return vip_img;
    }

    /**
     * Setters store the argument without trimming, validation or copying, so passing null clears
     * the field and the next getter returns exactly what was stored.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public void setCoordinateslatitude(String coordinateslatitude) {
        this.coordinateslatitude = coordinateslatitude;
    }

    public void setCoordinateslongitude(String coordinateslongitude) {
        this.coordinateslongitude = coordinateslongitude;
    }

    public void setCourseReviewCount(int courseReviewCount) {
        this.courseReviewCount = courseReviewCount;
    }

    public void setFieldNum(String fieldNum) {
        this.fieldNum = fieldNum;
    }

    public void setHead_photo(String head_photo) {
        this.head_photo = head_photo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdcard_status(String idcard_status) {
        this.idcard_status = idcard_status;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public void setImName(String imName) {
        this.imName = imName;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public void setJigsawInviteCode(String jigsawInviteCode) {
        this.jigsawInviteCode = jigsawInviteCode;
    }

    public void setJwtToken(String jwtToken) {
        this.jwtToken = jwtToken;
    }

    public void setLogin_count(String login_count) {
        this.login_count = login_count;
    }

    public void setMatchManager(int matchManager) {
        this.matchManager = matchManager;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setQrid(String qrid) {
        this.qrid = qrid;
    }

    public void setQuizInviteCode(String quizInviteCode) {
        this.quizInviteCode = quizInviteCode;
    }

    public void setScore(String score) {
        this.score = score;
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

    public void setToken(String token) {
        this.token = token;
    }

    public void setUphone(String uphone) {
        this.uphone = uphone;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUsersig(String usersig) {
        this.usersig = usersig;
    }

    public void setVip_id(String vip_id) {
        this.vip_id = vip_id;
    }

    public void setVip_img(String vip_img) {
        this.vip_img = vip_img;
    }
}
