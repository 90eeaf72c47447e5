/*
 * Builds a course-choice record from one JSON object and keeps only the course number, code, name
 * and credit hours, all as strings. fromJson fills this instance and returns it, so callers can
 * chain it after the constructor. Six more keys must be present, but their values are dropped.
 */
package com.ats.android.jubail.student.app.model.academic.course;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseChoice extends JsonModel<CourseChoice> {
    private String courseCode;
    private String courseName;
    private String courseNo;
    private String creditHours;

    public CourseChoice fromJson(JSONObject object) throws JSONException {
        this.courseNo = object.getString("courseNo");
        this.courseCode = object.getString("courseCode");
        this.courseName = object.getString("courseName");
        this.creditHours = object.getString("creditHours");
        // These reads store nothing. Each throws JSONException when its key is missing (getBoolean
        // also throws when the value can't be read as a boolean), so an object lacking any of them
        // is rejected even though the model never uses the value.
        object.getString("index");
        object.getString("requestStatus");
        object.getBoolean("chooseCourse");
        object.getBoolean("enableDelete");
        object.getBoolean("isProcess");
        object.getString("withdrawalCourseStatus");
        return this;
    }

    public String getCourseCode() {
        return this.courseCode;
    }

    public String getCourseName() {
        return this.courseName;
    }

    public String getCourseNo() {
        return this.courseNo;
    }

    public String getCreditHours() {
        return this.creditHours;
    }
}
