/*
 * Carries one revenue (EPC_RECEITA): batchId is the SQ_RECEITA, orderId the SQ_ENTREGA_PRESTACAO,
 * serialNumber the API id, observation the API's deleted_at, agent the donor, parentId and billingId
 * the destination and origin bank accounts, typeCode the DRD code, statusCode the resource kind,
 * documentTypeCode and series the document kind and its description, label the date, total the
 * value, prefix the document number, fullNumber the electoral receipt, reference the loan flag,
 * code the entry type, region the source type and sequenceId the SQ_EVENTO; entries are the
 * estimated goods.
 */
package br.com.dalviza.modelo;

import java.util.ArrayList;
import java.util.List;

public class Document {
	private Long batchId;
	private Long orderId;
	private Long serialNumber;
	private String observation;
	private Beneficiary agent;
	private Long parentId;
	private Long billingId;
	private Long typeCode;
	private Long statusCode;
	private Long documentTypeCode;
	private String series;
	private String hash;
	private String label;
	private Double total;
	private String prefix;
	private String fullNumber;
	private String reference;
	private String code;
	private String region;
	private Long sequenceId;
	private final List<Contract> entries = new ArrayList<>();

	/**
	 * Getter para o campo batchId.
	 *
	 * @return o campo batchId.
	 */
	public Long getBatchId() {
		return this.batchId;
	}

	/**
	 * Setter para o campo batchId.
	 * 
	 * @param batchId
	 *            O valor para setar em batchId.
	 */
	public void setBatchId(final Long batchId) {
		this.batchId = batchId;
	}

	/**
	 * Getter para o campo orderId.
	 *
	 * @return o campo orderId.
	 */
	public Long getOrderId() {
		return this.orderId;
	}

	/**
	 * Setter para o campo orderId.
	 * 
	 * @param orderId
	 *            O valor para setar em orderId.
	 */
	public void setOrderId(final Long orderId) {
		this.orderId = orderId;
	}

	/**
	 * Getter para o campo serialNumber.
	 *
	 * @return o campo serialNumber.
	 */
	public Long getSerialNumber() {
		return this.serialNumber;
	}

	/**
	 * Setter para o campo serialNumber.
	 * 
	 * @param serialNumber
	 *            O valor para setar em serialNumber.
	 */
	public void setSerialNumber(final Long serialNumber) {
		this.serialNumber = serialNumber;
	}

	/**
	 * Getter para o campo observation.
	 *
	 * @return o campo observation.
	 */
	public String getObservation() {
		return this.observation;
	}

	/**
	 * Setter para o campo observation.
	 * 
	 * @param observation
	 *            O valor para setar em observation.
	 */
	public void setObservation(final String observation) {
		this.observation = observation;
	}

	/**
	 * Getter para o campo agent.
	 *
	 * @return o campo agent.
	 */
	public Beneficiary getAgent() {
		return this.agent;
	}

