/*
 * Parses a student's assessment report, turning each element of the assessmentMarkTable array into
 * an AssessmentMark that is appended to the report's list.
 */
package com.ats.android.jubail.student.app.assessment;

import java.util.ArrayList;
import java.util.List;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentAssessmentReport extends JsonModel<StudentAssessmentReport>{
	private List<AssessmentMark> marks = new ArrayList<>();
	
	@Override
	public StudentAssessmentReport fromJson(JSONObject json) throws JSONException {
		setStudentId(json.getString("studentId"));
		setStudentName(json.getString("studentName"));
		// The array is looked up again for each bound check and each element. Results are appended
		// to the existing list, so a second fromJson on the same instance adds duplicates, and an
		// empty array adds nothing.
		for (int i = 0; i < json.getJSONArray("assessmentMarkTable").length(); i++) {
			getMarks().add(new AssessmentMark().fromJson(json.getJSONArray("assessmentMarkTable").getJSONObject(i)));			
		}
		return this;
	}

	public List<AssessmentMark> getMarks() {
		return marks;
	}
	public void setStudentId(String studentId) {
		// value is not stored
	}
	public void setStudentName(String studentName) {
		// value is not stored
	}
}
