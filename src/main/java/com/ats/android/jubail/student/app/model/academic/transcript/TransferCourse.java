/*
 * Holds one row of the transcript's "transSemDtlTable": a course with its code, name, grade,
 * credit hours, quality points and semester major, all kept as strings. Five other keys must be
 * present but are dropped: semester, its description and status, confirmed mark and course status.
 */
package com.ats.android.jubail.student.app.model.academic.transcript;

import java.io.Serializable;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferCourse extends JsonModel<TransferCourse> implements Serializable {
    private String courseCode;
    private String courseName;
    private String crdtHrs;
    private String gradeDesc;
    private String qltyPoints;
    private String semesterMajor;

    public TransferCourse fromJson(JSONObject object) throws JSONException {
        // These three reads only check that the keys are present; a row missing any of them throws
        // before any kept field is assigned.
        object.getString("semester");
        object.getString("semesterDesc");
        object.getString("semesterStatus");
        this.semesterMajor = object.getString("semesterMajor");
        this.courseCode = object.getString("courseCode");
        this.courseName = object.getString("courseName");
        this.gradeDesc = object.getString("gradeDesc");
        // The JSON uses the abbreviated keys "crdtHrs" and "qltyPoints", and the fields and
        // getters follow the same spelling.
        this.crdtHrs = object.getString("crdtHrs");
        this.qltyPoints = object.getString("qltyPoints");
        // The confirmed mark and course status are checked last, so a row missing either fails
        // after every stored field has been set.
        object.getString("confirmedMark");
        object.getString("courseStatus");
        return this;
    }

    public String getCourseCode() {
        return this.courseCode;
    }

    public String getCourseName() {
        return this.courseName;
    }

    public String getCrdtHrs() {
        return this.crdtHrs;
    }

    public String getGradeDesc() {
        return this.gradeDesc;
    }

    public String getQltyPoints() {
        return this.qltyPoints;
    }

    public String getSemesterMajor() {
        return this.semesterMajor;
    }
}
