package com.lannetro.mobile.beans;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAnySetter;

/**
 * This class is to parse company Id from json
 *
 */
public class User implements Serializable {

	/**
	 * Bound from the JSON key CompanyId, and other keys are dropped.
	 */
	public int CompanyId;
	@JsonAnySetter
	public void handleUnknown(String key, Object value) {

	}

}
