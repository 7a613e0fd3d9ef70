/*
 * Carries one good or service (EPC_BEM_SERVICO): branchId is the SQ_ENTREGA_PRESTACAO, agentId the
 * SQ_RECEITA, clientId the SQ_DESPESA, productId the DRD code, kind the valuation source, amount the
 * quantity, rate the unit value, notes the description, currency and channel the asset and spouse
 * flags, cardNumber the vehicle plate, label the other valuation source and fileId the linked
 * fixed asset.
 */
package br.com.dalviza.modelo;

public class Contract {
	private Long id;
	private Long branchId;
	private Long agentId;
	private Long clientId;
	private Long productId;
	private Long kind;
	private Double amount;
	private Double rate;
	private String notes;
	private String currency;
	private String channel;
	private String cardNumber;
	private String label;
	private Long fileId;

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
	 * Getter para o campo branchId.
	 *
	 * @return o campo branchId.
	 */
	public Long getBranchId() {
		return this.branchId;
	}

	/**
	 * Setter para o campo branchId.
	 * 
	 * @param branchId
	 *            O valor para setar em branchId.
	 */
	public void setBranchId(final Long branchId) {
		this.branchId = branchId;
	}

	/**
	 * Getter para o campo agentId.
	 *
	 * @return o campo agentId.
	 */
	public Long getAgentId() {
		return this.agentId;
	}

	/**
	 * Setter para o campo agentId.
	 * 
	 * @param agentId
	 *            O valor para setar em agentId.
	 */
	public void setAgentId(final Long agentId) {
		this.agentId = agentId;
	}

	/**
	 * Getter para o campo clientId.
	 *
	 * @return o campo clientId.
	 */
	public Long getClientId() {
		return this.clientId;
	}

	/**
	 * Setter para o campo clientId.
	 * 
	 * @param clientId
	 *            O valor para setar em clientId.
	 */
	public void setClientId(final Long clientId) {
		this.clientId = clientId;
	}

	/**
	 * Getter para o campo productId.
	 *
	 * @return o campo productId.
	 */
	public Long getProductId() {
		return this.productId;
	}

	/**
	 * Setter para o campo productId.
	 * 
	 * @param productId
	 *            O valor para setar em productId.
	 */
	public void setProductId(final Long productId) {
		this.productId = productId;
	}

	/**
	 * Getter para o campo kind.
	 *
	 * @return o campo kind.
	 */
	public Long getKind() {
		return this.kind;
	}

	/**
	 * Setter para o campo kind.
	 * 
	 * @param kind
	 *            O valor para setar em kind.
	 */
	public void setKind(final Long kind) {
		this.kind = kind;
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
	 * Getter para o campo rate.
	 *
	 * @return o campo rate.
	 */
	public Double getRate() {
		return this.rate;
	}

	/**
	 * Setter para o campo rate.
	 * 
	 * @param rate
	 *            O valor para setar em rate.
	 */
	public void setRate(final Double rate) {
		this.rate = rate;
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
	 * Getter para o campo cardNumber.
	 *
	 * @return o campo cardNumber.
	 */
	public String getCardNumber() {
		return this.cardNumber;
	}

	/**
	 * Setter para o campo cardNumber.
	 * 
	 * @param cardNumber
	 *            O valor para setar em cardNumber.
	 */
	public void setCardNumber(final String cardNumber) {
		this.cardNumber = cardNumber;
	}

	/**
	 * Getter para o campo label.
	 *
	 * @return o campo label.
	 */
	public String getLabel() {
		return this.label;
	}

	/**
	 * Setter para o campo label.
	 * 
	 * @param label
	 *            O valor para setar em label.
	 */
	public void setLabel(final String label) {
		this.label = label;
	}

	/**
	 * Getter para o campo fileId.
	 *
	 * @return o campo fileId.
	 */
	public Long getFileId() {
		return this.fileId;
	}

	/**
	 * Setter para o campo fileId.
	 * 
	 * @param fileId
	 *            O valor para setar em fileId.
	 */
	public void setFileId(final Long fileId) {
		this.fileId = fileId;
	}

	// Stores the valuation source index as sent by the API.
	public void setKindCode(final int kindCode) {
		this.kind = (long) kindCode;
	}
}
