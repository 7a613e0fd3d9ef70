/*
 * Carries one expense (EPC_DESPESA): number is the SQ_DESPESA, id the SQ_ENTREGA_PRESTACAO,
 * receiptId the API id, description the API's deleted_at, beneficiary the supplier, accountId and
 * costCenterId the origin and destination bank accounts, reference the date, drdCode the DRD code,
 * ratio the value, type the entry type, sequence the instalment count, statusCode, issuerName and
 * hash the document kind, number and description, documentId the SQ_EVENTO and active whether a
 * fixed asset links it to other entries. items, entries, subItems and sublist are its goods,
 * instalments, linked transfers and council people.
 */
package br.com.dalviza.modelo;

import java.util.ArrayList;
import java.util.List;

import br.com.error.ValidationException;

public class Invoice {
	private Long number;
	private Long id;
	private Long receiptId;
	private String description;
	private Beneficiary beneficiary;
	private Long accountId;
	private Long costCenterId;
	private String reference;
	private Long drdCode;
	private Double ratio;
	private String type;
	private Long sequence;
	private Long statusCode;
	private String issuerName;
	private String hash;
	private Long documentId;
	private boolean active;
	private final List<Contract> items = new ArrayList<>();
	private final List<Agreement> entries = new ArrayList<>();
	private final List<Invoice> subItems = new ArrayList<>();
	private final List<Beneficiary> sublist = new ArrayList<>();

	/**
	 * Getter para o campo number.
	 *
	 * @return o campo number.
	 */
	public Long getNumber() {
		return this.number;
	}

	/**
	 * Setter para o campo number.
	 * 
	 * @param number
	 *            O valor para setar em number.
	 */
	public void setNumber(final Long number) {
		this.number = number;
	}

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
	 * Getter para o campo receiptId.
	 *
	 * @return o campo receiptId.
	 */
	public Long getReceiptId() {
		return this.receiptId;
	}

	/**
	 * Setter para o campo receiptId.
	 * 
	 * @param receiptId
	 *            O valor para setar em receiptId.
	 */
	public void setReceiptId(final Long receiptId) {
		this.receiptId = receiptId;
	}

	/**
	 * Getter para o campo description.
	 *
	 * @return o campo description.
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * Setter para o campo description.
	 * 
	 * @param description
	 *            O valor para setar em description.
	 */
	public void setDescription(final String description) {
		this.description = description;
	}

	/**
	 * Getter para o campo beneficiary.
	 *
	 * @return o campo beneficiary.
	 */
	public Beneficiary getBeneficiary() {
		return this.beneficiary;
	}

	/**
	 * Setter para o campo beneficiary.
	 * 
	 * @param beneficiary
	 *            O valor para setar em beneficiary.
	 */
	public void setBeneficiary(final Beneficiary beneficiary) {
		this.beneficiary = beneficiary;
	}

	/**
	 * Getter para o campo accountId.
	 *
	 * @return o campo accountId.
	 */
	public Long getAccountId() {
		return this.accountId;
	}

	/**
	 * Setter para o campo accountId.
	 * 
	 * @param accountId
	 *            O valor para setar em accountId.
	 */
	public void setAccountId(final Long accountId) {
		this.accountId = accountId;
	}

	/**
	 * Getter para o campo costCenterId.
	 *
	 * @return o campo costCenterId.
	 */
	public Long getCostCenterId() {
		return this.costCenterId;
	}

	/**
	 * Setter para o campo costCenterId.
	 * 
	 * @param costCenterId
	 *            O valor para setar em costCenterId.
	 */
	public void setCostCenterId(final Long costCenterId) {
		this.costCenterId = costCenterId;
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
	 * Getter para o campo drdCode.
	 *
	 * @return o campo drdCode.
	 */
	public Long getDrdCode() {
		return this.drdCode;
	}

	/**
	 * Setter para o campo drdCode.
	 * 
	 * @param drdCode
	 *            O valor para setar em drdCode.
	 */
	public void setDrdCode(final Long drdCode) {
		this.drdCode = drdCode;
	}

	/**
	 * Getter para o campo ratio.
	 *
	 * @return o campo ratio.
	 */
	public Double getRatio() {
		return this.ratio;
	}

	/**
	 * Setter para o campo ratio.
	 * 
	 * @param ratio
	 *            O valor para setar em ratio.
	 */
	public void setRatio(final Double ratio) {
		this.ratio = ratio;
	}

	/**
	 * Getter para o campo type.
	 *
	 * @return o campo type.
	 */
	public String getType() {
		return this.type;
	}

	/**
	 * Setter para o campo type.
	 * 
	 * @param type
	 *            O valor para setar em type.
	 */
	public void setType(final String type) {
		this.type = type;
	}

	/**
	 * Getter para o campo sequence.
	 *
	 * @return o campo sequence.
	 */
	public Long getSequence() {
		return this.sequence;
	}

	/**
	 * Setter para o campo sequence.
	 * 
	 * @param sequence
	 *            O valor para setar em sequence.
	 */
	public void setSequence(final Long sequence) {
		this.sequence = sequence;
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
	 * Getter para o campo issuerName.
	 *
	 * @return o campo issuerName.
	 */
	public String getIssuerName() {
		return this.issuerName;
	}

	/**
	 * Setter para o campo issuerName.
	 * 
	 * @param issuerName
	 *            O valor para setar em issuerName.
	 */
	public void setIssuerName(final String issuerName) {
		this.issuerName = issuerName;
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
	 * Getter para o campo documentId.
	 *
	 * @return o campo documentId.
	 */
	public Long getDocumentId() {
		return this.documentId;
	}

	/**
	 * Setter para o campo documentId.
	 * 
	 * @param documentId
	 *            O valor para setar em documentId.
	 */
	public void setDocumentId(final Long documentId) {
		this.documentId = documentId;
	}

	/**
	 * Getter para o campo active.
	 *
	 * @return o campo active.
	 */
	public boolean isActive() {
		return this.active;
	}

	/**
	 * Setter para o campo active.
	 * 
	 * @param active
	 *            O valor para setar em active.
	 */
	public void setActive(final boolean active) {
		this.active = active;
	}

	/**
	 * Getter para a lista items.
	 *
	 * @return a lista items.
	 */
	public List<Contract> getItems() {
		return this.items;
	}

	/**
	 * Getter para a lista entries.
	 *
	 * @return a lista entries.
	 */
	public List<Agreement> getEntries() {
		return this.entries;
	}

	/**
	 * Getter para a lista subItems.
	 *
	 * @return a lista subItems.
	 */
	public List<Invoice> getSubItems() {
		return this.subItems;
	}

	/**
	 * Getter para a lista sublist.
	 *
	 * @return a lista sublist.
	 */
	public List<Beneficiary> getSublist() {
		return this.sublist;
	}

	// Maps the API's document kind index to the local code; the inverse of the export mapping
	// in ExpenseClient.
	public void setStatusCodeFromIndex(final int index) {
		final long[] codes = { 0L, 3L, 1L, 9L, 6L, 4L, 8L, 7L };
		this.statusCode = codes[index];
	}

	// Checks the fields that ExpenseDao.save binds as numbers before any row is written.
	public void validate() {
		if (this.id == null || this.drdCode == null || this.ratio == null || this.sequence == null)
			throw new ValidationException("Despesa " + this.receiptId + " sem prestação, código DRD, valor ou parcelas");
	}
}
