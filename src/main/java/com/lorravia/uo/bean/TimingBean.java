/*
 * Pairs a stage with its stage_time as two public Strings, which can be set through the
 * two-argument constructor, through the setters or by direct assignment; toString prints both.
 */
package com.lorravia.uo.bean;

public class TimingBean {
	public String stage;
	public String stage_time;
	 
	public TimingBean() {}
	
	public String getStage() {
		return stage;
	}
	public String getStage_time() {
		return stage_time;
	}
	public void setStage(String stage) {
		this.stage = stage;
	}
	public void setStage_time(String stage_time) {
		this.stage_time = stage_time;
	}
	
	
	public TimingBean(String stage,  String stage_time) {
		super();
		this.stage = stage;
		this.stage_time = stage_time;
	}

	@Override
	public String toString() {
		return "TimingBean [stage=" + stage +  ", stage_time=" + stage_time + "]";
	}
	
}
