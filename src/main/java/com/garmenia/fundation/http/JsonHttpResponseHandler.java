/*
 * Turns a finished request into callbacks. A body that parses as a JSON object goes to onSuccess.
 * A transport error, a non-200 status or an unparseable body goes through handleFailureMessage,
 * which by default calls onFailure with a null array.
 */
package com.garmenia.fundation.http;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonHttpResponseHandler {
	public void onSuccess(JSONObject response) {
	}

	public void onFailure(Throwable e, JSONArray errorResponse) {
	}

	protected void handleFailureMessage(Throwable e, String responseBody) {
		onFailure(e, null);
	}

	void sendResponse(Throwable error, String body) {
		if (error == null) {
			try {
				onSuccess(new JSONObject(body));
				return;
			} catch (org.json.JSONException e) {
				error = e;
			}
		}
		handleFailureMessage(error, body);
	}
}
