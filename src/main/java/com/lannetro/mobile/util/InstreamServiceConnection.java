/*
 * Wraps the app's calls to a remote REST service: logging in, creating and activating accounts,
 * looking up vehicle and lender data, fetching and sending condition reports, and uploading and
 * downloading images. Each public method builds a URL on the base address read from the shared
 * settings, replaces the timeouts on one Apache HttpClient, adds an HTTP Basic Authorization
 * header, executes, and turns the status code and body (parsed with Jackson) into a return value.
 * authenticateUser must run first in the process, because it stores the username and password in
 * static fields that every later authenticated call reuses. Most methods catch failures and return
 * null, false or -1 rather than throwing.
 */
package com.lannetro.mobile.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.lannetro.mobile.beans.ConditionReportEntity;
import com.lannetro.mobile.beans.CrFromServer;
import com.lannetro.mobile.beans.ImageInfo;
import com.lannetro.mobile.beans.LenderDetails;
import com.lannetro.mobile.beans.LenderLocations;
import com.lannetro.mobile.beans.User;
import com.lannetro.mobile.beans.VehicleDetails;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.UnknownHostException;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.map.ObjectMapper;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class InstreamServiceConnection {

	/**
	 * Used for both the connect timeout and the socket read timeout, in milliseconds: 60000 ms is
	 * one minute, so a stalled call can hold its thread for up to a minute in each phase.
	 */
	private static final int DEFAULT_CONNECTION_TIMEOUT = 60000;
	/**
	 * Sent as the Content-type header on the JSON POST bodies of publishData and updateCr, and
	 * also on the VIN lookup GET.
	 */
	private static final String APPLICATION_JSON = "application/json; charset=UTF-8";
	/**
	 * One client per instance, built by getNewHttpClient. Every request method calls setParams on
	 * it with a fresh parameter set holding only the two timeouts, so that set replaces whatever
	 * parameters the client was built with.
	 */
	private DefaultHttpClient client;
	private static final String LOGTAG = "Instream";
	/**
	 * Static and built only when still null, so every instance shares the settings created from
	 * the Context passed to the first constructor call; getServer reads the base URL from it.
	 */
	private static InstreamSettingsUtil settings;
	/**
	 * Written only by authenticateUser and read by every other authenticated call; until a login
	 * has run, both are null and string concatenation builds the header from "null:null".
	 */
	private static String globalUsername;
	private static String globalpassword;
	/**
	 * Jackson mapper that turns JSON response bodies into the bean classes; each instance has its
	 * own.
	 */
	private ObjectMapper mapper;
	/**
	 * Grows by appending in DataHandler.characters; nothing in this class resets it, so text from
	 * successive parses accumulates.
	 */
	private String encodedImage = "";

	/**
	 * Only the first instance creates the shared settings; later contexts are ignored for that
	 * purpose, while the client and mapper are always per instance.
	 */
	public InstreamServiceConnection(Context context) {
		if (settings == null) {
			settings = new InstreamSettingsUtil(context);
		}
		client = (DefaultHttpClient) getNewHttpClient();
		mapper = new ObjectMapper();
	}

	/**
	 * Authenticates the user on the server
	 *
	 * @param username
	 *            - as string
	 * @param password
	 *            - as string
	 * @return the authenticated user, or null if authentication failed
	 * @throws UnableToAuthenticateException
	 */
	public User authenticateUser(String username, String password)
			throws UnableToAuthenticateException, UnknownHostException {
		// Stays null when the status is not 200 or when a 403 arrives as an HttpResponseException,
		// so callers must treat null as a rejected login.
		User user = null;
		String uri = MessageFormat.format("{0}/api/account/SecureLogin",
				getServer());
		try {
			// A new parameter set is built per call and handed to setParams, so each request runs
			// with the one-minute connect and read timeouts no matter what an earlier call left on
			// the shared client.
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					DEFAULT_CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParameters,
					DEFAULT_CONNECTION_TIMEOUT);
			client.setParams(httpParameters);
			// The credentials are stored before the request is sent, so they remain in place for
			// later calls even when this login is rejected or fails.
			globalpassword = password;
			globalUsername = username;

			HttpPost method = new HttpPost(uri);
			// Standard Basic scheme: "user:password" encoded in Base64 with NO_WRAP so no line
			// break ends up inside the header value; for example "a:b" becomes "YTpi", giving
			// "Basic YTpi".
			String fullAuth = username + ":" + password;
			String encodedAuth = Base64.encodeToString(fullAuth.getBytes(),
					Base64.NO_WRAP);
			method.addHeader("Authorization", "Basic " + encodedAuth);
			// Besides the header, the same credentials go in the form-encoded body as UserName and
			// Password.
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("UserName", username));
			nameValuePairs.add(new BasicNameValuePair("Password", password));
			method.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = client.execute(method);
			// Only 200 produces a user; any other status has its body read and logged, then the
			// method returns null instead of throwing.
			int returnc = response.getStatusLine().getStatusCode();
			Log.d(LOGTAG, "Status code for authenticateUser web service call is"
					+ returnc);
			if (returnc == HttpURLConnection.HTTP_OK) {
				String res = EntityUtils
						.toString(response.getEntity(), "UTF-8");
				Log.d(LOGTAG, "Response from webservice is " + res);
				// The body must be JSON matching User; a parse failure lands in the generic catch
				// below and surfaces as UnableToAuthenticateException.
				user = mapper.readValue(res, User.class);
			} else {
			String res = EntityUtils
						.toString(response.getEntity(), "UTF-8");
				Log.d(LOGTAG, "Could not authenticate user, Response from webservice is "
						+ res);
			}
		} catch (HttpResponseException ex) {
			// A 403 carried by this exception is swallowed and the method returns null; any other
			// status is rethrown as UnableToAuthenticateException.
			int error = ex.getStatusCode();
			if (error != HttpURLConnection.HTTP_FORBIDDEN) {
				throw new UnableToAuthenticateException(ex);
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(),
					"Unable to auth user on server:" + uri, e);
			e.printStackTrace();
			throw new UnableToAuthenticateException(e);
		}

		return user;
	}

	public int createUser(String username, String password, String email,
			String code) throws UnableToAuthenticateException,
			UnknownHostException {
		Log.i(LOGTAG, username + email + code);
		// Returned as is when no response arrives, which happens when a 403 HttpResponseException
		// is swallowed below; otherwise the raw HTTP status code is returned.
		int returnc = -1;
		// Every value travels in the query string and is escaped with Uri.encode, so characters
		// such as & or = inside a value cannot split it into extra parameters; the password fills
		// both Password and ConfirmPassword, and the question and answer fields are sent empty.
		String uri = MessageFormat
				.format("{0}/api/membership/CreateUser?UserName={1}&Email={2}&Password={3}&ConfirmPassword={4}&SecretQuestion=&SecretAnswer=&Approve=true&RequireSecretQuestionAndAnswer=false&activationCode={5}",
						getServer(), Uri.encode(username), Uri.encode(email), Uri.encode(password),
						Uri.encode(password), Uri.encode(code));
		try {
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					DEFAULT_CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParameters,
					DEFAULT_CONNECTION_TIMEOUT);
			client.setParams(httpParameters);
			Log.d(LOGTAG, "Url is " + getServer() + "/api/membership/CreateUser");
			// The POST carries no body; the header is built from the arguments, not from the
			// stored login.
			HttpPost method = new HttpPost(uri);
			String fullAuth = username + ":" + password;
			String encodedAuth = Base64.encodeToString(fullAuth.getBytes(),
					Base64.NO_WRAP);
			method.addHeader("Authorization", "Basic " + encodedAuth);
			HttpResponse response = client.execute(method);
			returnc = response.getStatusLine().getStatusCode();
			// Draining the body lets the pooled connection be released for reuse by the next
			// request on this client.
			if (response.getEntity() != null) {
				response.getEntity().consumeContent();
			}
		} catch (HttpResponseException ex) {
			int error = ex.getStatusCode();
			if (error != HttpURLConnection.HTTP_FORBIDDEN) {
				throw new UnableToAuthenticateException(ex);
			}
		} catch (UnknownHostException e) {
			throw e;
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(),
					"Unable to create user on server:" + getServer(), e);
			throw new UnableToAuthenticateException(e);
		}

		return returnc;
	}
	
	public boolean activateAccount(String email, String code)
			throws UnableToAuthenticateException, UnknownHostException {
		// Stays false when the server answers 403, since that case is swallowed below.
		boolean accountActivated = false;
		Log.d("ALEX", "activate account for " + email +" "+code);
		String uri = MessageFormat.format(
				"{0}/api/subscription/ActivateSubscription", getServer());
		try {
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					DEFAULT_CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParameters,
					DEFAULT_CONNECTION_TIMEOUT);
			client.setParams(httpParameters);
			HttpPost method = new HttpPost(uri);
			// Authenticates with the credentials stored by authenticateUser, not with the email
			// argument.
			String fullAuth = globalUsername + ":" + globalpassword;
			String encodedAuth = Base64.encodeToString(fullAuth.getBytes(),
					Base64.NO_WRAP);
			method.addHeader("Authorization", "Basic " + encodedAuth);
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("activationCode", code));
			nameValuePairs.add(new BasicNameValuePair("emailId", email));
			method.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			// BasicResponseHandler returns the body as a string for statuses below 300 and throws
			// HttpResponseException otherwise, which routes errors to the catch blocks.
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			String response = client.execute(method, responseHandler);
			Log.d("ALEX", "Response of activateAccount is " + response);
			// The body must be exactly the word true, ignoring case; any other text, including
			// true with surrounding whitespace or quotes, leaves the account reported as not
			// activated.
			if (response.equalsIgnoreCase("true")) {
				accountActivated = true;
			} else {
				accountActivated = false;
			}

		} catch (HttpResponseException ex) {
			int error = ex.getStatusCode();
			if (error != HttpURLConnection.HTTP_FORBIDDEN) {
				throw new UnableToAuthenticateException(ex);
			}
		} catch (UnknownHostException e) {
			throw e;
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(),
					"Unable to activate account on server:" + uri, e);
			throw new UnableToAuthenticateException(e);
		}

		return accountActivated;
	}
	

	public VehicleDetails getVinDetails(String vin) {
		VehicleDetails vehicleDetails = null;
		// The VIN is inserted into the query string as given, with no escaping.
		String uri = MessageFormat.format("{0}/api/vin/Get/?id={1}",
				getServer(), vin);
		try {
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					DEFAULT_CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParameters,
					DEFAULT_CONNECTION_TIMEOUT);
			client.setParams(httpParameters);
			HttpGet method = new HttpGet(uri);
			method.addHeader("Content-type", APPLICATION_JSON);
			String fullAuth = globalUsername + ":" + globalpassword;
			String encodedAuth = Base64.encodeToString(fullAuth.getBytes(),
					Base64.NO_WRAP);
			method.addHeader("Authorization", "Basic " + encodedAuth);
			HttpResponse hres = client.execute(method);
			int returnc = hres.getStatusLine().getStatusCode();
			Log.e(LOGTAG, "Status code 4 vin web service call is"
					+ returnc);
			// A non-200 reply is drained and the method returns null.
			if (returnc != HttpURLConnection.HTTP_OK) {
				hres.getEntity().consumeContent();
			} else {
				HttpEntity response = hres.getEntity();
				String res = EntityUtils.toString(response, "UTF-8");
				Log.d("ALEX", "Http Response is " + response);
				// The body arrives as a JSON string holding escaped JSON. The first regex removes
				// every double quote, the second turns each remaining backslash into a quote: the
				// text "{\"Make\":\"X\"}" with its outer quotes becomes {\Make\:\X\} and then
				// {"Make":"X"}, which the mapper can read.
				String temp = res.replaceAll("\\\"", "");
				String temp2 = temp.replaceAll("\\\\", "\"");
				Log.d("ALEX", "temp2 is " + temp2);
				vehicleDetails = mapper.readValue(temp2,VehicleDetails.class);
			}
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(),
					"Unable to get Vin Details from  server:" + uri, e);
		}
		return vehicleDetails;
	}

	/**
	 * Retrieves the lenders associated with the given company.
	 * 
	 * @throws UnableToAuthenticateException
	 */
	public LenderDetails[] retrieveLenders(int CompanyId)
			throws UnableToAuthenticateException, UnknownHostException {
		LenderDetails[] retValue = null;
		// The id is passed through Integer.toString because MessageFormat formats a bare int with
		// locale grouping, turning 1234 into "1,234" inside the URL.
		String uri = MessageFormat
				.format("{0}/api/company/AssociatedCompanies/?companyid={1}&associationType=1",
						getServer(), Integer.toString(CompanyId));

		try {
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					DEFAULT_CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParameters,
					DEFAULT_CONNECTION_TIMEOUT);
			client.setParams(httpParameters);
			HttpGet method = new HttpGet(uri);
			String fullAuth = globalUsername + ":" + globalpassword;
			String encodedAuth = Base64.encodeToString(fullAuth.getBytes(),
					Base64.NO_WRAP);
			method.addHeader("Authorization", "Basic " + encodedAuth);
			HttpResponse hres = client.execute(method);
			int returnc = hres.getStatusLine().getStatusCode();
			Log.d(LOGTAG, "Status code 4 lenders web service call is" + returnc);
			// Any status other than 200 is drained and leaves the result null.
			if (returnc != HttpURLConnection.HTTP_OK) {
				hres.getEntity().consumeContent();
			} else {
				HttpEntity response = hres.getEntity();
				String res = EntityUtils.toString(response, "UTF-8");
				// The body must be a JSON array; an empty array gives a zero-length result, which
				// is distinct from the null returned on failure.
				retValue = mapper.readValue(res, LenderDetails[].class);
			}

		} catch (UnknownHostException e) {
			throw e;
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(),
					"Unable to get Lenders list from  server:" + uri, e);
		}

		return retValue;
	}
	
	public String getLenderName(int companyId, int lenderLocationId) {
		Log.d(LOGTAG, "companyID "+companyId+" lenderLocationID"
				+lenderLocationId);
		// Walks each lender and each of its locations, returning "name, location" for the first
		// location whose CompanyLocationId matches; with lender "North Bank" and location "Main
		// St" the result is "North Bank, Main St".
		LenderDetails[] ll;
		try {
			ll = retrieveLenders(companyId);
			// Null here means the lookup failed or the status was not 200; the method returns null
			// then, and also when no location matches.
			if (ll == null) {
				return null;
			}
			for(int i = 0;i< ll.length;i++) {
				LenderDetails lender = ll[i];
				ArrayList<LenderLocations> lenderLocations = lender.getLocationInfo();
				for(int j =0 ;j <lenderLocations.size(); j++) {
					LenderLocations l = lenderLocations.get(j);
					if(l.CompanyLocationId == lenderLocationId) {
						return lender.getName() + ", " + l.LocationName;
					}
				}
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (UnableToAuthenticateException e) {			
			e.printStackTrace();
		}
		return null;
	}

	public CrFromServer[] retrieveCrList(String uId)
			throws UnableToAuthenticateException, UnknownHostException {
		CrFromServer[] retValue = null;

		// The user id is escaped with Uri.encode before going into the query string.
		String uri = MessageFormat.format(
				"{0}/api/vehiclecondition/GetAllByUser?userId={1}", getServer(),
				Uri.encode(uId));
		try {
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					DEFAULT_CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParameters,
					DEFAULT_CONNECTION_TIMEOUT);
			client.setParams(httpParameters);
			HttpGet method = new HttpGet(uri);
			String fullAuth = globalUsername + ":" + globalpassword;
			String encodedAuth = Base64.encodeToString(fullAuth.getBytes(),
					Base64.NO_WRAP);
			method.addHeader("Authorization", "Basic " + encodedAuth);
			HttpResponse hres = client.execute(method);
			int returnc = hres.getStatusLine().getStatusCode();
			Log.d(LOGTAG, "Status code 4 fetch CR web service call is" + returnc);
			// Non-200 replies are drained and leave the result null; a 200 body must be a JSON
			// array of reports.
			if (returnc != HttpURLConnection.HTTP_OK) {
				hres.getEntity().consumeContent();
			} else {
				HttpEntity response = hres.getEntity();
				String res = EntityUtils.toString(response, "UTF-8");
				Log.i(LOGTAG, "Response from web service call is " + res);
				retValue = mapper.readValue(res, CrFromServer[].class);
			}

		} catch (Exception e) {
			Log.e(getClass().getSimpleName(),
					"Unable to get Condition reports from  server: "
							+ e.getMessage());
			e.printStackTrace();
		}

		return retValue;
	}

	public ConditionReportEntity retrieveConditoinReport(String assetId)
			throws UnableToAuthenticateException, UnknownHostException {
		ConditionReportEntity condition = null;
		// Fetches a single report by asset id; the id is placed in the URL without escaping.
		String uri = MessageFormat.format(
				"{0}/api/vehiclecondition/details?assetId={1}", getServer(),
				assetId);
		try {
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					DEFAULT_CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParameters,
					DEFAULT_CONNECTION_TIMEOUT);
			client.setParams(httpParameters);
			HttpGet htppGet = new HttpGet(uri);
			String fullAuth = globalUsername + ":" + globalpassword;
			String encodedAuth = Base64.encodeToString(fullAuth.getBytes(),
					Base64.NO_WRAP);
			htppGet.addHeader("Authorization", "Basic " + encodedAuth);
			HttpResponse hres = client.execute(htppGet);
			int returnc = hres.getStatusLine().getStatusCode();
			Log.d(LOGTAG, "Status code for retrieveConditoinReport web service call is"
							+ returnc);
			// Any status other than 200 is drained and leaves the result null; parse and network
			// errors are logged below and also give null.
			if (returnc != HttpURLConnection.HTTP_OK) {
				hres.getEntity().consumeContent();
			} else {
				HttpEntity response = hres.getEntity();
				String res = EntityUtils.toString(response, "UTF-8");
				Log.i(LOGTAG, "Response from web service call is " + res);
				condition = mapper.readValue(res, ConditionReportEntity.class);
			}
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(),
					"Unable to get Condition reports from  server: " + e);
			e.printStackTrace();
		}
		return condition;
	}

	public int publishData(String fullMsg, String eventType) {
		// Returned when the request fails, when the status is not 201, or when the reply cannot be
		// parsed as an integer.
		int retValue = -1;
		Log.d(LOGTAG, "Msg is " + fullMsg);
		String uri = null;
		// The event type picks the endpoint, ignoring case: "New" posts to add, "update" posts to
		// update. Any other value leaves uri null, the HttpPost constructor then fails inside the
		// try, and the method returns -1.
		if (eventType.equalsIgnoreCase("New")) {
			uri = MessageFormat.format("{0}/api/vehiclecondition/add",
					getServer());
		} else if (eventType.equalsIgnoreCase("update")) {
			uri = MessageFormat.format("{0}/api/vehiclecondition/update",
					getServer());
		}

		try {
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					DEFAULT_CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParameters,
					DEFAULT_CONNECTION_TIMEOUT);
			client.setParams(httpParameters);
			HttpPost method = new HttpPost(uri);
			method.addHeader("Content-type", APPLICATION_JSON);
			// The JSON message is sent as a UTF-8 body with the Content-type set above.
			StringEntity se = new StringEntity(fullMsg, HTTP.UTF_8);
			method.setEntity(se);
			String fullAuth = globalUsername + ":" + globalpassword;
			String encodedAuth = Base64.encodeToString(fullAuth.getBytes(),
					Base64.NO_WRAP);
			method.addHeader("Authorization", "Basic " + encodedAuth);
			HttpResponse res = client.execute(method);
			int returnc = res.getStatusLine().getStatusCode();
			Log.d(LOGTAG, "Status code for publishData web service call is" + returnc);
			// Success here is only 201 Created; 200 or any other code drains the body and the
			// method returns -1.
			if (returnc != HttpURLConnection.HTTP_CREATED) {
				res.getEntity().consumeContent();
			} else {
				HttpEntity response = res.getEntity();
				String webServiceResponse = EntityUtils.toString(response,
						"UTF-8");
				Log.d(LOGTAG, "Response value is " + webServiceResponse);
				Log.d(LOGTAG, "Response value1 is " + Integer.parseInt(webServiceResponse));
				// The whole body must be a plain integer such as "42"; a non-numeric body throws
				// NumberFormatException, which the catch turns into -1.
				retValue = Integer.parseInt(webServiceResponse);
			}
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(),
					"Unable to publish data on server:" + uri, e);

		}
		return retValue;
	}

	/**
	 * Posts to the same update endpoint as publishData, but judges success by 200 rather than 201
	 * and returns a boolean instead of a number.
	 */
	public boolean updateCr(String msg) {
		Log.d(LOGTAG, "Msg is " + msg);
		String uri = MessageFormat.format("{0}/api/vehiclecondition/update",
				getServer());
		boolean retval = false;
		try {
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					DEFAULT_CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParameters,
					DEFAULT_CONNECTION_TIMEOUT);
			client.setParams(httpParameters);
			HttpPost method = new HttpPost(uri);

			method.addHeader("Content-type", APPLICATION_JSON);
			String fullAuth = globalUsername + ":" + globalpassword;
			String encodedAuth = Base64.encodeToString(fullAuth.getBytes(),
					Base64.NO_WRAP);
			method.addHeader("Authorization", "Basic " + encodedAuth);

			StringEntity se = new StringEntity(msg, HTTP.UTF_8);
			method.setEntity(se);
			HttpResponse res = client.execute(method);
			int returnc = res.getStatusLine().getStatusCode();
			Log.d(LOGTAG, "Status code for updateCr web service call is" + returnc);
			// Only 200 counts as success; any other status has its body logged and the method
			// returns false.
			if (returnc == HttpURLConnection.HTTP_OK) {
				retval = true;
			} else {
				HttpEntity response = res.getEntity();
				String webServiceResponse = EntityUtils.toString(response,
						"UTF-8");
				Log.d(LOGTAG, "Webservice response string is "
						+ webServiceResponse);
			}
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(),
					"Unable to publish data on server:" + uri, e);
			e.printStackTrace();
		}
		return retval;
	}

	public boolean uploadImage(ImageInfo imageInfo) {
		Log.d(LOGTAG, "In Upload image webservice of InstreamServiceConnection for ImageInfo "
						+ imageInfo);
		String uri = null;
		// The endpoint is chosen by state and image type, both compared ignoring case: profile and
		// damage have their own add and update endpoints, and every other type uses the
		// miscellaneous one. A state that is neither "new" nor "update" leaves uri null, so the
		// POST cannot be built and the method returns false.
		if (imageInfo.getState().equalsIgnoreCase("new")) {
			if (imageInfo.getImageType().equalsIgnoreCase("profile")) {
				uri = MessageFormat.format(
						"{0}/api/vehiclecondition/AddProfileImage", getServer());
			} else if (imageInfo.getImageType().equalsIgnoreCase("damage")) {
				uri = MessageFormat.format(
						"{0}/api/vehiclecondition/AddDamageImage", getServer());
			} else {
				uri = MessageFormat
						.format("{0}/api/vehiclecondition/AddMiscellaneousImage",
								getServer());
			}
		} else if (imageInfo.getState().equalsIgnoreCase("update")) {
			if (imageInfo.getImageType().equalsIgnoreCase("profile")) {
				uri = MessageFormat
						.format("{0}/api/vehiclecondition/UpdateProfileImage",
								getServer());
			} else if (imageInfo.getImageType().equalsIgnoreCase("Damage")) {
				uri = MessageFormat
						.format("{0}/api/vehiclecondition/UpdateDamageImage",
								getServer());
			} else {
				uri = MessageFormat
						.format("{0}/api/vehiclecondition/UpdateMiscellaneousImage",
								getServer());
			}
		}
		try {
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					DEFAULT_CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParameters,
					DEFAULT_CONNECTION_TIMEOUT);
			client.setParams(httpParameters);
			SimpleDateFormat df = new SimpleDateFormat(
					"yyyy-MM-dd hh:mm:ss a Z");
			String formattedDate = df.format(new Date());
			HttpPost method = new HttpPost(uri);

			String fullAuth = globalUsername + ":" + globalpassword;
			String encodedAuth = Base64.encodeToString(fullAuth.getBytes(),
					Base64.NO_WRAP);
			method.addHeader("Authorization", "Basic " + encodedAuth);
			// All metadata travels as request headers; the body is only the raw file bytes set
			// further down.
			if (imageInfo.getImageType().equalsIgnoreCase("Profile")) {
				method.addHeader("Content-type", "application/octet-stream");
				method.addHeader("AssetId",
						Integer.toString(imageInfo.getAssetId()));
				Log.d(LOGTAG, "Asset Id is " + imageInfo.getAssetId());
				method.addHeader("ProfileDescription",
						imageInfo.getImageName());
				method.addHeader("GeoTime", imageInfo.getPresentDate());
				method.addHeader("GeoLatitude", imageInfo.getImageLatitude());
				method.addHeader("GeoLongitude", imageInfo.getImageLongitude());
				Log.d(LOGTAG, "" + settings.getGeoLatitude()
						+ settings.getGeoLongitude());
				method.addHeader("ReportRevision",
						Integer.toString(imageInfo.getReportRevision()));
				Log.d(LOGTAG, "ProfileDescription is " + imageInfo.getImageName());
				// Only an update names the existing profile record through
				// VehicleConditionProfileId; a new upload sends no record id.
				if (imageInfo.getState().equalsIgnoreCase("update")) {
					Log.d(LOGTAG, "imageInfo.getVehicleConditionProfileId() "
							+ imageInfo.getVehicleConditionProfileId());
					method.addHeader(
							"VehicleConditionProfileId",
							Integer.toString(imageInfo
									.getVehicleConditionProfileId()));
				}
			} else if (imageInfo.getImageType().equalsIgnoreCase("damage")) { // For damage images
				method.addHeader("Content-type", "application/octet-stream");
				method.addHeader("AssetId",
						Integer.toString(imageInfo.getAssetId()));
				Log.d(LOGTAG, "Asset Id is " + Integer.toString(imageInfo.getAssetId()));
				// A null or empty comment is replaced with the image name, and this is written
				// back into the caller's ImageInfo, so the object is changed by the call.
				if (imageInfo.getImageComment() == null
						|| imageInfo.getImageComment().length() == 0) {
					imageInfo.setImageComment(imageInfo.getImageName());
				}
				// The Damage header carries the comment, while DamageDescription below carries the
				// image name; when no comment was given both hold the image name.
				method.addHeader("Damage", imageInfo.getImageComment());
				method.addHeader("GeoTime", imageInfo.getPresentDate());
				method.addHeader("GeoLatitude", imageInfo.getImageLatitude());
				method.addHeader("GeoLongitude", imageInfo.getImageLongitude());
				Log.d(LOGTAG, "" + settings.getGeoLatitude()
						+ settings.getGeoLongitude());
				method.addHeader("ReportRevision",
						Integer.toString(imageInfo.getReportRevision()));
				Log.d(LOGTAG, "Damge description is " + imageInfo.getImageComment());
				method.addHeader("DamageDescription", imageInfo.getImageName());
				Log.d(LOGTAG, "DamageDescription is " + imageInfo.getImageName());
				// An update names the existing damage record through VehicleDamageId.
				if (imageInfo.getState().equalsIgnoreCase("update")) {
					Log.d(LOGTAG, "imageInfo.getVehicleDamageId() "
							+ imageInfo.getVehicleDamageId());
					method.addHeader("VehicleDamageId",
							Integer.toString(imageInfo.getVehicleDamageId()));
				}
			} else { // For miscellenous images
				// Every type that is neither profile nor damage is sent as miscellaneous, with the
				// same comment fallback and a MiscellaneousDescription header holding the image
				// name.
				method.addHeader("Content-type", "application/octet-stream");
				method.addHeader("AssetId",
						Integer.toString(imageInfo.getAssetId()));
				Log.d(LOGTAG, "Asset Id is " + Integer.toString(imageInfo.getAssetId()));
				if (imageInfo.getImageComment() == null
						|| imageInfo.getImageComment().length() == 0) {
					imageInfo.setImageComment(imageInfo.getImageName());
				}
				method.addHeader("Miscellaneous", imageInfo.getImageComment());
				method.addHeader("GeoTime", imageInfo.getPresentDate());
				method.addHeader("GeoLatitude", imageInfo.getImageLatitude());
				method.addHeader("GeoLongitude", imageInfo.getImageLongitude());
				Log.d(LOGTAG, "" + settings.getGeoLatitude()
						+ settings.getGeoLongitude());
				method.addHeader("ReportRevision",
						Integer.toString(imageInfo.getReportRevision()));
				Log.d(LOGTAG, "Miscellaneous description is " + imageInfo.getImageComment());
				method.addHeader("MiscellaneousDescription",
						imageInfo.getImageName());
				Log.d(LOGTAG, "Miscellaneous Description is " + imageInfo.getImageName());
				// An update names the existing record through VehicleMiscellaneousId.
				if (imageInfo.getState().equalsIgnoreCase("update")) {
					Log.d(LOGTAG, "imageInfo.getVehicleMiscellaneousId() "
							+ imageInfo.getVehicleMiscellaneousId());
					method.addHeader("VehicleMiscellaneousId", Integer
							.toString(imageInfo.getVehicleMiscellaneousId()));
				}
			}

			File file = new File(imageInfo.getImagePath());
			// A missing local file makes the method return false before any request is sent.
			if (file != null && !file.exists()) {
				Log.e(LOGTAG, "File does not exist. "
						+ file.getAbsolutePath());
				return false;
			} else {
				Log.e(LOGTAG,
						"Image File exists " + file.getAbsolutePath());
			}

			// The file is streamed as the request body with the image/jpeg type given to
			// FileEntity.
			FileEntity reqEntity = new FileEntity(file, "image/jpeg");
			method.setEntity(reqEntity);

			HttpResponse response = client.execute(method);
			int returnc = response.getStatusLine().getStatusCode();
			// Only 200 counts as success. Any other status reads the body and throws
			// HttpResponseException inside the try, where the catch below logs it and the method
			// returns false.
			if (returnc == HttpURLConnection.HTTP_OK) {
				if (response.getEntity() != null) {
					response.getEntity().consumeContent();
				}
				return true;
			} else {
				Log.d(LOGTAG, "Could not upload image. Return http code is "
						+ returnc);
				HttpEntity responseEntity = response.getEntity();
				String webServiceResponse = EntityUtils.toString(responseEntity,
						"UTF-8");
				Log.d(LOGTAG, "Response value is " + webServiceResponse);
				throw new HttpResponseException(returnc, webServiceResponse);
			}
		} catch (HttpResponseException e) {
			Log.e(getClass().getSimpleName(),
					"Unable to publish image on server:" + uri, e);
			e.printStackTrace();
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(),
					"Unable to publish image on server:" + uri, e);
			e.printStackTrace();
		}
		return false;
	}

	public String downloadImage(ImageInfo image, Context context) {

		String defImagePath = image.getImagePath();
		String defDestinationString = image.getImageName();
		// Only the part after the last backslash is sent, so a stored path of "C:\imgs\a.jpg"
		// becomes "a.jpg"; a path with no backslash gives index -1, so substring(0) keeps the
		// whole string.
		int index = defImagePath.lastIndexOf("\\");
		defImagePath = defImagePath.substring(index + 1);
		String uri = MessageFormat
				.format("{0}/api/vehiclecondition/SecureGetImageFromStore/?filePath={1}",
						getServer(), Uri.encode(defImagePath));
		Log.d(LOGTAG, "Downloading image " + uri);
		try {
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					DEFAULT_CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParameters,
					DEFAULT_CONNECTION_TIMEOUT);
			client.setParams(httpParameters);
			HttpGet method = new HttpGet(uri);
			String fullAuth = globalUsername + ":" + globalpassword;
			String encodedAuth = Base64.encodeToString(fullAuth.getBytes(),
					Base64.NO_WRAP);
			method.addHeader("Authorization", "Basic " + encodedAuth);
			method.addHeader("Content-type", "application/octet-stream");

			HttpResponse hres = client.execute(method);
			int returnc = hres.getStatusLine().getStatusCode();
			Log.d(LOGTAG,
					"Status code for downLoad image call is" + returnc);
			HttpEntity responseEntity = hres.getEntity();
			// A non-200 reply is drained and null returned, so no file is written.
			if (returnc != HttpURLConnection.HTTP_OK) {
				responseEntity.consumeContent();
				return null;
			}
			InputStream stream = responseEntity.getContent();

			// Saved under an UPDATETEMP folder in the app's external pictures directory, created
			// if missing, as the image name plus ".jpg"; an existing file with that name is
			// overwritten.
			File fpath = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "UPDATETEMP");
			if(!fpath.exists()) {
				fpath.mkdir();
			}
			File pictureFile = new File(fpath, defDestinationString + ".jpg");

			FileOutputStream fos = new FileOutputStream(pictureFile);
			OutputStream output = new BufferedOutputStream(fos);
			// Copies the response into the file in 1024-byte chunks until read returns -1 at the
			// end of the stream.
			byte data[] = new byte[1024];
			int count;

			while ((count = stream.read(data)) != -1) {
				output.write(data, 0, count);
			}

			if (output != null) {
				output.close();
			}
			stream.close();

			// Returns the absolute path of the saved file; every failure path returns null.
			return pictureFile.getAbsolutePath();
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(),
					"Unable to download image from the server:" + uri, e);
			e.printStackTrace();

		}

		return null;
	}

	/**
	 * get the location of the web service
	 */
	private String getServer() {
		return settings.getServer();
	}

	/**
	 * Exposes the static settings shared by all instances.
	 */
	public InstreamSettingsUtil getSettings() {
		return settings;
	}

	public HttpClient getNewHttpClient() {
		try {
			// Registers plain HTTP on port 80 and HTTPS on port 443 using the library's default
			// SSL socket factory.
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

			HttpParams params = new BasicHttpParams();
			// HTTP/1.1 and UTF-8 are set only on the construction parameters; the per-request
			// setParams calls replace this set with one holding just the timeouts.
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			// A thread-safe pooled connection manager lets one client serve requests from several
			// threads, provided each response body is consumed so its connection is released.
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

			return new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			// If any setup step throws, a default client is returned instead, so the constructor
			// always gets a client.
			return new DefaultHttpClient();
		}
	}

	/**
	 * SAX handler whose only working callback is characters; being an inner class, it needs an
	 * InstreamServiceConnection instance and writes to that instance's encodedImage. The document
	 * and element callbacks are empty.
	 */
	public class DataHandler extends DefaultHandler {
		@Override
		public void startDocument() throws SAXException {

		}

		@Override
		public void endDocument() throws SAXException {
			// Nothing to do
		}

		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes attr) throws SAXException {

		}

		@Override
		public void endElement(String namespaceURI, String localName,
				String qName) throws SAXException {

		}

		/**
		 * Gets be called on the following structure: <tag>characters</tag>
		 */
		@Override
		public void characters(char ch[], int s, int l) {
			// A parser may split the text of one element across several calls, so each chunk is
			// appended in order to rebuild the whole string.
			String content = new String(ch, s, l);
			encodedImage += content;
		}
	}
}
