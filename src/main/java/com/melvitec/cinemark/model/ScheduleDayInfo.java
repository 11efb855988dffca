/*
 * Pairs a display label with a day number, both kept as the strings given to the constructor and
 * never parsed or checked here.
 */
package com.melvitec.cinemark.model;

public class ScheduleDayInfo {

    private String label;
    private String dayNumber;

    public ScheduleDayInfo(String label, String dayNumber) {
        this.label = label;
        this.dayNumber = dayNumber;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDayNumber() {
        return dayNumber;
    }

    public void setDayNumber(String dayNumber) {
        this.dayNumber = dayNumber;
    }
}
