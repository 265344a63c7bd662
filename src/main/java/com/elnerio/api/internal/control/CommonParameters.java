/*
 * Shared string constants for the HTTP client: header names and values, the charset and content
 * type of the request body, the library version, and the path that is appended to the configured
 * server address to form the payment endpoint.
 */
package com.elnerio.api.internal.control;

public class CommonParameters {
	public static final String	UTF8								= "UTF-8";
	public static final String	APPLICATION_JSON					= "application/json";
	public static final String	JSON								= "JSon";
	public static final String	USER_AGENT							= "User-Agent";
	public static final String	ZOOZ_UNIQUE_ID						= "ZooZ-Unique-ID";
	public static final String	ZOOZ_RESPONSE_TYPE					= "ZooZResponseType";
	public static final String	ZOOZ_UDID							= "ZooZ-UDID";
	public static final String	ZOOZ_TOKEN							= "ZooZ-Token";
	public static final String	DEVICE_PERSONALIZED_NAME			= "devicePersonalizedName";
	public static final String	APPLICATION_VERSION					= "applicationVersion";
	public static final String	DEVICE_SIGNATURE					= "deviceSignature";
	/**
	 * Sent as the applicationVersion header and written into the user agent.
	 */
	public static final String	ZOOZ_LIB_VERSION_NUMBER				= "0.9";
	/**
	 * Concatenated directly after getZoozServer(), so a server value ending in a slash would
	 * produce a double slash in the URL.
	 */
	public static final String	ZOOZ_CLIENT_PAYMENT_API_URL			= "/mobile/ZooZClientPaymentAPI";
}
