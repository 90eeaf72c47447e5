/*
 * Describes one penalty parsed from a JSON object: the semester it belongs to, the issue date, the
 * semesters it runs from and to, and the penalty text. Only the description form of each semester
 * is kept; the semester codes and the note are checked for presence and dropped.
 */
package com.ats.android.jubail.student.app.model.records;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class Penalty extends JsonModel<Penalty> {
    private  String semesterDesc ;
    private  String issueDate ;
    private  String fromSemesterDesc ;
    private  String toSemesterDesc   ;
    private  String  penalty  ;
    /**
     * Fills this instance and returns it. An absent key throws JSONException at that read, with
     * the earlier fields already set.
     */
    public Penalty fromJson(JSONObject jsonObject) throws JSONException {
        // Keys read without being stored must still be present, otherwise parsing fails
        jsonObject.getString("semester");
        semesterDesc = jsonObject.getString("semesterDesc");
        issueDate = jsonObject.getString("issueDate");
        jsonObject.getString("note");
        jsonObject.getString("fromSemester");
        fromSemesterDesc = jsonObject.getString("fromSemesterDesc");
        jsonObject.getString("toSemester");
        toSemesterDesc = jsonObject.getString("toSemesterDesc");
        penalty = jsonObject.getString("penalty");
        return this;
    }

    public String getFromSemesterDesc() {
        return fromSemesterDesc;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getPenalty() {
        return penalty;
    }
    public String getSemesterDesc() {
        return semesterDesc;
    }
    public String getToSemesterDesc() {
        return toSemesterDesc;
    }
}
