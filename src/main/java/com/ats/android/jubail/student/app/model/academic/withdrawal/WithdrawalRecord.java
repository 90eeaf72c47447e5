/*
 * Parses one withdrawal record from JSON. It keeps the semester description, reason, start and end
 * semesters, note, operation text and an activated flag. The semester, status and oldStatus keys
 * must be present but are not kept.
 */
package com.ats.android.jubail.student.app.model.academic.withdrawal;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalRecord extends JsonModel<WithdrawalRecord> {

    private boolean activated;
    private String endSemester;
    private String note;
    private String operation;
    private String reason;
    private String semesterDesc;
    private String startSemester;

    public WithdrawalRecord fromJson(JSONObject object) throws JSONException {
        object.getString("semester");
        this.semesterDesc = object.getString("semesterDesc");
        object.getString("status");
        object.getString("oldStatus");
        this.reason = object.getString("reason");
        this.startSemester = object.getString("startSemester");
        this.endSemester = object.getString("endSemester");
        this.note = object.getString("note");
        // The JSON key is spelled "opreation" while the field is operation. The key string must
        // stay as the payload spells it, or every record fails with JSONException.
        this.operation = object.getString("opreation");
        // activated is read last and is the only boolean, so a missing or non-boolean flag fails
        // parsing after all the strings have been assigned.
        this.activated = object.getBoolean("activated");
        return this;
    }

    public String getEndSemester() {
        return this.endSemester;
    }

    public String getNote() {
        return this.note;
    }

    public String getOperation() {
        return this.operation;
    }

    public String getReason() {
        return this.reason;
    }

    public String getSemesterDesc() {
        return this.semesterDesc;
    }

    public String getStartSemester() {
        return this.startSemester;
    }

    public boolean isActivated() {
        return this.activated;
    }
}
