/*
 * Carries one expense (EPC_DESPESA): sqDespesaSpce is the SQ_DESPESA, prestacaoId the
 * SQ_ENTREGA_PRESTACAO, despesaId the API id, deletedAt the API's deleted_at, beneficiary the
 * supplier, contaOrigemId and contaDestinoId the bank accounts, then the date, DRD code, value,
 * entry type, instalment count, the document kind, number and description, sqEvento the SQ_EVENTO
 * and bemImobilizado whether a fixed asset links it to other entries. items, parcelas,
 * transferencias and pessoasConselho are its goods, instalments, linked transfers and council
 * people.
 */
package br.com.dalviza.modelo;

import java.util.ArrayList;
import java.util.List;

import br.com.error.ValidationException;

public class Invoice {
	private Long sqDespesaSpce;
	private Long prestacaoId;
	private Long despesaId;
	private String deletedAt;
	private Beneficiary beneficiary;
	private Long contaOrigemId;
	private Long contaDestinoId;
	private String dataDespesa;
	private Long drdCode;
	private Double valor;
	private String tipoLancamento;
	private Long quantidadeParcelas;
	private Long tipoDocumento;
	private String documentoNumero;
	private String descricaoDocumento;
	private Long sqEvento;
	private boolean bemImobilizado;
	private final List<Contract> items = new ArrayList<>();
	private final List<Agreement> parcelas = new ArrayList<>();
	private final List<Invoice> transferencias = new ArrayList<>();
	private final List<Beneficiary> pessoasConselho = new ArrayList<>();

	/**
	 * Getter para o campo sqDespesaSpce.
	 *
	 * @return o campo sqDespesaSpce.
	 */
	public Long getSqDespesaSpce() {
		return this.sqDespesaSpce;
	}

	/**
	 * Setter para o campo sqDespesaSpce.
	 * 
	 * @param sqDespesaSpce
	 *            O valor para setar em sqDespesaSpce.
	 */
	public void setSqDespesaSpce(final Long sqDespesaSpce) {
		this.sqDespesaSpce = sqDespesaSpce;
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
	 * Getter para o campo despesaId.
	 *
	 * @return o campo despesaId.
	 */
	public Long getDespesaId() {
		return this.despesaId;
	}

	/**
	 * Setter para o campo despesaId.
	 * 
	 * @param despesaId
	 *            O valor para setar em despesaId.
	 */
	public void setDespesaId(final Long despesaId) {
		this.despesaId = despesaId;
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
	 * Getter para o campo dataDespesa.
	 *
	 * @return o campo dataDespesa.
	 */
	public String getDataDespesa() {
		return this.dataDespesa;
	}

	/**
	 * Setter para o campo dataDespesa.
	 * 
	 * @param dataDespesa
	 *            O valor para setar em dataDespesa.
	 */
	public void setDataDespesa(final String dataDespesa) {
		this.dataDespesa = dataDespesa;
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
	 * Getter para o campo quantidadeParcelas.
	 *
	 * @return o campo quantidadeParcelas.
	 */
	public Long getQuantidadeParcelas() {
		return this.quantidadeParcelas;
	}

	/**
	 * Setter para o campo quantidadeParcelas.
	 * 
	 * @param quantidadeParcelas
	 *            O valor para setar em quantidadeParcelas.
	 */
	public void setQuantidadeParcelas(final Long quantidadeParcelas) {
		this.quantidadeParcelas = quantidadeParcelas;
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
	 * Getter para o campo documentoNumero.
	 *
	 * @return o campo documentoNumero.
	 */
	public String getDocumentoNumero() {
		return this.documentoNumero;
	}

	/**
	 * Setter para o campo documentoNumero.
	 * 
	 * @param documentoNumero
	 *            O valor para setar em documentoNumero.
	 */
	public void setDocumentoNumero(final String documentoNumero) {
		this.documentoNumero = documentoNumero;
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
	 * Getter para o campo bemImobilizado.
	 *
	 * @return o campo bemImobilizado.
	 */
	public boolean isBemImobilizado() {
		return this.bemImobilizado;
	}

	/**
	 * Setter para o campo bemImobilizado.
	 * 
	 * @param bemImobilizado
	 *            O valor para setar em bemImobilizado.
	 */
	public void setBemImobilizado(final boolean bemImobilizado) {
		this.bemImobilizado = bemImobilizado;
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
	 * Getter para a lista parcelas.
	 *
	 * @return a lista parcelas.
	 */
	public List<Agreement> getParcelas() {
		return this.parcelas;
	}

	/**
	 * Getter para a lista transferencias.
	 *
	 * @return a lista transferencias.
	 */
	public List<Invoice> getTransferencias() {
		return this.transferencias;
	}

	/**
	 * Getter para a lista pessoasConselho.
	 *
	 * @return a lista pessoasConselho.
	 */
	public List<Beneficiary> getPessoasConselho() {
		return this.pessoasConselho;
	}

	// Maps the API's document kind index to the local code; the inverse of the export mapping
	// in ExpenseClient.
	public void setTipoDocumentoFromIndex(final int index) {
		final long[] codes = { 0L, 3L, 1L, 9L, 6L, 4L, 8L, 7L };
		this.tipoDocumento = codes[index];
	}

	// Checks the fields that ExpenseDao.save binds as numbers before any row is written.
	public void validate() {
		if (this.prestacaoId == null || this.drdCode == null || this.valor == null || this.quantidadeParcelas == null)
			throw new ValidationException("Despesa " + this.despesaId + " sem prestação, código DRD, valor ou parcelas");
	}
}
