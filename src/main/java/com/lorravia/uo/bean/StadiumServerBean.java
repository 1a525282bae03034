/*
 * Holds a stadium service record as twelve String fields: id, create and update times, and
 * facilities such as wifi, shower and parking_lot. The bean is filled either by the no-argument
 * constructor followed by setters, or all at once by the all-argument constructor. toString prints
 * every field. No value is checked or converted, so each field keeps whatever text it arrives
 * with.
 */
package com.lorravia.uo.bean;

public class StadiumServerBean {
	/**
	 * Both timestamps are kept as raw strings and nothing here parses them, so callers must
	 * compare or order them themselves.
	 */
	private String create_time;
	private String equipment;
	private String equipment_shop;
	private String food;
	private String id;
	private String locker_room;
	private String lockers;
	private String parking_lot;
	private String shower;
	private String update_time;
	private String vip_room;
	private String wifi;
	
	/**
	 * The empty constructor leaves every field null until its setter is called, which lets the
	 * bean be filled one field at a time.
	 */
	public StadiumServerBean(){}

	public String getCreate_time() {
		return create_time;
	}

	public String getEquipment() {
		return equipment;
	}

	public String getEquipment_shop() {
		return equipment_shop;
	}

	public String getFood() {
		return food;
	}

	public String getId() {
		return id;
	}

	public String getLocker_room() {
		return locker_room;
	}

	public String getLockers() {
		return lockers;
	}

	public String getParking_lot() {
		return parking_lot;
	}

	public String getShower() {
		return shower;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public String getVip_room() {
		return vip_room;
	}

	public String getWifi() {
		return wifi;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setEquipment(String equipment) {
		this.equipment = equipment;
	}

	public void setEquipment_shop(String equipment_shop) {
		this.equipment_shop = equipment_shop;
	}

	public void setFood(String food) {
		this.food = food;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLocker_room(String locker_room) {
		this.locker_room = locker_room;
	}

	public void setLockers(String lockers) {
		this.lockers = lockers;
	}

	public void setParking_lot(String parking_lot) {
		this.parking_lot = parking_lot;
	}

	public void setShower(String shower) {
		this.shower = shower;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public void setVip_room(String vip_room) {
		this.vip_room = vip_room;
	}

	public void setWifi(String wifi) {
		this.wifi = wifi;
	}

	/**
	 * Prints the fields in declaration order and shows null for any that are unset; for example, a
	 * bean with only id set to 5 prints id=5 and null everywhere else.
	 */
	@Override
	public String toString() {
		return "StadiumServerBean [create_time=" + create_time + ", equipment=" + equipment + ", equipment_shop="
				+ equipment_shop + ", food=" + food + ", id=" + id + ", locker_room=" + locker_room + ", lockers="
				+ lockers + ", parking_lot=" + parking_lot + ", shower=" + shower + ", update_time=" + update_time
				+ ", vip_room=" + vip_room + ", wifi=" + wifi + "]";
	}

	/**
	 * Takes the twelve values in the same alphabetical order as the field declarations. All of
	 * them are Strings, so swapping two arguments still compiles, and callers must match the order
	 * by position.
	 */
	public StadiumServerBean(String create_time, String equipment, String equipment_shop, String food, String id,
			String locker_room, String lockers, String parking_lot, String shower, String update_time, String vip_room,
			String wifi) {
		super();
		this.create_time = create_time;
		this.equipment = equipment;
		this.equipment_shop = equipment_shop;
		this.food = food;
		this.id = id;
		this.locker_room = locker_room;
		this.lockers = lockers;
		this.parking_lot = parking_lot;
		this.shower = shower;
		this.update_time = update_time;
		this.vip_room = vip_room;
		this.wifi = wifi;
	}
	
}
