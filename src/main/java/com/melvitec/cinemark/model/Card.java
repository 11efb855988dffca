package com.melvitec.cinemark.model;

/**
 * A card brand for checkout. The key is sent as the card type; the name is shown.
 */
public class Card {

	private String key;
	private String name;

	public Card(String key, String name) {
		this.key = key;
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
