/*
 * Gson-mapped bean for a ticket line. Each field is bound to a capitalized JSON key through
 * @SerializedName and marked @Expose, so it is read and written both by default Gson instances and
 * by those that only handle exposed fields. Amounts and counts are ints, seats and provider arrive
 * as plain strings, and the two package lists hold untyped values.
 */
package com.melvitec.cinemark.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonTicket {
	/**
	 * The JSON key "HOCode" differs from the field name hOCode. Renaming the field is harmless,
	 * but changing the annotation value breaks parsing of existing payloads.
	 */
	@SerializedName("HOCode")
	@Expose
	private String hOCode;
	@SerializedName("Code")
	@Expose
	private String code;
	@SerializedName("RecogID")
	@Expose
	private int recogID;
	@SerializedName("Points")
	@Expose
	private int points;
	@SerializedName("Title")
	@Expose
	private String title;
	@SerializedName("Qty")
	@Expose
	private int qty;
	/**
	 * Price, SalePrice and ServiceCharge are separate ints, and nothing here ties them together,
	 * so any total has to be computed by callers.
	 */
	@SerializedName("Price")
	@Expose
	private int price;
	@SerializedName("SalePrice")
	@Expose
	private int salePrice;
	@SerializedName("ServiceCharge")
	@Expose
	private int serviceCharge;
	@SerializedName("Voucher")
	@Expose
	private String voucher;
	/**
	 * Seats stays as a single raw string, and nothing here splits it into seat entries.
	 */
	@SerializedName("Seats")
	@Expose
	private String seats;
	@SerializedName("Provider")
	@Expose
	private String provider;
	/**
	 * Declared as List<Object>, so Gson fills it with its default shapes: maps for JSON objects
	 * and doubles for numbers. It stays null when the key is absent.
	 */
	@SerializedName("PackageTickets")
	@Expose
	private List<Object> packageTickets = null;
	/**
	 * Same untyped handling as packageTickets: null when absent, with maps and doubles inside.
	 */
	@SerializedName("PackageItems")
	@Expose
	private List<Object> packageItems = null;

	public String getHOCode() {
		return hOCode;
	}

	public void setHOCode(String hOCode) {
		this.hOCode = hOCode;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getRecogID() {
		return recogID;
	}

	public void setRecogID(int recogID) {
		this.recogID = recogID;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getQty() {
		return qty;
	}

	public void setQty(int qty) {
		this.qty = qty;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(int salePrice) {
		this.salePrice = salePrice;
	}

	public int getServiceCharge() {
		return serviceCharge;
	}

	public void setServiceCharge(int serviceCharge) {
		this.serviceCharge = serviceCharge;
	}

	public String getVoucher() {
		return voucher;
	}

	public void setVoucher(String voucher) {
		this.voucher = voucher;
	}

	public String getSeats() {
		return seats;
	}

	public void setSeats(String seats) {
		this.seats = seats;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public List<Object> getPackageTickets() {
		return packageTickets;
	}

	public void setPackageTickets(List<Object> packageTickets) {
		this.packageTickets = packageTickets;
	}

	public List<Object> getPackageItems() {
		return packageItems;
	}

	public void setPackageItems(List<Object> packageItems) {
		this.packageItems = packageItems;
	}
	
}
