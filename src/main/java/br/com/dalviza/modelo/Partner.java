/*
 * Carries one bank account (EPC_CONTA_BANCARIA): partnerId is the SQ_ENTREGA_PRESTACAO, lotId the
 * owner's SQ_PESSOA, name the bank code, fiscalId and address the agency and its digit, cityId and
 * zipCode the account and its digit, email the opening date, website the joint flag, phone the
 * account type and notes the source type.
 */
package br.com.dalviza.modelo;

public class Partner {
	private Long id;
	private Long partnerId;
	private Long lotId;
	private String name;
	private Long fiscalId;
	private String address;
	private Long cityId;
	private String zipCode;
	private String email;
	private String website;
	private String phone;
	private String notes;

	/**
	 * Getter para o campo id.
	 *
	 * @return o campo id.
	 */
	public Long getId() {
		return this.id;
	}

	/**
	 * Setter para o campo id.
	 * 
	 * @param id
	 *            O valor para setar em id.
	 */
	public void setId(final Long id) {
		this.id = id;
	}

	/**
	 * Getter para o campo partnerId.
	 *
	 * @return o campo partnerId.
	 */
	public Long getPartnerId() {
		return this.partnerId;
	}

	/**
	 * Setter para o campo partnerId.
	 * 
	 * @param partnerId
	 *            O valor para setar em partnerId.
	 */
	public void setPartnerId(final Long partnerId) {
		this.partnerId = partnerId;
	}

	/**
	 * Getter para o campo lotId.
	 *
	 * @return o campo lotId.
	 */
	public Long getLotId() {
		return this.lotId;
	}

	/**
	 * Setter para o campo lotId.
	 * 
	 * @param lotId
	 *            O valor para setar em lotId.
	 */
	public void setLotId(final Long lotId) {
		this.lotId = lotId;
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
	 * Getter para o campo fiscalId.
	 *
	 * @return o campo fiscalId.
	 */
	public Long getFiscalId() {
		return this.fiscalId;
	}

	/**
	 * Setter para o campo fiscalId.
	 * 
	 * @param fiscalId
	 *            O valor para setar em fiscalId.
	 */
	public void setFiscalId(final Long fiscalId) {
		this.fiscalId = fiscalId;
	}

	/**
	 * Getter para o campo address.
	 *
	 * @return o campo address.
	 */
	public String getAddress() {
		return this.address;
	}

	/**
	 * Setter para o campo address.
	 * 
	 * @param address
	 *            O valor para setar em address.
	 */
	public void setAddress(final String address) {
		this.address = address;
	}

	/**
	 * Getter para o campo cityId.
	 *
	 * @return o campo cityId.
	 */
	public Long getCityId() {
		return this.cityId;
	}

	/**
	 * Setter para o campo cityId.
	 * 
	 * @param cityId
	 *            O valor para setar em cityId.
	 */
	public void setCityId(final Long cityId) {
		this.cityId = cityId;
	}

	/**
	 * Getter para o campo zipCode.
	 *
	 * @return o campo zipCode.
	 */
	public String getZipCode() {
		return this.zipCode;
	}

	/**
	 * Setter para o campo zipCode.
	 * 
	 * @param zipCode
	 *            O valor para setar em zipCode.
	 */
	public void setZipCode(final String zipCode) {
		this.zipCode = zipCode;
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
	 * Getter para o campo website.
	 *
	 * @return o campo website.
	 */
	public String getWebsite() {
		return this.website;
	}

	/**
	 * Setter para o campo website.
	 * 
	 * @param website
	 *            O valor para setar em website.
	 */
	public void setWebsite(final String website) {
		this.website = website;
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
	 * Getter para o campo notes.
	 *
	 * @return o campo notes.
	 */
	public String getNotes() {
		return this.notes;
	}

	/**
	 * Setter para o campo notes.
	 * 
	 * @param notes
	 *            O valor para setar em notes.
	 */
	public void setNotes(final String notes) {
		this.notes = notes;
	}
}
