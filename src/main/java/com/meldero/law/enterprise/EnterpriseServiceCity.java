package com.meldero.law.enterprise;

/**
 * A city the enterprise services are offered in, as the backend's id and name pair.
 */
public class EnterpriseServiceCity {

	private int id;

	private String name;

	public EnterpriseServiceCity(int id, String name) {
		this.id = id;
		this.name = name;
	}

	/**
	 * The list row shows the name.
	 */
	@Override
	public String toString() {
		return name;
	}
}
