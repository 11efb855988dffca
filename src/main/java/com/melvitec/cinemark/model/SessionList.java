/*
 * Holds one session's id, feature, seat count and date-time string. It is Serializable so it can
 * pass through Java serialization, and getDtmDate converts the stored string on demand.
 */
package com.melvitec.cinemark.model;

import com.melvitec.cinemark.utils.CinemaUtils;

import java.io.Serializable;
import java.util.Date;

public class SessionList implements Serializable {

    private String Id;
    private int Feature;
    private int Seats;
    private String Dtm;

    public SessionList(String id, int feature, int seats, String dtm) {
        Id = id;
        Feature = feature;
        Seats = seats;
        Dtm = dtm;
    }

    @Override
    public String toString() {
        // With Dtm unset, the output reads, for example, SessionList (12, 5, 80, null).
        return "SessionList (" + Id + ", " + Feature + ", " + Seats + ", " + Dtm + ")";
    }

    /**
     * Parses Dtm with CinemaUtils.DATE_FORMAT_LONG on every call. When Dtm is null it returns the
     * current moment, so two calls give different values.
     */
    public Date getDtmDate() {
        if (Dtm != null)
            return CinemaUtils.parseDate(CinemaUtils.DATE_FORMAT_LONG, Dtm);
         else
            return new Date();
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getFeature() {
        return Feature;
    }

    public void setFeature(int feature) {
        Feature = feature;
    }

    public int getSeats() {
        return Seats;
    }

    public void setSeats(int seats) {
        Seats = seats;
    }

    public String getDtm() {
        return Dtm;
    }

    public void setDtm(String dtm) {
        Dtm = dtm;
    }
}
