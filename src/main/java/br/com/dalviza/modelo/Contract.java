/*
 * Carries one good or service (EPC_BEM_SERVICO): prestacaoId is the SQ_ENTREGA_PRESTACAO, sqReceita
 * the SQ_RECEITA, sqDespesa the SQ_DESPESA, drdCode the DRD code, fonteAvaliacao the valuation
 * source, then the quantity, unit value, description, asset and spouse flags, vehicle plate, other
 * valuation source and bemImobilizadoId, the linked fixed asset.
 */
package br.com.dalviza.modelo;

public class Contract {
	private Long id;
	private Long prestacaoId;
	private Long sqReceita;
	private Long sqDespesa;
	private Long drdCode;
	private Long fonteAvaliacao;
	private Double quantidade;
	private Double valorUnitario;
	private String descricao;
	private String integraPatrimonio;
	private String conjuge;
	private String placaVeiculo;
	private String outraFonteAvaliacao;
	private Long bemImobilizadoId;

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
	 * Getter para o campo fonteAvaliacao.
	 *
	 * @return o campo fonteAvaliacao.
	 */
	public Long getFonteAvaliacao() {
		return this.fonteAvaliacao;
	}

	/**
	 * Setter para o campo fonteAvaliacao.
	 * 
	 * @param fonteAvaliacao
	 *            O valor para setar em fonteAvaliacao.
	 */
	public void setFonteAvaliacao(final Long fonteAvaliacao) {
		this.fonteAvaliacao = fonteAvaliacao;
	}

	/**
	 * Getter para o campo quantidade.
	 *
	 * @return o campo quantidade.
	 */
	public Double getQuantidade() {
		return this.quantidade;
	}

	/**
	 * Setter para o campo quantidade.
	 * 
	 * @param quantidade
	 *            O valor para setar em quantidade.
	 */
	public void setQuantidade(final Double quantidade) {
		this.quantidade = quantidade;
	}

	/**
	 * Getter para o campo valorUnitario.
	 *
	 * @return o campo valorUnitario.
	 */
	public Double getValorUnitario() {
		return this.valorUnitario;
	}

	/**
	 * Setter para o campo valorUnitario.
	 * 
	 * @param valorUnitario
	 *            O valor para setar em valorUnitario.
	 */
	public void setValorUnitario(final Double valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	/**
	 * Getter para o campo descricao.
	 *
	 * @return o campo descricao.
	 */
	public String getDescricao() {
		return this.descricao;
	}

	/**
	 * Setter para o campo descricao.
	 * 
	 * @param descricao
	 *            O valor para setar em descricao.
	 */
	public void setDescricao(final String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Getter para o campo integraPatrimonio.
	 *
	 * @return o campo integraPatrimonio.
	 */
	public String getIntegraPatrimonio() {
		return this.integraPatrimonio;
	}

	/**
	 * Setter para o campo integraPatrimonio.
	 * 
	 * @param integraPatrimonio
	 *            O valor para setar em integraPatrimonio.
	 */
	public void setIntegraPatrimonio(final String integraPatrimonio) {
		this.integraPatrimonio = integraPatrimonio;
	}

	/**
	 * Getter para o campo conjuge.
	 *
	 * @return o campo conjuge.
	 */
	public String getConjuge() {
		return this.conjuge;
	}

	/**
	 * Setter para o campo conjuge.
	 * 
	 * @param conjuge
	 *            O valor para setar em conjuge.
	 */
	public void setConjuge(final String conjuge) {
		this.conjuge = conjuge;
	}

	/**
	 * Getter para o campo placaVeiculo.
	 *
	 * @return o campo placaVeiculo.
	 */
	public String getPlacaVeiculo() {
		return this.placaVeiculo;
	}

	/**
	 * Setter para o campo placaVeiculo.
	 * 
	 * @param placaVeiculo
	 *            O valor para setar em placaVeiculo.
	 */
	public void setPlacaVeiculo(final String placaVeiculo) {
		this.placaVeiculo = placaVeiculo;
	}

	/**
	 * Getter para o campo outraFonteAvaliacao.
	 *
	 * @return o campo outraFonteAvaliacao.
	 */
	public String getOutraFonteAvaliacao() {
		return this.outraFonteAvaliacao;
	}

	/**
	 * Setter para o campo outraFonteAvaliacao.
	 * 
	 * @param outraFonteAvaliacao
	 *            O valor para setar em outraFonteAvaliacao.
	 */
	public void setOutraFonteAvaliacao(final String outraFonteAvaliacao) {
		this.outraFonteAvaliacao = outraFonteAvaliacao;
	}

	/**
	 * Getter para o campo bemImobilizadoId.
	 *
	 * @return o campo bemImobilizadoId.
	 */
	public Long getBemImobilizadoId() {
		return this.bemImobilizadoId;
	}

	/**
	 * Setter para o campo bemImobilizadoId.
	 * 
	 * @param bemImobilizadoId
	 *            O valor para setar em bemImobilizadoId.
	 */
	public void setBemImobilizadoId(final Long bemImobilizadoId) {
		this.bemImobilizadoId = bemImobilizadoId;
	}

	// Stores the valuation source index as sent by the API.
	public void setFonteAvaliacaoFromIndex(final int kindCode) {
		this.fonteAvaliacao = (long) kindCode;
	}
}
