/*
 * Parses one course result object into a serializable record of course number, code, name,
 * activity, campus, degree, edition and section, all held as strings. fromJson calls fourteen
 * setters in key order and returns this. Five of those setters (sumation, confirmedMark,
 * creditHours, gradeDesc, index) keep nothing, so their keys must exist in the JSON, but only the
 * nine stored fields can be read back through getters.
 */
package com.ats.android.jubail.student.app.assessment;

import java.io.Serializable;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The nine String fields form the serialized state. A field added later must itself be
 * Serializable or be marked transient.
 */
public class CourseResult extends JsonModel<CourseResult> implements Serializable{
	private String courseNo;
	private String courseCode;
	private String courseName;
	private String activityDesc;
	private String campusNo;
	private String degreeCode;
	private String courseEdition;
	private String activityCode;
	private String section;

	/**
	 * A missing key among the fourteen throws JSONException at that step. Fields assigned by
	 * earlier setters stay overwritten, so a reused instance can be left half updated.
	 */
	@Override
	public CourseResult fromJson(JSONObject json) throws JSONException {
		setSumation(json.getString("sumation"));
		setCourseNo(json.getString("courseNo"));
		setCourseCode(json.getString("courseCode"));
		setCourseName(json.getString("courseName"));
		setActivityDesc(json.getString("activityDesc"));
		setConfirmedMark(json.getString("confirmedMark"));
		setCreditHours(json.getString("creditHours"));
		setGradeDesc(json.getString("gradeDesc"));
		setCampusNo(json.getString("campusNo"));
		setDegreeCode(json.getString("degreeCode"));
		setCourseEdition(json.getString("courseEdition"));
		setActivityCode(json.getString("activityCode"));
		setSection(json.getString("section"));
		setIndex(json.getString("index"));
		return this;
	}

	public String getActivityCode() {
		return activityCode;
	}
	public void setActivityCode(String activityCode) {
		this.activityCode = activityCode;
	}
	public String getActivityDesc() {
		return activityDesc;
	}
	public void setActivityDesc(String activityDesc) {
		this.activityDesc = activityDesc;
	}
	public String getCampusNo() {
		return campusNo;
	}
	public void setCampusNo(String campusNo) {
		this.campusNo = campusNo;
	}
	public String getCourseCode() {
		return courseCode;
	}
	public void setConfirmedMark(String confirmedMark) {
		// value is not stored
	}
	public String getCourseEdition() {
		return courseEdition;
	}
	public void setCourseCode(String courseCode) {
		this.courseCode = courseCode;
	}
	public String getCourseName() {
		return courseName;
	}
	public void setCourseEdition(String courseEdition) {
		this.courseEdition = courseEdition;
	}
	public String getCourseNo() {
		return courseNo;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	public String getDegreeCode() {
		return degreeCode;
	}
	public void setCourseNo(String courseNo) {
		this.courseNo = courseNo;
	}
	public String getSection() {
		return section;
	}
	public void setCreditHours(String creditHours) {
		// value is not stored
	}
	public void setDegreeCode(String degreeCode) {
		this.degreeCode = degreeCode;
	}
	public void setGradeDesc(String gradeDesc) {
		// value is not stored
	}
	public void setIndex(String index) {
		// value is not stored
	}
	public void setSection(String section) {
		this.section = section;
	}
	public void setSumation(String sumation) {
		// value is not stored
	}
}
