/*
 * Carries one revenue (EPC_RECEITA): sqReceitaSpce is the SQ_RECEITA, prestacaoId the
 * SQ_ENTREGA_PRESTACAO, id the API id, deletedAt the API's deleted_at, doador the donor,
 * contaDestinoId and contaOrigemId the bank accounts, drdCode the DRD code, especieRecurso the
 * resource kind, tipoDocumento and descricaoDocumento the document kind and its description, then
 * the date, value, document number, electoral receipt, loan flag, entry type, source type and
 * sqEvento, the SQ_EVENTO; items are the estimated goods.
 */
package br.com.dalviza.modelo;

import java.util.ArrayList;
import java.util.List;

public class Document {
	private Long sqReceitaSpce;
	private Long prestacaoId;
	private Long id;
	private String deletedAt;
	private Beneficiary doador;
	private Long contaDestinoId;
	private Long contaOrigemId;
	private Long drdCode;
	private Long especieRecurso;
	private Long tipoDocumento;
	private String descricaoDocumento;
	private String hash;
	private String dataRecebimento;
	private Double valor;
	private String numDocumento;
	private String reciboEleitoral;
	private String emprestimo;
	private String tipoLancamento;
	private String tipoFonteOrigem;
	private Long sqEvento;
	private final List<Contract> items = new ArrayList<>();

	/**
	 * Getter para o campo sqReceitaSpce.
	 *
	 * @return o campo sqReceitaSpce.
	 */
	public Long getSqReceitaSpce() {
		return this.sqReceitaSpce;
	}

