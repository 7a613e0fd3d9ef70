/*
 * Holds a beneficiary record's fields with plain accessors, plus two index-based mappers and their
 * static inverses that translate between small selection numbers and stored codes.
 * applyTypeAndCategory sets typeCode from an index 0 to 4 and, only once typeCode is "CA", sets
 * cargo from a selection id; parseTypeCode and categoryToCode turn typeCode and cargo back
 * into those numbers. applyStatusCode likewise sets status from an index to one of the three
 * STATUS constants. The Long setters for cargo, status, numeroPartido and numeroCandidato ignore
 * null and zero, so once set, those fields keep their value when such input arrives.
 */
package br.com.dalviza.modelo;

public final class Beneficiary extends BaseEntity {
	/**
	 * These are the status values that applyStatusCode writes; index 0, 1 and 2 map to 2, 3 and 4,
	 * so each status is its index plus two.
	 */
	public static final Long STATUS_NATIONAL = 2L;
	public static final Long STATUS_STATE = 3L;
	public static final Long STATUS_MUNICIPAL = 4L;
	private Long beneficiaryId;
	private String name, typeCode, cpf, cnpj;
	private Long prestacaoId, cargo, status;
	private String siglaUe;
	private Long numeroPartido, numeroCandidato;
	private String crc, oab, municipio, estado;

	/**
	 * Getter para o campo beneficiaryId.
	 *
	 * @return o campo beneficiaryId.
	 */
	public Long getBeneficiaryId() {
		return this.beneficiaryId;
	}

	/**
	 * Setter para o campo beneficiaryId.
	 * 
	 * @param beneficiaryId
	 *            O valor para setar em beneficiaryId.
	 */
	public void setBeneficiaryId(final Long beneficiaryId) {
		this.beneficiaryId = beneficiaryId;
	}

	/**
	 * Getter para o campo name.
	 *
	 * @return o campo name.
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Setter para o campo name.
	 * 
	 * @param name
	 *            O valor para setar em name.
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * Getter para o campo typeCode.
	 *
	 * @return o campo typeCode.
	 */
	public String getTypeCode() {
		return this.typeCode;
	}

	/**
	 * Setter para o campo typeCode.
	 * 
	 * @param typeCode
	 *            O valor para setar em typeCode.
	 */
	public void setTypeCode(final String typeCode) {
		this.typeCode = typeCode;
	}

	/**
	 * Getter para o campo crc.
	 *
	 * @return o campo crc.
	 */
	public String getCrc() {
		return this.crc;
	}

	/**
	 * Setter para o campo crc.
	 * 
	 * @param crc
	 *            O valor para setar em crc.
	 */
	public void setCrc(final String crc) {
		this.crc = crc;
	}

	/**
	 * Getter para o campo oab.
	 *
	 * @return o campo oab.
	 */
	public String getOab() {
		return this.oab;
	}

	/**
	 * Setter para o campo oab.
	 * 
	 * @param oab
	 *            O valor para setar em oab.
	 */
	public void setOab(final String oab) {
		this.oab = oab;
	}

