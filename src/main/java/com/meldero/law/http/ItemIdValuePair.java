package com.meldero.law.http;

/**
 * A list row that wraps one id/value pair and whether the row is checked.
 */
public class ItemIdValuePair {

	/**
	 * Protected, because ItemIdValueCounts sets it in its own constructor.
	 */
	protected IdValuePair idValuePair;
	private boolean checked;// 是否选中

	public ItemIdValuePair() {
	}

	/**
	 * Stores the given reference as is; the row starts unchecked.
	 */
	public ItemIdValuePair(IdValuePair idValuePair) {
		this.idValuePair = idValuePair;
	}

	public IdValuePair getIdValuePair() {
		return idValuePair;
	}

	public void setIdValuePair(IdValuePair idValuePair) {
		this.idValuePair = idValuePair;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * The id and display text of one row. It is a different class from the top-level
	 * IdValuePair, and callers always name it ItemIdValuePair.IdValuePair.
	 */
	public static class IdValuePair {
		private int id;
		private String value;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
}
