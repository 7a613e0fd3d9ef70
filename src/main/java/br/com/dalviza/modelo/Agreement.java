/*
 * Carries one instalment (EPC_PARCELAMENTO) of an expense: id is the SQ_ENTREGA_PRESTACAO, parentId
 * the SQ_DESPESA, ownerId the SQ_PARCELAMENTO, typeId the origin bank account, statusId the resource
 * kind, title the date, amount the value, note the document number, currency the source type and
 * channel the paid-after-election flag; details holds the origin account's numbers on export.
 */
package br.com.dalviza.modelo;

public class Agreement {
	private Long id;
	private Long parentId;
	private Long ownerId;
	private Long typeId;
	private Long statusId;
	private String title;
	private Double amount;
	private String note;
	private String currency;
	private String channel;
	private Partner details;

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
	 * Getter para o campo ownerId.
	 *
	 * @return o campo ownerId.
	 */
	public Long getOwnerId() {
		return this.ownerId;
	}

	/**
	 * Setter para o campo ownerId.
	 * 
	 * @param ownerId
	 *            O valor para setar em ownerId.
	 */
	public void setOwnerId(final Long ownerId) {
		this.ownerId = ownerId;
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
	 * Getter para o campo statusId.
	 *
	 * @return o campo statusId.
	 */
	public Long getStatusId() {
		return this.statusId;
	}

	/**
	 * Setter para o campo statusId.
	 * 
	 * @param statusId
	 *            O valor para setar em statusId.
	 */
	public void setStatusId(final Long statusId) {
		this.statusId = statusId;
	}

	/**
	 * Getter para o campo title.
	 *
	 * @return o campo title.
	 */
	public String getTitle() {
		return this.title;
	}

	/**
	 * Setter para o campo title.
	 * 
	 * @param title
	 *            O valor para setar em title.
	 */
	public void setTitle(final String title) {
		this.title = title;
	}

	/**
	 * Getter para o campo amount.
	 *
	 * @return o campo amount.
	 */
	public Double getAmount() {
		return this.amount;
	}

	/**
	 * Setter para o campo amount.
	 * 
	 * @param amount
	 *            O valor para setar em amount.
	 */
	public void setAmount(final Double amount) {
		this.amount = amount;
	}

	/**
	 * Getter para o campo note.
	 *
	 * @return o campo note.
	 */
	public String getNote() {
		return this.note;
	}

	/**
	 * Setter para o campo note.
	 * 
	 * @param note
	 *            O valor para setar em note.
	 */
	public void setNote(final String note) {
		this.note = note;
	}

	/**
	 * Getter para o campo currency.
	 *
	 * @return o campo currency.
	 */
	public String getCurrency() {
		return this.currency;
	}

	/**
	 * Setter para o campo currency.
	 * 
	 * @param currency
	 *            O valor para setar em currency.
	 */
	public void setCurrency(final String currency) {
		this.currency = currency;
	}

	/**
	 * Getter para o campo channel.
	 *
	 * @return o campo channel.
	 */
	public String getChannel() {
		return this.channel;
	}

	/**
	 * Setter para o campo channel.
	 * 
	 * @param channel
	 *            O valor para setar em channel.
	 */
	public void setChannel(final String channel) {
		this.channel = channel;
	}

	/**
	 * Getter para o campo details.
	 *
	 * @return o campo details.
	 */
	public Partner getDetails() {
		return this.details;
	}

	/**
	 * Setter para o campo details.
	 * 
	 * @param details
	 *            O valor para setar em details.
	 */
	public void setDetails(final Partner details) {
		this.details = details;
	}
}
