/*
 * A Jackson-mapped bean for a vehicle condition report, built by copying every value out of a
 * ConditionReportEntity and raising the revision by one. @JsonProperty names on the getters and
 * setters map the Java fields to the JSON property names, and @JsonIgnore keeps helper views out
 * of the mapping. Images reach one shared list in three ways: the list taken from the source
 * entity, pushImageObject (which updates by name), and three JSON setters that only append.
 * ModifiedOn and CreatedOn are not read from stored fields; their getters format the device clock
 * each time they are called, so two serializations of one object can carry different timestamps.
 */
package com.lannetro.mobile.beans;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class ConditionReportEntityForUpdate
{
	private static final String LOGTAG = "Instream";
	private boolean isVinManuallyEntered=false;
	private String crStatus;
	private int lenderId;
	private int lenderLocationId;
	private String vinNumber;
	private String make;
	private String model;
	private String trim;
	private String bodyStyle;
	private String engineType;
	private String modelYear;
	private  boolean isKeyPresent=false;
	private boolean isRunner=false;
	private boolean isDrivable=false;
	private boolean isAcPresent=false;
	private boolean isSunroofPresent=false;
	private boolean isPowerSeatsPresent=false;
	private boolean isPowerWindowsPresent = false;
	private boolean isNavigationPresent = false;
	private boolean isCDPlayerPresent = false;
	private boolean isTVDVDPlayerPresent = false;
	private boolean isRadioPresent=false;
	private boolean isCruiseControlPresent = false;
	private boolean isTiltWheelPresent = false;
	private int mileage=0;
	private String fuelType;
	private String glassCondtion;
	private String tireCondition;
	private boolean hasSparetire = false;
	private boolean hasCD=false;
	private String interiorCondition;
	private String interiorCondtionComments;
	private String recoveryAddress1;
	private String recoveryAddress2;
	private String recoveryCity;
	private String recoveryState;
	private String recoveryZip;
	private String methodOfReposession;
	private boolean isVoluntarilySigned=false;
	private String voluntarySignComments;
	
	/**
	 * Starts empty, but the constructor replaces it with the list from the source entity, so later
	 * appends go into that list.
	 */
	private ArrayList<ImageInfo> imageInfo=new ArrayList<ImageInfo>();
	
	private String CreatedBy;
	
	private String CreatedOn;
	
	private String ModifiedBy;
	
	private String ModifiedOn;
	
	/**
	 * The constructor overwrites this default with the source's value, which may be null;
	 * getAccessoriesText checks for null before using it.
	 */
	private  String transmissionType="Auto";
	
	private  boolean IsActive=true;
	
	private int CompanyId=1;
	
	private String accessoriesText;
	private int assetId;
	
	/**
	 * Set only by the constructor, because setRevision leaves it unchanged; it is always the
	 * source's revision plus one.
	 */
	private int Revision= 0;
	
	private  String DrivableComments=null;
	
	private String miscomments=null;
	
	private String policeAddress1;
	private String policeAddress2;
	private String policeBadgeNumber;
	private String policeCity;
	private String policeDeptName;
	private String policeRecoveryDate;
	private String policeReportNumber;
	private String policeState;
	private String policeZip;
	private String wheelType;
	private String tireType;
	
	/**
	 * Copies the source report value by value. ModifiedBy and ModifiedOn are not copied because
	 * their getters work them out on each call. Field defaults such as IsActive=true and
	 * CompanyId=1 are always replaced here by the source's values.
	 */
	public ConditionReportEntityForUpdate(ConditionReportEntity cr) {
		
		this.isVinManuallyEntered=cr.isVinManuallyEntered();
		this.crStatus=cr.getCrStatus();
		this.lenderId=cr.getLenderId();
		this.vinNumber=cr.getVinNumber();
		this.make=cr.getMake();
		this.model=cr.getModel();
		this.trim=cr.getTrim();
		this.bodyStyle=cr.getBodyStyle();
		this.engineType=cr.getEngineType();
		this.modelYear=cr.getModelYear();
		this.isKeyPresent=cr.isKeyPresent();
		this.isRunner=cr.isRunner();
		this.isDrivable=cr.isDrivable();
		this.isAcPresent=cr.isAcPresent();
		this.isSunroofPresent=cr.isSunroofPresent();
		this.isPowerSeatsPresent=cr.isPowerSeatsPresent();
		this.isPowerWindowsPresent=cr.isPowerWindowsPresent();
		
		this.isRadioPresent=cr.isRadioPresent();
		this.isNavigationPresent=cr.isNavigationPresent();
		this.isCDPlayerPresent=cr.isCDPlayerPresent();
		this.isTVDVDPlayerPresent=cr.isTVDVDPlayerPresent();
		
		this.isCruiseControlPresent = cr.isCruiseControlPresent();
		this.isTiltWheelPresent = cr.isTiltWheelPresent();
		
		this.mileage=cr.getMileage();
		this.fuelType=cr.getFuelType();
		this.glassCondtion=cr.getGlassCondtion();
		this.tireCondition=cr.getTireCondition();
		this.hasSparetire=cr.isHasSparetire();
		this.interiorCondition=cr.getInteriorCondition();
		this.interiorCondtionComments=cr.getInteriorCondtionComments();
		this.recoveryAddress1=cr.getRecoveryAddress1();
		this.recoveryAddress2=cr.getRecoveryAddress2();
		this.recoveryCity=cr.getRecoveryCity();
		this.recoveryState=cr.getRecoveryState();
		this.recoveryZip=cr.getRecoveryZip();
		this.methodOfReposession=cr.getMethodOfReposession();
		this.isVoluntarilySigned=cr.isVoluntarilySigned();
		this.voluntarySignComments=cr.getVoluntarySignComments();
		
		// Stores the list returned by the source, not a new one. Later calls to pushImageObject
		// and the three JSON image setters add their entries to this list.
		this.imageInfo = cr.getImageInfo();
		this.transmissionType= cr.getTransmissionType();
		this.CreatedBy= cr.getCreatedBy();
		this.CreatedOn=cr.getCreatedOn();
		this.IsActive=cr.isIsActive();
		this.CompanyId=cr.getCompanyId();
		
		this.lenderLocationId=cr.getLenderLocationId();
		
		// lenderName is declared at the bottom of the class, which Java allows, and both of its
		// accessors are ignored by Jackson.
		this.lenderName=cr.getLenderName();
		
		this.accessoriesText=cr.getAccessoriesText();
		
		this.assetId=cr.getAssetId();
		
		// Each update raises the revision by one; for example, a source at revision 3 gives 4.
		this.Revision=cr.getRevision()+1;
		
		this.DrivableComments=cr.getDrivableComments();
		this.miscomments=cr.getMisComments();
		
		this.policeAddress1=cr.getPoliceAddress1();
		this.policeAddress2=cr.getPoliceAddress2();
		this.policeBadgeNumber=cr.getPoliceBadgeNumber();
		this.policeCity=cr.getPoliceCity();
		this.policeDeptName=cr.getPoliceDeptName();
		this.policeRecoveryDate=cr.getPoliceRecoveryDate();
		
		this.policeReportNumber=cr.getPoliceReportNumber();
		this.policeState=cr.getPoliceState();
		this.policeZip=cr.getPoliceZip();
		
		this.wheelType= cr.getWheelType();
		// The source's wheel aftermarket comments go into afterMarketComments, which is serialized
		// as WheelAftermarketComments.
		this.afterMarketComments=cr.getWheelAftermarketComments();
		
		this.tireType=cr.getTireType();
	}
	
	@JsonProperty("TireType")
	public String getTireType()
	{
		return tireType;
	}
	
	@JsonProperty("TireType")
	public void setTireType(String tireType)
	{
		this.tireType= tireType;
	}
	
	@JsonProperty("MiscellaneousComments")
	public String getMisComments()
	{
		return this.miscomments;
	}
	
	@JsonProperty("MiscellaneousComments")
	public void setMisComments(String miscomments)
	{
		this.miscomments= miscomments;
	}
	
	@JsonProperty("DrivableComments")
	public String getDrivableComments()
	{
		return DrivableComments;
	}
	
	@JsonProperty("DrivableComments")
	public void setDrivableComments(String drivableComments)
	{
		this.DrivableComments= drivableComments;
	}
	
	
	
	private String afterMarketComments;
	
	@JsonProperty("WheelAftermarketComments")
	public String getWheelAftermarketComments() {
		return afterMarketComments;
	}
	
	@JsonProperty("WheelAftermarketComments")
	public void setWheelAftermarketComments(
			String afterMarketComments) {
		this.afterMarketComments = afterMarketComments;
	}

	@JsonProperty("WheelType")
	public String getWheelType() {
		return wheelType;
	}

	@JsonProperty("WheelType")
	public void setWheelType(String wheelType) {
		this.wheelType = wheelType;
	}
	
	@JsonProperty("PoliceReportNumber")
	public void setPoliceReportNumber(String policeReportNumber) {
		this.policeReportNumber = policeReportNumber;
	}
	@JsonProperty("PoliceReportNumber")
	public String getPoliceReportNumber() {
		return policeReportNumber;
	}
	
	@JsonProperty("PoliceBadgeNumber")
	public void setPoliceBadgeNumber(String policeBadgeNumber) {
		this.policeBadgeNumber = policeBadgeNumber;
	}
	@JsonProperty("PoliceBadgeNumber")
	public String getPoliceBadgeNumber() {
		return policeBadgeNumber;
	}
	
	@JsonProperty("PoliceRecoveryDateAndTime")
	public void setPoliceRecoveryDate(String policeRecoveryDate) {
		this.policeRecoveryDate=policeRecoveryDate;
	}
	@JsonProperty("PoliceRecoveryDateAndTime")
	public String getPoliceRecoveryDate() {
		return policeRecoveryDate;
	}
	
	@JsonProperty("PoliceAddress1")
	public void setPoliceAddress1(String policeAddress1) {
		this.policeAddress1 = policeAddress1;
	}
	@JsonProperty("PoliceAddress1")
	public String getPoliceAddress1() {
		return policeAddress1;
	}
	
	@JsonProperty("PoliceAddress2")
	public void setPoliceAddress2(String policeAddress2) {
		this.policeAddress2 = policeAddress2;
	}
	@JsonProperty("PoliceAddress2")
	public String getPoliceAddress2() {
		return policeAddress2;
	}
	
	@JsonProperty("PoliceCity")
	public void setPoliceCity(String policeCity) {
		this.policeCity = policeCity;
	}
	@JsonProperty("PoliceCity")
	public String getPoliceCity() {
		return policeCity;
	}
	
	@JsonProperty("PoliceDepartmentName")
	public void setPoliceDeptName(String policeDeptName) {
		this.policeDeptName= policeDeptName;
	}
	@JsonProperty("PoliceDepartmentName")
	public String getPoliceDeptName() {
		return policeDeptName;
	}
	
	@JsonProperty("PoliceZip")
	public void setPoliceZip(String policeZip) {
		this.policeZip = policeZip;
	}
	@JsonProperty("PoliceZip")
	public String getPoliceZip() {
		return policeZip;
	}
	
	@JsonProperty("PoliceState")
	public void setPoliceState(String policeState) {
		this.policeState = policeState;
	}
	@JsonProperty("PoliceState")
	public String getPoliceState() {
		return policeState;
	}
	
	@JsonProperty("Revision")
	public int getRevision()
	{
		// Returns the value set in the constructor, already one above the source's revision.
		return Revision;
	}
	
	/**
	 * The argument is discarded, so a Revision value in incoming JSON never replaces the
	 * incremented value from the constructor.
	 */
	@JsonProperty("Revision")
	public void setRevision(int Revision)
	{
	}
	
	

	@JsonProperty("ModifiedOn")
	public String getModifiedOn() {
		// Builds a new formatter on each call, because SimpleDateFormat is not thread-safe. The
		// pattern gives month/day/year, 24-hour time with milliseconds, then an RFC 822 zone
		// offset such as -0500. The value is the current time, not a stored field.
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss.SSSZ");
		String date = formatter.format(cal.getTime());
		return date;
	}

	
	
	
	@JsonProperty("ModifiedBy")
	public String getModifiedBy() 
	{
		// ModifiedBy is serialized with the same value as CreatedBy.
		return CreatedBy;
	}

	
	public String getCreatedOn() 
	{
		// The stored CreatedOn field plays no part here; the result is the current device time in
		// the same pattern that getModifiedOn uses.
		Calendar cal = Calendar.getInstance();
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

	@JsonProperty("IsActive")
	public boolean isIsActive() 
	{
		return IsActive;
	}

	public void setIsActive(boolean isActive)
	{
		IsActive = isActive;
	}

	@JsonProperty("TransmissionType")
	public String getTransmissionType()
	{
		return transmissionType;
	}

	public void setTransmissionType(String transmissionType)
	{
		// Logs under LOGTAG, while the other setters that log use a literal tag.
		Log.d(LOGTAG,"Transmission type is "+transmissionType);

		this.transmissionType = transmissionType;
	}

	// Replaces the path and comment of an image with the same name, otherwise appends the image.
	public void pushImageObject(ImageInfo obj) {
		// obj.toString() runs before any check, so obj must not be null.
		Log.d("RAVEN","Image details are "+obj.toString());
		for(int i=0;i<imageInfo.size();i++){
			
			// Names are compared without regard to case, and only the first match is updated. The
			// existing entry keeps its own spelling of the name: pushing "front" over an existing
			// "Front" changes that entry's path and comment but leaves its name as "Front".
			if(imageInfo.get(i).getImageName().equalsIgnoreCase(obj.getImageName())){
				imageInfo.get(i).setImagePath(obj.getImagePath());
				imageInfo.get(i).setImageComment(obj.getImageComment());
				return;
			}
		}
		// If no name matched, the image is added at the end, so earlier entries keep their
		// positions.
		imageInfo.add(obj);
	}

	
	      
	@JsonProperty("IsVinManuallyEntered")
	public boolean isVinManuallyEntered() {
		return isVinManuallyEntered;
	}

	public void setVinManuallyEntered(boolean vinManuallyEntered) {
		isVinManuallyEntered = vinManuallyEntered;
	}
	@JsonIgnore
	public String getCrStatus() {
		return crStatus;
	}

	public void setCrStatus(String crStatus) {
		this.crStatus = crStatus;
	}

	/**
	 * lenderId and lenderLocationId are written as AssociatedCompanyId and
	 * AssociatedCompanyLocationId; renaming these fields does not change the JSON, but changing
	 * the annotation strings does.
	 */
	@JsonProperty("AssociatedCompanyId")
	public int getLenderId() {
		return lenderId;
	}
	
	public void setLenderId(int lenderId) {
		this.lenderId = lenderId;
	}
	
	@JsonProperty("AssociatedCompanyLocationId")
	public int getLenderLocationId() {
		return lenderLocationId;
	}
	
	public void setLenderLocationId(int lenderLocationId) {
		this.lenderLocationId = lenderLocationId;
	}
	
	@JsonProperty("HasKeys")
	public boolean isKeyPresent() {
		return isKeyPresent;
	}
	
	public void setKeyPresent(boolean isKeyPresent) {
		this.isKeyPresent = isKeyPresent;
	}
	
	@JsonProperty("IsRunnable")
	public boolean isRunner() {
		return isRunner;
	}
	
	public void setRunner(boolean isRunner) {
		this.isRunner = isRunner;
	}
	
	@JsonProperty("IsDriveReady")
	public boolean isDrivable() {
		return isDrivable;
	}
	
	public void setDrivable(boolean isDrivable) {
		this.isDrivable = isDrivable;
	}
	
	@JsonProperty("Mileage")
	public int getMileage() {
		return mileage;
	}
	
	public void setMileage(int mileage) {
		this.mileage = mileage;
	}
	
	@JsonProperty("FuelType")
	public String getFuelType() {
		return fuelType;
	}
	
	public void setFuelType(String fuelType) {
		
		Log.d("RAVEN","Fuel type is "+fuelType);

		this.fuelType = fuelType;
	}
	
	@JsonProperty("GlassCondition")
	public String getGlassCondtion() {
		return glassCondtion;
	}
	
	public void setGlassCondtion(String glassCondtion) {
		this.glassCondtion = glassCondtion;
	}
	
	@JsonProperty("TireCondition")
	public String getTireCondition() {
		return tireCondition;
	}
	
	public void setTireCondition(String tireCondition) {
		this.tireCondition = tireCondition;
	}
	
	@JsonProperty("ReposessionMethod")
	public String getMethodOfReposession() {
		return methodOfReposession;
	}
	
	public void setMethodOfReposession(String methodOfReposession) {
		this.methodOfReposession = methodOfReposession;
	}
	
	/**
	 * Excluded from output, and it returns the live list, so a caller's changes to the result
	 * change this object's images.
	 */
	@JsonIgnore
	public ArrayList<ImageInfo> getImageInfo() {
		
		return imageInfo;
	}
	
	@JsonProperty("VehicleConditionProfiles")
	public void setImageInfo(ArrayList<ImageInfo> imageInfo) {
		// A null array is skipped. Entries are appended, not replaced, and unlike pushImageObject
		// there is no matching by name, so repeated names produce duplicate entries. Images from
		// VehicleConditionProfiles, VehicleDamages and VehicleMiscellaneouss all collect in the
		// same list after any images copied in the constructor.
		if(imageInfo!=null){
			for(int i=0;i<imageInfo.size();i++){
				this.imageInfo.add(imageInfo.get(i));
			}
		}
	}
	
	@JsonProperty("VehicleDamages")
	public void setImageInfo1(ArrayList<ImageInfo> imageInfo) {
		// Same append-only merge as setImageInfo, reading the VehicleDamages array.
		if(imageInfo!=null){
			for(int i=0;i<imageInfo.size();i++){
				this.imageInfo.add(imageInfo.get(i));
			}
		}
	}
	
	@JsonProperty("VehicleMiscellaneouss")
	public void setImageInfo2(ArrayList<ImageInfo> imageInfo) {
		// Same append-only merge, reading the VehicleMiscellaneouss array.
		if(imageInfo!=null){
			for(int i=0;i<imageInfo.size();i++){
				this.imageInfo.add(imageInfo.get(i));
			}
		}
	}
	
	@JsonProperty("HasAirConditioning")
	public boolean isAcPresent() {
		return isAcPresent;
	}
	
	public void setAcPresent(boolean isAcPresent) {
		Log.d("RAVEN","Ac is set with value "+isAcPresent);
		this.isAcPresent = isAcPresent;
	}
	
	@JsonProperty("HasSunRoof")
	public boolean isSunroofPresent() {
		return isSunroofPresent;
	}
	
	public void setSunroofPresent(boolean isSunroofPresent) {
		this.isSunroofPresent = isSunroofPresent;
	}
	
	@JsonProperty("HasPowerSeats")
	public boolean isPowerSeatsPresent() {
		return isPowerSeatsPresent;
	}
	
	public void setPowerSeatsPresent(boolean isPowerSeatsPresent) {
		this.isPowerSeatsPresent = isPowerSeatsPresent;
	}
	
	@JsonProperty("HasPowerWindows")
	public boolean isPowerWindowsPresent() {
		return isPowerWindowsPresent;
	}
	
	public void setPowerWindowsPresent(boolean isPowerWindowsPresent) {
		this.isPowerWindowsPresent = isPowerWindowsPresent;
	}
	
	@JsonProperty("HasNavigation")
	public boolean isNavigationPresent() {
		return isNavigationPresent;
	}

	public void setNavigationPresent(boolean isNavigationPresent) {
		this.isNavigationPresent = isNavigationPresent;
	}
	
	@JsonProperty("HasCD")
	public boolean isCDPlayerPresent() {
		return isCDPlayerPresent;
	}

	public void setCDPlayerPresent(boolean isCDPlayerPresent) {
		this.isCDPlayerPresent = isCDPlayerPresent;
	}

	@JsonProperty("HasDVD")
	public boolean isTVDVDPlayerPresent() {
		return isTVDVDPlayerPresent;
	}
	
	@JsonProperty("HasDVD")
	public void setTVDVDPlayerPresent(boolean isTVDVDPlayerPresent) {
		this.isTVDVDPlayerPresent = isTVDVDPlayerPresent;
	}

	
	@JsonProperty("HasRadio")
	public boolean isRadioPresent() {
		return isRadioPresent;
	}

	public void setRadioPresent(boolean isRadioPresent) {
		this.isRadioPresent = isRadioPresent;
	}

	
	@JsonProperty("HasCruiseControl")
	public boolean isCruiseControlPresent() {
		return isCruiseControlPresent;
	}

	public void setCruiseControlPresent(boolean isCruiseControlPresent) {
		this.isCruiseControlPresent = isCruiseControlPresent;
	}

	
	@JsonProperty("HasTiltWheel")
	public boolean isTiltWheelPresent() {
		return isTiltWheelPresent;
	}

	public void setTiltWheelPresent(boolean isTiltWheelPresent) {
		this.isTiltWheelPresent = isTiltWheelPresent;
	}

	@JsonProperty("HasSpares")
	public boolean isHasSparetire() {
		return hasSparetire;
	}
	
	public void setHasSparetire(boolean hasSparetire) {
		this.hasSparetire = hasSparetire;
	}
	
	@JsonProperty("InteriorCondition")
	public String getInteriorCondition() {
		return interiorCondition;
	}
	
	public void setInteriorCondition(String interiorCondition) {
		this.interiorCondition = interiorCondition;
	}
	
	@JsonProperty("InteriorConditionDescription")
	public String getInteriorCondtionComments() {
		return interiorCondtionComments;
	}
	
	public void setInteriorCondtionComments(String interiorCondtionComments) {
		

		
		Log.d("RAVEN","Comments are "+interiorCondtionComments);

		this.interiorCondtionComments = interiorCondtionComments;
	}
	
	@JsonProperty("IsVoluntary")
	public boolean isVoluntarilySigned() {
		return isVoluntarilySigned;
	}
	
	public void setVoluntarilySigned(boolean isVoluntarilySigned) {
		this.isVoluntarilySigned = isVoluntarilySigned;
	}
	
	
	
	@JsonIgnore
	public boolean[] getAccessories() {
		// Callers read this by position: 0 AC, 1 sunroof, 2 power seats, 3 power windows, 4 radio,
		// 5 cruise control, 6 tilt wheel, 7 navigation, 8 CD player, 9 TV/DVD player. The order is
		// not the order the fields are declared in, so keep indexes in step with any caller when
		// editing.
		boolean b[]={isAcPresent,
				 isSunroofPresent,
				 isPowerSeatsPresent,
				 isPowerWindowsPresent,
				 isRadioPresent,
				 isCruiseControlPresent,
				 isTiltWheelPresent,
				 isNavigationPresent,
				 isCDPlayerPresent,
				 isTVDVDPlayerPresent };

		return b;
	}

	@JsonProperty("VIN")
	public String getVinNumber() {
		return vinNumber;
	}
	
	@JsonProperty("VIN")
	public void setVinNumber(String vinNumber) {
		this.vinNumber = vinNumber;
	}

	@JsonProperty("Make")
	public String getMake() {
		return make;
	}

	public void setMake(String make) {
		this.make = make;
	}

	@JsonProperty("Model")
	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	@JsonProperty("Trim")
	public String getTrim() {
		return trim;
	}

	public void setTrim(String trim) {
		this.trim = trim;
	}

	@JsonProperty("BodyStyle")
	public String getBodyStyle() {
		return bodyStyle;
	}

	public void setBodyStyle(String bodyStyle) {
		this.bodyStyle = bodyStyle;
	}

	@JsonProperty("EngineType")
	public String getEngineType() {
		return engineType;
	}

	public void setEngineType(String engineType) {
		this.engineType = engineType;
	}

	@JsonProperty("Year")
	public String getModelYear() {
		return modelYear;
	}

	public void setModelYear(String modelYear) {
		this.modelYear = modelYear;
	}

	@JsonProperty("RecoveredFromAddress1")
	public String getRecoveryAddress1() {
		return recoveryAddress1;
	}

	public void setRecoveryAddress1(String recoveryAddress1) {
		this.recoveryAddress1 = recoveryAddress1;
	}

	@JsonProperty("RecoveredFromAddress2")
	public String getRecoveryAddress2() {
		return recoveryAddress2;
	}

	public void setRecoveryAddress2(String recoveryAddress2) {
		this.recoveryAddress2 = recoveryAddress2;
	}

	@JsonProperty("RecoveredFromCity")
	public String getRecoveryCity() {
		return recoveryCity;
	}

	public void setRecoveryCity(String recoveryCity) {
		this.recoveryCity = recoveryCity;
	}

	@JsonProperty("RecoveredFromState")
	public String getRecoveryState() {
		return recoveryState;
	}

	public void setRecoveryState(String recoveryState) {
		this.recoveryState = recoveryState;
	}

	@JsonProperty("RecoveredFromZip")
	public String getRecoveryZip() {
		return recoveryZip;
	}

	public void setRecoveryZip(String recoveryZip) {
		this.recoveryZip = recoveryZip;
	}

	@JsonProperty("VoluntarySignatureComments")
	public String getVoluntarySignComments() {
		return voluntarySignComments;
	}

	public void setVoluntarySignComments(String voluntarySignComments) {
		this.voluntarySignComments = voluntarySignComments;
	}
	
	/**
	 * No annotation here, so the Jackson mapping for this value comes from the bean name of the
	 * accessor.
	 */
	public int getCompanyId() {
		return CompanyId;
	}

	public void setCompanyId(int companyId) {
		CompanyId = companyId;
	}
	
	// Ignores properties that have no mapping.
	@JsonAnySetter
	public void handleUnknown(String key, Object value)
	{
	}
	
	
	public int getAssetId() {
		return assetId;
	}
	
	/**
	 * Incoming JSON sets assetId under AssetId; the constructor also copies it from the source.
	 */
	@JsonProperty("AssetId")
	public void setAssetId(int assetId) {
		
		this.assetId = assetId;
	}
	
	@JsonIgnore
	public String getAccessoriesText()
	{
		// The text begins with the transmission type, then adds each accessory that is present,
		// followed by a comma. For example, "Auto" with AC and Radio set gives temp "AC,Radio,"
		// and a result of "Auto,AC,Radio". With no accessories the result is only the
		// transmission. With a null transmission and only AC set, the result is ",AC".
		String atext = "";
		if(transmissionType!=null){
			atext +=transmissionType;
		}
		String temp = "";
		if(isAcPresent){
			temp += "AC,";
		}if(isSunroofPresent){
			temp += "Sunroof,";
		}		
		if(isPowerSeatsPresent){
			temp+="PowerSeats,";;
		}if(isPowerWindowsPresent){
			temp+="PowerWindows,";
		}if(isRadioPresent){
			temp+="Radio,";
		}if(isCruiseControlPresent){
			temp+="CruiseControl,";
		}if(isTiltWheelPresent){
			temp+="TiltWheel,";
		}if(isNavigationPresent){
			temp+="Navigation,";
		}if(isCDPlayerPresent){
			temp+="CD Player,";
		}if(isTVDVDPlayerPresent){
			temp+="TV/DVD Player,";
		}if(temp!=null && temp.length()>0)
		{
			// Removes the trailing comma that each accessory adds, and puts a comma between the
			// transmission and the list.
			atext += ","+temp.substring(0,temp.length()-1);//to strip the final ","
		}
		// Each call overwrites the accessoriesText copied in the constructor, so the stored value
		// always matches the current flags after this getter has run.
		accessoriesText=atext;
		return accessoriesText;
	}
	
	
	@JsonIgnore
	 public String getLenderName()
	 {
		 return lenderName;
	 }
	
	 @JsonIgnore
	 public void setLenderName(String lenderName)
	 {
		 this.lenderName=lenderName;
	 }
	 
	private String lenderName;
	
}
