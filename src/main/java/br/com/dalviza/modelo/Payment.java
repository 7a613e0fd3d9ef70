/*
 * Carries one receipt file (EPC_ARQUIVO_COMPROVANTE): parentId is the SQ_ENTREGA_PRESTACAO, code the
 * original file name, description the file's MD5, dueDate the inclusion date and status the item
 * that links it to a revenue or an expense.
 */
package br.com.dalviza.modelo;

public class Payment {
	private Long id;
	private Long parentId;
	private String code;
	private String description;
	private java.util.Date dueDate;
	private Category status;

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
	 * Getter para o campo dueDate.
	 *
	 * @return o campo dueDate.
	 */
	public java.util.Date getDueDate() {
		return this.dueDate;
	}

	/**
	 * Setter para o campo dueDate.
	 * 
	 * @param dueDate
	 *            O valor para setar em dueDate.
	 */
	public void setDueDate(final java.util.Date dueDate) {
		this.dueDate = dueDate;
	}

	/**
	 * Getter para o campo status.
	 *
	 * @return o campo status.
	 */
	public Category getStatus() {
		return this.status;
	}

	/**
	 * Setter para o campo status.
	 * 
	 * @param status
	 *            O valor para setar em status.
	 */
	public void setStatus(final Category status) {
		this.status = status;
	}
}
