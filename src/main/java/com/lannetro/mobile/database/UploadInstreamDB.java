/*
 * Keeps the app's upload work in a local SQLite database: asset reports, a queue of images to
 * upload, a temporary staging table for images, and a list of lenders. Every method opens a
 * writable database through InstreamDatabaseHandler, runs one insert, query, update or delete,
 * closes the database, and most return a row id, a status flag, one record or a list. A report
 * becomes eligible for retrieveData once it is completed and enableAssetReport sets
 * ReadyToPublish. updateDataAssetId then marks it published, and updateImageTable re-keys its
 * queued images and flags them ready, so retrieveImage can hand them out one at a time. Cursor
 * reads use fixed column positions, so the tables' column order must match those indexes.
 */
package com.lannetro.mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lannetro.mobile.beans.CrFromDb;
import com.lannetro.mobile.beans.ImageInfo;
import com.lannetro.mobile.beans.LenderLocationDetails;

import java.util.ArrayList;

public class UploadInstreamDB {
	
	/**
	 * Names of the four tables this class reads and writes.
	 */
	private static final String 						ASSETREPORT_TABLE = "AssetReport";
	private static final String 						IMAGETEMPQUEUE_TABLE = "TempImageQueue";
	private static final String 						IMAGEQUEUE_TABLE = "ImageQueue";
	private static final String 						LENDER_TABLE = "Lenders";
	private static final String						 	LOGTAG = "Instream";

