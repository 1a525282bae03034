/*
 * Holds a flat record of twenty-two text values, each read and written through its own getter and
 * setter with no parsing, checks or defaults, and renders all of them on one line through
 * toString. Because every field is a String, values that look numeric, such as speeds and counts,
 * stay in whatever text form the caller supplies, so any arithmetic or comparison must convert
 * them first. Fields start as null and no setter touches another field, so they can be filled in
 * any order.
 */
package com.lorravia.uo.bean;

public class TrainingTodayListBean {
    /**
     * Only the implicit no-argument constructor exists, so each field stays null until its setter
     * runs.
     */
    private String maxBat;
    private String maxSpeed;
    private String model;
    private String modelClass;
    private String trainTime;
    private String classDemand;
    /**
     * From here through ctnBatAvgSpeed are eight fields that each have a same-named counterpart
     * ending in Up below; each pair is stored independently, so setting one never updates the
     * other.
     */
    private String serveMaxSpeed;
    private String serveAvgSpeed;
    private String maxBatSpeed;
    private String avgBatSpeed;
    private String maxBatNum;
    private String avgBatNum;
    private String ctnBatMaxSpeed;
    private String ctnBatAvgSpeed;
    /**
     * The eight Up fields follow the same order as their base fields above; nothing in the class
     * derives them, so a caller changing a base value must set the matching Up value itself if the
     * two should agree.
     */
    private String serveMaxSpeedUp;
    private String serveAvgSpeedUp;
    private String maxBatSpeedUp;
    private String avgBatSpeedUp;
    private String maxBatNumUp;
    private String avgBatNumUp;
    private String ctnBatMaxSpeedUp;
    private String ctnBatAvgSpeedUp;

    /**
     * Like every getter in this class, returns the stored reference as is, so a field never set
     * comes back as null rather than an empty string or zero.
     */
    public String getMaxBat() {
        return maxBat;
    }

    /**
     * Like every setter here, accepts any string, including null or empty, without trimming or
     * format checks, and simply replaces the earlier value.
     */
    public void setMaxBat(String maxBat) {
        this.maxBat = maxBat;
    }

