/*
 * Carries one receipt file (EPC_ARQUIVO_COMPROVANTE): prestacaoId is the SQ_ENTREGA_PRESTACAO,
 * nomeOriginal the original file name, md5 the file's MD5, dataInclusao the inclusion date and item
 * the item that links it to a revenue or an expense.
 */
package br.com.dalviza.modelo;

public class Payment {
	private Long id;
	private Long prestacaoId;
	private String nomeOriginal;
	private String md5;
	private java.util.Date dataInclusao;
	private Category item;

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
	 * Getter para o campo prestacaoId.
	 *
	 * @return o campo prestacaoId.
	 */
	public Long getPrestacaoId() {
		return this.prestacaoId;
	}

	/**
	 * Setter para o campo prestacaoId.
	 * 
	 * @param prestacaoId
	 *            O valor para setar em prestacaoId.
	 */
	public void setPrestacaoId(final Long prestacaoId) {
		this.prestacaoId = prestacaoId;
	}

	/**
	 * Getter para o campo nomeOriginal.
	 *
	 * @return o campo nomeOriginal.
	 */
	public String getNomeOriginal() {
		return this.nomeOriginal;
	}

	/**
	 * Setter para o campo nomeOriginal.
	 * 
	 * @param nomeOriginal
	 *            O valor para setar em nomeOriginal.
	 */
	public void setNomeOriginal(final String nomeOriginal) {
		this.nomeOriginal = nomeOriginal;
	}

	/**
	 * Getter para o campo md5.
	 *
	 * @return o campo md5.
	 */
	public String getMd5() {
		return this.md5;
	}

	/**
	 * Setter para o campo md5.
	 * 
	 * @param md5
	 *            O valor para setar em md5.
	 */
	public void setMd5(final String md5) {
		this.md5 = md5;
	}

	/**
	 * Getter para o campo dataInclusao.
	 *
	 * @return o campo dataInclusao.
	 */
	public java.util.Date getDataInclusao() {
		return this.dataInclusao;
	}

	/**
	 * Setter para o campo dataInclusao.
	 * 
	 * @param dataInclusao
	 *            O valor para setar em dataInclusao.
	 */
	public void setDataInclusao(final java.util.Date dataInclusao) {
		this.dataInclusao = dataInclusao;
	}

	/**
	 * Getter para o campo item.
	 *
	 * @return o campo item.
	 */
	public Category getItem() {
		return this.item;
	}

	/**
	 * Setter para o campo item.
	 * 
	 * @param item
	 *            O valor para setar em item.
	 */
	public void setItem(final Category item) {
		this.item = item;
	}
}
