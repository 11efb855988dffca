/*
 * Bean for a provider entry: an id, a numeric type, client text, a card number and a ticket count.
 * All five are filled through its only constructor and can be changed later with setters.
 */
package com.melvitec.cinemark.model;

public class JsonProvider {
	
	private String ProviderId;
	private int Type;
	private String ClientText;
	private String CardNumber;
	private int Tickets;
	
	/**
	 * There is no no-argument constructor, so every instance needs all five values. None is
	 * validated, so nulls and negative counts are stored as given.
	 */
	public JsonProvider(String providerId, int type, String clientText,
			String cardNumber, int tickets) {
		this.ProviderId = providerId;
		this.Type = type;
		this.ClientText = clientText;
		this.CardNumber = cardNumber;
		this.Tickets = tickets;
	}
	public String getProviderId() {
		return ProviderId;
	}
	public void setProviderId(String providerId) {
		this.ProviderId = providerId;
	}
	public int getType() {
		return Type;
	}
	public void setType(int type) {
		this.Type = type;
	}
	public String getClientText() {
		return ClientText;
	}
	public void setClientText(String clientText) {
		this.ClientText = clientText;
	}
	public String getCardNumber() {
		return CardNumber;
	}
	public void setCardNumber(String cardNumber) {
		this.CardNumber = cardNumber;
	}
	public int getTickets() {
		return Tickets;
	}
	public void setTickets(int tickets) {
		this.Tickets = tickets;
	}

}
