/*
 * Sends one request to the payment server and turns the reply back into objects. sendRequest
 * serializes the request to JSON, posts it with device and configuration headers to the configured
 * server plus the API path, and returns the raw reply body; parseResponse then maps that text to
 * the caller's type. Each failure is wrapped in a ZoozException that carries an error kind and the
 * cause, so callers deal with one unchecked exception type.
 */
package com.elnerio.api.internal.control;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elnerio.api.external.control.ControllerConfiguration;
import com.elnerio.api.internal.exceptions.ZoozErrorMessage;
import com.elnerio.api.internal.exceptions.ZoozException;
import com.elnerio.common.client.ecomm.beans.requests.AbstractZoozRequest;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class Controller {

	private ControllerConfiguration	configuration;

	public Controller(ControllerConfiguration configuration) {
		this.configuration = configuration;
	}

	/**
	 * A new HTTP client with 30-second connect and read timeouts is created for every call, and
	 * its connection manager is shut down once the body has been read, so no connection is reused
	 * between requests.
	 */
	public String sendRequest(AbstractZoozRequest request) {
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 30000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 30000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		// Create the client
		DefaultHttpClient httpClient = new DefaultHttpClient();
		httpClient.setParams(httpParameters);
		HttpPost httpPost = new HttpPost(configuration.getZoozServer() + CommonParameters.ZOOZ_CLIENT_PAYMENT_API_URL);
		// Headers are computed on each call, so device identifiers and the configuration's token
		// are read fresh every time; getUDID may create and persist a file on first use.
		settingHttpPostHeaders(httpPost);
		// serialize request
		StringEntity requestEntity = null;
		ObjectMapper mapper = new ObjectMapper();
		// NON_EMPTY leaves out null fields and empty strings or collections, so only values that
		// are set reach the server.
		mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
		String jsonRequest = null;
		try {
			jsonRequest = mapper.writeValueAsString(request);
		} catch (JsonProcessingException e1) {
			ZoozException zoozex = new ZoozException(ZoozErrorMessage.request_parsing_error);
			zoozex.setException(e1);
			throw zoozex;
		}

		try {
			// The charset failure is reported as the same request-parsing error as a serialization
			// failure.
			requestEntity = new StringEntity(jsonRequest, CommonParameters.UTF8);
		} catch (java.nio.charset.UnsupportedCharsetException e1) {
			ZoozException zoozex = new ZoozException(ZoozErrorMessage.request_parsing_error);
			zoozex.setException(e1);
			throw zoozex;
		}
		// Replaces the default content type chosen by the StringEntity constructor with
		// application/json.
		requestEntity.setContentType(CommonParameters.APPLICATION_JSON);

		httpPost.setEntity(requestEntity);

		HttpResponse httpResponse = null;

		try {
			httpResponse = httpClient.execute(httpPost);
		} catch (Exception e) {
			ZoozException zoozex = new ZoozException(ZoozErrorMessage.network_error);
			zoozex.setException(e);
			throw zoozex;
		}

		try {
			// The HTTP status code is not checked; the body text is returned as is for any status.
			return EntityUtils.toString(httpResponse.getEntity());
		} catch (ParseException e) {
			ZoozException zoozex = new ZoozException(ZoozErrorMessage.response_parsing_error);
			zoozex.setException(e);
			throw zoozex;
		} catch (IOException e) {
			ZoozException zoozex = new ZoozException(ZoozErrorMessage.IO_error);
			zoozex.setException(e);
			throw zoozex;
		} finally {
			// Runs both after a successful read and after an error has been wrapped, so the client
			// is shut down on every path out of the read.
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * The device signature header is a comma-separated list of quoted values taken from
	 * getDeviceSignature.
	 */
	private void settingHttpPostHeaders(HttpPost httpPost) {
		httpPost.setHeader(CommonParameters.ZOOZ_RESPONSE_TYPE, CommonParameters.JSON);
		httpPost.setHeader(CommonParameters.ZOOZ_UNIQUE_ID, configuration.getZoozUniqueID());
		httpPost.setHeader(CommonParameters.ZOOZ_UDID, ControllerUtil.getUDID(configuration.getContext()));
		httpPost.setHeader(CommonParameters.USER_AGENT, ControllerUtil.buildUserAgent(configuration.getContext()));
		httpPost.setHeader(CommonParameters.ZOOZ_TOKEN, configuration.getPaymentToken());
		httpPost.setHeader(CommonParameters.DEVICE_PERSONALIZED_NAME, ControllerUtil.getDevicePersonalizeName(configuration.getContext()));
		httpPost.setHeader(CommonParameters.APPLICATION_VERSION, CommonParameters.ZOOZ_LIB_VERSION_NUMBER);
		httpPost.setHeader(CommonParameters.DEVICE_SIGNATURE, ControllerUtil.getDeviceSignaturesAsCsv(ControllerUtil
				.getDeviceSignature(configuration.getContext())));
	}

	/**
	 * Any exception from Jackson, such as malformed JSON or a shape that does not fit the target
	 * type, is wrapped as a response-parsing error; the TypeReference preserves the generic type,
	 * so nested objects are built with their declared classes.
	 */
	public <T> T parseResponse(String jsonResponse, TypeReference<T> typeReference) {
		ObjectMapper mapper = new ObjectMapper();
		T parsedResponse = null;

		try {

			parsedResponse = mapper.readValue(jsonResponse, typeReference);
		} catch (Exception e) {
			ZoozException zoozex = new ZoozException(ZoozErrorMessage.response_parsing_error);
			zoozex.setException(e);
			throw zoozex;
		}

		return parsedResponse;

	}
}
