/*
 * Carries one bank account (EPC_CONTA_BANCARIA): prestacaoId is the SQ_ENTREGA_PRESTACAO, sqPessoa
 * the owner's SQ_PESSOA, codigoCompensacao the bank code, then the agency, account and their
 * digits, the opening date, joint flag, account type and source type.
 */
package br.com.dalviza.modelo;

public class Partner {
	private Long id;
	private Long prestacaoId;
	private Long sqPessoa;
	private String codigoCompensacao;
	private Long agencia;
	private String digitoAgencia;
	private Long conta;
	private String digitoConta;
	private String dataAbertura;
	private String conjunta;
	private String tipoConta;
	private String tipoFonteOrigem;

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
	 * Getter para o campo sqPessoa.
	 *
	 * @return o campo sqPessoa.
	 */
	public Long getSqPessoa() {
		return this.sqPessoa;
	}

	/**
	 * Setter para o campo sqPessoa.
	 * 
	 * @param sqPessoa
	 *            O valor para setar em sqPessoa.
	 */
	public void setSqPessoa(final Long sqPessoa) {
		this.sqPessoa = sqPessoa;
	}

	/**
	 * Getter para o campo codigoCompensacao.
	 *
	 * @return o campo codigoCompensacao.
	 */
	public String getCodigoCompensacao() {
		return this.codigoCompensacao;
	}

	/**
	 * Setter para o campo codigoCompensacao.
	 * 
	 * @param codigoCompensacao
	 *            O valor para setar em codigoCompensacao.
	 */
	public void setCodigoCompensacao(final String codigoCompensacao) {
		this.codigoCompensacao = codigoCompensacao;
	}

	/**
	 * Getter para o campo agencia.
	 *
	 * @return o campo agencia.
	 */
	public Long getAgencia() {
		return this.agencia;
	}

	/**
	 * Setter para o campo agencia.
	 * 
	 * @param agencia
	 *            O valor para setar em agencia.
	 */
	public void setAgencia(final Long agencia) {
		this.agencia = agencia;
	}

	/**
	 * Getter para o campo digitoAgencia.
	 *
	 * @return o campo digitoAgencia.
	 */
	public String getDigitoAgencia() {
		return this.digitoAgencia;
	}

	/**
	 * Setter para o campo digitoAgencia.
	 * 
	 * @param digitoAgencia
	 *            O valor para setar em digitoAgencia.
	 */
	public void setDigitoAgencia(final String digitoAgencia) {
		this.digitoAgencia = digitoAgencia;
	}

	/**
	 * Getter para o campo conta.
	 *
	 * @return o campo conta.
	 */
	public Long getConta() {
		return this.conta;
	}

	/**
	 * Setter para o campo conta.
	 * 
	 * @param conta
	 *            O valor para setar em conta.
	 */
	public void setConta(final Long conta) {
		this.conta = conta;
	}

	/**
	 * Getter para o campo digitoConta.
	 *
	 * @return o campo digitoConta.
	 */
	public String getDigitoConta() {
		return this.digitoConta;
	}

	/**
	 * Setter para o campo digitoConta.
	 * 
	 * @param digitoConta
	 *            O valor para setar em digitoConta.
	 */
	public void setDigitoConta(final String digitoConta) {
		this.digitoConta = digitoConta;
	}

	/**
	 * Getter para o campo dataAbertura.
	 *
	 * @return o campo dataAbertura.
	 */
	public String getDataAbertura() {
		return this.dataAbertura;
	}

	/**
	 * Setter para o campo dataAbertura.
	 * 
	 * @param dataAbertura
	 *            O valor para setar em dataAbertura.
	 */
	public void setDataAbertura(final String dataAbertura) {
		this.dataAbertura = dataAbertura;
	}

	/**
	 * Getter para o campo conjunta.
	 *
	 * @return o campo conjunta.
	 */
	public String getConjunta() {
		return this.conjunta;
	}

	/**
	 * Setter para o campo conjunta.
	 * 
	 * @param conjunta
	 *            O valor para setar em conjunta.
	 */
	public void setConjunta(final String conjunta) {
		this.conjunta = conjunta;
	}

	/**
	 * Getter para o campo tipoConta.
	 *
	 * @return o campo tipoConta.
	 */
	public String getTipoConta() {
		return this.tipoConta;
	}

	/**
	 * Setter para o campo tipoConta.
	 * 
	 * @param tipoConta
	 *            O valor para setar em tipoConta.
	 */
	public void setTipoConta(final String tipoConta) {
		this.tipoConta = tipoConta;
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
}
