package com.lannetro.mobile.beans;

import org.codehaus.jackson.annotate.JsonAnySetter;

/**
 * Here this class parses lender's locations information
 */
public class LenderLocations {

	/**
	 * Public fields are bound to JSON keys of the same name.
	 */
	public int CompanyLocationId;
	public String LocationName;
	@JsonAnySetter
	public void handleUnknown(String key, Object value) {

		

	}
}