	// Maps a selection index to the type code and, for "CA", a selection id to the cargo.
	public void applyTypeAndCategory(final int selectedIndex, final Integer selectedId) {
		// An index outside 0 to 4 matches no case and leaves typeCode as it was, so a "CA" set
		// earlier still lets the cargo step below run.
		switch (selectedIndex) {
		case 0:
			this.typeCode = "PF";
			break;
		case 1:
			this.typeCode = "PJ";
			break;
		case 2:
			this.typeCode = "CA";
			break;
		case 3:
			this.typeCode = "CF";
			break;
		case 4:
			this.typeCode = "DP";
			break;
		}

		// The check reads the field, not the index, so it holds both for index 2 and for an
		// earlier "CA"; a null selectedId skips the step.
		if ("CA".equals(this.typeCode) && selectedId != null)
			switch (selectedId) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 11:
			case 12:
			case 13:
				this.cargo = selectedId.longValue();
				break;
			case 8:
				this.cargo = 6l;
				break;
			case 9:
				this.cargo = 7l;
				break;
			case 10:
				this.cargo = 8l;
				break;
			}
	}

	/**
	 * Getter para o campo cpf.
	 *
	 * @return o campo cpf.
	 */
	public String getCpf() {
		return this.cpf;
	}

	/**
	 * Setter para o campo cpf.
	 * 
	 * @param cpf
	 *            O valor para setar em cpf.
	 */
	public void setCpf(final String cpf) {
		this.cpf = cpf;
	}

	/**
	 * Getter para o campo cnpj.
	 *
	 * @return o campo cnpj.
	 */
	public String getCnpj() {
		return this.cnpj;
	}

	/**
	 * Setter para o campo cnpj.
	 * 
	 * @param cnpj
	 *            O valor para setar em cnpj.
	 */
	public void setCnpj(final String cnpj) {
		this.cnpj = cnpj;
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
	 * Getter para o campo cargo.
	 *
	 * @return o campo cargo.
	 */
	public Long getCargo() {
		return this.cargo;
	}

	/**
	 * Setter para o campo cargo.
	 * 
	 * @param cargo
	 *            O valor para setar em cargo.
	 */
	public void setCargo(final Long cargo) {
		// Null and 0 are skipped rather than stored, so this setter cannot clear cargo; a
		// caller passing 0L keeps the earlier value.
		if (cargo != null && cargo != 0l)
			this.cargo = cargo;
	}

	/**
	 * Getter para o campo status.
	 *
	 * @return o campo status.
	 */
	public Long getStatus() {
		return this.status;
	}

	/**
	 * Setter para o campo status.
	 * 
	 * @param status
	 *            O valor para setar em status.
	 */
	public void setStatus(final Long status) {
		// As with cargo, null and 0 leave status unchanged.
		if (status != null && status != 0l)
			this.status = status;
	}

	// Maps a selection index to the status constants.
	public void applyStatusCode(final Integer code) {
		// A null code, or one outside 0 to 2, leaves status as it was; code 1, for example, stores
		// STATUS_STATE, the value 3.
		if (code != null)
			switch (code) {
			case 0:
				this.status = STATUS_NATIONAL;
				break;
			case 1:
				this.status = STATUS_STATE;
				break;
			case 2:
				this.status = STATUS_MUNICIPAL;
				break;
			}
	}

	/**
	 * Getter para o campo siglaUe.
	 *
	 * @return o campo siglaUe.
	 */
	public String getSiglaUe() {
		return this.siglaUe;
	}

	/**
	 * Setter para o campo siglaUe.
	 * 
	 * @param siglaUe
	 *            O valor para setar em siglaUe.
	 */
	public void setSiglaUe(final String siglaUe) {
		this.siglaUe = siglaUe;
	}

	/**
	 * Getter para o campo numeroPartido.
	 *
	 * @return o campo numeroPartido.
	 */
	public Long getNumeroPartido() {
		return this.numeroPartido;
	}

	/**
	 * Setter para o campo numeroPartido.
	 * 
	 * @param numeroPartido
	 *            O valor para setar em numeroPartido.
	 */
	public void setNumeroPartido(final Long numeroPartido) {
		// Null and 0 leave the stored account number unchanged.
		if (numeroPartido != null && numeroPartido != 0l)
			this.numeroPartido = numeroPartido;
	}

	/**
	 * Getter para o campo numeroCandidato.
	 *
	 * @return o campo numeroCandidato.
	 */
	public Long getNumeroCandidato() {
		return this.numeroCandidato;
	}

	/**
	 * Setter para o campo numeroCandidato.
	 * 
	 * @param numeroCandidato
	 *            O valor para setar em numeroCandidato.
	 */
	public void setNumeroCandidato(final Long numeroCandidato) {
		// The same rule applies as for numeroPartido: null and 0 keep the previous agency number.
		if (numeroCandidato != null && numeroCandidato != 0l)
			this.numeroCandidato = numeroCandidato;
	}

	/**
	 * Getter para o campo municipio.
	 *
	 * @return o campo municipio.
	 */
	public String getMunicipio() {
		return this.municipio;
	}

	/**
	 * Setter para o campo municipio.
	 * 
	 * @param municipio
	 *            O valor para setar em municipio.
	 */
	public void setMunicipio(final String municipio) {
		this.municipio = municipio;
	}

	/**
	 * Getter para o campo estado.
	 *
	 * @return o campo estado.
	 */
	public String getEstado() {
		return this.estado;
	}

	/**
	 * Setter para o campo estado.
	 * 
	 * @param estado
	 *            O valor para setar em estado.
	 */
	public void setEstado(final String estado) {
		this.estado = estado;
	}

	/**
	 * Returns the index that applyTypeAndCategory takes for a type code, so parseTypeCode("CF")
	 * gives 3, and feeding 3 back sets "CF" again. Matching is exact and case-sensitive; null or
	 * any other text, such as "cf", gives null.
	 */
	public static Integer parseTypeCode(final String text) {
		if (text == null)
			return null;
		switch (text) {
		case "PF":
			return 0;
		case "PJ":
			return 1;
		case "CA":
			return 2;
		case "CF":
			return 3;
		case "DP":
			return 4;
		}
		return null;
	}

	// Inverse of the cargo mapping in applyTypeAndCategory.
	public static Integer categoryToCode(final Long cargo) {
		if (cargo == null)
			return null;
		// Undoes the id shift: cargo 6, 7 and 8 give back ids 8, 9 and 10, while 1 to 5 and 11
		// to 13 come back unchanged. Category 7, for example, returns 9, the id that produced it;
		// 9, 10 and other values give null.
		switch (cargo.intValue()) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 11:
		case 12:
		case 13:
			return cargo.intValue();
		case 6:
			return 8;
		case 7:
			return 9;
		case 8:
			return 10;
		}
		return null;
	}
}