	/**
	 * Setter para o campo agent.
	 * 
	 * @param agent
	 *            O valor para setar em agent.
	 */
	public void setAgent(final Beneficiary agent) {
		this.agent = agent;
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
	 * Getter para o campo billingId.
	 *
	 * @return o campo billingId.
	 */
	public Long getBillingId() {
		return this.billingId;
	}

	/**
	 * Setter para o campo billingId.
	 * 
	 * @param billingId
	 *            O valor para setar em billingId.
	 */
	public void setBillingId(final Long billingId) {
		this.billingId = billingId;
	}

	/**
	 * Getter para o campo typeCode.
	 *
	 * @return o campo typeCode.
	 */
	public Long getTypeCode() {
		return this.typeCode;
	}

	/**
	 * Setter para o campo typeCode.
	 * 
	 * @param typeCode
	 *            O valor para setar em typeCode.
	 */
	public void setTypeCode(final Long typeCode) {
		this.typeCode = typeCode;
	}

	/**
	 * Getter para o campo statusCode.
	 *
	 * @return o campo statusCode.
	 */
	public Long getStatusCode() {
		return this.statusCode;
	}

	/**
	 * Setter para o campo statusCode.
	 * 
	 * @param statusCode
	 *            O valor para setar em statusCode.
	 */
	public void setStatusCode(final Long statusCode) {
		this.statusCode = statusCode;
	}

	/**
	 * Getter para o campo documentTypeCode.
	 *
	 * @return o campo documentTypeCode.
	 */
	public Long getDocumentTypeCode() {
		return this.documentTypeCode;
	}

	/**
	 * Setter para o campo documentTypeCode.
	 * 
	 * @param documentTypeCode
	 *            O valor para setar em documentTypeCode.
	 */
	public void setDocumentTypeCode(final Long documentTypeCode) {
		this.documentTypeCode = documentTypeCode;
	}

	/**
	 * Getter para o campo series.
	 *
	 * @return o campo series.
	 */
	public String getSeries() {
		return this.series;
	}

	/**
	 * Setter para o campo series.
	 * 
	 * @param series
	 *            O valor para setar em series.
	 */
	public void setSeries(final String series) {
		this.series = series;
	}

	/**
	 * Getter para o campo hash.
	 *
	 * @return o campo hash.
	 */
	public String getHash() {
		return this.hash;
	}

	/**
	 * Setter para o campo hash.
	 * 
	 * @param hash
	 *            O valor para setar em hash.
	 */
	public void setHash(final String hash) {
		this.hash = hash;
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
	 * Getter para o campo total.
	 *
	 * @return o campo total.
	 */
	public Double getTotal() {
		return this.total;
	}

	/**
	 * Setter para o campo total.
	 * 
	 * @param total
	 *            O valor para setar em total.
	 */
	public void setTotal(final Double total) {
		this.total = total;
	}

	/**
	 * Getter para o campo prefix.
	 *
	 * @return o campo prefix.
	 */
	public String getPrefix() {
		return this.prefix;
	}

	/**
	 * Setter para o campo prefix.
	 * 
	 * @param prefix
	 *            O valor para setar em prefix.
	 */
	public void setPrefix(final String prefix) {
		this.prefix = prefix;
	}

	/**
	 * Getter para o campo fullNumber.
	 *
	 * @return o campo fullNumber.
	 */
	public String getFullNumber() {
		return this.fullNumber;
	}

	/**
	 * Setter para o campo fullNumber.
	 * 
	 * @param fullNumber
	 *            O valor para setar em fullNumber.
	 */
	public void setFullNumber(final String fullNumber) {
		this.fullNumber = fullNumber;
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

	/**
	 * Getter para o campo code.
	 *
	 * @return o campo code.
	 */
	public String getCode() {
		return this.code;
	}

	/**
	 * Setter para o campo code.
	 * 
	 * @param code
	 *            O valor para setar em code.
	 */
	public void setCode(final String code) {
		this.code = code;
	}

	/**
	 * Getter para o campo region.
	 *
	 * @return o campo region.
	 */
	public String getRegion() {
		return this.region;
	}

	/**
	 * Setter para o campo region.
	 * 
	 * @param region
	 *            O valor para setar em region.
	 */
	public void setRegion(final String region) {
		this.region = region;
	}

	/**
	 * Getter para o campo sequenceId.
	 *
	 * @return o campo sequenceId.
	 */
	public Long getSequenceId() {
		return this.sequenceId;
	}

	/**
	 * Setter para o campo sequenceId.
	 * 
	 * @param sequenceId
	 *            O valor para setar em sequenceId.
	 */
	public void setSequenceId(final Long sequenceId) {
		this.sequenceId = sequenceId;
	}

	/**
	 * Getter para a lista entries.
	 *
	 * @return a lista entries.
	 */
	public List<Contract> getEntries() {
		return this.entries;
	}

	/**
	 * DRD codes of the revenue types, in the order of the API's tipo_receita index.
	 */
	private static final long[] TYPE_CODES = { 10010100L, 10010200L, 10020000L, 10030100L, 10030200L,
			10030300L, 10040000L, 10050000L };

	// Maps the API's revenue type index to its DRD code.
	public void setTypeFromIndex(final int index) {
		this.typeCode = TYPE_CODES[index];
	}

	// Stores the API's resource kind index: 0 is a cheque, 2 an estimated resource.
	public void setStatusFromIndex(final int index) {
		this.statusCode = (long) index;
	}

	// Stores the API's document kind index of an estimated resource.
	public void setKindFromIndex(final int index) {
		this.documentTypeCode = (long) index;
	}

	// Joins the receipt prefix and its number into the electoral receipt number.
	public void buildFullNumber(final String receiptPrefix, final Long receiptNumber) {
		this.fullNumber = receiptPrefix + receiptNumber;
	}

	// Gives the revenue a new unique hash.
	public void generateHash() {
		this.hash = java.util.UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}
}
