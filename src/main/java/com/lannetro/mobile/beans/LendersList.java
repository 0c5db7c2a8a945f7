/*
 * Holds the parsed lenders in a public list that starts empty; unknown JSON keys are ignored.
 */
package com.lannetro.mobile.beans;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonAnySetter;

/**
 * This class is list of lenders
 *
 */
public class LendersList {

	public ArrayList<LenderDetails> lenders = new ArrayList<LenderDetails>();
	@JsonAnySetter
	public void handleUnknown(String key, Object value) {

		
	}
}
