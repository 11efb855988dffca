/*
 * Holds one transaction record as exchanged in JSON through Gson. Each @SerializedName maps a wire
 * key such as "CinemaId" or "jsonTickets" to a field. @Expose keeps the field in play when Gson is
 * built to honour only exposed fields. There is no logic beyond plain getters and setters, so
 * every value is exactly what was deserialized or last set. TransactionContainer wraps an instance
 * and walks its jsonTickets and jsonCandys lists to sum prices and points.
 */
package com.melvitec.cinemark.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Almost all fields are boxed (Integer, Boolean) or references, so a key missing from the JSON
 * leaves null rather than 0 or false. transIdTemp is the one primitive and defaults to 0 instead.
 */
public class Transaction {

    /**
     * The annotation string, not the field name, decides the JSON key: renaming the field keeps
     * the mapping, while editing "CinemaId" breaks it. This key is capitalised, as are
     * "TransIdTemp", "MemberId" and "OrderId", unlike the other keys.
     */
    @SerializedName("CinemaId")
    @Expose
    private Integer cinemaId;
    /**
     * As a primitive long, an absent key leaves 0, so 0 cannot be told apart from a missing id.
     * TransactionContainer keeps its own transIdTemp as a String, so copying between the two needs
     * an explicit conversion by the caller.
     */
    @SerializedName("TransIdTemp")
    @Expose
    private long transIdTemp;
    @SerializedName("MemberId")
    @Expose
    private Integer memberId;
    /**
     * Date-time values here and in dtmSessionDateTime are kept as raw strings; nothing in this
     * class parses or checks their format.
     */
    @SerializedName("dtmLastUpdated")
    @Expose
    private String dtmLastUpdated;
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
    /**
     * Held as an Integer here, while TransactionContainer holds its session id as a String, so
     * moving the value between them needs parsing or formatting by the caller.
     */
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
     * The JsonTicket element type tells Gson how to build each entry. TransactionContainer
     * multiplies each entry's getSalePrice() or getPoints() by getQty(). Stays null when the key
     * is absent.
     */
    @SerializedName("jsonTickets")
    @Expose
    private List<JsonTicket> jsonTickets = null;
    /**
     * Stays null when the key is absent. TransactionContainer checks this list for null before
     * iterating, but it relies on a caught exception for a null jsonTickets.
     */
    @SerializedName("jsonCandys")
    @Expose
    private List<JsonCandy> jsonCandys = null;
    /**
     * Declared as List<Object>, so Gson fills it with its generic forms: JSON objects become maps,
     * arrays become lists, numbers become Double, plus strings and booleans. Callers must cast
     * each element.
     */
    @SerializedName("jsonNosisFields")
    @Expose
    private List<Object> jsonNosisFields = null;
    @SerializedName("jsonProviders")
    @Expose
    private List<JsonProvider> jsonProviders = null;
    /**
     * intQtyTickets and intQtyCandy are stored apart from the lists and never recomputed from
     * them, so they can disagree with the list contents if only one side is set.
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
     * The four ...inCents values are stored as received. TransactionContainer.getTransactionTotal
     * builds its total from the line items instead and never reads them. An Integer holds at most
     * 2,147,483,647.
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
    /**
     * These point totals are stored as given. TransactionContainer derives points from the line
     * items on its own, so its sums need not match these values.
     */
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
     * The flags are boxed Booleans, so an absent key yields null. Using a getter result directly
     * in an if or with ! then throws NullPointerException on unboxing; Boolean.TRUE.equals(...)
     * avoids that.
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
    /**
     * intStatus and intNosisStatus are plain Integers with no range check or meaning attached in
     * this class, and they are null when absent.
     */
    @SerializedName("intStatus")
    @Expose
    private Integer intStatus;
    @SerializedName("intNosisStatus")
    @Expose
    private Integer intNosisStatus;
    /**
     * The field is camel case while its key is "OrderId"; the getter and setter follow the field
     * name.
     */
    @SerializedName("OrderId")
    @Expose
    private String orderId;



    /**
     * No args constructor for use in serialization
     * 
     */
    public Transaction() {
    }

    /**
     * 
     * @return
     *     The cinemaId
     */
    public Integer getCinemaId() {
        return cinemaId;
    }

    /**
     * 
     * @param cinemaId
     *     The CinemaId
     */
    public void setCinemaId(Integer cinemaId) {
        this.cinemaId = cinemaId;
    }

