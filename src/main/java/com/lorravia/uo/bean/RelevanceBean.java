/*
 * Holds one activity's data as sixteen String fields plus a boolean selected, each with a plain
 * getter and setter. A picker toggles selected on the same object, so the data fields and the
 * selection travel together. selected starts false, while every unset String starts null. The four
 * time fields, num and both prices are text, so ordering, counting or charging needs a parse.
 */
package com.lorravia.uo.bean;

/**
 * An activity that can be related to, or copied into, a new activity. payRule "0" is free,
 * then AA or a price per gender (price, femalPrice); typeDesc holds the type names joined by
 * ",". selected is only the picker's state.
 */
public class RelevanceBean {
    private String id;
    private String title;
    /**
     * Split on "," to get each path; for example "a.jpg,b.jpg" yields two entries. Check for null
     * first.
     */
    private String imgs;// 图片路径，以","分隔
    /**
     * typeId and typeDesc are stored independently, and nothing here keeps them in step.
     */
    private String typeId;
    private String typeDesc;
    private String address;
    /**
     * The field and both of its accessors share this spelling, so a rename must change all three
     * together.
     */
    private String detailAdderss;
    private String num;
    private String startTime;
    private String endTime;
    private String registStartTime;
    private String registEndTime;
    /**
     * A String code compared with equals. Only "0" is named as free; the bean accepts any other
     * text unchecked.
     */
    private String payRule;
    private String price;
    /**
     * Independent of price: setting one never changes the other, and either may stay null.
     */
    private String femalPrice;
    private String explains;
    /**
     * Defaults to false for each new instance. As a primitive it can never be null, unlike the
     * other fields.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetailAdderss() {
        return detailAdderss;
    }

    public void setDetailAdderss(String detailAdderss) {
        this.detailAdderss = detailAdderss;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRegistStartTime() {
        return registStartTime;
    }

    public void setRegistStartTime(String registStartTime) {
        this.registStartTime = registStartTime;
    }

    public String getRegistEndTime() {
        return registEndTime;
    }

    public void setRegistEndTime(String registEndTime) {
        this.registEndTime = registEndTime;
    }

    public String getPayRule() {
        return payRule;
    }

    public void setPayRule(String payRule) {
        this.payRule = payRule;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFemalPrice() {
        return femalPrice;
    }

    public void setFemalPrice(String femalPrice) {
        this.femalPrice = femalPrice;
    }

    public String getExplains() {
        return explains;
    }

    public void setExplains(String explains) {
        this.explains = explains;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Changes this object in place, so any list holding the same instance sees the new state at
     * once.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
