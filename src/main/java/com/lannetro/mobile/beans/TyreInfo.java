/*
 * Holds a tyre condition string and whether a spare exists; hasSpare is false until set.
 */
package com.lannetro.mobile.beans;

/**
 * This class holds the tyre information
 */
public class TyreInfo {
	private String tyreCondition;
	
	private boolean hasSpare; 

	public String getTyreCondition() {
		return tyreCondition;
	}

	public void setTyreCondition(String tyreCondition) {
		this.tyreCondition = tyreCondition;
	}

	public boolean isHasSpare() {
		return hasSpare;
	}

	public void setHasSpare(boolean hasSpare) {
		this.hasSpare = hasSpare;
	}

}