    /**
     * 
     * @return
     *     The transIdTemp
     */
    public long getTransIdTemp() {
        return transIdTemp;
    }

    /**
     * 
     * @param transIdTemp
     *     The TransIdTemp
     */
    public void setTransIdTemp(long transIdTemp) {
        this.transIdTemp = transIdTemp;
    }

    /**
     * 
     * @return
     *     The dtmLastUpdated
     */
    public String getDtmLastUpdated() {
        return dtmLastUpdated;
    }

    /**
     * 
     * @param dtmLastUpdated
     *     The dtmLastUpdated
     */
    public void setDtmLastUpdated(String dtmLastUpdated) {
        this.dtmLastUpdated = dtmLastUpdated;
    }

    /**
     * 
     * @return
     *     The memberId
     */
    public Integer getMemberId() {
        return memberId;
    }

    /**
     * 
     * @param memberId
     *     The MemberId
     */
    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }

    /**
     * 
     * @return
     *     The strEmail
     */
    public String getStrEmail() {
        return strEmail;
    }

    /**
     * 
     * @param strEmail
     *     The strEmail
     */
    public void setStrEmail(String strEmail) {
        this.strEmail = strEmail;
    }

    /**
     * 
     * @return
     *     The strMembershipId
     */
    public String getStrMembershipId() {
        return strMembershipId;
    }

    /**
     * 
     * @param strMembershipId
     *     The strMembershipId
     */
    public void setStrMembershipId(String strMembershipId) {
        this.strMembershipId = strMembershipId;
    }

    /**
     * 
     * @return
     *     The strMemberFirstName
     */
    public String getStrMemberFirstName() {
        return strMemberFirstName;
    }

    /**
     * 
     * @param strMemberFirstName
     *     The strMemberFirstName
     */
    public void setStrMemberFirstName(String strMemberFirstName) {
        this.strMemberFirstName = strMemberFirstName;
    }

    /**
     * 
     * @return
     *     The strMemberLastName
     */
    public String getStrMemberLastName() {
        return strMemberLastName;
    }

    /**
     * 
     * @param strMemberLastName
     *     The strMemberLastName
     */
    public void setStrMemberLastName(String strMemberLastName) {
        this.strMemberLastName = strMemberLastName;
    }

    /**
     * 
     * @return
     *     The strMemberPhone
     */
    public String getStrMemberPhone() {
        return strMemberPhone;
    }

    /**
     * 
     * @param strMemberPhone
     *     The strMemberPhone
     */
    public void setStrMemberPhone(String strMemberPhone) {
        this.strMemberPhone = strMemberPhone;
    }

    /**
     * 
     * @return
     *     The intSessionId
     */
    public Integer getIntSessionId() {
        return intSessionId;
    }

    /**
     * 
     * @param intSessionId
     *     The intSessionId
     */
    public void setIntSessionId(Integer intSessionId) {
        this.intSessionId = intSessionId;
    }

    /**
     * 
     * @return
     *     The dtmSessionDateTime
     */
    public String getDtmSessionDateTime() {
        return dtmSessionDateTime;
    }

    /**
     * 
     * @param dtmSessionDateTime
     *     The dtmSessionDateTime
     */
    public void setDtmSessionDateTime(String dtmSessionDateTime) {
        this.dtmSessionDateTime = dtmSessionDateTime;
    }

    /**
     * 
     * @return
     *     The strScreenName
     */
    public String getStrScreenName() {
        return strScreenName;
    }

    /**
     * 
     * @param strScreenName
     *     The strScreenName
     */
    public void setStrScreenName(String strScreenName) {
        this.strScreenName = strScreenName;
    }

    /**
     * 
     * @return
     *     The strMovieId
     */
    public String getStrMovieId() {
        return strMovieId;
    }

    /**
     * 
     * @param strMovieId
     *     The strMovieId
     */
    public void setStrMovieId(String strMovieId) {
        this.strMovieId = strMovieId;
    }

    /**
     * 
     * @return
     *     The strMovieName
     */
    public String getStrMovieName() {
        return strMovieName;
    }

    /**
     * 
     * @param strMovieName
     *     The strMovieName
     */
    public void setStrMovieName(String strMovieName) {
        this.strMovieName = strMovieName;
    }

    /**
     * 
     * @return
     *     The jsonTickets
     */
    public List<JsonTicket> getJsonTickets() {
        // Returns the stored list itself. Adding or removing entries through it changes this
        // transaction and any totals TransactionContainer computes from it afterwards.
        return jsonTickets;
    }

    /**
     * 
     * @param jsonTickets
     *     The jsonTickets
     */
    public void setJsonTickets(List<JsonTicket> jsonTickets) {
        // Stores the given reference without copying, so later changes to the caller's list show
        // up here.
        this.jsonTickets = jsonTickets;
    }

    /**
     * 
     * @return
     *     The jsonCandys
     */
    public List<JsonCandy> getJsonCandys() {
        return jsonCandys;
    }

    /**
     * 
     * @param jsonCandys
     *     The jsonCandys
     */
    public void setJsonCandys(List<JsonCandy> jsonCandys) {
        this.jsonCandys = jsonCandys;
    }

    /**
     * 
     * @return
     *     The jsonNosisFields
     */
    public List<Object> getJsonNosisFields() {
        return jsonNosisFields;
    }

    /**
     * 
     * @param jsonNosisFields
     *     The jsonNosisFields
     */
    public void setJsonNosisFields(List<Object> jsonNosisFields) {
        this.jsonNosisFields = jsonNosisFields;
    }

    /**
     * 
     * @return
     *     The jsonProviders
     */
    public List<JsonProvider> getJsonProviders() {
        return jsonProviders;
    }

    /**
     * 
     * @param jsonProviders
     *     The jsonProviders
     */
    public void setJsonProviders(List<JsonProvider> jsonProviders) {
        this.jsonProviders = jsonProviders;
    }

    /**
     * 
     * @return
     *     The intQtyTickets
     */
    public Integer getIntQtyTickets() {
        return intQtyTickets;
    }

    /**
     * 
     * @param intQtyTickets
     *     The intQtyTickets
     */
    public void setIntQtyTickets(Integer intQtyTickets) {
        this.intQtyTickets = intQtyTickets;
    }

    /**
     * 
     * @return
     *     The intQtyCandy
     */
    public Integer getIntQtyCandy() {
        return intQtyCandy;
    }

    /**
     * 
     * @param intQtyCandy
     *     The intQtyCandy
     */
    public void setIntQtyCandy(Integer intQtyCandy) {
        this.intQtyCandy = intQtyCandy;
    }

    /**
     * 
     * @return
     *     The strVistaBookingId
     */
    public String getStrVistaBookingId() {
        return strVistaBookingId;
    }

    /**
     * 
     * @param strVistaBookingId
     *     The strVistaBookingId
     */
    public void setStrVistaBookingId(String strVistaBookingId) {
        this.strVistaBookingId = strVistaBookingId;
    }

    /**
     * 
     * @return
     *     The intOrderValueinCents
     */
    public Integer getIntOrderValueinCents() {
        return intOrderValueinCents;
    }

    /**
     * 
     * @param intOrderValueinCents
     *     The intOrderValueinCents
     */
    public void setIntOrderValueinCents(Integer intOrderValueinCents) {
        this.intOrderValueinCents = intOrderValueinCents;
    }

    /**
     * 
     * @return
     *     The intTicketValueinCents
     */
    public Integer getIntTicketValueinCents() {
        return intTicketValueinCents;
    }

    /**
     * 
     * @param intTicketValueinCents
     *     The intTicketValueinCents
     */
    public void setIntTicketValueinCents(Integer intTicketValueinCents) {
        this.intTicketValueinCents = intTicketValueinCents;
    }

    /**
     * 
     * @return
     *     The intConcValueinCents
     */
    public Integer getIntConcValueinCents() {
        return intConcValueinCents;
    }

    /**
     * 
     * @param intConcValueinCents
     *     The intConcValueinCents
     */
    public void setIntConcValueinCents(Integer intConcValueinCents) {
        this.intConcValueinCents = intConcValueinCents;
    }

    /**
     * 
     * @return
     *     The intBFeeValueinCents
     */
    public Integer getIntBFeeValueinCents() {
        return intBFeeValueinCents;
    }

    /**
     * 
     * @param intBFeeValueinCents
     *     The intBFeeValueinCents
     */
    public void setIntBFeeValueinCents(Integer intBFeeValueinCents) {
        this.intBFeeValueinCents = intBFeeValueinCents;
    }

    /**
     * 
     * @return
     *     The intLtyTotalPointsTickets
     */
    public Integer getIntLtyTotalPointsTickets() {
        return intLtyTotalPointsTickets;
    }

    /**
     * 
     * @param intLtyTotalPointsTickets
     *     The intLtyTotalPointsTickets
     */
    public void setIntLtyTotalPointsTickets(Integer intLtyTotalPointsTickets) {
        this.intLtyTotalPointsTickets = intLtyTotalPointsTickets;
    }

    /**
     * 
     * @return
     *     The intLtyTotalPointsConcessions
     */
    public Integer getIntLtyTotalPointsConcessions() {
        return intLtyTotalPointsConcessions;
    }

    /**
     * 
     * @param intLtyTotalPointsConcessions
     *     The intLtyTotalPointsConcessions
     */
    public void setIntLtyTotalPointsConcessions(Integer intLtyTotalPointsConcessions) {
        this.intLtyTotalPointsConcessions = intLtyTotalPointsConcessions;
    }

    /**
     * 
     * @return
     *     The intLtyTotalPointsBookingFees
     */
    public Integer getIntLtyTotalPointsBookingFees() {
        return intLtyTotalPointsBookingFees;
    }

    /**
     * 
     * @param intLtyTotalPointsBookingFees
     *     The intLtyTotalPointsBookingFees
     */
    public void setIntLtyTotalPointsBookingFees(Integer intLtyTotalPointsBookingFees) {
        this.intLtyTotalPointsBookingFees = intLtyTotalPointsBookingFees;
    }

    /**
     * 
     * @return
     *     The bitBookOnly
     */
    public Boolean getBitBookOnly() {
        return bitBookOnly;
    }

    /**
     * 
     * @param bitBookOnly
     *     The bitBookOnly
     */
    public void setBitBookOnly(Boolean bitBookOnly) {
        this.bitBookOnly = bitBookOnly;
    }

    /**
     * 
     * @return
     *     The bitBuyOnly
     */
    public Boolean getBitBuyOnly() {
        return bitBuyOnly;
    }

    /**
     * 
     * @param bitBuyOnly
     *     The bitBuyOnly
     */
    public void setBitBuyOnly(Boolean bitBuyOnly) {
        this.bitBuyOnly = bitBuyOnly;
    }

    /**
     * 
     * @return
     *     The bitLtyActivation
     */
    public Boolean getBitLtyActivation() {
        return bitLtyActivation;
    }

    /**
     * 
     * @param bitLtyActivation
     *     The bitLtyActivation
     */
    public void setBitLtyActivation(Boolean bitLtyActivation) {
        this.bitLtyActivation = bitLtyActivation;
    }

    /**
     * 
     * @return
     *     The bitVouchers
     */
    public Boolean getBitVouchers() {
        return bitVouchers;
    }

    /**
     * 
     * @param bitVouchers
     *     The bitVouchers
     */
    public void setBitVouchers(Boolean bitVouchers) {
        this.bitVouchers = bitVouchers;
    }

    /**
     * 
     * @return
     *     The bitPaid
     */
    public Boolean getBitPaid() {
        return bitPaid;
    }

    /**
     * 
     * @param bitPaid
     *     The bitPaid
     */
    public void setBitPaid(Boolean bitPaid) {
        this.bitPaid = bitPaid;
    }

    /**
     * 
     * @return
     *     The bitNosis
     */
    public Boolean getBitNosis() {
        return bitNosis;
    }

    /**
     * 
     * @param bitNosis
     *     The bitNosis
     */
    public void setBitNosis(Boolean bitNosis) {
        this.bitNosis = bitNosis;
    }

    /**
     * 
     * @return
     *     The intStatus
     */
    public Integer getIntStatus() {
        return intStatus;
    }

    /**
     * 
     * @param intStatus
     *     The intStatus
     */
    public void setIntStatus(Integer intStatus) {
        this.intStatus = intStatus;
    }

    /**
     * 
     * @return
     *     The intNosisStatus
     */
    public Integer getIntNosisStatus() {
        return intNosisStatus;
    }

    /**
     * 
     * @param intNosisStatus
     *     The intNosisStatus
     */
    public void setIntNosisStatus(Integer intNosisStatus) {
        this.intNosisStatus = intNosisStatus;
    }

    /**
     * 
     * @return
     *     The orderId
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * 
     * @param orderId
     *     The OrderId
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }



}
