/*
 * Carries the card details for a payment as six strings that the constructor sets together and the
 * setters can replace one at a time. Nothing is parsed or checked, so a value such as an expiry
 * month keeps whatever text was passed, including leading zeros or null.
 */
package com.melvitec.cinemark.model;

public class PayData {
    private String CardName;
    private String CardType;
    private String CardNumber;
    private String CardExpMonth;
    private String CardExpYear;
    private String CardCVC;

    /**
     * Every parameter is a String assigned by position. Swapping two arguments, such as month and
     * year, still compiles and goes unnoticed here.
     */
    public PayData(String cardName, String cardType, String cardNumber, String cardExpMonth, String cardExpYear, String cardCVC) {
        this.CardName = cardName;
        this.CardType = cardType;
        this.CardNumber = cardNumber;
        this.CardExpMonth = cardExpMonth;
        this.CardExpYear = cardExpYear;
        this.CardCVC = cardCVC;
    }

    public String getCardName() {
        return CardName;
    }

    public void setCardName(String cardName) {
        CardName = cardName;
    }

    public String getCardType() {
        return CardType;
    }

    public void setCardType(String cardType) {
        CardType = cardType;
    }

    public String getCardNumber() {
        return CardNumber;
    }

    public void setCardNumber(String cardNumber) {
        CardNumber = cardNumber;
    }

    public String getCardExpMonth() {
        return CardExpMonth;
    }

    public void setCardExpMonth(String cardExpMonth) {
        CardExpMonth = cardExpMonth;
    }

    public String getCardCVC() {
        return CardCVC;
    }

    public void setCardCVC(String cardCVC) {
        this.CardCVC = cardCVC;
    }

    public String getCardExpYear() {
        return CardExpYear;
    }

    public void setCardExpYear(String cardExpYear) {
        CardExpYear = cardExpYear;
    }
}
