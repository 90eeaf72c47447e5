/*
 * Parses a disclaimer with its text and a checked flag. fromJson also requires a disclaimerCode
 * key and returns this.
 */
package com.ats.android.jubail.student.app.disclaimer;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class Disclaimer extends JsonModel<Disclaimer>{
	private String disclaimerDesc;
	private boolean checked;
	
	@Override
	public Disclaimer fromJson(JSONObject json) throws JSONException {
		
		// key is required, its value is not kept
		json.getString("disclaimerCode");
		disclaimerDesc = json.getString("disclaimerDesc");
		// getBoolean throws JSONException when the key is missing, so an object without checked is
		// rejected rather than defaulting to false.
		checked = json.getBoolean("checked");
		
		return this;
	}
	
	public String getDisclaimerDesc() {
		return disclaimerDesc;
	}
	
	public boolean isChecked() {
		return checked;
	}

}