	/**
	 * Returns the SQLite row id of the new report, or -1 if the insert fails. That row id can be
	 * passed to retrieveDataRowId to read back the row's first column. IsPublishing is a boolean,
	 * and SQLite stores it as 1 or 0.
	 */
	public long insertAssertReport(int AssetTypeId, int CompanyUserId, int AssetReportId, int IsPublished, boolean IsPublishing, int ReadyToPublish, int IsCompleted, 
			String CrState, int  Attempts, String SerializedReport, Context context ){
		
		InstreamDatabaseHandler 				dbHandler = new InstreamDatabaseHandler(context);
		SQLiteDatabase 						sqlDB =	dbHandler.getWritableDatabase( );
		
		ContentValues 						initialValues = new ContentValues( );
		
		initialValues.put("AssetTypeId", AssetTypeId);
		initialValues.put("CompanyUserId", CompanyUserId);
		initialValues.put("AssetReportId", AssetReportId);
		initialValues.put("IsPublished", IsPublished);
		initialValues.put("IsPublishing", IsPublishing);
		initialValues.put("ReadyToPublish", ReadyToPublish);
		initialValues.put("IsCompleted", IsCompleted);
		initialValues.put("SerializedReport", SerializedReport);
		initialValues.put("CrState",CrState);
		initialValues.put("Attempts", Attempts);
		
		long 								rowID =sqlDB.insert(ASSETREPORT_TABLE, null, initialValues );
		sqlDB.close();

		return rowID;
		
	}
	
/**
 * Adds one image to the upload queue and returns true only if the insert produced a row id. A row
 * inserted with ReadyToUpload false is skipped by retrieveImage until updateImageTable sets the
 * flag to 1.
 */
public boolean insertImage(int AssetReportId, String AttributeName, boolean IsPublishing, String ImagePath, int Attempts, String PublishingTimeOut, String ImageDescType, String ImageComments, String ImageState, int ImageID, int ReportRevision, String GeoLatitude, String GeoLongitude, String GeoTime,boolean ReadyToUpload, Context context){
		
	boolean 									statusUpdatedInDatabase;
	InstreamDatabaseHandler 				dbHandler =	new InstreamDatabaseHandler(context);
	SQLiteDatabase 						sqlDB =	dbHandler.getWritableDatabase( );

	ContentValues 						values = new ContentValues();

	values.put("AssetReportId", AssetReportId);
	values.put("AttributeName", AttributeName);
	values.put("IsPublishing", IsPublishing);
	values.put("ImagePath", ImagePath);
	values.put("Attempts",Attempts);
	values.put("PublishingTimeOut",PublishingTimeOut);
	values.put("ImageDescType", ImageDescType);
	values.put("ImageComments", ImageComments);
	values.put("ImageState", ImageState);
	values.put("ImageID", ImageID);
	values.put("ReportRevision", ReportRevision);
	values.put("GeoLatitude", GeoLatitude);
	values.put("GeoLongitude", GeoLongitude);
	values.put("GeoTime", GeoTime);
	values.put("ReadyToUpload", ReadyToUpload);
	long 								rowID  =sqlDB.insert(IMAGEQUEUE_TABLE, null, values );

		// insert returns -1 on failure and row ids start at 1, so any value of zero or below
		// counts as failure.
		if( rowID <= 0){
			statusUpdatedInDatabase = false;
		}
		else{
			statusUpdatedInDatabase = true;
		}


		sqlDB.close( );
		return statusUpdatedInDatabase;
}


/**
 * Stages an image in the temporary table, which has no AssetReportId or upload flags. Rows stay
 * there until deleteTempImageTable clears the table.
 */
public boolean insertTempImage(String AttributeName, String ImagePath, String ImageDescType, String ImageComments, String ImageState, int ImageID, String GeoLatitude, String GeoLongitude, String GeoTime, int ReportRevision,Context context)
{
	boolean								statusUpdatedInDatabase;
	InstreamDatabaseHandler 				dbHandler =	new InstreamDatabaseHandler(context);
	SQLiteDatabase 						sqlDB =	dbHandler.getWritableDatabase( );

	ContentValues 						values = new ContentValues();

	values.put("AttributeName", AttributeName);
	values.put("ImagePath", ImagePath);
	values.put("ImageDescType", ImageDescType);
	values.put("ImageComments", ImageComments);
	values.put("ImageState", ImageState);
	values.put("ImageID", ImageID);
	values.put("GeoLatitude", GeoLatitude);
	values.put("GeoLongitude", GeoLongitude);
	values.put("GeoTime", GeoTime);
	values.put("ReportRevision", ReportRevision);
	
	long 								rowID  =sqlDB.insert(IMAGETEMPQUEUE_TABLE, null, values );

	if( rowID <= 0){
		statusUpdatedInDatabase = false;
	}
	else{
		statusUpdatedInDatabase = true;
	}

	sqlDB.close( );
	return statusUpdatedInDatabase;
}


/**
 * The attribute name is the key. It is bound as a selection argument, and every staged row with
 * that name is overwritten. The method returns false when no row has that name, so a name that was
 * never inserted gives false.
 */
public boolean updateTempImage(String AttributeName, String ImagePath, String ImageDescType, String ImageComments, String ImageState, int ImageID, String GeoLatitude, String GeoLongitude, String GeoTime, int ReportRevision,Context context)
{
	boolean 							statusUpdatedInDatabase;
	InstreamDatabaseHandler 				dbHandler =	new InstreamDatabaseHandler(context);
	SQLiteDatabase 						sqlDB =	dbHandler.getWritableDatabase( );
	String								selection = "AttributeName=?";
	ContentValues 						values = new ContentValues( );

	values.put("ImagePath", ImagePath);
	values.put("ImageDescType", ImageDescType);
	values.put("ImageComments", ImageComments);
	values.put("ImageState", ImageState);
	values.put("ImageID", ImageID);
	values.put("GeoLatitude", GeoLatitude);
	values.put("GeoLongitude", GeoLongitude);
	values.put("GeoTime", GeoTime);
	values.put("ReportRevision", ReportRevision);
	int 								rowID  =sqlDB.update(IMAGETEMPQUEUE_TABLE, values,selection, new String[] {AttributeName} );

	if( rowID > 0){
		Log.i(LOGTAG,"Update the record of the Temp Image table");
		statusUpdatedInDatabase = true;
	}
	else{
		Log.i(LOGTAG,"Could not update the record of the Temp Image table");
		statusUpdatedInDatabase = false;
	}
	
	sqlDB.close( );
	return statusUpdatedInDatabase;
}


/**
 * A null where clause removes every row, and delete returns the count removed. An already empty
 * table therefore reports false even though nothing went wrong.
 */
public boolean deleteTempImageTable(Context context){

	boolean 							status;
	InstreamDatabaseHandler 				dbHandler =	new InstreamDatabaseHandler(context);
	SQLiteDatabase 						sqlDB =	dbHandler.getWritableDatabase( );
	int 								rowID  =sqlDB.delete(IMAGETEMPQUEUE_TABLE, null, null);
	sqlDB.close( );

	if( rowID <= 0){
		Log.d(LOGTAG,"Could not delte all the rows of Temp Image table");
		status = false;
	}
	else{
		Log.d(LOGTAG,"Deleted all the rows of Temp Image table");
		status = true;
	}

	return status;
}

/**
 * Returns null rather than an empty list when the staging table has no rows.
 */
public ArrayList<ImageInfo> retrieveTempTableImage(Context context){

	ArrayList<ImageInfo> 					list = null;
	InstreamDatabaseHandler 				dbHandler =	new InstreamDatabaseHandler(context);
	SQLiteDatabase 						sqlDB =	dbHandler.getWritableDatabase( );
	Cursor 								cursor = sqlDB.query(
			IMAGETEMPQUEUE_TABLE, null, null, null, null, null, null);

	if( cursor.moveToFirst( ) == true ){
		list = new ArrayList<ImageInfo>( );

		do{

			ImageInfo 				info = new ImageInfo( );
			// Indexes 0 to 9 follow the table's column order, not the order of the puts in
			// insertTempImage. Here ReportRevision is read at 6, before the coordinates.
			info.setImageName(cursor.getString(0));
			info.setImagePath(cursor.getString(1));
			info.setImageType(cursor.getString(2));
			info.setImageComment(cursor.getString(3));
			info.setState(cursor.getString(4));
			info.setVehicleConditionProfileId(cursor.getInt(5));
			info.setReportRevision(cursor.getInt(6));
			info.setImageLatitude(cursor.getString(7));
			info.setImageLongitude(cursor.getString(8));
			info.setPresentDate(cursor.getString(9));

			Log.i(LOGTAG, "Image details are " + info);
			list.add(info);
		}while(cursor.moveToNext( ));
	}

	cursor.close( );
	sqlDB.close( );

	return list;
}

