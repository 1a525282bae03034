/*
 * Stores one applicant record as nine String fields, each with a plain getter and setter and no
 * checks. Two groups sit side by side: sex belongs to the account and rgSex to the application, so
 * the two may differ and neither is derived from the other. The count prodTotalNum and the time
 * createTime are text and need parsing before use.
 */
package com.lorravia.uo.bean;

/**
 * One applicant of an activity or course: the account (header, nickName, sex, phone) and the
 * details entered on applying (name, rgSex, prodTotalNum, remark).
 */
public class RegisterBean {
    private String header;// 头像
    private String nickName;
    private String sex;
    private String phone;
    private String createTime;// 报名时间
    private String name;// 报名姓名
    private String rgSex;// 报名性别
    /**
     * Parse before totalling. For example, applications of "2" and "3" give 5 people only after
     * Integer.parseInt; string concatenation would give "23".
     */
    private String prodTotalNum;// 报名人数
    /**
     * Free text with no length or content check; it is null when never set.
     */
    private String remark;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRgSex() {
        return rgSex;
    }

    public void setRgSex(String rgSex) {
        this.rgSex = rgSex;
    }

    public String getProdTotalNum() {
        return prodTotalNum;
    }

    public void setProdTotalNum(String prodTotalNum) {
        this.prodTotalNum = prodTotalNum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
