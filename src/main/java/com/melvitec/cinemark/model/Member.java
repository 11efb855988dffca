package com.melvitec.cinemark.model;

/**
 * The member of the GetMember reply. The capitalised field names are the JSON keys, so the stored
 * copy reads back the same way.
 */
public class Member {

	private String MemberId;
	private String FirstName;
	private String LastName;
	private String DateOfBirth;
	private String MobilePhone;
	private String PostalAddress;
	private String PostalAddress2;
	private String PostalAddress3;
	private String PostalCode;
	private String Email;
	private String NationalId;
	private int LoyaltyLevel;
	private String CinemaPreference;
	private LoyaltyMemberData LoyaltyData;

	public String getMemberId() {
		return MemberId;
	}

	public String getFirstName() {
		return FirstName;
	}

	public String getLastName() {
		return LastName;
	}

	/**
	 * In CinemaUtils.DATE_FORMAT_LONG.
	 */
	public String getDateOfBirth() {
		return DateOfBirth;
	}

	public String getMobilePhone() {
		return MobilePhone;
	}

	public String getPostalAddress() {
		return PostalAddress;
	}

	/**
	 * The city.
	 */
	public String getPostalAddress2() {
		return PostalAddress2;
	}

	/**
	 * The province.
	 */
	public String getPostalAddress3() {
		return PostalAddress3;
	}

	public String getPostalCode() {
		return PostalCode;
	}

	public String getEmail() {
		return Email;
	}

	public String getNationalId() {
		return NationalId;
	}

	/**
	 * 0 normal, 2 CineFAN, 3 CineFAN+.
	 */
	public int getLoyaltyLevel() {
		return LoyaltyLevel;
	}

	/**
	 * The id of the preferred cinema.
	 */
	public String getCinemaPreference() {
		return CinemaPreference;
	}

	public LoyaltyMemberData getLoyaltyData() {
		return LoyaltyData;
	}
}
