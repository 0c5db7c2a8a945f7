/*
 * Records whether the consumer signed voluntarily, plus comments; the flag stays false and
 * comments null until set.
 */
package com.lannetro.mobile.beans;

/**
 * This class comprises of voluntary sign by consumer
 *
 */
public class VoluntarySignInfo {
	private boolean isVoluntarilySigned;
	private String comments;

	public boolean isVoluntarilySigned() {
		return isVoluntarilySigned;
	}

	public void setVoluntarilySigned(boolean isVoluntarilySigned) {
		this.isVoluntarilySigned = isVoluntarilySigned;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

}
