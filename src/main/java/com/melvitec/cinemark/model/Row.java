/*
 * Holds one seat-map row read by Gson, which fills gridRowId from grid_row_id and nameId from
 * physical_name. seats stays null when the JSON has no seats key.
 */
package com.melvitec.cinemark.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One row of a seat map area.
 */
public class Row {

	@SerializedName("grid_row_id")
	private int gridRowId;
	@SerializedName("physical_name")
	private String nameId;
	private ArrayList<Seat> seats;

	public int getGridRowId() {
		return gridRowId;
	}

	public String getNameId() {
		return nameId;
	}

	public ArrayList<Seat> getSeats() {
		return seats;
	}
}
