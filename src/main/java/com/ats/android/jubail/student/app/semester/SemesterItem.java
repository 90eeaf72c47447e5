/*
 * Parses a serializable semester item with its code, description, semester and endSemester values,
 * all stored as strings.
 */
package com.ats.android.jubail.student.app.semester;

import java.io.Serializable;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class SemesterItem extends JsonModel<SemesterItem> implements Serializable{
	private String itemCode;
	private String itemDesc;
	private String semester;
	private String endSemester;
	
	/**
	 * All four keys are required. The fields are overwritten in place, so reusing an instance
	 * after a failed parse can mix old and new values.
	 */
	@Override
	public SemesterItem fromJson(JSONObject json) throws JSONException {
		itemCode = json.getString("itemCode");
		itemDesc = json.getString("itemDesc");
		semester = json.getString("semester");
		endSemester = json.getString("endSemester");
		return this;
	}
	
	public String getEndSemester() {
		return endSemester;
	}
	public String getItemCode() {
		return itemCode;
	}
	public String getItemDesc() {
		return itemDesc;
	}
	public String getSemester() {
		return semester;
	}
}