	/**
	 * Returns the single ready image with the fewest attempts, or null if no row has
	 * ReadyToUpload=1. For example, with ready images at 0 and 3 attempts, the one at 0 comes
	 * back. After updateImageAttempts raises it to 1, it still comes first.
	 */
	public ImageInfo retrieveImage(Context context) {

		ImageInfo 							info = null;
		String 								selection = "ReadyToUpload=1";

		InstreamDatabaseHandler 				dbHandler =
			new InstreamDatabaseHandler(context);
		SQLiteDatabase 						sqlDB =
			dbHandler.getWritableDatabase( );
		Cursor 								cursor = sqlDB.query(
				IMAGEQUEUE_TABLE, null, selection, null, null, null, "Attempts" );

		if( cursor.moveToFirst( ) == true ){

			info = new ImageInfo( );
			// These indexes line up with the put order in insertImage: 0 AssetReportId through 13
			// GeoTime. Index 2 (IsPublishing) is not read.
			info.setImageName(cursor.getString(1));
			info.setImageComment(cursor.getString(7));
			info.setImagePath(cursor.getString(3));
			info.setImageType(cursor.getString(6));
			info.setAssetId(cursor.getInt(0));
			info.setAttempts(cursor.getInt(4));
			info.setTimeOut(cursor.getString(5));
			info.setState(cursor.getString(8));
			info.setVehicleConditionProfileId(cursor.getInt(9));
			info.setImageLatitude(cursor.getString(11));
			info.setImageLongitude(cursor.getString(12));
			info.setPresentDate(cursor.getString(13));
			info.setReportRevision(cursor.getInt(10));


			Log.i(LOGTAG, "Image details are " + info);

		}
		cursor.close( );
		sqlDB.close( );

		return info;
	}