    public String getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(String maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getModelClass() {
        return modelClass;
    }

    public void setModelClass(String modelClass) {
        this.modelClass = modelClass;
    }

    public String getTrainTime() {
        return trainTime;
    }

    public void setTrainTime(String trainTime) {
        this.trainTime = trainTime;
    }

    public String getClassDemand() {
        return classDemand;
    }

    public void setClassDemand(String classDemand) {
        this.classDemand = classDemand;
    }

    public String getServeMaxSpeed() {
        return serveMaxSpeed;
    }

    public void setServeMaxSpeed(String serveMaxSpeed) {
        this.serveMaxSpeed = serveMaxSpeed;
    }

    public String getServeAvgSpeed() {
        return serveAvgSpeed;
    }

    public void setServeAvgSpeed(String serveAvgSpeed) {
        this.serveAvgSpeed = serveAvgSpeed;
    }

    public String getMaxBatSpeed() {
        return maxBatSpeed;
    }

    public void setMaxBatSpeed(String maxBatSpeed) {
        this.maxBatSpeed = maxBatSpeed;
    }

    public String getAvgBatSpeed() {
        return avgBatSpeed;
    }

    public void setAvgBatSpeed(String avgBatSpeed) {
        this.avgBatSpeed = avgBatSpeed;
    }

    public String getMaxBatNum() {
        return maxBatNum;
    }

    public void setMaxBatNum(String maxBatNum) {
        this.maxBatNum = maxBatNum;
    }

    public String getAvgBatNum() {
        return avgBatNum;
    }

    public void setAvgBatNum(String avgBatNum) {
        this.avgBatNum = avgBatNum;
    }

    public String getCtnBatMaxSpeed() {
        return ctnBatMaxSpeed;
    }

    public void setCtnBatMaxSpeed(String ctnBatMaxSpeed) {
        this.ctnBatMaxSpeed = ctnBatMaxSpeed;
    }

    public String getCtnBatAvgSpeed() {
        return ctnBatAvgSpeed;
    }

    public void setCtnBatAvgSpeed(String ctnBatAvgSpeed) {
        this.ctnBatAvgSpeed = ctnBatAvgSpeed;
    }

    public String getServeMaxSpeedUp() {
        return serveMaxSpeedUp;
    }

    public void setServeMaxSpeedUp(String serveMaxSpeedUp) {
        this.serveMaxSpeedUp = serveMaxSpeedUp;
    }

    public String getServeAvgSpeedUp() {
        return serveAvgSpeedUp;
    }

    public void setServeAvgSpeedUp(String serveAvgSpeedUp) {
        this.serveAvgSpeedUp = serveAvgSpeedUp;
    }

    public String getMaxBatSpeedUp() {
        return maxBatSpeedUp;
    }

    public void setMaxBatSpeedUp(String maxBatSpeedUp) {
        this.maxBatSpeedUp = maxBatSpeedUp;
    }

    public String getAvgBatSpeedUp() {
        return avgBatSpeedUp;
    }

    public void setAvgBatSpeedUp(String avgBatSpeedUp) {
        this.avgBatSpeedUp = avgBatSpeedUp;
    }

    public String getMaxBatNumUp() {
        return maxBatNumUp;
    }

    public void setMaxBatNumUp(String maxBatNumUp) {
        this.maxBatNumUp = maxBatNumUp;
    }

    public String getAvgBatNumUp() {
        return avgBatNumUp;
    }

    public void setAvgBatNumUp(String avgBatNumUp) {
        this.avgBatNumUp = avgBatNumUp;
    }

    public String getCtnBatMaxSpeedUp() {
        return ctnBatMaxSpeedUp;
    }

    public void setCtnBatMaxSpeedUp(String ctnBatMaxSpeedUp) {
        this.ctnBatMaxSpeedUp = ctnBatMaxSpeedUp;
    }

    public String getCtnBatAvgSpeedUp() {
        return ctnBatAvgSpeedUp;
    }

    public void setCtnBatAvgSpeedUp(String ctnBatAvgSpeedUp) {
        this.ctnBatAvgSpeedUp = ctnBatAvgSpeedUp;
    }

    /**
     * Prints all twenty-two fields in declaration order, each wrapped in single quotes; an unset
     * field prints as the text null inside the quotes, for example maxBat='null', so the output
     * cannot tell a null field from one holding the word null.
     */
    @Override
    public String toString() {
        // Closing quotes are the char literal '\'' rather than a String; they still join as a
        // quote character because the left side of each plus is already a String.
        return "TrainingTodayListBean{" +
                "maxBat='" + maxBat + '\'' +
                ", maxSpeed='" + maxSpeed + '\'' +
                ", model='" + model + '\'' +
                ", modelClass='" + modelClass + '\'' +
                ", trainTime='" + trainTime + '\'' +
                ", classDemand='" + classDemand + '\'' +
                ", serveMaxSpeed='" + serveMaxSpeed + '\'' +
                ", serveAvgSpeed='" + serveAvgSpeed + '\'' +
                ", maxBatSpeed='" + maxBatSpeed + '\'' +
                ", avgBatSpeed='" + avgBatSpeed + '\'' +
                ", maxBatNum='" + maxBatNum + '\'' +
                ", avgBatNum='" + avgBatNum + '\'' +
                ", ctnBatMaxSpeed='" + ctnBatMaxSpeed + '\'' +
                ", ctnBatAvgSpeed='" + ctnBatAvgSpeed + '\'' +
                ", serveMaxSpeedUp='" + serveMaxSpeedUp + '\'' +
                ", serveAvgSpeedUp='" + serveAvgSpeedUp + '\'' +
                ", maxBatSpeedUp='" + maxBatSpeedUp + '\'' +
                ", avgBatSpeedUp='" + avgBatSpeedUp + '\'' +
                ", maxBatNumUp='" + maxBatNumUp + '\'' +
                ", avgBatNumUp='" + avgBatNumUp + '\'' +
                ", ctnBatMaxSpeedUp='" + ctnBatMaxSpeedUp + '\'' +
                ", ctnBatAvgSpeedUp='" + ctnBatAvgSpeedUp + '\'' +
                '}';
    }
}
