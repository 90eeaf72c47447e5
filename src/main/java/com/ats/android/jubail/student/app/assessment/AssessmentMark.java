/*
 * Turns one JSON object into a mark entry, keeping the mark text, the description and the period
 * flag. fromJson fills the fields through the setters and returns the same instance, so a caller
 * can create and parse in one expression.
 */
package com.ats.android.jubail.student.app.assessment;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class AssessmentMark extends JsonModel<AssessmentMark>{
	private String assessmentDesc;
	private boolean assessmentPeriod;
	private String mark;

	/**
	 * Each of the five keys must be present or JSONException is thrown. The setters run in order,
	 * so a failure partway leaves the fields set by earlier lines already overwritten.
	 */
	@Override
	public AssessmentMark fromJson(JSONObject json) throws JSONException {
		setMark(json.getString("mark"));
		setAssessmentCode(json.getString("assessmentCode"));
		setAssessmentDesc(json.getString("assessmentDesc"));
		setAssessmentPeriod(json.getBoolean("assessmentPeriod"));
		setAssessmentMax(json.getString("assessmentMax"));
		return this;
	}

	public String getAssessmentDesc() {
		return assessmentDesc;
	}
	public void setAssessmentCode(String assessmentCode) {
		// value is not stored
	}
	public void setAssessmentPeriod(boolean assessmentPeriod) {
		this.assessmentPeriod = assessmentPeriod;
	}
	public void setAssessmentDesc(String assessmentDesc) {
		this.assessmentDesc = assessmentDesc;
	}
	public boolean isAssessmentPeriod() {
		return assessmentPeriod;
	}
	public String getMark() {
		return mark;
	}
	public void setAssessmentMax(String assessmentMax) {
		// value is not stored
	}
	public void setMark(String mark) {
		this.mark = mark;
	}
}
