/*
 * Data holder for one order's details as returned by the order-detail call. It covers status,
 * pricing, cargo values, time, start and end addresses with their positions, a message, and the
 * avatar, name, phone and driver id. Every field is a String kept exactly as set, with no parsing,
 * validation or defaults, so each getter returns null until its setter runs.
 */
package com.garmenia.fangzhoudriver.ui.activity;

/** 订单详情（drivergetorderdetail.action） */
public class OrderDetailBean {
	private String status;
	/**
	 * Prices are text, so any arithmetic or comparison must first parse them and decide what to do
	 * with null or empty values.
	 */
	private String startprice;
	private String mileageprice;
	private String price;
	private String transport;
	private String weight;
	private String volume;
	private String danger;
	/**
	 * The date and time string is stored unformatted; display code receives whatever format the
	 * sender used.
	 */
	private String datetime;
	private String startaddress;
	private String endaddress;
	/**
	 * Positions are text too; map or distance code must convert them to numbers and cope with
	 * missing values.
	 */
	private String startlat;
	private String startlng;
	private String endlat;
	private String endlng;
	private String message;
	private String avatar;
	private String name;
	private String phone;
	private String driverid;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStartprice() {
		return startprice;
	}

	public void setStartprice(String startprice) {
		this.startprice = startprice;
	}

	public String getMileageprice() {
		return mileageprice;
	}

	public void setMileageprice(String mileageprice) {
		this.mileageprice = mileageprice;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTransport() {
		return transport;
	}

	public void setTransport(String transport) {
		this.transport = transport;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getDanger() {
		return danger;
	}

	public void setDanger(String danger) {
		this.danger = danger;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getStartaddress() {
		return startaddress;
	}

	public void setStartaddress(String startaddress) {
		this.startaddress = startaddress;
	}

	public String getEndaddress() {
		return endaddress;
	}

	public void setEndaddress(String endaddress) {
		this.endaddress = endaddress;
	}

	public String getStartlat() {
		return startlat;
	}

	public void setStartlat(String startlat) {
		this.startlat = startlat;
	}

	public String getStartlng() {
		return startlng;
	}

	public void setStartlng(String startlng) {
		this.startlng = startlng;
	}

	public String getEndlat() {
		return endlat;
	}

	public void setEndlat(String endlat) {
		this.endlat = endlat;
	}

	public String getEndlng() {
		return endlng;
	}

	public void setEndlng(String endlng) {
		this.endlng = endlng;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDriverid() {
		return driverid;
	}

	public void setDriverid(String driverid) {
		this.driverid = driverid;
	}
}
