/*
 * Creates the app's local SQLite schema: company users, asset reports with publishing and
 * completion flags, lenders, and two image tables. The Android helper opens the database named by
 * DATABASE_NAME only on first access and calls onCreate just when that file does not yet exist.
 * Schema changes are tied to DATABASE_VERSION through onUpgrade.
 */
package com.lannetro.mobile.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class InstreamDatabaseHandler extends SQLiteOpenHelper {
 
	private final static String DATABASE_NAME = "inStreamDB";
	
	// Database Version
    private static final int DATABASE_VERSION = 1;
 
    // Log Tag
    private static final String TAG = "inStreamDB";
    
	private static final String CREATE_COMPANYUSER_TABLE = 
			"CREATE TABLE IF NOT EXISTS CompanyUser (" +
					"CompanyUserId INTEGER PRIMARY KEY  NOT NULL  UNIQUE , " +
					"CompanyId INTEGER NOT NULL , " +
					"CompanyName TEXT NOT NULL, " +
					"FirstName TEXT NOT NULL , " +
					"LastName TEXT NOT NULL );";
	
	private static final String ASSETREPORT_TABLE = "AssetReport"; 
	
	
	/**
	 * AUTOINCREMENT keeps local ids from being reused after deletes, while the nullable
	 * AssetReportId is a separate column from this local key.
	 */
	private static final String CREATE_ASSERTREPORT_TABLE = 
			"CREATE TABLE IF NOT EXISTS " + ASSETREPORT_TABLE + " (" +
					"ClientAssetReportId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL  UNIQUE, " +
					"AssetTypeId INTEGER NOT NULL , " +
					"CompanyUserId INTEGER NOT NULL , " + 
					"AssetReportId INTEGER NULL, " + 
					"IsPublished INTEGER NOT NULL, " +
					"IsPublishing BOOL NOT NULL, " +
					"ReadyToPublish INTEGER NOT NULL,  " +
					"CrState TEXT NOT NULL,  " + 
					"Attempts INTEGER NOT NULL, " +
					"SerializedReport TEXT NOT NULL, " +
					"IsCompleted INTEGER NOT NULL);";
	
	private static final String CREATE_LENDERS_TABLE = 
			"CREATE TABLE  IF NOT EXISTS Lenders ("+ 
					"CompanyId INTEGER NOT NULL , " +    
					"CompanyLocationId  INTEGER PRIMARY KEY NOT NULL ," +
					" Name TEXT NOT NULL);"; 
	
	/**
	 * No primary key is declared here, so identical image rows can be inserted more than once.
	 */
	private static final String CREATE_IMAGEQUEUE_TABLE = 
			"CREATE TABLE  IF NOT EXISTS ImageQueue ("+ 
					"AssetReportId INTEGER NOT NULL , " +   
					"AttributeName TEXT NOT NULL , " +
					"IsPublishing BOOL NOT NULL , " +    
					"ImagePath TEXT NOT NULL, " +  
					"Attempts INTEGER NOT NULL, " + 
					"PublishingTimeOut TEXT NULL, " + 
					"ImageDescType TEXT NOT NULL, " +
					"ImageComments TEXT NULL, " +
					"ImageState TEXT NULL, " +
					"ImageID INTEGER NULL, " +
					"ReportRevision INTEGER NULL," +
					"GeoLatitude TEXT NULL," +
					"GeoLongitude TEXT NULL," +
					"GeoTime TEXT NULL, " +
					"ReadyToUpload INTEGER NOT NULL" +
					");";
	
	/**
	 * AttributeName is the primary key, so this table holds at most one row per attribute name,
	 * and a second insert with the same name conflicts.
	 */
	private static final String CREATE_TEMPIMAGEQUEUE_TABLE = 
			"CREATE TABLE  IF NOT EXISTS TempImageQueue ("+
					"AttributeName TEXT NOT NULL PRIMARY KEY, " + 
					"ImagePath TEXT NOT NULL, " + 
					"ImageDescType TEXT NOT NULL, " +
					"ImageComments TEXT NULL, " +
					"ImageState TEXT NULL, " +
					"ImageID INTEGER NULL, " +
					"ReportRevision INTEGER NULL," +
					"GeoLatitude TEXT NULL," +
					"GeoLongitude TEXT NULL," +
					"GeoTime TEXT NULL" +		
					
					");";

    public InstreamDatabaseHandler(Context context) {
        // The null factory selects default cursors, and the version is compared with the one
        // stored in the database file.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each statement uses IF NOT EXISTS, so rerunning this method does not fail on existing
		// tables, and their order has no effect.
		db.execSQL(CREATE_ASSERTREPORT_TABLE);
		db.execSQL(CREATE_COMPANYUSER_TABLE);
		db.execSQL(CREATE_IMAGEQUEUE_TABLE);
		db.execSQL(CREATE_LENDERS_TABLE);
		db.execSQL(CREATE_TEMPIMAGEQUEUE_TABLE);
		
		Log.i(TAG, "Database created..." );
	}

	/**
	 * Runs only when DATABASE_VERSION exceeds the stored version, and its body makes no schema
	 * changes.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	

   
}
