/*
 * Carries one SPCE event (EPC_EVENTO) as read from the API and written by EventoDao: id is the API
 * event id, parentId the SPCE SQ_EVENTO, cityId the SQ_ENTREGA_PRESTACAO, postalCode the API's
 * deleted_at, street the name, number the place, complement and district the start and end dates,
 * latitude the fuel quantity, typeId the vehicle count and reference the motorcade flag.
 */
package br.com.dalviza.modelo;

public class Address {
	private Long id;
	private Long parentId;
	private Long cityId;
	private String postalCode;
	private String street;
	private String number;
	private String complement;
	private String district;
	private Double latitude;
	private Long typeId;
	private String reference;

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
	 * Getter para o campo parentId.
	 *
	 * @return o campo parentId.
	 */
	public Long getParentId() {
		return this.parentId;
	}

	/**
	 * Setter para o campo parentId.
	 * 
	 * @param parentId
	 *            O valor para setar em parentId.
	 */
	public void setParentId(final Long parentId) {
		this.parentId = parentId;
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
	 * Getter para o campo postalCode.
	 *
	 * @return o campo postalCode.
	 */
	public String getPostalCode() {
		return this.postalCode;
	}

	/**
	 * Setter para o campo postalCode.
	 * 
	 * @param postalCode
	 *            O valor para setar em postalCode.
	 */
	public void setPostalCode(final String postalCode) {
		this.postalCode = postalCode;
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
	 * Getter para o campo number.
	 *
	 * @return o campo number.
	 */
	public String getNumber() {
		return this.number;
	}

	/**
	 * Setter para o campo number.
	 * 
	 * @param number
	 *            O valor para setar em number.
	 */
	public void setNumber(final String number) {
		this.number = number;
	}

	/**
	 * Getter para o campo complement.
	 *
	 * @return o campo complement.
	 */
	public String getComplement() {
		return this.complement;
	}

	/**
	 * Setter para o campo complement.
	 * 
	 * @param complement
	 *            O valor para setar em complement.
	 */
	public void setComplement(final String complement) {
		this.complement = complement;
	}

	/**
	 * Getter para o campo district.
	 *
	 * @return o campo district.
	 */
	public String getDistrict() {
		return this.district;
	}

	/**
	 * Setter para o campo district.
	 * 
	 * @param district
	 *            O valor para setar em district.
	 */
	public void setDistrict(final String district) {
		this.district = district;
	}

	/**
	 * Getter para o campo latitude.
	 *
	 * @return o campo latitude.
	 */
	public Double getLatitude() {
		return this.latitude;
	}

	/**
	 * Setter para o campo latitude.
	 * 
	 * @param latitude
	 *            O valor para setar em latitude.
	 */
	public void setLatitude(final Double latitude) {
		this.latitude = latitude;
	}

	/**
	 * Getter para o campo typeId.
	 *
	 * @return o campo typeId.
	 */
	public Long getTypeId() {
		return this.typeId;
	}

	/**
	 * Setter para o campo typeId.
	 * 
	 * @param typeId
	 *            O valor para setar em typeId.
	 */
	public void setTypeId(final Long typeId) {
		this.typeId = typeId;
	}

	/**
	 * Getter para o campo reference.
	 *
	 * @return o campo reference.
	 */
	public String getReference() {
		return this.reference;
	}

	/**
	 * Setter para o campo reference.
	 * 
	 * @param reference
	 *            O valor para setar em reference.
	 */
	public void setReference(final String reference) {
		this.reference = reference;
	}
}
