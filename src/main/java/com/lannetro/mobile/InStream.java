/*
 * Keeps process-wide state that screens share through the Application object: the user name and
 * company id set at login, the condition report being edited, and the name, comment, path and Uri
 * of the picture being captured. It has only getters and setters. Nothing is persisted, so every
 * value is lost when the process dies, and a read before its setter returns null or 0.
 */
package com.lannetro.mobile;

import android.app.Application;
import android.net.Uri;

import com.lannetro.mobile.beans.ConditionReportEntity;

/**
 * The application object: it holds the logged-in user, the user's company, the condition report
 * being edited, and the picture being taken for it.
 */
public class InStream extends Application {
	private String user;
	/**
	 * Stays 0 until setCompanyId runs; LoginTest expects the server's company id here after a
	 * successful login.
	 */
	private int companyId;
	private ConditionReportEntity crEntity;
	private String imageName;
	private String imageComment;
	private String imagePath;
	private Uri imageUri;

	/**
	 * Not named getUser, which android-all's ContextWrapper already declares.
	 */
	public String getUserName() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public ConditionReportEntity getCrEntity() {
		return crEntity;
	}

	public void setCrEntity(ConditionReportEntity crEntity) {
		this.crEntity = crEntity;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getImageComment() {
		return imageComment;
	}

	public void setImageComment(String imageComment) {
		this.imageComment = imageComment;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public Uri getImageUri() {
		return imageUri;
	}

	public void setImageUri(Uri imageUri) {
		this.imageUri = imageUri;
	}
}
