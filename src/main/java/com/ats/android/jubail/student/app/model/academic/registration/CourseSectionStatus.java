/*
 * Parses a section's registration status record from JSON but keeps only the course name,
 * prerequisite type, section sequence and numeric status. Every other key is still read, so the
 * record must carry all of them for fromJson to succeed. fromJson fills the instance it is called
 * on and returns it.
 */
package com.ats.android.jubail.student.app.model.academic.registration;

import java.io.Serializable;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseSectionStatus extends JsonModel<CourseSectionStatus> implements Serializable{

    private String courseName;

    private int prerequisiteType;

    private String sectionSeq;

    private int status;

    public CourseSectionStatus(){

    }

    @Override
    public CourseSectionStatus fromJson(JSONObject jObj)
            throws JSONException {

        // getInt and getBoolean throw JSONException when a value can't be converted. So cost,
        // categoryCode, groupSeq, groupType and regError must be numeric, and freeCourse and
        // containActivity must be boolean. The first failure aborts parsing, and the fields set so
        // far are kept.
        String courseId = jObj.getString("courseId");
        String courseCode = jObj.getString("courseCode");
        String courseEdition = jObj.getString("courseEdition");
        int creditHours = jObj.getInt("creditHours");
        String courseSection = jObj.getString("courseSection");
        courseName = jObj.getString("courseName");
        String activityCode = jObj.getString("activityCode");
        String activityDesc = jObj.getString("activityDesc");
        String campusName = jObj.getString("campusName");
        String campusId = jObj.getString("campusId");
        String buildingName = jObj.getString("buildingName");
        String roomCode = jObj.getString("roomCode");
        String roomDesc = jObj.getString("roomDesc");
        String secDays = jObj.getString("secDays");
        String secTimes = jObj.getString("secTimes");
        String teacherName = jObj.getString("teacherName");
        String isMain = jObj.getString("isMain");
        String isClosed = jObj.getString("isClosed");
        // timeTable is read with getString, so an array value arrives as its JSON text and is then
        // dropped; no time slots are built from it here.
        String timeTable = jObj.getString("timeTable");
        String fullWeb = jObj.getString("fullWeb");
        String sectionType = jObj.getString("sectionType");
        String mainSection = jObj.getString("mainSection");
        int cost = jObj.getInt("cost");
        boolean freeCourse = jObj.getBoolean("freeCourse");
        int categoryCode = jObj.getInt("categoryCode");
        String categoryCodeDesc = jObj.getString("categoryCodeDesc");
        int groupSeq = jObj.getInt("groupSeq");
        int groupType = jObj.getInt("groupType");
        String groupTypeDesc = jObj.getString("groupTypeDesc");
        String examDate = jObj.getString("examDate");;
        prerequisiteType = jObj.getInt("prerequisiteType");
        sectionSeq = jObj.getString("sectionSeq");
        String oldSection = jObj.getString("oldSection");
        String oldSectionSeq = jObj.getString("oldSectionSeq");
        String examPeriod = jObj.getString("examPeriod");
        // status must convert to an int; getInt also accepts a string of digits such as "1".
        status = jObj.getInt("status");
        String overlapMsg = jObj.getString("overlapMsg");
        int regError = jObj.getInt("regError");
        boolean containActivity = jObj.getBoolean("containActivity");

        return this;

    }

    public String getCourseName() {
        return courseName;
    }

    public int getPrerequisiteType() {
        return prerequisiteType;
    }

    public String getSectionSeq() {
        return sectionSeq;
    }

    public int getStatus() {
        return status;
    }
}
