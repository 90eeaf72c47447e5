/*
 * Holds one row of the transcript's semester table, keeping the semester description and status.
 * TranscriptReport creates one entry for each element of "semesterTable".
 */
package com.ats.android.jubail.student.app.model.academic.transcript;

import java.io.Serializable;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class SemesterEntry extends JsonModel<SemesterEntry> implements Serializable {

    private String semesterDesc;
    private String semesterStatus;

    public SemesterEntry fromJson(JSONObject object) throws JSONException {
        // The semester key must exist or JSONException is thrown, but its value is not stored, so
        // an entry carries only the description and status.
        object.getString("semester");
        this.semesterDesc = object.getString("semesterDesc");
        this.semesterStatus = object.getString("semesterStatus");
        return this;
    }

    public String getSemesterDesc() {
        return this.semesterDesc;
    }

    public String getSemesterStatus() {
        return this.semesterStatus;
    }
}
