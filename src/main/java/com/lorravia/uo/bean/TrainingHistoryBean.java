/*
 * Models a training history: one Best summary plus a list of HistoryList entries. Each entry
 * carries descriptive fields and the same unprefixed metric set, each with its Up companion. Best
 * in turn holds a MaxClass with three descriptive fields. All values are Strings in private fields
 * behind plain getters and setters, with no checks or conversion. HistoryList, Best and MaxClass
 * are inner (non-static) classes, so each instance is tied to an enclosing one: a HistoryList or
 * Best is created through a TrainingHistoryBean, and a MaxClass through a Best.
 */
package com.lorravia.uo.bean;

import java.util.List;

/**
 * Both fields stay null until set, so a caller reading getList must handle both a null list and an
 * empty one.
 */
public class TrainingHistoryBean {
	private Best best;
	/**
	 * The list is stored and returned as the same reference, so adding to or removing from the
	 * list that getList returns changes this bean's contents.
	 */
	private List<HistoryList> list;
	public Best getBest() {
		return best;
	}
	public List<HistoryList> getList() {
		return list;
	}
	public void setBest(Best best) {
		this.best = best;
	}
	public void setList(List<HistoryList> list) {
		this.list = list;
	}
	/**
	 * Because it is an inner class, it is built from an existing TrainingHistoryBean, written as
	 * outer.new HistoryList(). None of its code here reads a field of that enclosing instance.
	 */
	public class HistoryList{
    	private String classDemand;
    	private String date;
    	private String field;
    	private String headPhoto;
    	/**
    	 * maxBat and maxSpeed are separate from maxBatNum, maxBatSpeed and the other metric fields
    	 * below. Each is set on its own, and nothing keeps them consistent.
    	 */
    	private String maxBat;
    	private String modelClass;
    	private String time;
    	private String userName;
    	private String way;
    	private String maxSpeed;
    	private String maxBatSpeed;
    	private String avgBatSpeed;
    	private String maxBatNum;
    	private String avgBatNum;
    	private String ctnBatMaxSpeed;
    	private String ctnBatAvgSpeed;
    	private String serveMaxSpeed;
    	private String serveAvgSpeed;
    	/**
    	 * Each Up field pairs with the base metric of the same name above and is stored as given,
    	 * never computed from it.
    	 */
    	private String maxBatSpeedUp;
    	private String avgBatSpeedUp;
    	private String maxBatNumUp;
    	private String avgBatNumUp;
    	private String ctnBatMaxSpeedUp;
    	private String ctnBatAvgSpeedUp;
    	private String serveMaxSpeedUp;
    	private String serveAvgSpeedUp;
		/**
		 * Getters come first and setters after, each run in alphabetical order by field name, so a
		 * new field needs an entry in both runs.
		 */
		public String getAvgBatNum() {
			return avgBatNum;
		}
		public String getAvgBatNumUp() {
			return avgBatNumUp;
		}
		public String getAvgBatSpeed() {
			return avgBatSpeed;
		}
		public String getAvgBatSpeedUp() {
			return avgBatSpeedUp;
		}
		public String getClassDemand() {
			return classDemand;
		}
		public String getCtnBatAvgSpeed() {
			return ctnBatAvgSpeed;
		}
		public String getCtnBatAvgSpeedUp() {
			return ctnBatAvgSpeedUp;
		}
		public String getCtnBatMaxSpeed() {
			return ctnBatMaxSpeed;
		}
		public String getCtnBatMaxSpeedUp() {
			return ctnBatMaxSpeedUp;
		}
		public String getDate() {
			return date;
		}
		public String getField() {
			return field;
		}
		public String getHeadPhoto() {
			return headPhoto;
		}
		public String getMaxBat() {
			return maxBat;
		}
		public String getMaxBatNum() {
			return maxBatNum;
		}
		public String getMaxBatNumUp() {
			return maxBatNumUp;
		}
		public String getMaxBatSpeed() {
			return maxBatSpeed;
		}
		public String getMaxBatSpeedUp() {
			return maxBatSpeedUp;
		}
		public String getMaxSpeed() {
			return maxSpeed;
		}
		public String getModelClass() {
			return modelClass;
		}
		public String getServeAvgSpeed() {
			return serveAvgSpeed;
		}
		public String getServeAvgSpeedUp() {
			return serveAvgSpeedUp;
		}
		public String getServeMaxSpeed() {
			return serveMaxSpeed;
		}
		public String getServeMaxSpeedUp() {
			return serveMaxSpeedUp;
		}
		public String getTime() {
			return time;
		}
		public String getUserName() {
			return userName;
		}
		public String getWay() {
			return way;
		}
		public void setAvgBatNum(String avgBatNum) {
			this.avgBatNum = avgBatNum;
		}
		public void setAvgBatNumUp(String avgBatNumUp) {
			this.avgBatNumUp = avgBatNumUp;
		}
		public void setAvgBatSpeed(String avgBatSpeed) {
			this.avgBatSpeed = avgBatSpeed;
		}
		public void setAvgBatSpeedUp(String avgBatSpeedUp) {
			this.avgBatSpeedUp = avgBatSpeedUp;
		}
		public void setClassDemand(String classDemand) {
			this.classDemand = classDemand;
		}
		public void setCtnBatAvgSpeed(String ctnBatAvgSpeed) {
			this.ctnBatAvgSpeed = ctnBatAvgSpeed;
		}
		public void setCtnBatAvgSpeedUp(String ctnBatAvgSpeedUp) {
			this.ctnBatAvgSpeedUp = ctnBatAvgSpeedUp;
		}
		public void setCtnBatMaxSpeed(String ctnBatMaxSpeed) {
			this.ctnBatMaxSpeed = ctnBatMaxSpeed;
		}
		public void setCtnBatMaxSpeedUp(String ctnBatMaxSpeedUp) {
			this.ctnBatMaxSpeedUp = ctnBatMaxSpeedUp;
		}
		public void setDate(String date) {
			this.date = date;
		}
		public void setField(String field) {
			this.field = field;
		}
		public void setHeadPhoto(String headPhoto) {
			this.headPhoto = headPhoto;
		}
		public void setMaxBat(String maxBat) {
			this.maxBat = maxBat;
		}
		public void setMaxBatNum(String maxBatNum) {
			this.maxBatNum = maxBatNum;
		}
		public void setMaxBatNumUp(String maxBatNumUp) {
			this.maxBatNumUp = maxBatNumUp;
		}
		public void setMaxBatSpeed(String maxBatSpeed) {
			this.maxBatSpeed = maxBatSpeed;
		}
		public void setMaxBatSpeedUp(String maxBatSpeedUp) {
			this.maxBatSpeedUp = maxBatSpeedUp;
		}
		public void setMaxSpeed(String maxSpeed) {
			this.maxSpeed = maxSpeed;
		}
		public void setModelClass(String modelClass) {
			this.modelClass = modelClass;
		}
		public void setServeAvgSpeed(String serveAvgSpeed) {
			this.serveAvgSpeed = serveAvgSpeed;
		}
		public void setServeAvgSpeedUp(String serveAvgSpeedUp) {
			this.serveAvgSpeedUp = serveAvgSpeedUp;
		}
		public void setServeMaxSpeed(String serveMaxSpeed) {
			this.serveMaxSpeed = serveMaxSpeed;
		}
		public void setServeMaxSpeedUp(String serveMaxSpeedUp) {
			this.serveMaxSpeedUp = serveMaxSpeedUp;
		}
		public void setTime(String time) {
			this.time = time;
		}
		public void setUserName(String userName) {
			this.userName = userName;
		}
		public void setWay(String way) {
			this.way = way;
		}
	}

