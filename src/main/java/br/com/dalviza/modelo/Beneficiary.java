/*
 * Holds a beneficiary record's fields with plain accessors, plus two index-based mappers and their
 * static inverses that translate between small selection numbers and stored codes.
 * applyTypeAndCategory sets typeCode from an index 0 to 4 and, only once typeCode is "CA", sets
 * category from a selection id; parseTypeCode and categoryToCode turn typeCode and category back
 * into those numbers. applyStatusCode likewise sets status from an index to one of the three
 * STATUS constants. The Long setters for category, status, accountNumber and agencyNumber ignore
 * null and zero, so once set, those fields keep their value when such input arrives.
 */
package br.com.dalviza.modelo;

public final class Beneficiary extends BaseEntity {
	/**
	 * These are the status values that applyStatusCode writes; index 0, 1 and 2 map to 2, 3 and 4,
	 * so each status is its index plus two.
	 */
	public static final Long STATUS_TWO = 2L;
	public static final Long STATUS_THREE = 3L;
	public static final Long STATUS_FOUR = 4L;
	private Long beneficiaryId;
	private String name, typeCode, documentNumber, email;
	private Long deliveryId, category, status;
	private String phone;
	private Long accountNumber, agencyNumber;
	private String street, city, state, country;

	/**
	 * Getter para o campo beneficiaryId.
	 *
	 * @return o campo beneficiaryId.
	 */
	public Long getBeneficiaryId() {
		return this.beneficiaryId;
	}

	/**
	 * Setter para o campo beneficiaryId.
	 * 
	 * @param beneficiaryId
	 *            O valor para setar em beneficiaryId.
	 */
	public void setBeneficiaryId(final Long beneficiaryId) {
		this.beneficiaryId = beneficiaryId;
	}

	/**
	 * Getter para o campo name.
	 *
	 * @return o campo name.
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Setter para o campo name.
	 * 
	 * @param name
	 *            O valor para setar em name.
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * Getter para o campo typeCode.
	 *
	 * @return o campo typeCode.
	 */
	public String getTypeCode() {
		return this.typeCode;
	}

	/**
	 * Setter para o campo typeCode.
	 * 
	 * @param typeCode
	 *            O valor para setar em typeCode.
	 */
	public void setTypeCode(final String typeCode) {
		this.typeCode = typeCode;
	}

	/**
	 * Getter para o campo street.
	 *
	 * @return o campo street.
	 */
	public String getStreet() {
		return this.street;
	}

	/**
	 * Setter para o campo street.
	 * 
	 * @param street
	 *            O valor para setar em street.
	 */
	public void setStreet(final String street) {
		this.street = street;
	}

	/**
	 * Getter para o campo city.
	 *
	 * @return o campo city.
	 */
	public String getCity() {
		return this.city;
	}

	/**
	 * Setter para o campo city.
	 * 
	 * @param city
	 *            O valor para setar em city.
	 */
	public void setCity(final String city) {
		this.city = city;
	}

