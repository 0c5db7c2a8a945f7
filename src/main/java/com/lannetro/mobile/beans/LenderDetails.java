/*
 * Represents a lender company (id and name) with its locations, read from JSON and Serializable.
 * The locations list starts empty, so the getter returns a list rather than null when
 * "CompanyLocations" is absent. The setter replaces the list with the parsed one, and toString
 * returns only the name.
 */
package com.lannetro.mobile.beans;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * This class parses lenders information from JSON data to a type
 * LendersDetails.
 *
 */
public class LenderDetails implements Serializable {
	int CompanyId;
	String Name;
	private ArrayList<LenderLocations> locationInfo = new ArrayList<LenderLocations>();


	@JsonProperty("CompanyId")
	public int getCompanyId() {
		return CompanyId;
	}

	@JsonProperty("CompanyId")
	public void setCompanyId(int companyId) {
		CompanyId = companyId;
	}

	@JsonProperty("Name")
	public String getName() {
		return Name;
	}

	@JsonProperty("Name")
	public void setName(String name) {
		Name = name;
	}

	@JsonAnySetter
	public void handleUnknown(String key, Object value) {

		
	}

	@JsonIgnore
	public String toString() {
		// Yields just the name, which is null if no "Name" key was read.
		return Name;
	}

	public ArrayList<LenderLocations> getLocationInfo() {
		return locationInfo;
	}

	@JsonProperty("CompanyLocations")
	public void setLocationInfo(ArrayList<LenderLocations> locationInfo) {
		this.locationInfo = locationInfo;
	}

}