	/**
	 * Picks the completed, ready, unpublished report with the fewest attempts, or returns null.
	 * Column 0 becomes the client id that deleteData, updateDataAttempts, updateDataAssetId and
	 * enableAssetReport use as ClientAssetReportId.
	 */
	public CrFromDb retrieveData(Context context) {

		CrFromDb 					cr = null;

		String 							selection =
			"ReadyToPublish=1 and IsPublished=0 and IsCompleted=1";
		InstreamDatabaseHandler 				dbHandler =
			new InstreamDatabaseHandler(context);
		SQLiteDatabase 						sqlDB =
			dbHandler.getWritableDatabase( );
		Cursor 								cursor = sqlDB.query(
				ASSETREPORT_TABLE, null, selection, null, null, null, "Attempts" );

		if( cursor.moveToFirst( ) == true ){

			cr = new CrFromDb( );
			
			// Column 9 holds the serialized report, 7 the state, 8 the attempts and 3 the asset
			// id, assuming the table's column order.
			cr.setMsg(cursor.getString(9));
			cr.setState(cursor.getString(7));
			cr.setClientAssetReportId(cursor.getInt(0));
			cr.setAttempts(cursor.getInt(8));
			cr.setAssetId(cursor.getInt(3));


		}
		cursor.close( );
		sqlDB.close( );

		return cr;
	}

	/**
	 * Overwrites SerializedReport on every row with IsCompleted=0, not just one. It returns false
	 * when no paused row exists.
	 */
	public boolean updatePausedData(String msg,Context context){

		boolean status;
		int rowID;
		String 							selection = "IsCompleted=0";
		
		InstreamDatabaseHandler 				dbHandler =	new InstreamDatabaseHandler(context);
		SQLiteDatabase 						sqlDB =	dbHandler.getWritableDatabase( );

		ContentValues 						args = new ContentValues();
		args.put("SerializedReport",msg);

		
		rowID = sqlDB.update(ASSETREPORT_TABLE, args , selection , null ); 
		
		sqlDB.close( );

		if( rowID  <= 0){
			status = false;
			Log.d(LOGTAG,"No record found to update the pause data");
		}
		else{
			status = true;
			Log.d(LOGTAG,"Updated the Pause data");
		}

		return status;
	}


	/**
	 * Reads the same columns as retrieveData but for an uncompleted report. No order is given, so
	 * with several paused rows the one returned is not fixed.
	 */
	public CrFromDb retrievePausedData(Context context) {

		CrFromDb 					cr = null;

		String 							selection =
			"IsCompleted=0";
		InstreamDatabaseHandler 				dbHandler =
			new InstreamDatabaseHandler(context);
		SQLiteDatabase 						sqlDB =
			dbHandler.getWritableDatabase( );
		Cursor 								cursor = sqlDB.query(
				ASSETREPORT_TABLE, null, selection, null, null, null, null );

		if( cursor.moveToFirst( ) == true ){

			cr = new CrFromDb( );
			
			cr.setMsg(cursor.getString(9));
			cr.setState(cursor.getString(7));
			cr.setClientAssetReportId(cursor.getInt(0));
			cr.setAttempts(cursor.getInt(8));
			cr.setAssetId(cursor.getInt(3));


		}
		cursor.close( );
		sqlDB.close( );

		return cr;
	}




	/**
	 * Turns the long row id from insertAssertReport into the int stored in column 0 of that row.
	 * It returns -1 when no row has that ROWID.
	 */
	public int retrieveDataRowId(long id,Context context){

		int										key = -1;
		String 									selection =
			"ROWID="+id;

		InstreamDatabaseHandler 				dbHandler =
			new InstreamDatabaseHandler(context);
		SQLiteDatabase 							sqlDB =
			dbHandler.getWritableDatabase( );
		Cursor 									cursor = sqlDB.query(
				ASSETREPORT_TABLE, null, selection, null, null, null, null );

		if( cursor.moveToFirst( ) == true ){
			key = cursor.getInt(0);
		}

		cursor.close( );
		sqlDB.close( );

		return key;
	}

	

