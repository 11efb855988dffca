package com.melvitec.cinemark.model;

import android.graphics.Rect;

import com.google.gson.annotations.SerializedName;

/**
 * Class to describe available seat.
 * Seat attributes description: <br>
 * Location Info:
 * <li><b>gridSeatRowId</b> - seat row</li>
 * <li><b>seatNumber</b> - seat number</li>
 * <li><b>gridSeatNumber</b> - number of seat in the row</li><br>
 * Category and Areas:
 * <li><b>areaCategoryCode</b> - category code</li>
 * <li><b>areaNumber</b> - number of category, depends on areaCategoryCode</li><br>
 * Status: <li><b>status</b> - status of seat @see Seat#isAvailable() other methods</li><br>
 * For the seat map:
 * <li><b>mapFrame</b> - Rectangle object. (Need to draw in the map)</li>
 */
public class Seat {

    /**
     * Statuses 2 and 3 have no constant here. isAvailable is true only for STATUS_AVAILABLE, so
     * selected, busy, disabled and any other code all count as unavailable.
     */
    public static final int STATUS_AVAILABLE = 0;
    public static final int STATUS_BUSY = 1;
    public static final int STATUS_DISABLED = 4;
    public static final int STATUS_SELECTED = 5;


    public Rect mapFrame;
    /**
     * Keys cross the names: seatNumber reads "grid_seat_number" and gridSeatNumber reads
     * "seat_number".
     */
    @SerializedName("grid_seat_number")
    private int seatNumber;
    @SerializedName("seat_number")
    private int gridSeatNumber;
    @SerializedName("seat_status")
    private int status;

    /**
     * Id of row where current seat is present.
     */
    private String gridSeatRowId;
    /**
     * Code of category describes category code of seat
     */
    private String areaCategoryCode;
    /**
     * Using with {@link #areaCategoryCode} and it describes actual category of seat
     */
    private String areaNumber;

    /**
     * @return String tuple for current seat
     * {@link #areaCategoryCode}|{@link #areaNumber}|{@link #gridSeatRowId}|{@link #seatNumber}
     */
    public String getEncodedSeatTuple() {
        // Concatenation turns a null field into the text "null" instead of throwing, so the catch
        // never runs. This gives e.g. "X|1|A|7", or "null|null|null|7" before the fields are set.
        // The tuple uses seatNumber, not gridSeatNumber.
        String result = "";
        try {
            result = areaCategoryCode + "|" + areaNumber + "|" + gridSeatRowId + "|" + seatNumber;
        } catch (NullPointerException npe) {
        }
        return result;
    }

    /**
     * @return true if current seat is available
     */
    public boolean isAvailable() {
        return status == STATUS_AVAILABLE;
    }

    public int getSeatNumber() {
        return seatNumber;
    }

    public void setSeatNumber(int seatNumber) {
        this.seatNumber = seatNumber;
    }

    public int getGridSeatNumber() {
        return gridSeatNumber;
    }

    public void setGridSeatNumber(int gridSeatNumber) {
        this.gridSeatNumber = gridSeatNumber;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int statusCode) {
        this.status = statusCode;
    }

    public String getGridSeatRowId() {
        return gridSeatRowId;
    }

    public void setGridSeatRowId(String gridSeatRowId) {
        this.gridSeatRowId = gridSeatRowId;
    }

    public String getAreaCategoryCode() {
        return areaCategoryCode;
    }

    public void setAreaCategoryCode(String areaCategoryCode) {
        this.areaCategoryCode = areaCategoryCode;
    }

    public String getAreaNumber() {
        return areaNumber;
    }

    public void setAreaNumber(String areaNumber) {
        this.areaNumber = areaNumber;
    }
}
