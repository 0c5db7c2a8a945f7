/*
 * Plain holder for one stored report's upload record: a message, a state, the client-side report
 * id, an attempt count and an asset id. It has no logic; the ints read 0 and the strings null
 * until they are set.
 */
package com.lannetro.mobile.beans;

/**
 * One row of the local AssetReport table, as UploadInstreamDB reads it.
 */
public class CrFromDb {
	private String msg;
	private String state;
	private int clientAssetReportId;
	/**
	 * Counts upload attempts; nothing here limits the count.
	 */
	private int attempts;
	private int assetId;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public int getClientAssetReportId() {
		return clientAssetReportId;
	}

	public void setClientAssetReportId(int clientAssetReportId) {
		this.clientAssetReportId = clientAssetReportId;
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
}
