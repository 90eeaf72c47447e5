/*
 * Parses a course-request entry from JSON into five strings. It requires the same keys as
 * CourseChoice, plus serialNo, which is read last. Fields are set in place and the same instance
 * is returned.
 */
package com.ats.android.jubail.student.app.model.academic.course;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseRequest extends JsonModel<CourseRequest> {

    private String courseCode;
    private String courseName;
    private String courseNo;
    private String creditHours;
    private String serialNo;

    public CourseRequest fromJson(JSONObject object) throws JSONException {
        this.courseNo = object.getString("courseNo");
        this.courseCode = object.getString("courseCode");
        this.courseName = object.getString("courseName");
        this.creditHours = object.getString("creditHours");
        // The discarded reads only check that keys are present. A missing key throws JSONException
        // after the four course fields above have been assigned, which leaves a partly filled
        // object if the caller keeps a reference to it.
        object.getString("index");
        object.getString("requestStatus");
        object.getBoolean("chooseCourse");
        object.getBoolean("enableDelete");
        object.getBoolean("isProcess");
        object.getString("withdrawalCourseStatus");
        // serialNo is required, so an entry without it fails only after every earlier key has
        // passed.
        this.serialNo = object.getString("serialNo");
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

    public String getSerialNo() {
        return this.serialNo;
    }
}