	/**
	 * Setter para o campo sqReceitaSpce.
	 * 
	 * @param sqReceitaSpce
	 *            O valor para setar em sqReceitaSpce.
	 */
	public void setSqReceitaSpce(final Long sqReceitaSpce) {
		this.sqReceitaSpce = sqReceitaSpce;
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
	 * Getter para o campo deletedAt.
	 *
	 * @return o campo deletedAt.
	 */
	public String getDeletedAt() {
		return this.deletedAt;
	}

	/**
	 * Setter para o campo deletedAt.
	 * 
	 * @param deletedAt
	 *            O valor para setar em deletedAt.
	 */
	public void setDeletedAt(final String deletedAt) {
		this.deletedAt = deletedAt;
	}

	/**
	 * Getter para o campo doador.
	 *
	 * @return o campo doador.
	 */
	public Beneficiary getDoador() {
		return this.doador;
	}

	/**
	 * Setter para o campo doador.
	 * 
	 * @param doador
	 *            O valor para setar em doador.
	 */
	public void setDoador(final Beneficiary doador) {
		this.doador = doador;
	}

	/**
	 * Getter para o campo contaDestinoId.
	 *
	 * @return o campo contaDestinoId.
	 */
	public Long getContaDestinoId() {
		return this.contaDestinoId;
	}

	/**
	 * Setter para o campo contaDestinoId.
	 * 
	 * @param contaDestinoId
	 *            O valor para setar em contaDestinoId.
	 */
	public void setContaDestinoId(final Long contaDestinoId) {
		this.contaDestinoId = contaDestinoId;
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
	 * Getter para o campo tipoDocumento.
	 *
	 * @return o campo tipoDocumento.
	 */
	public Long getTipoDocumento() {
		return this.tipoDocumento;
	}

	/**
	 * Setter para o campo tipoDocumento.
	 * 
	 * @param tipoDocumento
	 *            O valor para setar em tipoDocumento.
	 */
	public void setTipoDocumento(final Long tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	/**
	 * Getter para o campo descricaoDocumento.
	 *
	 * @return o campo descricaoDocumento.
	 */
	public String getDescricaoDocumento() {
		return this.descricaoDocumento;
	}

	/**
	 * Setter para o campo descricaoDocumento.
	 * 
	 * @param descricaoDocumento
	 *            O valor para setar em descricaoDocumento.
	 */
	public void setDescricaoDocumento(final String descricaoDocumento) {
		this.descricaoDocumento = descricaoDocumento;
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
	 * Getter para o campo dataRecebimento.
	 *
	 * @return o campo dataRecebimento.
	 */
	public String getDataRecebimento() {
		return this.dataRecebimento;
	}

	/**
	 * Setter para o campo dataRecebimento.
	 * 
	 * @param dataRecebimento
	 *            O valor para setar em dataRecebimento.
	 */
	public void setDataRecebimento(final String dataRecebimento) {
		this.dataRecebimento = dataRecebimento;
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
	 * Getter para o campo numDocumento.
	 *
	 * @return o campo numDocumento.
	 */
	public String getNumDocumento() {
		return this.numDocumento;
	}

	/**
	 * Setter para o campo numDocumento.
	 * 
	 * @param numDocumento
	 *            O valor para setar em numDocumento.
	 */
	public void setNumDocumento(final String numDocumento) {
		this.numDocumento = numDocumento;
	}

	/**
	 * Getter para o campo reciboEleitoral.
	 *
	 * @return o campo reciboEleitoral.
	 */
	public String getReciboEleitoral() {
		return this.reciboEleitoral;
	}

	/**
	 * Setter para o campo reciboEleitoral.
	 * 
	 * @param reciboEleitoral
	 *            O valor para setar em reciboEleitoral.
	 */
	public void setReciboEleitoral(final String reciboEleitoral) {
		this.reciboEleitoral = reciboEleitoral;
	}

	/**
	 * Getter para o campo emprestimo.
	 *
	 * @return o campo emprestimo.
	 */
	public String getEmprestimo() {
		return this.emprestimo;
	}

	/**
	 * Setter para o campo emprestimo.
	 * 
	 * @param emprestimo
	 *            O valor para setar em emprestimo.
	 */
	public void setEmprestimo(final String emprestimo) {
		this.emprestimo = emprestimo;
	}

	/**
	 * Getter para o campo tipoLancamento.
	 *
	 * @return o campo tipoLancamento.
	 */
	public String getTipoLancamento() {
		return this.tipoLancamento;
	}

	/**
	 * Setter para o campo tipoLancamento.
	 * 
	 * @param tipoLancamento
	 *            O valor para setar em tipoLancamento.
	 */
	public void setTipoLancamento(final String tipoLancamento) {
		this.tipoLancamento = tipoLancamento;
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
	 * Getter para o campo sqEvento.
	 *
	 * @return o campo sqEvento.
	 */
	public Long getSqEvento() {
		return this.sqEvento;
	}

	/**
	 * Setter para o campo sqEvento.
	 * 
	 * @param sqEvento
	 *            O valor para setar em sqEvento.
	 */
	public void setSqEvento(final Long sqEvento) {
		this.sqEvento = sqEvento;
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
	 * DRD codes of the revenue types, in the order of the API's tipo_receita index.
	 */
	private static final long[] TYPE_CODES = { 10010100L, 10010200L, 10020000L, 10030100L, 10030200L,
			10030300L, 10040000L, 10050000L };

	// Maps the API's revenue type index to its DRD code.
	public void setDrdCodeFromIndex(final int index) {
		this.drdCode = TYPE_CODES[index];
	}

	// Stores the API's resource kind index: 0 is a cheque, 2 an estimated resource.
	public void setEspecieRecursoFromIndex(final int index) {
		this.especieRecurso = (long) index;
	}

	// Stores the API's document kind index of an estimated resource.
	public void setTipoDocumentoFromIndex(final int index) {
		this.tipoDocumento = (long) index;
	}

	// Joins the receipt prefix and its number into the electoral receipt number.
	public void buildReciboEleitoral(final String receiptPrefix, final Long receiptNumber) {
		this.reciboEleitoral = receiptPrefix + receiptNumber;
	}

	// Gives the revenue a new unique hash.
	public void generateHash() {
		this.hash = java.util.UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}
}
