/*
 * Parses one course entry within a level, keeping the course code, name, level description and
 * category description.
 */
package com.ats.android.jubail.student.app.category;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseLevel extends JsonModel<CourseLevel> {
	private String courseCode;
	private String courseName;
	private String levelDesc;
	private String categoryDesc;
	
	/**
	 * All eleven keys must exist or JSONException is thrown. Only four are assigned; reading the
	 * other seven checks that the object has its full shape before this is returned.
	 */
	@Override
	public CourseLevel fromJson(JSONObject json) throws JSONException {
		courseCode = json.getString("courseCode");
		courseName = json.getString("courseName");
		levelDesc = json.getString("levelDesc");
		// keys read without assignment are required, their values are not kept
		json.getString("courseNo");
		json.getString("levelCode");
		json.getString("taken");
		json.getString("categoryCode");
		categoryDesc = json.getString("categoryDesc");
		json.getString("groupType");
		json.getString("groupDesc");
		json.getString("creditHours");
		return this;
	}
	
	public String getCategoryDesc() {
		return categoryDesc;
	}
	public String getCourseCode() {
		return courseCode;
	}
	public String getCourseName() {
		return courseName;
	}
	public String getLevelDesc() {
		return levelDesc;
	}
}
