/*
 * Parses a value and description pair from JSON. Both keys are required, and fromJson returns this
 * for chaining.
 */
package com.ats.android.jubail.student.app.loan;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeDescription extends JsonModel<CodeDescription>{
	private String value;
	private String description;
	
	@Override
	public CodeDescription fromJson(JSONObject json) throws JSONException {
		value = json.getString("value");
		description = json.getString("description");
		return this;
	}
	
	public String getDescription() {
		return description;
	}
	/**
	 * getValue and getCode both return this same field.
	 */
	public String getValue() {
		return value;
	}

	// The screens read the value under this name.
	public String getCode() { return value; }
}
