package com.melvitec.cinemark.model;

import java.io.Serializable;

/**
 * Cinema entry of the billboard JSON. The capitalised field names are the JSON keys. The distance
 * is not in the JSON: it is set in metres from the current location, and -1 means unknown.
 */
public class Cinema implements Serializable {

    private String Id;
    private String Name;
    private String Address;
    private double Latitude;
    private double Longitude;
    private transient double distance = -1;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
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
