package com.ats.android.jubail.student.app.category;

import java.io.Serializable;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A category and its hours. Four keys are required, but only the description and hours are kept.
 */
public class CategoryHours extends JsonModel<CategoryHours> implements Serializable{
	private String categoryDesc;
	private String categoryHrs;
	
	@Override
	public CategoryHours fromJson(JSONObject json) throws JSONException {
		// keys read without assignment are required, their values are not kept
		json.getString("categoryCode");
		categoryDesc = json.getString("categoryDesc");
		json.getString("hoursLabel");
		categoryHrs = json.getString("categoryHrs");
		return this;
	}
	
	public String getCategoryDesc() {
		return categoryDesc;
	}
	public String getCategoryHrs() {
		return categoryHrs;
	}
}
