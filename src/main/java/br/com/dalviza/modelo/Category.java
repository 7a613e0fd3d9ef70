/*
 * Carries one receipt item (EPC_ITEM_ARQ_COMPROVANTE): code is its key, label the stored file name,
 * sortOrder the SQ_RECEITA, flags the SQ_DESPESA and parentId the file type, one of the KIND
 * constants.
 */
package br.com.dalviza.modelo;

public class Category {
	/**
	 * File types written to CD_TIPO_ARQUIVO_COMPROVANTE: an expense receipt, the receipt of a
	 * donation to third parties (DRD 20240000) and a revenue receipt.
	 */
	public static final Long KIND_SIMPLE = 1L;
	public static final Long KIND_COMPOSITE = 2L;
	public static final Long KIND_EXTENDED = 3L;
	private Long code;
	private String label;
	private Long sortOrder;
	private Long flags;
	private Long parentId;

	/**
	 * Getter para o campo code.
	 *
	 * @return o campo code.
	 */
	public Long getCode() {
		return this.code;
	}

	/**
	 * Setter para o campo code.
	 * 
	 * @param code
	 *            O valor para setar em code.
	 */
	public void setCode(final Long code) {
		this.code = code;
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
	 * Getter para o campo sortOrder.
	 *
	 * @return o campo sortOrder.
	 */
	public Long getSortOrder() {
		return this.sortOrder;
	}

	/**
	 * Setter para o campo sortOrder.
	 * 
	 * @param sortOrder
	 *            O valor para setar em sortOrder.
	 */
	public void setSortOrder(final Long sortOrder) {
		this.sortOrder = sortOrder;
	}

	/**
	 * Getter para o campo flags.
	 *
	 * @return o campo flags.
	 */
	public Long getFlags() {
		return this.flags;
	}

	/**
	 * Setter para o campo flags.
	 * 
	 * @param flags
	 *            O valor para setar em flags.
	 */
	public void setFlags(final Long flags) {
		this.flags = flags;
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
}
