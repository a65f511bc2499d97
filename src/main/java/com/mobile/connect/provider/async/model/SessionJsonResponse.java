/*
 * Holds the fields returned when a session is registered and builds them from the JSON response.
 * parseJson requires a status of ok, then copies four strings from the data object without
 * interpreting them. Malformed JSON or any missing key raises a PWException carrying the
 * registration error.
 */
package com.mobile.connect.provider.async.model;

import com.mobile.connect.exception.PWError;
import com.mobile.connect.exception.PWException;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionJsonResponse {

	private String _mobileIdentifier;
	private String _sessionIdentifier;
	private String _sessionDate;
	private String _processingType;

	public String getMobileIdentifier() {
		return _mobileIdentifier;
	}

	public void setMobileIdentifier(String mobileIdentifier) {
		this._mobileIdentifier = mobileIdentifier;
	}

	public String getSessionIdentifier() {
		return _sessionIdentifier;
	}

	public void setSessionIdentifier(String sessionIdentifier) {
		this._sessionIdentifier = sessionIdentifier;
	}

	public String getSessionDate() {
		return _sessionDate;
	}

	public void setSessionDate(String sessionDate) {
		this._sessionDate = sessionDate;
	}

	public String getProcessingType() {
		return _processingType;
	}

	public void setProcessingType(String processingType) {
		this._processingType = processingType;
	}

	public static SessionJsonResponse parseJson(String json) throws PWException {
		// Only an exception can leave this null, so a returned response has all four fields read.
		SessionJsonResponse response = null;

		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(json);
			// A missing status key is reported as an illegal registration response, while any
			// status other than ok gets the missing-or-malformed error instead.
			if (!(jsonObj.has("status"))) {
				throw new PWException(PWError._getConnectionIllegalResponseRegistering());
			} else if (!jsonObj.getString("status").equals("ok")) {
				throw new PWException(PWError._getMissingMalformedError(""));
			} else {
				JSONObject jsonTransaction = jsonObj.getJSONObject("data");
				response = new SessionJsonResponse();
				response.setMobileIdentifier(jsonTransaction.getString("transactionGroupIdentifier"));
				response.setSessionIdentifier(jsonTransaction.getString("processorSessionIdentifier"));
				response.setSessionDate(jsonTransaction.getString("processorSessionDate"));
				// Unlike in the status query, the processing type is kept as raw text, so a JSON
				// null arrives here as the text null.
				response.setProcessingType(jsonTransaction.getString("processingType"));
			}

		} catch (JSONException e) {
			throw new PWException(PWError._getConnectionIllegalResponseRegistering());
		}

		return response;
	}

}
