/*
 * Read-only target for Jackson when the VIN lookup response is mapped: values arrive through the
 * annotated fields rather than setters and are exposed as strings, model year included.
 */
package com.lannetro.mobile.beans;

import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The vehicle that the server's VIN lookup returns. The fields are bound to the JSON keys of the
 * same name.
 */
public class VehicleDetails {
	@JsonProperty("Vin")
	private String vin;
	@JsonProperty("ModelYear")
	private String modelYear;
	@JsonProperty("Make")
	private String make;
	@JsonProperty("Model")
	private String model;
	@JsonProperty("TrimLevel")
	private String trimLevel;
	@JsonProperty("BodyStyle")
	private String bodyStyle;
	@JsonProperty("EngineType")
	private String engineType;

	public String getVin() {
		return vin;
	}

	public String getModelYear() {
		return modelYear;
	}

	public String getMake() {
		return make;
	}

	public String getModel() {
		return model;
	}

	public String getTrimLevel() {
		return trimLevel;
	}

	public String getBodyStyle() {
		return bodyStyle;
	}

	public String getEngineType() {
		return engineType;
	}

	/**
	 * Jackson passes every key that has no matching field to this method; the empty body drops
	 * them, so extra keys in the response do not make the mapping fail.
	 */
	@JsonAnySetter
	public void handleUnknown(String key, Object value) {

	}
}
