/*
 * Holds the user that logged in through the API: id, the admin flag read from "superadmin"
 * and value, the token sent as Bearer on later requests.
 */
package br.com.dalviza.modelo;

public class Entry {
	private Long id;
	private Boolean enabled;
	private String value;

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
	 * Getter para o campo enabled.
	 *
	 * @return o campo enabled.
	 */
	public Boolean getEnabled() {
		return this.enabled;
	}

	/**
	 * Setter para o campo enabled.
	 * 
	 * @param enabled
	 *            O valor para setar em enabled.
	 */
	public void setEnabled(final Boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Getter para o campo value.
	 *
	 * @return o campo value.
	 */
	public String getValue() {
		return this.value;
	}

	/**
	 * Setter para o campo value.
	 * 
	 * @param value
	 *            O valor para setar em value.
	 */
	public void setValue(final String value) {
		this.value = value;
	}

	/**
	 * Whether the user is an administrator, which opens the export and compare tabs.
	 *
	 * @return true only when the enabled flag is set.
	 */
	public boolean isAdmin() {
		return Boolean.TRUE.equals(this.enabled);
	}
}
