/*
 * Plain holder for a user name and password pair, exposed as public fields.
 */
package com.lannetro.mobile.beans;

public class AccessTokenRequest
{
	public String UserName;
	public String Password;
}
