/*
 * Describes one lesson-hour option (an id, a price and a total time, all as text). It is either
 * built empty and filled by setters, or filled at once by the three-argument constructor.
 */
package com.lorravia.uo.bean;

public class CourseTimeBean {
		// 课程id
		private String courserHourId;
		// 课程价格
		private String lessonPrice;
		// 课程时间
		private String lessonSumTime;
		/**
		 * Leaves all three fields null until the setters run.
		 */
		public CourseTimeBean(){
		}
		
		public String getCourserHourId() {
			return courserHourId;
		}
		public String getLessonPrice() {
			return lessonPrice;
		}
		public String getLessonSumTime() {
			return lessonSumTime;
		}
		public void setCourserHourId(String courserHourId) {
			this.courserHourId = courserHourId;
		}
		public void setLessonPrice(String lessonPrice) {
			this.lessonPrice = lessonPrice;
		}
		public void setLessonSumTime(String lessonSumTime) {
			this.lessonSumTime = lessonSumTime;
		}
		@Override
		public String toString() {
			// String concatenation prints any unset field as the word null in this output.
			return "CourseTimeBean [courserHourId=" + courserHourId + ", lessonPrice=" + lessonPrice + ", lessonSumTime=" + lessonSumTime + "]";
		}
		public CourseTimeBean(String courserHourId, String lessonPrice, String lessonSumTime) {
			super();
			this.courserHourId = courserHourId;
			this.lessonPrice = lessonPrice;
			this.lessonSumTime = lessonSumTime;
		}
		
		
}
