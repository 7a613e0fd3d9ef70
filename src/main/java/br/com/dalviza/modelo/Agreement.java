/*
 * Carries one instalment (EPC_PARCELAMENTO) of an expense: prestacaoId is the SQ_ENTREGA_PRESTACAO,
 * sqDespesa the SQ_DESPESA, sqParcelamento the SQ_PARCELAMENTO, contaOrigemId the origin bank
 * account, especieRecurso the resource kind, then the date, value, document number, source type
 * and paid-after-election flag; contaOrigem holds the origin account's numbers on export.
 */
package br.com.dalviza.modelo;

public class Agreement {
	private Long prestacaoId;
	private Long sqDespesa;
	private Long sqParcelamento;
	private Long contaOrigemId;
	private Long especieRecurso;
	private String data;
	private Double valor;
	private String numeroDocumento;
	private String tipoFonteOrigem;
	private String pagaPosteriorEleicao;
	private Partner contaOrigem;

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
	 * Getter para o campo sqParcelamento.
	 *
	 * @return o campo sqParcelamento.
	 */
	public Long getSqParcelamento() {
		return this.sqParcelamento;
	}

	/**
	 * Setter para o campo sqParcelamento.
	 * 
	 * @param sqParcelamento
	 *            O valor para setar em sqParcelamento.
	 */
	public void setSqParcelamento(final Long sqParcelamento) {
		this.sqParcelamento = sqParcelamento;
	}

	/**
	 * Getter para o campo contaOrigemId.
	 *
	 * @return o campo contaOrigemId.
	 */
	public Long getContaOrigemId() {
		return this.contaOrigemId;
	}

	/**
	 * Setter para o campo contaOrigemId.
	 * 
	 * @param contaOrigemId
	 *            O valor para setar em contaOrigemId.
	 */
	public void setContaOrigemId(final Long contaOrigemId) {
		this.contaOrigemId = contaOrigemId;
	}

	/**
	 * Getter para o campo especieRecurso.
	 *
	 * @return o campo especieRecurso.
	 */
	public Long getEspecieRecurso() {
		return this.especieRecurso;
	}

	/**
	 * Setter para o campo especieRecurso.
	 * 
	 * @param especieRecurso
	 *            O valor para setar em especieRecurso.
	 */
	public void setEspecieRecurso(final Long especieRecurso) {
		this.especieRecurso = especieRecurso;
	}

	/**
	 * Getter para o campo data.
	 *
	 * @return o campo data.
	 */
	public String getData() {
		return this.data;
	}

	/**
	 * Setter para o campo data.
	 * 
	 * @param data
	 *            O valor para setar em data.
	 */
	public void setData(final String data) {
		this.data = data;
	}

	/**
	 * Getter para o campo valor.
	 *
	 * @return o campo valor.
	 */
	public Double getValor() {
		return this.valor;
	}

	/**
	 * Setter para o campo valor.
	 * 
	 * @param valor
	 *            O valor para setar em valor.
	 */
	public void setValor(final Double valor) {
		this.valor = valor;
	}

	/**
	 * Getter para o campo numeroDocumento.
	 *
	 * @return o campo numeroDocumento.
	 */
	public String getNumeroDocumento() {
		return this.numeroDocumento;
	}

	/**
	 * Setter para o campo numeroDocumento.
	 * 
	 * @param numeroDocumento
	 *            O valor para setar em numeroDocumento.
	 */
	public void setNumeroDocumento(final String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	/**
	 * Getter para o campo tipoFonteOrigem.
	 *
	 * @return o campo tipoFonteOrigem.
	 */
	public String getTipoFonteOrigem() {
		return this.tipoFonteOrigem;
	}

	/**
	 * Setter para o campo tipoFonteOrigem.
	 * 
	 * @param tipoFonteOrigem
	 *            O valor para setar em tipoFonteOrigem.
	 */
	public void setTipoFonteOrigem(final String tipoFonteOrigem) {
		this.tipoFonteOrigem = tipoFonteOrigem;
	}

	/**
	 * Getter para o campo pagaPosteriorEleicao.
	 *
	 * @return o campo pagaPosteriorEleicao.
	 */
	public String getPagaPosteriorEleicao() {
		return this.pagaPosteriorEleicao;
	}

	/**
	 * Setter para o campo pagaPosteriorEleicao.
	 * 
	 * @param pagaPosteriorEleicao
	 *            O valor para setar em pagaPosteriorEleicao.
	 */
	public void setPagaPosteriorEleicao(final String pagaPosteriorEleicao) {
		this.pagaPosteriorEleicao = pagaPosteriorEleicao;
	}

	/**
	 * Getter para o campo contaOrigem.
	 *
	 * @return o campo contaOrigem.
	 */
	public Partner getContaOrigem() {
		return this.contaOrigem;
	}

	/**
	 * Setter para o campo contaOrigem.
	 * 
	 * @param contaOrigem
	 *            O valor para setar em contaOrigem.
	 */
	public void setContaOrigem(final Partner contaOrigem) {
		this.contaOrigem = contaOrigem;
	}
}
