/*
 * Models one purchasable price entry read from JSON together with the buyer's current choice. Gson
 * fills the catalogue fields, while callers set purchaseQty and purchaseType. getPurchaseBuyOption
 * picks the BuyOption whose type matches purchaseType, and getPurchasePrice and getPurchasePoints
 * multiply that option's figures by the chosen quantity. fitExchange trims buyOptions in place,
 * and clone gives a shallow copy that shares that list.
 */
package com.melvitec.cinemark.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;

public class Price implements Cloneable {

    /**
     * These are the values for purchaseType, compared against BuyOption.getType() when choosing
     * which option to charge.
     */
    public static final int TYPE_POINTS = 1;
    public static final int TYPE_REG_PTS = 2;
    public static final int TYPE_REGULAR = 3;
    @SerializedName("intHOCode")
    @Expose
    private String HOCode;
    @SerializedName("strMCode")
    @Expose
    private String strMCode;
    @SerializedName("strTitle")
    @Expose
    private String title;
    @SerializedName("strDescription")
    @Expose
    private String description;
    @SerializedName("strCssClass")
    @Expose
    private String cssClass;
    @SerializedName("intTicketsQty")
    @Expose
    private int ticketsQty;
    @SerializedName("bitOnlyBuy")
    @Expose
    private boolean onlyBuy;
    @SerializedName("bitOnlyBook")
    @Expose
    private boolean onlyBook;
    @SerializedName("BuyOptions")
    @Expose
    private ArrayList<BuyOption> buyOptions;
    @SerializedName("bitNew")
    @Expose
    private boolean bitNew;
    /**
     * The field starts as an empty string, but a JSON null for strBarcode replaces it with null,
     * so getBarcode can still return null.
     */
    @SerializedName("strBarcode")
    @Expose
    private String barcode = "";

    private int purchaseQty = 0;
    private int purchaseType = TYPE_REGULAR;
    private boolean voucher = false;

    /**
     * Multiplies the selected option's value by its button quantity and by purchaseQty. A value of
     * 500 with button quantity 2 and purchaseQty 3 gives 3000, and a purchaseQty of 0 gives 0.
     */
    public int getPurchasePrice() {
        BuyOption buyOption = getPurchaseBuyOption();
        return buyOption.getValue() * buyOption.getButtonQty() * purchaseQty;
    }

    /**
     * Unlike getPurchasePrice, the button quantity is not part of this product: 150 points with
     * purchaseQty 2 gives 300.
     */
    public int getPurchasePoints() {
        return getPurchaseBuyOption().getPoints() * purchaseQty;
    }

    /**
     * Returns the first option whose type equals purchaseType, falling back to the first option
     * when none matches. For example, purchaseType TYPE_POINTS with options typed only
     * TYPE_REGULAR returns the first of them. An empty list throws IndexOutOfBoundsException and a
     * null list throws NullPointerException.
     */
    public BuyOption getPurchaseBuyOption() {
        for (BuyOption buyOption : buyOptions) {
            if (buyOption.getType() == purchaseType) {
                return buyOption;
            }
        }
        return buyOptions.get(0);
    }

    /**
     * Object.clone copies fields one level deep, so the copy shares the same buyOptions list and
     * BuyOption objects. The catch cannot fire because the class implements Cloneable.
     */
    @Override
    public Price clone() {
        try {
            return (Price) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * Removes, in place, every option worth 0 points and reports whether any remain: points 0,
     * 150, 0 leave one option and return true. The explicit iterator is needed because removing
     * inside a for-each loop can throw ConcurrentModificationException. Since clones share the
     * list, the removal also shows in them.
     */
    public boolean fitExchange() {
        Iterator<BuyOption> iterator = buyOptions.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getPoints() == 0) {
                iterator.remove();
            }
        }
        return buyOptions.size() > 0;
    }

    public String getHOCode() {
        return HOCode;
    }

    public void setHOCode(String hoCode) {
        this.HOCode = hoCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCssClass() {
        return cssClass;
    }

    public void setCssClass(String cssClass) {
        this.cssClass = cssClass;
    }

    public int getTicketsQty() {
        return ticketsQty;
    }

    public void setTicketsQty(int ticketsQty) {
        this.ticketsQty = ticketsQty;
    }

    public boolean isOnlyBuy() {
        return onlyBuy;
    }

    public void setOnlyBuy(boolean onlyBuy) {
        this.onlyBuy = onlyBuy;
    }

    public boolean isOnlyBook() {
        return onlyBook;
    }

    public void setOnlyBook(boolean onlyBook) {
        this.onlyBook = onlyBook;
    }

    public ArrayList<BuyOption> getBuyOptions() {
        return buyOptions;
    }

    public void setBuyOptions(ArrayList<BuyOption> buyOptions) {
        this.buyOptions = buyOptions;
    }

    public int getPurchaseQty() {
        return purchaseQty;
    }

    public void setPurchaseQty(int purchaseQty) {
        this.purchaseQty = purchaseQty;
    }

    public String getStrMCode() {
        return strMCode;
    }

    public void setStrMCode(String strMCode) {
        this.strMCode = strMCode;
    }

    public boolean isBitNew() {
        return bitNew;
    }

    public void setBitNew(boolean bitNew) {
        this.bitNew = bitNew;
    }

    public int getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(int purchaseType) {
        this.purchaseType = purchaseType;
    }

    public boolean isVoucher() {
        return voucher;
    }

    public void setVoucher(boolean voucher) {
        this.voucher = voucher;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }
}
