/*
 * Holds the user that logged in through the API: id, the admin flag read from "superadmin"
 * and the token sent as Bearer on later requests.
 */
package br.com.dalviza.modelo;

public class Entry {
	private Long id;
	private Boolean superadmin;
	private String token;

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
	 * Getter para o campo superadmin.
	 *
	 * @return o campo superadmin.
	 */
	public Boolean getSuperadmin() {
		return this.superadmin;
	}

	/**
	 * Setter para o campo superadmin.
	 * 
	 * @param superadmin
	 *            O valor para setar em superadmin.
	 */
	public void setSuperadmin(final Boolean superadmin) {
		this.superadmin = superadmin;
	}

	/**
	 * Getter para o campo token.
	 *
	 * @return o campo token.
	 */
	public String getToken() {
		return this.token;
	}

	/**
	 * Setter para o campo token.
	 * 
	 * @param token
	 *            O valor para setar em token.
	 */
	public void setToken(final String token) {
		this.token = token;
	}

	/**
	 * Whether the user is an administrator, which opens the export and compare tabs.
	 *
	 * @return true only when the superadmin flag is set.
	 */
	public boolean isAdmin() {
		return Boolean.TRUE.equals(this.superadmin);
	}
}