	/**
	 * Holds a single summary rather than a list; the outer bean keeps only one of these.
	 */
	public class Best{
		/**
		 * maxClass groups field, modelClass and way, the same three field names that each
		 * HistoryList entry carries directly.
		 */
		private MaxClass maxClass;
		private String maxBat;
		private String maxSpeed;
		private String trainTime;
		public MaxClass getMaxClass() {
			return maxClass;
		}
		public String getMaxBat() {
			return maxBat;
		}
		public String getMaxSpeed() {
			return maxSpeed;
		}
		public String getTrainTime() {
			return trainTime;
		}
		public void setMaxClass(MaxClass maxClass) {
			this.maxClass = maxClass;
		}
		public void setMaxBat(String maxBat) {
			this.maxBat = maxBat;
		}
		public void setMaxSpeed(String maxSpeed) {
			this.maxSpeed = maxSpeed;
		}
		public void setTrainTime(String trainTime) {
			this.trainTime = trainTime;
		}
		/**
		 * Nested inside Best as an inner class, so creating one takes an existing Best, written as
		 * best.new MaxClass().
		 */
		public class MaxClass{
			private String field;
			private String modelClass;
			private String way;
			public String getField() {
				return field;
			}
			public String getModelClass() {
				return modelClass;
			}
			public String getWay() {
				return way;
			}
			public void setField(String field) {
				this.field = field;
			}
			public void setModelClass(String modelClass) {
				this.modelClass = modelClass;
			}
			public void setWay(String way) {
				this.way = way;
			}
		}
	}
}
