/*
 * Holds one image record: server JSON fields plus local publishing state such as attempts, timeout
 * and state. Several JSON keys feed the same field. The three description keys all write
 * imageName, and the three id keys all write imageId, so the key last set wins. The damage and
 * miscellaneous setters also set imageType, which tells the record kinds apart.
 */
package com.lannetro.mobile.beans;

import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class ImageInfo {
	private String imageLongitude;
	private String imageLatitude;
	private String imagePath;
	private String imageComments;
	private String imageName;
	private String imageType;
	private String presentDate;
	/**
	 * Shared by the miscellaneous, damage and condition-profile id setters and getters. All three
	 * getters return the same value whichever key filled it.
	 */
	private int imageId;
	private String state;

	private int ReportRevision;

	private boolean isPublishing;

	private static final String LOGTAG = "Instream";

	private int assetId;
	private int attempts;
	private String timeOut;

	public int getReportRevision() {
		return ReportRevision;
	}

	@JsonProperty("ReportRevision")
	public void setReportRevision(int reportRevision) {
		ReportRevision = reportRevision;
	}

	public String getImageLongitude() {
		return imageLongitude;
	}

	public void setImageLongitude(String imageLongitude) {
		this.imageLongitude = imageLongitude;
	}

	public String getImageLatitude() {
		return imageLatitude;
	}

	public void setImageLatitude(String imageLatitude) {
		this.imageLatitude = imageLatitude;
	}

	public String getPresentDate() {
		return presentDate;
	}

	public void setPresentDate(String presentDate) {
		this.presentDate = presentDate;
	}

	public String getImageName() {
		return imageName;
	}

	/**
	 * Sets only the name and leaves imageType as it was, unlike the damage and miscellaneous
	 * variants.
	 */
	@JsonProperty("ProfileDescription")
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	/**
	 * Fixes imageType to "Damage" whenever a DamageDescription key arrives.
	 */
	@JsonProperty("DamageDescription")
	public void setImageName1(String imageName) {
		this.imageName = imageName;
		this.imageType = "Damage";

	}

	/**
	 * Fixes imageType to "Miscellaneous". If both description keys appear, the later one decides
	 * name and type.
	 */
	@JsonProperty("MiscellaneousDescription")
	public void setImageName2(String imageName) {
		this.imageName = imageName;
		this.imageType = "Miscellaneous";

	}

	public String getImagePath() {
		return imagePath;
	}

	@JsonProperty("ImagePath")
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getImageComment() {
		return imageComments;
	}

	/**
	 * Both "Damage" and "Miscellaneous" keys write imageComments, so only one comment survives per
	 * record.
	 */
	@JsonProperty("Damage")
	public void setImageComment(String imageComment) {
		this.imageComments = imageComment;
	}

	@JsonProperty("Miscellaneous")
	public void setImageComment1(String imageComment) {
		this.imageComments = imageComment;
	}

	/**
	 * Prints name, path, comment and state, the fields useful when tracing publishing.
	 */
	public String toString() {
		return "Imagename: " + imageName + " ImagePath: " + imagePath
				+ " ImageComment: " + imageComments + " ImageState is " + state;
	}

	public String getImageType() {
		return imageType;
	}

	public void setImageType(String imageType) {
		this.imageType = imageType;
	}

	public int getAttempts() {
		return attempts;
	}

	public void setAttempts(int attempts) {
		this.attempts = attempts;
	}

	public int getAssetId() {
		return assetId;
	}

	public void setAssetId(int assetId) {
		this.assetId = assetId;
	}

	public boolean isPublishing() {
		return isPublishing;
	}

	public void setPublishing(boolean isPublishing) {
		this.isPublishing = isPublishing;
	}

	public String getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(String timeOut) {
		this.timeOut = timeOut;
	}

	/**
	 * Ignores unmapped JSON keys instead of failing the parse.
	 */
	@JsonAnySetter
	public void handleUnknown(String key, Object value) {

		

	}

	/**
	 * State is excluded from JSON in both directions; it is set only through this setter in code.
	 */
	@JsonIgnore
	public String getState() {
		return state;
	}

	@JsonIgnore
	public void setState(String state) {
		this.state = state;
	}

	/**
	 * Returns the shared imageId, not a damage-specific value.
	 */
	public int getVehicleMiscellaneousId() {
		return imageId;
	}

	@JsonProperty("VehicleMiscellaneousId")
	public void setVehicleMiscellaneousId(int vehicleMiscellaneousId) {
		this.imageId = vehicleMiscellaneousId;
	}

	public int getVehicleDamageId() {
		return imageId;
	}

	@JsonProperty("VehicleDamageId")
	public void setVehicleDamageId(int vehicleDamageId) {
		this.imageId = vehicleDamageId;
	}

	public int getVehicleConditionProfileId() {
		return imageId;
	}

	@JsonProperty("VehicleConditionProfileId")
	public void setVehicleConditionProfileId(int vehicleConditionProfileId) {
		this.imageId = vehicleConditionProfileId;
	}

	
	/**
	 * Has no setter of its own; the id comes only through one of the three keyed setters.
	 */
	public int getImageId()
	{
		return imageId;
	}
}