	// Maps a selection index to the type code and, for "CA", a selection id to the category.
	public void applyTypeAndCategory(final int selectedIndex, final Integer selectedId) {
		// An index outside 0 to 4 matches no case and leaves typeCode as it was, so a "CA" set
		// earlier still lets the category step below run.
		switch (selectedIndex) {
		case 0:
			this.typeCode = "PF";
			break;
		case 1:
			this.typeCode = "PJ";
			break;
		case 2:
			this.typeCode = "CA";
			break;
		case 3:
			this.typeCode = "CF";
			break;
		case 4:
			this.typeCode = "DP";
			break;
		}

		// The check reads the field, not the index, so it holds both for index 2 and for an
		// earlier "CA"; a null selectedId skips the step.
		if ("CA".equals(this.typeCode) && selectedId != null)
			switch (selectedId) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 11:
			case 12:
			case 13:
				this.category = selectedId.longValue();
				break;
			case 8:
				this.category = 6l;
				break;
			case 9:
				this.category = 7l;
				break;
			case 10:
				this.category = 8l;
				break;
			}
	}

	/**
	 * Getter para o campo documentNumber.
	 *
	 * @return o campo documentNumber.
	 */
	public String getDocumentNumber() {
		return this.documentNumber;
	}

	/**
	 * Setter para o campo documentNumber.
	 * 
	 * @param documentNumber
	 *            O valor para setar em documentNumber.
	 */
	public void setDocumentNumber(final String documentNumber) {
		this.documentNumber = documentNumber;
	}

	/**
	 * Getter para o campo email.
	 *
	 * @return o campo email.
	 */
	public String getEmail() {
		return this.email;
	}

	/**
	 * Setter para o campo email.
	 * 
	 * @param email
	 *            O valor para setar em email.
	 */
	public void setEmail(final String email) {
		this.email = email;
	}

	/**
	 * Getter para o campo deliveryId.
	 *
	 * @return o campo deliveryId.
	 */
	public Long getDeliveryId() {
		return this.deliveryId;
	}

	/**
	 * Setter para o campo deliveryId.
	 * 
	 * @param deliveryId
	 *            O valor para setar em deliveryId.
	 */
	public void setDeliveryId(final Long deliveryId) {
		this.deliveryId = deliveryId;
	}

	/**
	 * Getter para o campo category.
	 *
	 * @return o campo category.
	 */
	public Long getCategory() {
		return this.category;
	}

	/**
	 * Setter para o campo category.
	 * 
	 * @param category
	 *            O valor para setar em category.
	 */
	public void setCategory(final Long category) {
		// Null and 0 are skipped rather than stored, so this setter cannot clear category; a
		// caller passing 0L keeps the earlier value.
		if (category != null && category != 0l)
			this.category = category;
	}

	/**
	 * Getter para o campo status.
	 *
	 * @return o campo status.
	 */
	public Long getStatus() {
		return this.status;
	}

	/**
	 * Setter para o campo status.
	 * 
	 * @param status
	 *            O valor para setar em status.
	 */
	public void setStatus(final Long status) {
		// As with category, null and 0 leave status unchanged.
		if (status != null && status != 0l)
			this.status = status;
	}

	// Maps a selection index to the status constants.
	public void applyStatusCode(final Integer code) {
		// A null code, or one outside 0 to 2, leaves status as it was; code 1, for example, stores
		// STATUS_THREE, the value 3.
		if (code != null)
			switch (code) {
			case 0:
				this.status = STATUS_TWO;
				break;
			case 1:
				this.status = STATUS_THREE;
				break;
			case 2:
				this.status = STATUS_FOUR;
				break;
			}
	}

	/**
	 * Getter para o campo phone.
	 *
	 * @return o campo phone.
	 */
	public String getPhone() {
		return this.phone;
	}

	/**
	 * Setter para o campo phone.
	 * 
	 * @param phone
	 *            O valor para setar em phone.
	 */
	public void setPhone(final String phone) {
		this.phone = phone;
	}

	/**
	 * Getter para o campo accountNumber.
	 *
	 * @return o campo accountNumber.
	 */
	public Long getAccountNumber() {
		return this.accountNumber;
	}

	/**
	 * Setter para o campo accountNumber.
	 * 
	 * @param accountNumber
	 *            O valor para setar em accountNumber.
	 */
	public void setAccountNumber(final Long accountNumber) {
		// Null and 0 leave the stored account number unchanged.
		if (accountNumber != null && accountNumber != 0l)
			this.accountNumber = accountNumber;
	}

	/**
	 * Getter para o campo agencyNumber.
	 *
	 * @return o campo agencyNumber.
	 */
	public Long getAgencyNumber() {
		return this.agencyNumber;
	}

	/**
	 * Setter para o campo agencyNumber.
	 * 
	 * @param agencyNumber
	 *            O valor para setar em agencyNumber.
	 */
	public void setAgencyNumber(final Long agencyNumber) {
		// The same rule applies as for accountNumber: null and 0 keep the previous agency number.
		if (agencyNumber != null && agencyNumber != 0l)
			this.agencyNumber = agencyNumber;
	}

	/**
	 * Getter para o campo state.
	 *
	 * @return o campo state.
	 */
	public String getState() {
		return this.state;
	}

	/**
	 * Setter para o campo state.
	 * 
	 * @param state
	 *            O valor para setar em state.
	 */
	public void setState(final String state) {
		this.state = state;
	}

	/**
	 * Getter para o campo country.
	 *
	 * @return o campo country.
	 */
	public String getCountry() {
		return this.country;
	}

	/**
	 * Setter para o campo country.
	 * 
	 * @param country
	 *            O valor para setar em country.
	 */
	public void setCountry(final String country) {
		this.country = country;
	}

	/**
	 * Returns the index that applyTypeAndCategory takes for a type code, so parseTypeCode("CF")
	 * gives 3, and feeding 3 back sets "CF" again. Matching is exact and case-sensitive; null or
	 * any other text, such as "cf", gives null.
	 */
	public static Integer parseTypeCode(final String text) {
		if (text == null)
			return null;
		switch (text) {
		case "PF":
			return 0;
		case "PJ":
			return 1;
		case "CA":
			return 2;
		case "CF":
			return 3;
		case "DP":
			return 4;
		}
		return null;
	}

	// Inverse of the category mapping in applyTypeAndCategory.
	public static Integer categoryToCode(final Long category) {
		if (category == null)
			return null;
		// Undoes the id shift: category 6, 7 and 8 give back ids 8, 9 and 10, while 1 to 5 and 11
		// to 13 come back unchanged. Category 7, for example, returns 9, the id that produced it;
		// 9, 10 and other values give null.
		switch (category.intValue()) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 11:
		case 12:
		case 13:
			return category.intValue();
		case 6:
			return 8;
		case 7:
			return 9;
		case 8:
			return 10;
		}
		return null;
	}
}
