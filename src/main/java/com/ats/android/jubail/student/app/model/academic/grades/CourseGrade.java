/*
 * Parses one course's grade record from JSON and keeps only its course name, course code and grade
 * description. fromJson fills the instance it is called on and returns it, so a caller can write
 * new CourseGrade().fromJson(obj).
 */
package com.ats.android.jubail.student.app.model.academic.grades;

import org.json.JSONException;
import org.json.JSONObject;

import com.ats.android.jubail.student.app.model.base.JsonModel;

public class CourseGrade extends JsonModel<CourseGrade> {

    private String courseName;
    private String courseCode;
    private String gradeDesc;

    public CourseGrade(){

    }

    @Override
    public CourseGrade fromJson(JSONObject jObj)
            throws JSONException {

        // Each getString throws JSONException when its key is absent, so courseNo, activityDesc
        // and creditHours must be present even though their values are dropped.
        String courseNo = jObj.getString("courseNo");
        courseCode = jObj.getString("courseCode");
        courseName = jObj.getString("courseName");
        String activityDesc = jObj.getString("activityDesc");
        String creditHours = jObj.getString("creditHours");
        gradeDesc = jObj.getString("gradeDesc");

        return this;

    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public String getGradeDesc() {
        return gradeDesc;
    }
}
