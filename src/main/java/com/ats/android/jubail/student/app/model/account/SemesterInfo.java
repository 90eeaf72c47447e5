/*
 * Holds semester codes and descriptions for the previous, current and registration semesters,
 * parsed from one JSON object. The mark and year semester keys must also be present but are
 * discarded. Aliases at the end map other names onto the current and registration fields, so
 * getCode, getSemesterCode and getId always agree, as do getName and getItemDesc.
 */
package com.ats.android.jubail.student.app.model.account;

import java.io.Serializable;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class SemesterInfo extends JsonModel<SemesterInfo> implements Serializable {
    private String currentSemester;
    private String currentSemesterDesc;
    private String prevSemester;
    private String prevSemesterDesc;
    private String regSemester;
    private String regSemesterDesc;

    public SemesterInfo fromJson(JSONObject object) throws JSONException {
        this.currentSemester = object.getString("currentSemester");
        this.currentSemesterDesc = object.getString("currentSemesterDesc");
        this.prevSemester = object.getString("prevSemester");
        this.prevSemesterDesc = object.getString("prevSemesterDesc");
        this.regSemester = object.getString("regSemester");
        this.regSemesterDesc = object.getString("regSemesterDesc");
        // These reads store nothing; they only make parsing throw JSONException when a mark or
        // year semester key is missing.
        object.getString("markSemester");
        object.getString("markSemesterDesc");
        object.getString("yearSemester");
        object.getString("yearSemester");
        object.getString("yearSemesterDesc");
        return this;
    }

    public String getCurrentSemester() {
        return this.currentSemester;
    }

    public String getCurrentSemesterDesc() {
        return this.currentSemesterDesc;
    }

    public String getPrevSemester() {
        return this.prevSemester;
    }

    public String getPrevSemesterDesc() {
        return this.prevSemesterDesc;
    }

    public String getRegSemester() {
        return this.regSemester;
    }

    public String getRegSemesterDesc() {
        return this.regSemesterDesc;
    }

    // The screens read these values under the names below.
    public String getCode() { return currentSemester; }

    /**
     * getCode above, this method and getId all return currentSemester, which is the code rather
     * than the description.
     */
    public String getSemesterCode() { return currentSemester; }

    public String getId() { return currentSemester; }

    /**
     * getName and getItemDesc both return currentSemesterDesc, the description text of the current
     * semester.
     */
    public String getName() { return currentSemesterDesc; }

    public String getItemDesc() { return currentSemesterDesc; }

    /**
     * Unlike the other aliases, this returns regSemester, which is a separate field from
     * currentSemester. The previous-semester fields have no alias.
     */
    public String getRegistrationSemester() { return regSemester; }
}
