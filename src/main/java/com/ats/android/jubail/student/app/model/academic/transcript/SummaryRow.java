/*
 * Holds one summary line of the transcript as six strings: a header plus attempted, earned and
 * graded hours, points and GPA. TranscriptReport fills one for each element of
 * "summerizationTable". Each value has a plain getter and an alias that read the same field, so
 * the two names always return the same string.
 */
package com.ats.android.jubail.student.app.model.academic.transcript;

import java.io.Serializable;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class SummaryRow extends JsonModel<SummaryRow> implements Serializable {
    private String attemptedHrs;
    private String earnedHrs;
    private String gradedHrs;
    private String header;
    private String semesterGpa;
    private String semesterPoints;

    public SummaryRow fromJson(JSONObject object) throws JSONException {
        this.header = object.getString("header");
        this.attemptedHrs = object.getString("attemptedHrs");
        this.earnedHrs = object.getString("earnedHrs");
        this.gradedHrs = object.getString("gradedHrs");
        this.semesterPoints = object.getString("semesterPoints");
        // The JSON key is "semesterGPA" with capital letters while the field is semesterGpa; the
        // key string must match the payload exactly.
        this.semesterGpa = object.getString("semesterGPA");
        return this;
    }

    public String getAttemptedHrs() {
        return this.attemptedHrs;
    }

    public String getEarnedHrs() {
        return this.earnedHrs;
    }

    public String getGradedHrs() {
        return this.gradedHrs;
    }

    public String getHeader() {
        return this.header;
    }

    public String getSemesterGpa() {
        return this.semesterGpa;
    }

    public String getSemesterPoints() {
        return this.semesterPoints;
    }

    // The screens read these values under the names below.
    public String getRegisteredHours() { return attemptedHrs; }

    /**
     * The aliases map onto the plain fields: passed hours are earnedHrs, registered hours are
     * attemptedHrs, graded hours are gradedHrs, points are semesterPoints and GPA is semesterGpa.
     * All of them return unparsed text.
     */
    public String getPassedHours() { return earnedHrs; }

    public String getGradedHours() { return gradedHrs; }

    public String getPoints() { return semesterPoints; }

    public String getGpa() { return semesterGpa; }
}
