/*
 * Checked exception that wraps the cause of a failed authentication.
 */
package com.lannetro.mobile.util;

public class UnableToAuthenticateException extends Exception {

	public UnableToAuthenticateException(final Exception e) {
		super(e);
	}
}
