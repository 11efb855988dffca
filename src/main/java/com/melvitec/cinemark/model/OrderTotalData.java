/*
 * Holds one order's summary as a flat bean that Gson fills from JSON and writes back to JSON. Each
 * field is bound by its @SerializedName string to a key spelled exactly as in the payload, and
 * every accessor only reads or replaces that field. Gson sets the fields directly by reflection,
 * not through the setters, so a field can be renamed freely, but changing a @SerializedName string
 * drops that key. Every field carries @Expose, so the mapping is the same whether or not the Gson
 * instance excludes unexposed fields.
 */
package com.melvitec.cinemark.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderTotalData {

    /**
     * Nearly all scalars here are boxed Integer or Boolean, so a key that is absent or sent as
     * null leaves the field null. Unboxing such a value, for example comparing getIntStatus() with
     * an int, then throws NullPointerException.
     */
    @SerializedName("CinemaId")
    @Expose
    private Integer cinemaId;
    /**
     * This is the only primitive field. An absent or null key leaves it at 0, so 0 cannot be told
     * apart from a missing value. Being long, it holds ids above the int range, such as
     * 3000000000.
     */
    @SerializedName("TransIdTemp")
    @Expose
    private long transIdTemp;
    /**
     * Date and time values stay as the raw JSON strings. They are not parsed or format-checked
     * here, so any conversion happens in the caller.
     */
    @SerializedName("dtmLastUpdated")
    @Expose
    private String dtmLastUpdated;
    @SerializedName("MemberId")
    @Expose
    private Integer memberId;
    @SerializedName("strEmail")
    @Expose
    private String strEmail;
    @SerializedName("strMembershipId")
    @Expose
    private String strMembershipId;
    @SerializedName("strMemberFirstName")
    @Expose
    private String strMemberFirstName;
    @SerializedName("strMemberLastName")
    @Expose
    private String strMemberLastName;
    @SerializedName("strMemberPhone")
    @Expose
    private String strMemberPhone;
    @SerializedName("intSessionId")
    @Expose
    private Integer intSessionId;
    @SerializedName("dtmSessionDateTime")
    @Expose
    private String dtmSessionDateTime;
    @SerializedName("strScreenName")
    @Expose
    private String strScreenName;
    @SerializedName("strMovieId")
    @Expose
    private String strMovieId;
    @SerializedName("strMovieName")
    @Expose
    private String strMovieName;
    /**
     * Lists start as null and stay null when the key is absent, so test for null before iterating.
     * An empty JSON array gives an empty list instead.
     */
    @SerializedName("jsonTickets")
    @Expose
    private List<JsonTicket> jsonTickets = null;
    /**
     * With element type Object, Gson builds each entry from its JSON shape: objects become
     * LinkedTreeMap instances, arrays become lists, and every number becomes a Double, so 2 is
     * read back as 2.0.
     */
    @SerializedName("jsonCandys")
    @Expose
    private List<Object> jsonCandys = null;
    @SerializedName("jsonNosisFields")
    @Expose
    private List<Object> jsonNosisFields = null;
    @SerializedName("jsonProviders")
    @Expose
    private List<JsonProvider> jsonProviders = null;
    /**
     * The quantities are stored as sent. Nothing here recomputes them from the sizes of
     * jsonTickets or jsonCandys or keeps them in step with those lists.
     */
    @SerializedName("intQtyTickets")
    @Expose
    private Integer intQtyTickets;
    @SerializedName("intQtyCandy")
    @Expose
    private Integer intQtyCandy;
    @SerializedName("strVistaBookingId")
    @Expose
    private String strVistaBookingId;
    /**
     * The four ...inCents amounts are independent fields. Nothing in this class sums the ticket,
     * Conc and BFee values into intOrderValueinCents or checks that they agree.
     */
    @SerializedName("intOrderValueinCents")
    @Expose
    private Integer intOrderValueinCents;
    @SerializedName("intTicketValueinCents")
    @Expose
    private Integer intTicketValueinCents;
    @SerializedName("intConcValueinCents")
    @Expose
    private Integer intConcValueinCents;
    @SerializedName("intBFeeValueinCents")
    @Expose
    private Integer intBFeeValueinCents;
    @SerializedName("intLtyTotalPointsTickets")
    @Expose
    private Integer intLtyTotalPointsTickets;
    @SerializedName("intLtyTotalPointsConcessions")
    @Expose
    private Integer intLtyTotalPointsConcessions;
    @SerializedName("intLtyTotalPointsBookingFees")
    @Expose
    private Integer intLtyTotalPointsBookingFees;
    /**
     * Each bit... flag has three states: true, false, and null when the key is missing. Using
     * getBitPaid() directly in an if unboxes it and throws on null, while
     * Boolean.TRUE.equals(getBitPaid()) treats null as false.
     */
    @SerializedName("bitBookOnly")
    @Expose
    private Boolean bitBookOnly;
    @SerializedName("bitBuyOnly")
    @Expose
    private Boolean bitBuyOnly;
    @SerializedName("bitLtyActivation")
    @Expose
    private Boolean bitLtyActivation;
    @SerializedName("bitVouchers")
    @Expose
    private Boolean bitVouchers;
    @SerializedName("bitPaid")
    @Expose
    private Boolean bitPaid;
    @SerializedName("bitNosis")
    @Expose
    private Boolean bitNosis;
    @SerializedName("intStatus")
    @Expose
    private Integer intStatus;
    @SerializedName("intNosisStatus")
    @Expose
    private Integer intNosisStatus;
    /**
     * The Java type of this value follows the JSON: a number arrives as a Double (42 becomes
     * 42.0), a string as a String, and null or an absent key as null. Check the runtime type
     * before casting.
     */
    @SerializedName("OrderId")
    @Expose
    private Object orderId;

    /**
     * A getter hands back exactly what the last setter or Gson stored, including null.
     */
    public Integer getCinemaId() {
        return cinemaId;
    }

    public void setCinemaId(Integer cinemaId) {
        this.cinemaId = cinemaId;
    }

    public long getTransIdTemp() {
        return transIdTemp;
    }

    public void setTransIdTemp(long transIdTemp) {
        this.transIdTemp = transIdTemp;
    }

    public String getDtmLastUpdated() {
        return dtmLastUpdated;
    }

    public void setDtmLastUpdated(String dtmLastUpdated) {
        this.dtmLastUpdated = dtmLastUpdated;
    }

    public Integer getMemberId() {
        return memberId;
    }

    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }

    public String getStrEmail() {
        return strEmail;
    }

    public void setStrEmail(String strEmail) {
        this.strEmail = strEmail;
    }

    public String getStrMembershipId() {
        return strMembershipId;
    }

    public void setStrMembershipId(String strMembershipId) {
        this.strMembershipId = strMembershipId;
    }

    public String getStrMemberFirstName() {
        return strMemberFirstName;
    }

    public void setStrMemberFirstName(String strMemberFirstName) {
        this.strMemberFirstName = strMemberFirstName;
    }

    public String getStrMemberLastName() {
        return strMemberLastName;
    }

    public void setStrMemberLastName(String strMemberLastName) {
        this.strMemberLastName = strMemberLastName;
    }

    public String getStrMemberPhone() {
        return strMemberPhone;
    }

    public void setStrMemberPhone(String strMemberPhone) {
        this.strMemberPhone = strMemberPhone;
    }

    public Integer getIntSessionId() {
        return intSessionId;
    }

    public void setIntSessionId(Integer intSessionId) {
        this.intSessionId = intSessionId;
    }

    public String getDtmSessionDateTime() {
        return dtmSessionDateTime;
    }

    public void setDtmSessionDateTime(String dtmSessionDateTime) {
        this.dtmSessionDateTime = dtmSessionDateTime;
    }

    public String getStrScreenName() {
        return strScreenName;
    }

    public void setStrScreenName(String strScreenName) {
        this.strScreenName = strScreenName;
    }

    public String getStrMovieId() {
        return strMovieId;
    }

    public void setStrMovieId(String strMovieId) {
        this.strMovieId = strMovieId;
    }

    public String getStrMovieName() {
        return strMovieName;
    }

    public void setStrMovieName(String strMovieName) {
        this.strMovieName = strMovieName;
    }

    /**
     * Returns the held list itself, not a copy. Adding to or removing from the result changes this
     * order's data, and the change appears the next time the object is serialized.
     */
    public List<JsonTicket> getJsonTickets() {
        return jsonTickets;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list are also
     * seen through this object.
     */
    public void setJsonTickets(List<JsonTicket> jsonTickets) {
        this.jsonTickets = jsonTickets;
    }

    public List<Object> getJsonCandys() {
        return jsonCandys;
    }

    public void setJsonCandys(List<Object> jsonCandys) {
        this.jsonCandys = jsonCandys;
    }

    public List<Object> getJsonNosisFields() {
        return jsonNosisFields;
    }

    public void setJsonNosisFields(List<Object> jsonNosisFields) {
        this.jsonNosisFields = jsonNosisFields;
    }

    public List<JsonProvider> getJsonProviders() {
        return jsonProviders;
    }

    public void setJsonProviders(List<JsonProvider> jsonProviders) {
        this.jsonProviders = jsonProviders;
    }

    public Integer getIntQtyTickets() {
        return intQtyTickets;
    }

    public void setIntQtyTickets(Integer intQtyTickets) {
        this.intQtyTickets = intQtyTickets;
    }

    public Integer getIntQtyCandy() {
        return intQtyCandy;
    }

    public void setIntQtyCandy(Integer intQtyCandy) {
        this.intQtyCandy = intQtyCandy;
    }

    public String getStrVistaBookingId() {
        return strVistaBookingId;
    }

    public void setStrVistaBookingId(String strVistaBookingId) {
        this.strVistaBookingId = strVistaBookingId;
    }

    public Integer getIntOrderValueinCents() {
        return intOrderValueinCents;
    }

    public void setIntOrderValueinCents(Integer intOrderValueinCents) {
        this.intOrderValueinCents = intOrderValueinCents;
    }

    public Integer getIntTicketValueinCents() {
        return intTicketValueinCents;
    }

    public void setIntTicketValueinCents(Integer intTicketValueinCents) {
        this.intTicketValueinCents = intTicketValueinCents;
    }

    public Integer getIntConcValueinCents() {
        return intConcValueinCents;
    }

    public void setIntConcValueinCents(Integer intConcValueinCents) {
        this.intConcValueinCents = intConcValueinCents;
    }

    public Integer getIntBFeeValueinCents() {
        return intBFeeValueinCents;
    }

    public void setIntBFeeValueinCents(Integer intBFeeValueinCents) {
        this.intBFeeValueinCents = intBFeeValueinCents;
    }

    public Integer getIntLtyTotalPointsTickets() {
        return intLtyTotalPointsTickets;
    }

    public void setIntLtyTotalPointsTickets(Integer intLtyTotalPointsTickets) {
        this.intLtyTotalPointsTickets = intLtyTotalPointsTickets;
    }

    public Integer getIntLtyTotalPointsConcessions() {
        return intLtyTotalPointsConcessions;
    }

    public void setIntLtyTotalPointsConcessions(Integer intLtyTotalPointsConcessions) {
        this.intLtyTotalPointsConcessions = intLtyTotalPointsConcessions;
    }

    public Integer getIntLtyTotalPointsBookingFees() {
        return intLtyTotalPointsBookingFees;
    }

    public void setIntLtyTotalPointsBookingFees(Integer intLtyTotalPointsBookingFees) {
        this.intLtyTotalPointsBookingFees = intLtyTotalPointsBookingFees;
    }

    public Boolean getBitBookOnly() {
        return bitBookOnly;
    }

    public void setBitBookOnly(Boolean bitBookOnly) {
        this.bitBookOnly = bitBookOnly;
    }

    public Boolean getBitBuyOnly() {
        return bitBuyOnly;
    }

    public void setBitBuyOnly(Boolean bitBuyOnly) {
        this.bitBuyOnly = bitBuyOnly;
    }

    public Boolean getBitLtyActivation() {
        return bitLtyActivation;
    }

    public void setBitLtyActivation(Boolean bitLtyActivation) {
        this.bitLtyActivation = bitLtyActivation;
    }

    public Boolean getBitVouchers() {
        return bitVouchers;
    }

    public void setBitVouchers(Boolean bitVouchers) {
        this.bitVouchers = bitVouchers;
    }

    public Boolean getBitPaid() {
        return bitPaid;
    }

    public void setBitPaid(Boolean bitPaid) {
        this.bitPaid = bitPaid;
    }

    public Boolean getBitNosis() {
        return bitNosis;
    }

    public void setBitNosis(Boolean bitNosis) {
        this.bitNosis = bitNosis;
    }

    public Integer getIntStatus() {
        return intStatus;
    }

    public void setIntStatus(Integer intStatus) {
        this.intStatus = intStatus;
    }

    public Integer getIntNosisStatus() {
        return intNosisStatus;
    }

    public void setIntNosisStatus(Integer intNosisStatus) {
        this.intNosisStatus = intNosisStatus;
    }

    /**
     * Gson writes this field by its runtime type, so a Long stored here serializes as a number and
     * a String as a quoted string.
     */
    public Object getOrderId() {
        return orderId;
    }

    public void setOrderId(Object orderId) {
        this.orderId = orderId;
    }

}
