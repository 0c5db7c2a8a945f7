/*
 * Plain public-field holder of one image's URI, name, comment, coordinates, revision and date.
 */
package com.lannetro.mobile.beans;

import android.net.Uri;

public class ListViewImageObject {

	public Uri uri;
	public String name;
	public String comment;
	public String imgLongitude;
	public String imgLatitude;
	public int ReportRevision;
	public String presentDate;
}
