package com.ats.android.jubail.student.app.category;

import java.io.Serializable;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A category and its hours. Four keys are required; the hours label is not kept.
 */
public class CategoryHours extends JsonModel<CategoryHours> implements Serializable{
	private String categoryCode;
	private String categoryDesc;
	private String categoryHrs;
	
	@Override
	public CategoryHours fromJson(JSONObject json) throws JSONException {
		// a key read without assignment is required, its value is not kept
		categoryCode = json.getString("categoryCode");
		categoryDesc = json.getString("categoryDesc");
		json.getString("hoursLabel");
		categoryHrs = json.getString("categoryHrs");
		return this;
	}
	
	public String getCategoryCode() {
		return categoryCode;
	}
	public String getCategoryDesc() {
		return categoryDesc;
	}
	public String getCategoryHrs() {
		return categoryHrs;
	}
}
