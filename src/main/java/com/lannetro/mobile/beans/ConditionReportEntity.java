/*
 * Carries one vehicle condition report to and from JSON, using the codehaus Jackson annotations to
 * bind getters and setters to capitalized JSON names such as VIN or HasKeys. Image details from
 * three incoming JSON arrays and from pushImageObject all collect in one list, which the class
 * itself never shrinks. CreatedOn and ModifiedOn are produced from the clock each time they are
 * read rather than taken from stored values. The accessory flags feed both a positional boolean
 * array and a readable summary string, and JSON properties the class does not map are dropped by
 * the any-setter.
 */
package com.lannetro.mobile.beans;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class ConditionReportEntity
{
	/**
	 * Log tag used only by setTransmissionType; the other setters that log use the tag DEVLOG
	 * instead.
	 */
	private static final String LOGTAG = "Instream";

	private String vinNumber;

	private String make;

	private String model;

	private String trim;

	private String bodyStyle;

	private String modelYear;

	private String accessoriesText;

	/**
	 * Report revision, bound to the JSON name Revision through both accessors; it is 0 until set.
	 */
	private int Revision;

	private boolean hasSparetire = false;
	
	/**
	 * The backing field tireType is declared further down; both accessors use the JSON name
	 * TireType.
	 */
	@JsonProperty("TireType")
	public String getTireType() {
		return tireType;
	}

	@JsonProperty("TireType")
	public void setTireType(String tireType) {
		this.tireType = tireType;
	}

	/**
	 * A primitive int, so a report that is never given a mileage reports 0 rather than null.
	 */
	private int mileage;

	private String engineType;

	private String miscomments;

	private String driveComments;

	private String methodOfReposession;

	private String tireCondition;

	private String wheelType;

	private String interiorCondition;

	private String interiorCondtionComments;

	private String glassCondtion;

	private boolean isVinManuallyEntered = false;

	private boolean isVoluntarilySigned;

	/**
	 * The single store for all image details; it is created here and never reassigned, so the
	 * three list setters append to it and getImageInfo hands out this same instance.
	 */
	private ArrayList<ImageInfo> imageInfo = new ArrayList<ImageInfo>();

	/**
	 * Starts as Auto, so getAccessoriesText begins with Auto unless a setter replaces it; setting
	 * null drops the transmission from that text.
	 */
	private String transmissionType = "Auto";

	private String fuelType;

	private String tireType;

	private String tireLeftFrontCondition;

	/**
	 * The fields say Rare while their accessors say Rear; the four tire-position getters carry no
	 * JsonProperty, so Jackson names those properties after the getters, for example
	 * tireLeftRearCondition.
	 */
	private String tireLeftRareCondition;

	private String tireRightFrontCondition;

	private String tireRightRareCondition;

	private String policeReportNumber;

	private String policeBadgeNumber;

	/**
	 * Kept as the raw string exchanged under PoliceRecoveryDateAndTime; nothing here parses or
	 * validates it.
	 */
	private String policeRecoveryDate;

	private String policeAddress1;

	private String policeAddress2;

	private String policeCity;

	private String policeDeptName;

	private String policeZip;

	private String policeState;

	private String recoveryAddress1;

	private String recoveryAddress2;

	private String recoveryCity;

	private String recoveryState;

	private String recoveryZip;

	/**
	 * Also returned by getModifiedBy, so the creator and the modifier both come from this one
	 * value.
	 */
	private String CreatedBy;

	/**
	 * Holds -1 until setLenderId is called, and travels in JSON as AssociatedCompanyId.
	 */
	private int lenderId = -1;

	@JsonProperty("Revision")
	public int getRevision()
	{
		return Revision;
	}

	@JsonProperty("Revision")
	public void setRevision(int revision)
	{
		Revision = revision;
	}

	@JsonProperty("PoliceReportNumber")
	public void setPoliceReportNumber(String policeReportNumber)
	{
		this.policeReportNumber = policeReportNumber;
	}

	@JsonProperty("PoliceReportNumber")
	public String getPoliceReportNumber()
	{
		return policeReportNumber;
	}

	@JsonProperty("PoliceBadgeNumber")
	public void setPoliceBadgeNumber(String policeBadgeNumber)
	{
		this.policeBadgeNumber = policeBadgeNumber;
	}

	@JsonProperty("PoliceBadgeNumber")
	public String getPoliceBadgeNumber()
	{
		return policeBadgeNumber;
	}

	@JsonProperty("PoliceRecoveryDateAndTime")
	public void setPoliceRecoveryDate(String policeRecoveryDate)
	{
		this.policeRecoveryDate = policeRecoveryDate;
	}

	@JsonProperty("PoliceRecoveryDateAndTime")
	public String getPoliceRecoveryDate()
	{
		return policeRecoveryDate;
	}

	@JsonProperty("PoliceAddress1")
	public void setPoliceAddress1(String policeAddress1)
	{
		this.policeAddress1 = policeAddress1;
	}

	@JsonProperty("PoliceAddress1")
	public String getPoliceAddress1()
	{
		return policeAddress1;
	}

	@JsonProperty("PoliceAddress2")
	public void setPoliceAddress2(String policeAddress2)
	{
		this.policeAddress2 = policeAddress2;
	}

	@JsonProperty("PoliceAddress2")
	public String getPoliceAddress2()
	{
		return policeAddress2;
	}

	@JsonProperty("PoliceCity")
	public void setPoliceCity(String policeCity)
	{
		this.policeCity = policeCity;
	}

	@JsonProperty("PoliceCity")
	public String getPoliceCity()
	{
		return policeCity;
	}

	@JsonProperty("PoliceDepartmentName")
	public void setPoliceDeptName(String policeDeptName)
	{
		this.policeDeptName = policeDeptName;
	}

	@JsonProperty("PoliceDepartmentName")
	public String getPoliceDeptName()
	{
		return policeDeptName;
	}

	@JsonProperty("PoliceZip")
	public void setPoliceZip(String policeZip)
	{
		this.policeZip = policeZip;
	}

	@JsonProperty("PoliceZip")
	public String getPoliceZip()
	{
		return policeZip;
	}

	@JsonProperty("PoliceState")
	public void setPoliceState(String policeState)
	{
		this.policeState = policeState;
	}

	@JsonProperty("PoliceState")
	public String getPoliceState()
	{
		return policeState;
	}

	/**
	 * Returns the current time on every call; the value passed to setCreatedOn is stored but never
	 * read back.
	 */
	public String getCreatedOn()
	{
		Calendar cal = Calendar.getInstance();
		// A new SimpleDateFormat is built on each call because that class keeps mutable state and
		// is not thread-safe; the pattern gives month/day/year, 24-hour time with milliseconds,
		// then a numeric zone offset such as -0500.
		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss.SSSZ");
		String date = formatter.format(cal.getTime());
		return date;
	}

	@JsonProperty("CreatedOn")
	public void setCreatedOn(String createdOn)
	{
		CreatedOn = createdOn;
	}

	@JsonProperty("CreatedBy")
	public String getCreatedBy()
	{
		return CreatedBy;
	}

	public void setCreatedBy(String createdBy)
	{
		CreatedBy = createdBy;
	}

	/**
	 * The field initializer sets this to true, so a new report is active until setIsActive(false)
	 * is called.
	 */
	@JsonProperty("IsActive")
	public boolean isIsActive()
	{
		return IsActive;
	}

	public void setIsActive(boolean isActive)
	{
		IsActive = isActive;
	}

	@JsonProperty("IsPersonalProperty")
	public boolean getPersonalProperty()
	{
		return IsPersonalProperty;
	}

	public void setPersonalProperty(boolean IsPersonalProperty)
	{
		this.IsPersonalProperty = IsPersonalProperty;
	}

	@JsonProperty("MiscellaneousComments")
	public String getMisComments()
	{
		return miscomments;
	}

	@JsonProperty("MiscellaneousComments")
	public void setMisComments(String miscomments)
	{
		this.miscomments = miscomments;
	}

	@JsonProperty("DrivableComments")
	public String getDrivableComments()
	{
		return driveComments;
	}

	@JsonProperty("DrivableComments")
	public void setDrivableComments(String driveComments)
	{
		this.driveComments = driveComments;
	}

	/**
	 * The backing field afterMarketComments is declared at the end of the class.
	 */
	@JsonProperty("WheelAftermarketComments")
	public String getWheelAftermarketComments()
	{
		return afterMarketComments;
	}

	@JsonProperty("WheelAftermarketComments")
	public void setWheelAftermarketComments(String afterMarketComments)
	{
		this.afterMarketComments = afterMarketComments;
	}

	@JsonProperty("TransmissionType")
	public String getTransmissionType()
	{
		return transmissionType;
	}

	public void setTransmissionType(String transmissionType)
	{
		// Every new value is logged before it is stored, including null.
		Log.d(LOGTAG, "Transmission type is " + transmissionType);
		this.transmissionType = transmissionType;
	}

	@JsonProperty("ModifiedOn")
	public String getModifiedOn()
	{
		// Uses the same per-call formatting as getCreatedOn, so each serialization stamps the time
		// of that write, and two reads a millisecond apart give different strings.
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss.SSSZ");
		String date = formatter.format(cal.getTime());
		return date;
	}

	@JsonProperty("ModifiedBy")
	public String getModifiedBy()
	{
		// Reads CreatedBy, so the serialized ModifiedBy always equals CreatedBy.
		return CreatedBy;
	}

	// Replaces the details of an image with the same name, or appends a new one
	public void pushImageObject(ImageInfo obj)
	{
		// obj.toString() runs first, so a null obj throws NullPointerException before the list is
		// touched.
		Log.d("DEVLOG", "Image details are " + obj.toString());
		for (int i = 0; i < imageInfo.size(); i++)
		{
			// The image name is matched case-insensitively, and a stored entry with a null name
			// throws here. For example, with Front.jpg stored, pushing FRONT.JPG updates that
			// entry, keeps its original name and the list size, and stops at the first match.
			if (imageInfo.get(i).getImageName().equalsIgnoreCase(obj.getImageName()))
			{
				// Values are copied onto the existing object rather than replacing it, so any
				// other holder of that ImageInfo sees the new values.
				imageInfo.get(i).setImagePath(obj.getImagePath());
				imageInfo.get(i).setImageComment(obj.getImageComment());
				imageInfo.get(i).setImageLatitude(obj.getImageLatitude());
				imageInfo.get(i).setImageLongitude(obj.getImageLongitude());
				imageInfo.get(i).setPresentDate(obj.getPresentDate());
				imageInfo.get(i).setReportRevision(obj.getReportRevision());
				return;
			}
		}
		// Reached when no name matched, including when the list is empty, so the passed object
		// itself is appended.
		imageInfo.add(obj);
	}

	@JsonProperty("IsVinManuallyEntered")
	public boolean isVinManuallyEntered()
	{
		return isVinManuallyEntered;
	}

	public void setVinManuallyEntered(boolean isVinManuallyEntered)
	{
		this.isVinManuallyEntered = isVinManuallyEntered;
	}

	/**
	 * Report status kept out of the serialized JSON.
	 */
	@JsonIgnore
	public String getCrStatus()
	{
		return crStatus;
	}

	public void setCrStatus(String crStatus)
	{
		this.crStatus = crStatus;
	}

	@JsonProperty("AssociatedCompanyId")
	public int getLenderId()
	{
		return lenderId;
	}

	@JsonProperty("AssociatedCompanyId")
	public void setLenderId(int lenderId)
	{
		this.lenderId = lenderId;
	}

	@JsonProperty("AssociatedCompanyLocationId")
	public int getLenderLocationId()
	{
		return lenderLocationId;
	}

	@JsonProperty("AssociatedCompanyLocationId")
	public void setLenderLocationId(int lenderLocationId)
	{
		this.lenderLocationId = lenderLocationId;
	}

	@JsonProperty("HasKeys")
	public boolean isKeyPresent()
	{
		return isKeyPresent;
	}

	public void setKeyPresent(boolean isKeyPresent)
	{
		this.isKeyPresent = isKeyPresent;
	}

	@JsonProperty("IsRunnable")
	public boolean isRunner()
	{
		return isRunner;
	}

	public void setRunner(boolean isRunner)
	{
		this.isRunner = isRunner;
	}

	@JsonProperty("IsDriveReady")
	public boolean isDrivable()
	{
		return isDrivable;
	}

	public void setDrivable(boolean isDrivable)
	{
		this.isDrivable = isDrivable;
	}

	@JsonProperty("Mileage")
	public int getMileage()
	{
		return mileage;
	}

	public void setMileage(int mileage)
	{
		this.mileage = mileage;
	}

	@JsonProperty("FuelType")
	public String getFuelType()
	{
		return fuelType;
	}

	public void setFuelType(String fuelType)
	{
		Log.d("DEVLOG", "Fuel type is " + fuelType);
		this.fuelType = fuelType;
	}

	@JsonProperty("GlassCondition")
	public String getGlassCondtion()
	{
		return glassCondtion;
	}

	public void setGlassCondtion(String glassCondtion)
	{
		this.glassCondtion = glassCondtion;
	}

	@JsonProperty("TireCondition")
	public String getTireCondition()
	{
		return tireCondition;
	}

	public void setTireCondition(String tireCondition)
	{
		this.tireCondition = tireCondition;
	}

	public String getTireLeftFrontCondition()
	{
		return tireLeftFrontCondition;
	}

	public void setTireLeftFrontCondition(String tireLeftFrontCondition)
	{
		this.tireLeftFrontCondition = tireLeftFrontCondition;
	}

	public String getTireLeftRearCondition()
	{
		return tireLeftRareCondition;
	}

	public void setTireLeftRearCondition(String tireLeftRareCondition)
	{
		this.tireLeftRareCondition = tireLeftRareCondition;
	}

	public String getTireRightFrontCondition()
	{
		return tireRightFrontCondition;
	}

	public void setTireRightFrontCondition(String tireRightFrontCondition)
	{
		this.tireRightFrontCondition = tireRightFrontCondition;
	}

	public String getTireRightRearCondition()
	{
		return tireRightRareCondition;
	}

	public void setTireRightRearCondition(String tireRightRareCondition)
	{
		this.tireRightRareCondition = tireRightRareCondition;
	}

	@JsonProperty("ReposessionMethod")
	public String getMethodOfReposession()
	{
		return methodOfReposession;
	}

	public void setMethodOfReposession(String methodOfReposession)
	{
		this.methodOfReposession = methodOfReposession;
	}

	/**
	 * Returns the live list rather than a copy, so changes made by a caller alter this report; it
	 * is excluded from output, and input arrives through the three setters below.
	 */
	@JsonIgnore
	public ArrayList<ImageInfo> getImageInfo()
	{
		return imageInfo;
	}

	@JsonProperty("VehicleConditionProfiles")
	public void setImageInfo(ArrayList<ImageInfo> imageInfo)
	{
		// Appends rather than replaces, and a null array is skipped; no name check happens here,
		// unlike pushImageObject, so calling it twice leaves duplicates.
		if (imageInfo != null)
		{
			for (int i = 0; i < imageInfo.size(); i++)
			{
				this.imageInfo.add(imageInfo.get(i));
			}
		}
	}

	@JsonProperty("VehicleDamages")
	public void setImageInfo1(ArrayList<ImageInfo> imageInfo)
	{
		if (imageInfo != null)
		{
			for (int i = 0; i < imageInfo.size(); i++)
			{
				this.imageInfo.add(imageInfo.get(i));
			}
		}
	}

	@JsonProperty("VehicleMiscellaneouss")
	public void setImageInfo2(ArrayList<ImageInfo> imageInfo)
	{
		if (imageInfo != null)
		{
			for (int i = 0; i < imageInfo.size(); i++)
			{
				this.imageInfo.add(imageInfo.get(i));
			}
		}
	}

	@JsonProperty("HasAirConditioning")
	public boolean isAcPresent()
	{
		return isAcPresent;
	}

	public void setAcPresent(boolean isAcPresent)
	{
		Log.d("DEVLOG", "Ac is set with value " + isAcPresent);
		this.isAcPresent = isAcPresent;
	}

	@JsonProperty("HasSunRoof")
	public boolean isSunroofPresent()
	{
		return isSunroofPresent;
	}

	public void setSunroofPresent(boolean isSunroofPresent)
	{
		this.isSunroofPresent = isSunroofPresent;
	}

	@JsonProperty("HasPowerSeats")
	public boolean isPowerSeatsPresent()
	{
		return isPowerSeatsPresent;
	}

	public void setPowerSeatsPresent(boolean isPowerSeatsPresent)
	{
		this.isPowerSeatsPresent = isPowerSeatsPresent;
	}

	@JsonProperty("HasPowerWindows")
	public boolean isPowerWindowsPresent()
	{
		return isPowerWindowsPresent;
	}

	public void setPowerWindowsPresent(boolean isPowerWindowsPresent)
	{
		this.isPowerWindowsPresent = isPowerWindowsPresent;
	}

	@JsonProperty("HasRadio")
	public boolean isRadioPresent()
	{
		return isRadioPresent;
	}

	public void setRadioPresent(boolean isRadioPresent)
	{
		this.isRadioPresent = isRadioPresent;
	}

	@JsonProperty("HasNavigation")
	public boolean isNavigationPresent()
	{
		return isNavigationPresent;
	}

	public void setNavigationPresent(boolean isNavigationPresent)
	{
		this.isNavigationPresent = isNavigationPresent;
	}

	@JsonProperty("HasCD")
	public boolean isCDPlayerPresent()
	{
		return isCDPlayerPresent;
	}

	/**
	 * Unlike most flags here, the CD and DVD setters also carry the JSON name.
	 */
	@JsonProperty("HasCD")
	public void setCDPlayerPresent(boolean isCDPlayerPresent)
	{
		this.isCDPlayerPresent = isCDPlayerPresent;
	}

	@JsonProperty("HasDVD")
	public boolean isTVDVDPlayerPresent()
	{
		return isTVDVDPlayerPresent;
	}

	@JsonProperty("HasDVD")
	public void setTVDVDPlayerPresent(boolean isTVDVDPlayerPresent)
	{
		this.isTVDVDPlayerPresent = isTVDVDPlayerPresent;
	}

	@JsonProperty("HasCruiseControl")
	public boolean isCruiseControlPresent()
	{
		return isCruiseControlPresent;
	}

	public void setCruiseControlPresent(boolean isCruiseControlPresent)
	{
		this.isCruiseControlPresent = isCruiseControlPresent;
	}

	@JsonProperty("HasTiltWheel")
	public boolean isTiltWheelPresent()
	{
		return isTiltWheelPresent;
	}

	public void setTiltWheelPresent(boolean isTiltWheelPresent)
	{
		this.isTiltWheelPresent = isTiltWheelPresent;
	}

	/**
	 * The field is hasSparetire, but the JSON name is HasSpares.
	 */
	@JsonProperty("HasSpares")
	public boolean isHasSparetire()
	{
		return hasSparetire;
	}

	public void setHasSparetire(boolean hasSparetire)
	{
		this.hasSparetire = hasSparetire;
	}

	@JsonProperty("InteriorCondition")
	public String getInteriorCondition()
	{
		return interiorCondition;
	}

	public void setInteriorCondition(String interiorCondition)
	{
		this.interiorCondition = interiorCondition;
	}

	@JsonProperty("InteriorConditionDescription")
	public String getInteriorCondtionComments()
	{
		return interiorCondtionComments;
	}

	public void setInteriorCondtionComments(String interiorCondtionComments)
	{
		Log.d("DEVLOG", "Comments are " + interiorCondtionComments);
		this.interiorCondtionComments = interiorCondtionComments;
	}

	/**
	 * A primitive boolean, so a report is marked not voluntary until set otherwise.
	 */
	@JsonProperty("IsVoluntary")
	public boolean isVoluntarilySigned()
	{
		return isVoluntarilySigned;
	}

	public void setVoluntarilySigned(boolean isVoluntarilySigned)
	{
		this.isVoluntarilySigned = isVoluntarilySigned;
	}

	private boolean IsActive = true;

	private boolean IsPersonalProperty = false;

	private String CreatedOn;

	private String ModifiedBy;

	private String ModifiedOn;

	private String crStatus;

	private boolean isKeyPresent = false;

	private boolean isRunner = false;

	private boolean isDrivable = false;

	/**
	 * AC, radio, cruise control and tilt wheel start true and the other six accessory flags start
	 * false, which shapes the default accessory text.
	 */
	private boolean isAcPresent = true;

	private boolean isSunroofPresent = false;

	private boolean isPowerSeatsPresent = false;

	private boolean isPowerWindowsPresent = false;

	private boolean isRadioPresent = true;

	private boolean isCruiseControlPresent = true;

	private boolean isTiltWheelPresent = true;

	private boolean isNavigationPresent = false;

	private boolean isCDPlayerPresent = false;

	private boolean isTVDVDPlayerPresent = false;

	@JsonIgnore
	public boolean[] getAccessories()
	{
		// Ten flags in a fixed order, the same order getAccessoriesText uses; callers reading by
		// index depend on it, so inserting a flag shifts every later position.
		boolean accessories[] = { isAcPresent, isSunroofPresent, isPowerSeatsPresent, isPowerWindowsPresent,
				isRadioPresent, isCruiseControlPresent, isTiltWheelPresent, isNavigationPresent, isCDPlayerPresent,
				isTVDVDPlayerPresent };
		return accessories;
	}

	@JsonProperty("VIN")
	public String getVinNumber()
	{
		return vinNumber;
	}

	@JsonProperty("VIN")
	public void setVinNumber(String vinNumber)
	{
		this.vinNumber = vinNumber;
	}

	@JsonProperty("Make")
	public String getMake()
	{
		return make;
	}

	public void setMake(String make)
	{
		this.make = make;
	}

	@JsonProperty("Model")
	public String getModel()
	{
		return model;
	}

	public void setModel(String model)
	{
		this.model = model;
	}

	@JsonProperty("Trim")
	public String getTrim()
	{
		return trim;
	}

	public void setTrim(String trim)
	{
		this.trim = trim;
	}

	@JsonProperty("BodyStyle")
	public String getBodyStyle()
	{
		return bodyStyle;
	}

	public void setBodyStyle(String bodyStyle)
	{
		this.bodyStyle = bodyStyle;
	}

	@JsonProperty("EngineType")
	public String getEngineType()
	{
		return engineType;
	}

	public void setEngineType(String engineType)
	{
		this.engineType = engineType;
	}

	/**
	 * Exchanged as Year and stored as a string, so no numeric check is made.
	 */
	@JsonProperty("Year")
	public String getModelYear()
	{
		return modelYear;
	}

	@JsonProperty("WheelType")
	public String getWheelType()
	{
		return wheelType;
	}

	@JsonProperty("WheelType")
	public void setWheelType(String wheelType)
	{
		this.wheelType = wheelType;
	}

	public void setModelYear(String modelYear)
	{
		this.modelYear = modelYear;
	}

	@JsonProperty("RecoveredFromAddress1")
	public String getRecoveryAddress1()
	{
		return recoveryAddress1;
	}

	public void setRecoveryAddress1(String recoveryAddress1)
	{
		this.recoveryAddress1 = recoveryAddress1;
	}

	@JsonProperty("RecoveredFromAddress2")
	public String getRecoveryAddress2()
	{
		return recoveryAddress2;
	}

	public void setRecoveryAddress2(String recoveryAddress2)
	{
		this.recoveryAddress2 = recoveryAddress2;
	}

	@JsonProperty("RecoveredFromCity")
	public String getRecoveryCity()
	{
		return recoveryCity;
	}

	public void setRecoveryCity(String recoveryCity)
	{
		this.recoveryCity = recoveryCity;
	}

	@JsonProperty("RecoveredFromState")
	public String getRecoveryState()
	{
		return recoveryState;
	}

	public void setRecoveryState(String recoveryState)
	{
		this.recoveryState = recoveryState;
	}

	@JsonProperty("RecoveredFromZip")
	public String getRecoveryZip()
	{
		return recoveryZip;
	}

	public void setRecoveryZip(String recoveryZip)
	{
		this.recoveryZip = recoveryZip;
	}

	@JsonProperty("VoluntarySignatureComments")
	public String getVoluntarySignComments()
	{
		return voluntarySignComments;
	}

	public void setVoluntarySignComments(String voluntarySignComments)
	{
		this.voluntarySignComments = voluntarySignComments;
	}

	public int getCompanyId()
	{
		return CompanyId;
	}

	public void setCompanyId(int companyId)
	{
		CompanyId = companyId;
	}

	/**
	 * Starts at 1, whereas lenderId and lenderLocationId start at -1.
	 */
	private int CompanyId = 1;

	// Ignores any JSON properties not mapped above
	@JsonAnySetter
	public void handleUnknown(String key, Object value)
	{
	}

	/**
	 * Primitive, so it is 0 until set; the setter binds it to the JSON name AssetId.
	 */
	private int assetId;

	public int getAssetId()
	{
		return assetId;
	}

	@JsonProperty("AssetId")
	public void setAssetId(int assetId)
	{
		this.assetId = assetId;
	}

	// Transmission type followed by the comma-separated list of present accessories
	@JsonIgnore
	public String getAccessoriesText()
	{
		// Starts empty, so a null transmission adds nothing.
		String str = "";
		
		if (transmissionType != null)
		{
			str = str + transmissionType;
		}
		
		// Each present accessory is added with a trailing comma, in the same order as
		// getAccessories.
		String temp="";
		if (isAcPresent)
		{
			temp = temp + "AC,";
		}
		if (isSunroofPresent)
		{
			temp = temp + "Sunroof,";
		}
		if (isPowerSeatsPresent)
		{
			temp = temp + "Power Seats,";
		}
		if (isPowerWindowsPresent)
		{
			temp = temp + "Power Windows,";
		}
		if (isRadioPresent)
		{
			temp = temp + "AM/FM Radio,";
		}
		if (isCruiseControlPresent)
		{
			temp = temp + "Cruise Control,";
		}
		if (isTiltWheelPresent)
		{
			temp = temp + "Tilt Wheel,";
		}
		if (isNavigationPresent)
		{
			temp = temp + "Navigation,";
		}
		if (isCDPlayerPresent)
		{
			temp = temp + "CD Player,";
		}
		if (isTVDVDPlayerPresent)
		{
			temp = temp + "TV/DVD Player,";
		}

		// The substring drops the final comma only when some flag is set, which avoids
		// substring(0, -1) on an empty temp. Default flags and transmission give Auto,AC,AM/FM
		// Radio,Cruise Control,Tilt Wheel; with a null transmission the result starts with a
		// comma, and with no flags it is just Auto.
		if (!temp.equalsIgnoreCase(""))
			str = str + "," + temp.substring(0, (temp.length() - 1));
		// The result is stored as well as returned, so accessoriesText holds whatever the last
		// call built.
		accessoriesText = str;
		return accessoriesText;
	}
	
	/**
	 * lenderName is annotated to be ignored on both accessors.
	 */
	@JsonIgnore
	public String getLenderName()
	{
		return lenderName;
	}
	
	@JsonIgnore
	public void setLenderName(String lenderName)
	{
		this.lenderName = lenderName;
	}

	private String lenderName;
	private String afterMarketComments;
	private String voluntarySignComments;
	/**
	 * Starts at -1 like lenderId, and is exchanged as AssociatedCompanyLocationId.
	 */
	private int lenderLocationId=-1;
}
