/*
 * Gson-mapped seat map for a screen: screen geometry values and the list of areas come from JSON.
 * The lookup methods search only the first area's rows, either by row and seat index or by a point
 * lying inside a seat's mapFrame rectangle. The areas list must be set and hold at least one area
 * before any lookup.
 */
package com.melvitec.cinemark.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MapData {
	@SerializedName("physical_screen_left")
	private double screenLeft;
	@SerializedName("physical_screen_width")
	private double screenWidth;
	
	@SerializedName("screen_boundary_position_left")
	private double screenPositionLeft;
	@SerializedName("screen_boundary_position_right")
	private double screenPositionRight;
	@SerializedName("screen_boundary_position_top")
	private double screenPositionTop;
	
	@SerializedName("total_number_of_areas")
	private int totalAreasNumber;
	/**
	 * Has no annotation, so Gson reads it from the "areas" key.
	 */
	private ArrayList<Area> areas;
	
	/**
	 * Returns null when the areas, rows or seats list is null, because that NullPointerException
	 * is caught. An index out of range or an empty areas list throws IndexOutOfBoundsException,
	 * which is not caught.
	 */
	public Seat getSeat(int rowIndex, int seatIndex){
		try {
			return areas.get(0).getRows().get(rowIndex).getSeats().get(seatIndex);
		} catch (NullPointerException e) {
			return null;
		}
	}
	/**
	 * Edges are compared strictly, so a point exactly on a seat's border matches no seat. The
	 * first seat in row order whose rectangle contains the point is returned, and null means none
	 * does.
	 */
	public Seat getSeatByXAndY(float x, float y){
		for (Row row : areas.get(0).getRows()) {
			for (Seat seat : row.getSeats()) {
				if (x < seat.mapFrame.right && 
					x > seat.mapFrame.left &&
					y < seat.mapFrame.bottom &&
					y > seat.mapFrame.top) {
					return seat;
				}
			}
		}
		return null;
	}
	/**
	 * Same search, with every mapFrame edge multiplied by scale. For example, a seat from left 10
	 * to right 20 at scale 2 matches x strictly between 20 and 40.
	 */
	public Seat getSeatByXAndY(float x, float y, float scale){
		for (Row row : areas.get(0).getRows()) {
			for (Seat seat : row.getSeats()) {
				if (x < seat.mapFrame.right * scale && 
					x > seat.mapFrame.left * scale &&
					y < seat.mapFrame.bottom * scale &&
					y > seat.mapFrame.top * scale) {
					return seat;
				}
			}
		}
		return null;
	}
	
	public double getScreenLeft() {
		return screenLeft;
	}
	public void setScreenLeft(double screenLeft) {
		this.screenLeft = screenLeft;
	}
	public double getScreenWidth() {
		return screenWidth;
	}
	public void setScreenWidth(double screenWidth) {
		this.screenWidth = screenWidth;
	}
	public double getScreenPositionLeft() {
		return screenPositionLeft;
	}
	public void setScreenPositionLeft(double screenPositionLeft) {
		this.screenPositionLeft = screenPositionLeft;
	}
	public double getScreenPositionRight() {
		return screenPositionRight;
	}
	public void setScreenPositionRight(double screenPositionRight) {
		this.screenPositionRight = screenPositionRight;
	}
	public double getScreenPositionTop() {
		return screenPositionTop;
	}
	public void setScreenPositionTop(double screenPositionTop) {
		this.screenPositionTop = screenPositionTop;
	}
	public int getTotalAreasNumber() {
		return totalAreasNumber;
	}
	public void setTotalAreasNumber(int totalAreasNumber) {
		this.totalAreasNumber = totalAreasNumber;
	}
	public ArrayList<Area> getAreas() {
		return areas;
	}
	public void setAreas(ArrayList<Area> areas) {
		this.areas = areas;
	}
	
}
