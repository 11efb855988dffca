/*
 * Plain data holder that Gson fills from JSON: each annotated field takes the key named in its
 * @SerializedName, and the accessors only read and write those fields, with no checks or
 * conversion.
 */
package com.melvitec.cinemark.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Area{

	@SerializedName("area_number")
	private int areaNumber;
	
	@SerializedName("area_category")
	private String category;
	
	/**
	 * The four layout values are doubles, so fractional positions and sizes from the JSON are kept
	 * as given and not rounded.
	 */
	@SerializedName("area_layout_top")
	private double layoutTop;
	
	@SerializedName("area_layout_left")
	private double layoutLeft;
	
	@SerializedName("area_layout_width")
	private double layoutWidth;
	
	@SerializedName("area_layout_height")
	private double layoutHeight;
	
	@SerializedName("area_layout_rows")
	private int layoutRows;
	
	@SerializedName("area_layout_columns")
	private int layoutColumns;
	
	@SerializedName("area_description")
	private String description;
	
	/**
	 * totalRows is read from its own key; nothing here compares it with layoutRows or with the
	 * size of rows.
	 */
	@SerializedName("total_number_of_rows")
	private int totalRows;
	
	/**
	 * rows has no annotation, so Gson reads it from a key named rows; when that key is absent the
	 * field stays null and getRows returns null.
	 */
	private ArrayList<Row> rows;
	
	public int getAreaNumber() {
		return areaNumber;
	}
	public void setAreaNumber(int areaNumber) {
		this.areaNumber = areaNumber;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public double getLayoutTop() {
		return layoutTop;
	}
	public void setLayoutTop(double layoutTop) {
		this.layoutTop = layoutTop;
	}
	public double getLayoutLeft() {
		return layoutLeft;
	}
	public void setLayoutLeft(double layoutLeft) {
		this.layoutLeft = layoutLeft;
	}
	public double getLayoutWidth() {
		return layoutWidth;
	}
	public void setLayoutWidth(double layoutWidth) {
		this.layoutWidth = layoutWidth;
	}
	public double getLayoutHeight() {
		return layoutHeight;
	}
	public void setLayoutHeight(double layoutHeight) {
		this.layoutHeight = layoutHeight;
	}
	public int getLayoutRows() {
		return layoutRows;
	}
	public void setLayoutRows(int layoutRows) {
		this.layoutRows = layoutRows;
	}
	public int getLayoutColumns() {
		return layoutColumns;
	}
	public void setLayoutColumns(int layoutColumns) {
		this.layoutColumns = layoutColumns;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getTotalRows() {
		return totalRows;
	}
	public void setTotalRows(int totalRows) {
		this.totalRows = totalRows;
	}
	public ArrayList<Row> getRows() {
		return rows;
	}
	public void setRows(ArrayList<Row> rows) {
		this.rows = rows;
	}

}