	/**
	 * Looks a report up by AssetReportId and returns its column 0, or -1 if none matches. If
	 * several rows share the id, only the first found is used.
	 */
	public int getClientAssetReportId(int id,Context context){

		int							key = -1;
		String 						selection = "AssetReportId="+id;

		InstreamDatabaseHandler 	dbHandler = new InstreamDatabaseHandler(context);
		SQLiteDatabase 				sqlDB = dbHandler.getWritableDatabase();
		Cursor 						cursor = sqlDB.query(
				ASSETREPORT_TABLE, null, selection, null, null, null, null);

		if( cursor.moveToFirst( ) == true ){
			key = cursor.getInt(0);
		}

		cursor.close( );
		sqlDB.close( );

		return key;
	}

	/**
	 * The name is bound as an argument, and the asset id is appended to the clause. Both must
	 * match, so this relies on info.getAssetId() holding the AssetReportId that retrieveImage read
	 * from column 0.
	 */
	public boolean deleteImage(Context context,ImageInfo info){

		boolean status;
		String selection = "AttributeName=? AND AssetReportId="+info.getAssetId();

		InstreamDatabaseHandler dbHandler =	new InstreamDatabaseHandler(context);
		SQLiteDatabase sqlDB =	dbHandler.getWritableDatabase( );
		int rowID = sqlDB.delete(IMAGEQUEUE_TABLE, selection , new String[] {info.getImageName()} ); 
		sqlDB.close( );

		if( rowID  <= 0){
			status = false;
			Log.d(LOGTAG,"Could not delte the image");
		}
		else{
			status = true;
			Log.d(LOGTAG,"Deleted the image");
		}

		return status;
	}




	/**
	 * Deletes the report whose ClientAssetReportId equals id. It returns false when nothing
	 * matched.
	 */
	public boolean deleteData(Context context,int id){

		boolean status;
		String selection = "ClientAssetReportId="+id;

		InstreamDatabaseHandler 				dbHandler =	new InstreamDatabaseHandler(context);
		SQLiteDatabase 						sqlDB =	dbHandler.getWritableDatabase( );
		int 								rowID  =sqlDB.delete(ASSETREPORT_TABLE, selection, null );
		sqlDB.close( );

		if( rowID  <= 0){
			status = false;
			Log.d(LOGTAG,"Could not delte the Data record");
		}
		else{
			status = true;
			Log.d(LOGTAG,"Deleted the data record");
		}

		return status;
	}


	/**
	 * Writes the attempts value held in cr plus one, rather than incrementing in SQL. For example,
	 * cr with 2 attempts stores 3, and calling again with the same object stores 3 again. A higher
	 * count moves the report later in retrieveData's ordering.
	 */
	public boolean updateDataAttempts(Context context,CrFromDb cr){

		boolean status;
		int rowID;
		String selection = "ClientAssetReportId="+cr.getClientAssetReportId();

		InstreamDatabaseHandler dbHandler =	new InstreamDatabaseHandler(context);
		SQLiteDatabase 						sqlDB =	dbHandler.getWritableDatabase( );

		ContentValues 						args = new ContentValues();
		args.put("Attempts",cr.getAttempts()+1);
		rowID =sqlDB.update(ASSETREPORT_TABLE, args ,  selection, null  ); 
		sqlDB.close( );

		if( rowID  <= 0){
			status = false;
			Log.d(LOGTAG,"Could not update  the image upload attempts (data attempts)");
		}
		else{
			status = true;
			Log.d(LOGTAG,"Updated the image attempts to upload");
		}

		return status;
	}



	/**
	 * Setting IsPublished to 1 removes the report from retrieveData's selection, so it is not
	 * handed out again.
	 */
	public boolean updateDataAssetId(int key , int assetId , Context context){

		int rowID;
		boolean status;
		String selection = "ClientAssetReportId="+key;

		InstreamDatabaseHandler dbHandler = new InstreamDatabaseHandler(context);
		SQLiteDatabase 						sqlDB =	dbHandler.getWritableDatabase( );

		ContentValues 						args = new ContentValues();
		args.put("AssetReportId",assetId);
		args.put("IsPublished", 1);
		rowID =sqlDB.update(ASSETREPORT_TABLE, args ,  selection, null  ); 
		sqlDB.close( );

		if( rowID  <= 0){
			status = false;
			Log.d(LOGTAG,"Could not update  the record asset id");
		}
		else{
			status = true;
			Log.d(LOGTAG,"Updated the records asset id");
		}

		return status;
	}


