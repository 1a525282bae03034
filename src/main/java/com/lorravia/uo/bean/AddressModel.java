/*
 * Wraps a response that carries an int status, a message, an AddressDtailsEntity result and a
 * server time string. The capitalised fields are public, so they can be read and written directly
 * as well as through the getters and setters.
 */
package com.lorravia.uo.bean;

public class AddressModel {
	public int Status;
	public String Msg;
	public AddressDtailsEntity Result;
	public String ServerTime;

	public AddressModel() {
		super();
	}

	public String getMsg() {
		return Msg;
	}

	/**
	 * Returns the same result object held in the field, not a copy.
	 */
	public AddressDtailsEntity getResult() {
		return Result;
	}

	public String getServerTime() {
		return ServerTime;
	}

	public int getStatus() {
		return Status;
	}

	public void setMsg(String msg) {
		Msg = msg;
	}

	public void setResult(AddressDtailsEntity result) {
		Result = result;
	}

	public void setServerTime(String serverTime) {
		ServerTime = serverTime;
	}

	public void setStatus(int status) {
		Status = status;
	}

	@Override
	public String toString() {
		// Result is printed through its own toString.
		return "AddressModel [Status=" + Status + ", Msg=" + Msg + ", Result="
				+ Result + ", ServerTime=" + ServerTime + "]";
	}

	public AddressModel(int status, String msg, AddressDtailsEntity result,
			String serverTime) {
		super();
		Status = status;
		Msg = msg;
		Result = result;
		ServerTime = serverTime;
	}

}
