package com.melvitec.cinemark.model;

/**
 * Cinema entry of the billboard JSON. The capitalised field names are the JSON keys. The distance
 * is not in the JSON: it is set in metres from the current location, and -1 means unknown.
 */
public class Cinema {

    private String Id;
    private String Name;
    private String Address;
    private double Latitude;
    private double Longitude;
    private transient double distance = -1;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getAddress() {
        return Address;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
