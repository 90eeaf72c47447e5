/*
 * Parses one course row from the server into display text and a list of DetailTimeSlot entries.
 * fromJson reads many keys, stores seven of them, and appends one slot for each timeTable element.
 * The getters, including a second set of alias names, return those stored values.
 */
package com.ats.android.jubail.student.app.model.registration.attempted;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.ats.android.jubail.student.app.model.academic.schedule.DetailTimeSlot;
import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One course in the student's schedule. Its hours arrive as text under "crdHrs".
 */
public class OfferedCourse extends JsonModel<OfferedCourse> implements Serializable{

    private String courseCode;

    private String courseName;

    private String activityDesc;

    /**
     * Kept as the received text; nothing here turns it into a number.
     */
    private String crdHrs;

    private String instructor;

    /**
     * Only appended to, so a second fromJson on the same instance duplicates the slots.
     */
    private List<DetailTimeSlot> timeTable = new ArrayList<>();

    private String groupTypeDesc;

    /**
     * JsonRequests.newModel calls this constructor before fromJson fills the object.
     */
    public OfferedCourse(){

    }

    /**
     * Every key read is required even when discarded, so the server must send all of them,
     * including "tableIndex" and "entryDate".
     */
    @Override
    public OfferedCourse fromJson(JSONObject jsonObject) throws JSONException {
        courseCode = jsonObject.getString("courseCode");
        String courseEdition = jsonObject.getString("courseEdition");
        String section = jsonObject.getString("section");
        courseName = jsonObject.getString("courseName");
        activityDesc = jsonObject.getString("activityDesc");
        String campusName = jsonObject.getString("campusName");
        instructor = jsonObject.getString("instructor");
        String gender = jsonObject.getString("gender");
        String sectionSeq = jsonObject.getString("sectionSeq");
        String isMain = jsonObject.getString("isMain");
        // getBoolean also accepts the strings "true" and "false". Any other value throws and fails
        // the whole course.
        boolean showActivity = jsonObject.getBoolean("showActivity");
        crdHrs = jsonObject.getString("crdHrs");
        String loadHrs = jsonObject.getString("loadHrs");
        String time = jsonObject.getString("time");
        String courseNo = jsonObject.getString("courseNo");
        String activityCode = jsonObject.getString("activityCode");
        String campusNo = jsonObject.getString("campusNo");
        String degreeCode = jsonObject.getString("degreeCode");
        String tableIndex = jsonObject.getString("tableIndex");
        String entryDate = jsonObject.getString("entryDate");
        groupTypeDesc = jsonObject.getString("groupTypeDesc");

        // A missing "timeTable" key throws; an empty array leaves the list empty.
        for(int i=0;i<jsonObject.getJSONArray("timeTable").length();i++){
            // getJSONArray is looked up again for every index, and each element's fromJson result
            // is the object appended.
            timeTable.add(new DetailTimeSlot().fromJson(jsonObject.getJSONArray("timeTable").getJSONObject(i)));
        }

        // Returning this lets callers parse and use the instance in one expression.
        return this;
    }

    public String getActivityDesc() {
        return activityDesc;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCrdHrs() {
        return crdHrs;
    }

    public String getGroupTypeDesc() {
        return groupTypeDesc;
    }

    public String getInstructor() {
        return instructor;
    }

    /**
     * Returns the list itself, so changes the caller makes show up in the model.
     */
    public List<DetailTimeSlot> getTimeTable() {
        return timeTable;
    }

    /**
     * getActivity, getCreditHours, getTypeDesc and getTimeSlots return the same fields as
     * getActivityDesc, getCrdHrs, getGroupTypeDesc and getTimeTable.
     */
    public String getActivity() { return activityDesc; }

    public String getCreditHours() { return crdHrs; }

    public String getTypeDesc() { return groupTypeDesc; }

    public List<DetailTimeSlot> getTimeSlots() { return timeTable; }
}
