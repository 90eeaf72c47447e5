/*
 * Parses one enrolled-course entry into a serializable record of semester description, course
 * code, course name and credit hours, all kept as strings.
 */
package com.ats.android.jubail.student.app.loan;

import java.io.Serializable;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseEnrollment extends JsonModel<CourseEnrollment> implements Serializable{
	private String semesterDesc;
	private String courseCode;
	private String courseName;
	private String crdHrs;

	/**
	 * Seven keys must be present. prevCourseName, grade and confirmed are read only so that their
	 * absence throws JSONException, and confirmed must also be readable as a boolean.
	 */
	@Override
	public CourseEnrollment fromJson(JSONObject json) throws JSONException {
		semesterDesc = json.getString("semesterDesc");
		courseCode = json.getString("courseCode");
		courseName = json.getString("courseName");
		// keys read without assignment are required, their values are not kept
		json.getString("prevCourseName");
		json.getString("grade");
		crdHrs = json.getString("crdHrs");
		json.getBoolean("confirmed");
		return this;
	}
	
	public String getCourseCode() {
		return courseCode;
	}
	public String getCourseName() {
		return courseName;
	}
	public String getCrdHrs() {
		return crdHrs;
	}
	public String getSemesterDesc() {
		return semesterDesc;
	}
}
