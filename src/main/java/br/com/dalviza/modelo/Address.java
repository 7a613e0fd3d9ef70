/*
 * Carries one SPCE event (EPC_EVENTO) as read from the API and written by EventoDao: id is the API
 * event id, sqEventoSpce the SPCE SQ_EVENTO, prestacaoId the SQ_ENTREGA_PRESTACAO, deletedAt the
 * API's deleted_at, then the name, place, start and end dates, fuel quantity, vehicle count and
 * motorcade flag.
 */
package br.com.dalviza.modelo;

public class Address {
	private Long id;
	private Long sqEventoSpce;
	private Long prestacaoId;
	private String deletedAt;
	private String nome;
	private String local;
	private String dataInicio;
	private String dataFim;
	private Double quantidadeCombustivel;
	private Long quantidadeVeiculos;
	private String carreata;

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
	 * Getter para o campo sqEventoSpce.
	 *
	 * @return o campo sqEventoSpce.
	 */
	public Long getSqEventoSpce() {
		return this.sqEventoSpce;
	}

	/**
	 * Setter para o campo sqEventoSpce.
	 * 
	 * @param sqEventoSpce
	 *            O valor para setar em sqEventoSpce.
	 */
	public void setSqEventoSpce(final Long sqEventoSpce) {
		this.sqEventoSpce = sqEventoSpce;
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
	 * Getter para o campo nome.
	 *
	 * @return o campo nome.
	 */
	public String getNome() {
		return this.nome;
	}

	/**
	 * Setter para o campo nome.
	 * 
	 * @param nome
	 *            O valor para setar em nome.
	 */
	public void setNome(final String nome) {
		this.nome = nome;
	}

	/**
	 * Getter para o campo local.
	 *
	 * @return o campo local.
	 */
	public String getLocal() {
		return this.local;
	}

	/**
	 * Setter para o campo local.
	 * 
	 * @param local
	 *            O valor para setar em local.
	 */
	public void setLocal(final String local) {
		this.local = local;
	}

	/**
	 * Getter para o campo dataInicio.
	 *
	 * @return o campo dataInicio.
	 */
	public String getDataInicio() {
		return this.dataInicio;
	}

	/**
	 * Setter para o campo dataInicio.
	 * 
	 * @param dataInicio
	 *            O valor para setar em dataInicio.
	 */
	public void setDataInicio(final String dataInicio) {
		this.dataInicio = dataInicio;
	}

	/**
	 * Getter para o campo dataFim.
	 *
	 * @return o campo dataFim.
	 */
	public String getDataFim() {
		return this.dataFim;
	}

	/**
	 * Setter para o campo dataFim.
	 * 
	 * @param dataFim
	 *            O valor para setar em dataFim.
	 */
	public void setDataFim(final String dataFim) {
		this.dataFim = dataFim;
	}

	/**
	 * Getter para o campo quantidadeCombustivel.
	 *
	 * @return o campo quantidadeCombustivel.
	 */
	public Double getQuantidadeCombustivel() {
		return this.quantidadeCombustivel;
	}

	/**
	 * Setter para o campo quantidadeCombustivel.
	 * 
	 * @param quantidadeCombustivel
	 *            O valor para setar em quantidadeCombustivel.
	 */
	public void setQuantidadeCombustivel(final Double quantidadeCombustivel) {
		this.quantidadeCombustivel = quantidadeCombustivel;
	}

	/**
	 * Getter para o campo quantidadeVeiculos.
	 *
	 * @return o campo quantidadeVeiculos.
	 */
	public Long getQuantidadeVeiculos() {
		return this.quantidadeVeiculos;
	}

	/**
	 * Setter para o campo quantidadeVeiculos.
	 * 
	 * @param quantidadeVeiculos
	 *            O valor para setar em quantidadeVeiculos.
	 */
	public void setQuantidadeVeiculos(final Long quantidadeVeiculos) {
		this.quantidadeVeiculos = quantidadeVeiculos;
	}

	/**
	 * Getter para o campo carreata.
	 *
	 * @return o campo carreata.
	 */
	public String getCarreata() {
		return this.carreata;
	}

	/**
	 * Setter para o campo carreata.
	 * 
	 * @param carreata
	 *            O valor para setar em carreata.
	 */
	public void setCarreata(final String carreata) {
		this.carreata = carreata;
	}
}
