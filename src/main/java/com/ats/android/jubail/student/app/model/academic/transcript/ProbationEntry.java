/*
 * Holds one row of a transcript's probation table, copying majorName, planType and probationCount
 * as strings. TranscriptReport creates one per element of its probation array, and Serializable
 * lets the row travel with the serialized report.
 */
package com.ats.android.jubail.student.app.model.academic.transcript;

import java.io.Serializable;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ProbationEntry extends JsonModel<ProbationEntry> implements Serializable {
    private String majorName;
    private String planType;
    private String probationCount;

    public ProbationEntry fromJson(JSONObject object) throws JSONException {
        this.majorName = object.getString("majorName");
        this.planType = object.getString("planType");
        // probationCount is kept as text, so callers that need a number must parse it and handle a
        // non-numeric value themselves.
        this.probationCount = object.getString("probationCount");
        return this;
    }

    public String getMajorName() {
        return this.majorName;
    }

    public String getPlanType() {
        return this.planType;
    }

    public String getProbationCount() {
        return this.probationCount;
    }
}