	/**
	 * Same pattern as updateDataAttempts, but for one queued image matched by name and asset id.
	 * The stored count is info.getAttempts() + 1.
	 */
	public boolean updateImageAttempts(Context context,ImageInfo info){

		boolean status;
		int rowID;
		String selection = "AttributeName=? AND AssetReportId="+info.getAssetId();

		InstreamDatabaseHandler 				dbHandler =	new InstreamDatabaseHandler(context);
		SQLiteDatabase 						sqlDB =	dbHandler.getWritableDatabase( );

		ContentValues 						args = new ContentValues();
		args.put("Attempts",info.getAttempts()+1);
		rowID =sqlDB.update(IMAGEQUEUE_TABLE, args , selection , new String[] {info.getImageName()} ); 
		sqlDB.close( );

		if( rowID  <= 0){
			status = false;
			Log.d(LOGTAG,"Could not update  the image upload attempts (image attempts)");
		}
		else{
			status = true;
			Log.d(LOGTAG,"Updated the image attempts to upload");
		}

		return status;
	}


	/**
	 * Sets ReadyToPublish, which makes the report eligible for retrieveData once IsCompleted is 1
	 * and IsPublished is 0. The value logged is the number of rows updated.
	 */
	public boolean enableAssetReport(int key, Context context){

		int rowID;
		boolean status;
		String selection = "ClientAssetReportId="+key;

		InstreamDatabaseHandler dbHandler =	new InstreamDatabaseHandler(context);
		SQLiteDatabase sqlDB =	dbHandler.getWritableDatabase( );

		ContentValues 						args = new ContentValues();
		args.put("ReadyToPublish",1);
		rowID =sqlDB.update(ASSETREPORT_TABLE, args ,  selection, null  ); 
		sqlDB.close( );

		if( rowID  <= 0){
			status = false;
			Log.d(LOGTAG,"Could not update  the ReadyToPublish field of the row with id "+rowID);
		}
		else{
			status = true;
			Log.d(LOGTAG,"Updated the ReadyToPublish field of the row with id "+rowID);
		}

		return status;
	}

	/**
	 * Moves every queued image whose AssetReportId equals clientAssetReportId over to assetId and
	 * marks it ready. For example, images stored under 5, called with (5, 812), end up under 812
	 * and become visible to retrieveImage. It returns true if at least one image changed.
	 */
	public boolean updateImageTable(int clientAssetReportId , int assetId , Context context){

		boolean 							status;
		String 								select = "AssetReportId="+clientAssetReportId;

		InstreamDatabaseHandler 				dbHandler =	new InstreamDatabaseHandler(context);
		SQLiteDatabase sqlDB =	dbHandler.getWritableDatabase( );

		ContentValues 						args = new ContentValues();
		args.put("AssetReportId",assetId);
		args.put("ReadyToUpload", 1);
		int rowID =sqlDB.update(IMAGEQUEUE_TABLE, args , select  , null  ); 
		Log.d(LOGTAG,"updateImageTable rowID = " + rowID);
		sqlDB.close( );

		if( rowID  <= 0){
			status = false;
			Log.d(LOGTAG,"Could not update  the image upload attempts");
		}
		else{
			status = true;
			Log.d(LOGTAG,rowID+"Number of images are updated");
		}

		return status;
	}






	/**
	 * True when at least one queued image has this AssetReportId, whether or not it is ready to
	 * upload.
	 */
	public boolean hasImagesWithAssetId(int id , Context context){

		boolean 								status = false;
		String 									selection = "AssetReportId="+id;

		InstreamDatabaseHandler 				dbHandler = new InstreamDatabaseHandler(context);
		SQLiteDatabase 							sqlDB = dbHandler.getWritableDatabase( );
		Cursor 									cursor = sqlDB.query(
				IMAGEQUEUE_TABLE, null, selection, null, null, null, null );

		if( cursor.moveToFirst( ) == true ){
			status = true;
		}

		cursor.close( );
		sqlDB.close( );
		
		return status;
	}



