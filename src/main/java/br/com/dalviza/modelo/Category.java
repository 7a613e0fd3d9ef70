/*
 * Carries one receipt item (EPC_ITEM_ARQ_COMPROVANTE): id is its key, nomeArquivo the stored file
 * name, sqReceita the SQ_RECEITA, sqDespesa the SQ_DESPESA and tipoArquivo the file type, one of
 * the KIND constants.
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
	private Long id;
	private String nomeArquivo;
	private Long sqReceita;
	private Long sqDespesa;
	private Long tipoArquivo;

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
	 * Getter para o campo nomeArquivo.
	 *
	 * @return o campo nomeArquivo.
	 */
	public String getNomeArquivo() {
		return this.nomeArquivo;
	}

	/**
	 * Setter para o campo nomeArquivo.
	 * 
	 * @param nomeArquivo
	 *            O valor para setar em nomeArquivo.
	 */
	public void setNomeArquivo(final String nomeArquivo) {
		this.nomeArquivo = nomeArquivo;
	}

	/**
	 * Getter para o campo sqReceita.
	 *
	 * @return o campo sqReceita.
	 */
	public Long getSqReceita() {
		return this.sqReceita;
	}

	/**
	 * Setter para o campo sqReceita.
	 * 
	 * @param sqReceita
	 *            O valor para setar em sqReceita.
	 */
	public void setSqReceita(final Long sqReceita) {
		this.sqReceita = sqReceita;
	}

	/**
	 * Getter para o campo sqDespesa.
	 *
	 * @return o campo sqDespesa.
	 */
	public Long getSqDespesa() {
		return this.sqDespesa;
	}

	/**
	 * Setter para o campo sqDespesa.
	 * 
	 * @param sqDespesa
	 *            O valor para setar em sqDespesa.
	 */
	public void setSqDespesa(final Long sqDespesa) {
		this.sqDespesa = sqDespesa;
	}

	/**
	 * Getter para o campo tipoArquivo.
	 *
	 * @return o campo tipoArquivo.
	 */
	public Long getTipoArquivo() {
		return this.tipoArquivo;
	}

	/**
	 * Setter para o campo tipoArquivo.
	 * 
	 * @param tipoArquivo
	 *            O valor para setar em tipoArquivo.
	 */
	public void setTipoArquivo(final Long tipoArquivo) {
		this.tipoArquivo = tipoArquivo;
	}
}
