/*
 * Groups ticket and candy Price entries read from JSON under one category. The accessors pass the
 * lists through unchanged, and clone gives a shallow copy.
 */
package com.melvitec.cinemark.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PriceCategory implements Cloneable {

    @SerializedName("intCategoryId")
    @Expose
    private int categoryId;
    @SerializedName("strTitle")
    @Expose
    private String title;
    @SerializedName("strCssClass")
    @Expose
    private String cssClass;
    @SerializedName("bitShowTitle")
    @Expose
    private boolean showTitle;
    /**
     * Either list is null when its key is absent from the JSON, so check before iterating.
     */
    @SerializedName("Tickets")
    @Expose
    private ArrayList<Price> tickets;
    @SerializedName("Candys")
    @Expose
    private ArrayList<Price> candys;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCssClass() {
        return cssClass;
    }

    public void setCssClass(String cssClass) {
        this.cssClass = cssClass;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public ArrayList<Price> getTickets() {
        return tickets;
    }

    public void setTickets(ArrayList<Price> tickets) {
        this.tickets = tickets;
    }

    public ArrayList<Price> getCandys() {
        return candys;
    }

    public void setCandys(ArrayList<Price> candys) {
        this.candys = candys;
    }

    /**
     * Object.clone copies only the references, so the copy's tickets and candys are the same list
     * objects holding the same Price instances, and Price.clone is not called. Replacing a list on
     * the copy through a setter leaves the original untouched, but editing a list's contents
     * affects both.
     */
    @Override
    public PriceCategory clone() {
        try {
            return (PriceCategory) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

}
