/*
 * Turns one major-change request JSON object into a read-only record. fromJson copies the display
 * names of the old and new faculty, major, campus, degree and study, plus the request sequence,
 * status and deleted flag, and the getters return them unchanged. Codes such as oldFaculty or
 * newPlanEdition are only checked for presence, so the object keeps names, not codes. Fields are
 * set only through fromJson, so a fresh instance returns null from every String getter and false
 * from isDeleted until it is parsed.
 */
package com.ats.android.jubail.student.app.model.major;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class MajorChangeRequest extends JsonModel<MajorChangeRequest> {
    private String oldFacultyName;
    private String newFacultyName;
    private String oldMajorName;
    private String oldCampusName;
    private String oldDegreeCodeName;
    private String newDegreeCodeName;
    private String newCampusName;
    private String newMajorName;
    private String requestSeq;
    private String requestStatus;
    private boolean deleted;
    private String oldStudyDesc;
    private String newStudyDesc;

    /**
     * Fills this instance in place and returns it, so a caller can write new
     * MajorChangeRequest().fromJson(obj). Keys are read in the order shown, and the first absent
     * one throws JSONException with the fields read before it already set. For example, for an
     * object lacking oldPlanType, the old and new faculty names, the old major name and the old
     * campus name are filled, while newMajorName and everything after it stay null.
     */
    public MajorChangeRequest fromJson(JSONObject jsonObject) throws JSONException {
        // Keys read without being stored must still be present, otherwise parsing fails
        jsonObject.getString("semester");
        jsonObject.getString("oldFaculty");
        oldFacultyName = jsonObject.getString("oldFacultyName");
        jsonObject.getString("newFaculty");
        newFacultyName = jsonObject.getString("newFacultyName");
        jsonObject.getString("oldMajor");
        oldMajorName = jsonObject.getString("oldMajorName");
        jsonObject.getString("oldCampus");
        oldCampusName = jsonObject.getString("oldCampusName");
        jsonObject.getString("oldPlanType");
        jsonObject.getString("oldPlanEdition");
        newMajorName = jsonObject.getString("newMajorName");
        jsonObject.getString("oldDegreeCode");
        oldDegreeCodeName = jsonObject.getString("oldDegreeCodeName");
        jsonObject.getString("newDegreeCode");
        newDegreeCodeName = jsonObject.getString("newDegreeCodeName");
        jsonObject.getString("newCampus");
        newCampusName = jsonObject.getString("newCampusName");
        jsonObject.getString("newPlanType");
        jsonObject.getString("newPlanEdition");
        requestSeq = jsonObject.getString("requestSeq");
        requestStatus = jsonObject.getString("requestStatus");
        // process and deleted are read with getBoolean rather than getString, so each must hold a
        // value getBoolean accepts as true or false, or the parse throws.
        jsonObject.getBoolean("process");
        deleted = jsonObject.getBoolean("deleted");
        jsonObject.getString("index");
        jsonObject.getString("semesterDesc");
        jsonObject.getString("oldStudy");
        oldStudyDesc = jsonObject.getString("oldStudyDesc");
        jsonObject.getString("newStudy");
        newStudyDesc = jsonObject.getString("newStudyDesc");
        return this;
    }
    public String getNewCampusName() {
        return newCampusName;
    }
    public String getNewDegreeCodeName() {
        return newDegreeCodeName;
    }
    public String getNewFacultyName() {
        return newFacultyName;
    }
    public String getNewMajorName() {
        return newMajorName;
    }
    public String getNewStudyDesc() {
        return newStudyDesc;
    }
    public String getOldCampusName() {
        return oldCampusName;
    }
    public String getOldDegreeCodeName() {
        return oldDegreeCodeName;
    }
    public String getOldFacultyName() {
        return oldFacultyName;
    }
    public String getOldMajorName() {
        return oldMajorName;
    }
    public String getOldStudyDesc() {
        return oldStudyDesc;
    }
    public String getRequestSeq() {
        return requestSeq;
    }
    public String getRequestStatus() {
        return requestStatus;
    }
    public boolean isDeleted() {
        return deleted;
    }
}
