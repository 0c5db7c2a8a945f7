package com.lannetro.mobile.beans;

/**
 * This is the class which has information related to the interior
 * condition of the car
 *
 */
public class InteriorInfo {
	/**
	 * Both values are free text, and nothing here checks or limits them.
	 */
	private String interiorCondition;
	private String comments;

	public String getInteriorCondition() {
		return interiorCondition;
	}

	public void setInteriorCondition(String interiorCondition) {
		this.interiorCondition = interiorCondition;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

}
