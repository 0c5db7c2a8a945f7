/*
 * Maps one server JSON record with an asset id, VIN and two timestamps, turning each timestamp
 * into "MM/dd/yyyy HH:mm:ss" text as it is set. Unknown JSON keys are dropped.
 */
package com.lannetro.mobile.beans;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;

public class CrFromServer {
	private int AssetId;
	private String CreatedOn;
	private String ModifiedOn;
	private String VIN;
	private static final String LOGTAG = "Instream";

	
	public int getAssetId() {
		return AssetId;
	}

	@JsonProperty("AssetId")
	public void setAssetId(int assetId) {
		AssetId = assetId;
	}

	public String getCreatedOn() {
		return CreatedOn;
	}

	@JsonProperty("CreatedOn")
	public void setCreatedOn(String createdOn) {
		// Takes characters at index 6 through 18 (13 characters), parses them as epoch
		// milliseconds and formats them in the device's default time zone. A null value or one
		// shorter than 19 characters throws.
		String created = (String) createdOn.subSequence(6, 19);
		Long ms = Long.parseLong(created);
		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		CreatedOn = formatter.format(new Date(ms));
	}

	public String getModifiedOn() {
		return ModifiedOn;
	}

	@JsonProperty("ModifiedOn")
	public void setModifiedOn(String modifiedOn) {
		// Unlike CreatedOn, a null value is skipped, so ModifiedOn stays null.
		if (modifiedOn != null) {
			Log.d(LOGTAG,"ModifiedOn is " + modifiedOn);
			String created = (String) modifiedOn.subSequence(6, 19);
			Long ms = Long.parseLong(created);
			SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			ModifiedOn = formatter.format(new Date(ms));
		}
	}

	public String getVIN() {
		return VIN;
	}

	@JsonProperty("VIN")
	public void setVIN(String vin) {
		VIN = vin;
	}

	public String toString() {
		return "Vin #: " + VIN;
	}

	/**
	 * Swallows any JSON key with no matching property so deserialization does not fail on extra
	 * fields.
	 */
	@JsonAnySetter
	public void handleUnknown(String key, Object value) {

		

	}
}
