/*
 * Plain holder that pairs a lender's company id with one of its location ids and a display name;
 * FormTest expects choosing a row to copy both ids into the report.
 */
package com.lannetro.mobile.beans;

/**
 * One location of a lender, as a row of the Lenders table and of the lender list.
 */
public class LenderLocationDetails {
	private int companyId;
	/**
	 * Identifies the branch within the company, so several rows may share one companyId.
	 */
	private int companyLocationId;
	private String name;

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public int getCompanyLocationId() {
		return companyLocationId;
	}

	public void setCompanyLocationId(int companyLocationId) {
		this.companyLocationId = companyLocationId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns only the name, which the lender list shows for each row.
	 */
	public String toString() {
		return name;
	}
}