	/**
	 * Stores one lender location with its company id and name, and returns true only when a row id
	 * came back.
	 */
	public boolean insertLender(int id,int id1,String name,Context context){

		boolean statusUpdatedInDatabase;
		InstreamDatabaseHandler dbHandler =	new InstreamDatabaseHandler(context);
		SQLiteDatabase sqlDB =	dbHandler.getWritableDatabase();

		ContentValues 						values = new ContentValues();

		values.put("CompanyId", id);
		values.put("CompanyLocationId", id1);
		values.put("Name", name);

		long 								rowID  =sqlDB.insert( LENDER_TABLE, null, values );

		if( rowID <= 0){
			statusUpdatedInDatabase = false;
		}
		else{
			statusUpdatedInDatabase = true;
		}

		sqlDB.close();
		return statusUpdatedInDatabase;
	}

	/**
	 * Builds the list from columns 0 to 2 (company id, location id, name). It returns null rather
	 * than an empty list when the table is empty.
	 */
	public ArrayList<LenderLocationDetails> retrieveLenders(Context context){

		ArrayList<LenderLocationDetails> 	list = null;
		InstreamDatabaseHandler 					dbHandler = new InstreamDatabaseHandler(context);
		SQLiteDatabase 							sqlDB = dbHandler.getWritableDatabase( );
		Cursor 									cursor = sqlDB.query(
				LENDER_TABLE, null, null, null, null, null, null );

		if( cursor.moveToFirst( ) == true ){
			list = new ArrayList<LenderLocationDetails>( );

			do{
				LenderLocationDetails 							temp = new LenderLocationDetails();

				temp.setCompanyId(cursor.getInt( 0 ));
				temp.setCompanyLocationId(cursor.getInt( 1 ));
				temp.setName(cursor.getString( 2 ));

				list.add(temp);

			}while(cursor.moveToNext( ));
		}

		cursor.close( );
		sqlDB.close( );

		return list;
	}

	/**
	 * Returns the name (column 2) of the first lender at that location, or null if none matches.
	 */
	public String getLenderName(int companyLocationId , Context context){

		String								name = null;
		String								selection = "CompanyLocationId="+companyLocationId;
		InstreamDatabaseHandler 				dbHandler =	new InstreamDatabaseHandler( context );
		SQLiteDatabase 						sqlDB =	dbHandler.getWritableDatabase( );
		Cursor 								cursor = sqlDB.query(
				LENDER_TABLE, null, selection, null, null, null, null );
		
		if( cursor.moveToFirst( ) == true ){
			name = cursor.getString(2);
		}

		cursor.close( );
		sqlDB.close( );

		return name;
	}

	/**
	 * Empties the lender table and reports nothing. The row count from delete is discarded.
	 */
	public void clearLenders(Context context){

		InstreamDatabaseHandler 				dbHandler =	new InstreamDatabaseHandler( context );
		SQLiteDatabase 						sqlDB =	dbHandler.getWritableDatabase( );
		sqlDB.delete( LENDER_TABLE, null, null );
		sqlDB.close();
	}
	
	
	/**
	 * Removes every uncompleted report, the same rows that updatePausedData and retrievePausedData
	 * work on. It returns false if there were none.
	 */
	public boolean deletePausedData(Context context){

		boolean status;
		String selection = "IsCompleted=0";

		InstreamDatabaseHandler 				dbHandler =	new InstreamDatabaseHandler(context);
		SQLiteDatabase 						sqlDB =	dbHandler.getWritableDatabase( );
		int 								rowID  =sqlDB.delete(ASSETREPORT_TABLE, selection, null );
		sqlDB.close( );

		if( rowID  <= 0){
			status = false;
			Log.d(LOGTAG,"Could not delte the pause data record");
		}
		else{
			status = true;
			Log.d(LOGTAG,"Deleted the pause data record");
		}

		return status;
	}
	
	
}
