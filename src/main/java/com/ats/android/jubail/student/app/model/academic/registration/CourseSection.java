/*
 * Holds one registration section parsed from JSON: course identity, activity, teacher, room, flags
 * kept as strings, credit hours, group type, levels, and a list of DetailTimeSlot built from the
 * nested timeTable array. fromJson fills the fields in place and returns the same instance.
 * enrolledCount and waitingCount are not in the JSON, so they stay 0 until their setters or
 * setActionFlag write them. The getters at the end expose the same fields under other names, so
 * getActionType, setActionFlag, getEnrolledCount and setEnrolledCount all read or write one int.
 */
package com.ats.android.jubail.student.app.model.academic.registration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.ats.android.jubail.student.app.model.base.JsonModel;
import com.ats.android.jubail.student.app.model.academic.schedule.DetailTimeSlot;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseSection extends JsonModel<CourseSection> implements Serializable{

    private String campusId;

    private String courseId;

    private String courseName;

    private String activityCode;

    private String activityDesc;

    private String courseCode;

    private String courseEdition;

    private String courseSection;

    private int creditHours;

    private String teacherName;

    /**
     * Kept as the raw JSON text; getIsMain, getState and getStatus all return this value.
     */
    private String isMain;

    private String isClosed;

    private String sectionSeq;

    private String roomCode;

    private int enrolledCount;

    private int waitingCount;

    /**
     * fromJson only appends to this list and never clears it, so parsing into the same instance
     * twice lists each slot twice.
     */
    private List<DetailTimeSlot> timeTable = new ArrayList<>();

    private String categoryCodeDesc;

    private int groupType;

    private String courseLevel;

    private String studentLevel;

    public String getCourseLevel() {
        return courseLevel;
    }

    public String getStudentLevel() {
        return studentLevel;
    }

    public String getActivityDesc() {
        return activityDesc;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public String getCategoryCodeDesc() {
        return categoryCodeDesc;
    }

    public int getGroupType() {
        return groupType;
    }

    public CourseSection(){

    }


    /**
     * Every key read here is required: a missing key, or a value that getInt or getBoolean cannot
     * convert, throws JSONException, and fields assigned before that point stay set. Keys read
     * into locals, such as buildingName, secDays and regError, must exist, but their values are
     * discarded.
     */
    @Override
    public CourseSection fromJson(JSONObject jObj)
            throws JSONException {

        campusId = jObj.getString("campusId");
        courseId = jObj.getString("courseId");
        courseName = jObj.getString("courseName");
        activityDesc = jObj.getString("activityDesc");
        activityCode = jObj.getString("activityCode");
        courseCode = jObj.getString("courseCode");
        courseEdition = jObj.getString("courseEdition");
        courseSection = jObj.getString("courseSection");
        creditHours = jObj.getInt("creditHours");
        String buildingName = jObj.getString("buildingName");
        roomCode = jObj.getString("roomCode");
        String roomDesc = jObj.getString("roomDesc");
        String secDays = jObj.getString("secDays");
        String secTimes = jObj.getString("secTimes");
        teacherName = jObj.getString("teacherName");
        isMain = jObj.getString("isMain");
        isClosed = jObj.getString("isClosed");
        sectionSeq = jObj.getString("sectionSeq");
        String oldSection = jObj.getString("oldSection");
        String oldSectionSeq = jObj.getString("oldSectionSeq");
        String examPeriod = jObj.getString("examPeriod");
        String status = jObj.getString("status");
        String overlapMsg = jObj.getString("overlapMsg");
        String regError = jObj.getString("regError");
        boolean containActivity = jObj.getBoolean("containActivity");
        String mainSection = jObj.getString("mainSection");
        categoryCodeDesc = jObj.getString("categoryCodeDesc");
        groupType = jObj.getInt("groupType");
        courseLevel = jObj.getString("courseLevel");
        studentLevel = jObj.getString("studentLevel");
        // The array is looked up again on each pass, and each element becomes a new
        // DetailTimeSlot. An empty timeTable leaves the list empty, and a missing one throws.
        for(int i=0;i<jObj.getJSONArray("timeTable").length();i++){
            timeTable.add(new DetailTimeSlot().fromJson(jObj.getJSONArray("timeTable").getJSONObject(i)));
        }

        /* Neither 'waitingCount' nor 'enrolledCount' appears in Json */

        return this;

    }

    public String getCampusId() {
        return campusId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public String getCourseEdition() {
        return courseEdition;
    }

    public String getCourseSection() {
        return courseSection;
    }

    public int getCreditHours() {
        return creditHours;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getIsMain() {
        return isMain;
    }

    public String getIsClosed() {
        return isClosed;
    }

    public String getSectionSeq() {
        return sectionSeq;
    }

    public int getEnrolledCount() {
        return enrolledCount;
    }

    public int getWaitingCount() {
        return waitingCount;
    }

    public void setEnrolledCount(int enrolledCount) {
        this.enrolledCount = enrolledCount;
    }

    public void setWaitingCount(int waitingCount) {
        this.waitingCount = waitingCount;
    }

    public List<DetailTimeSlot> getTimeTable() {
        return timeTable;
    }

    public String getCourseSectionAlt() {
        return courseSection;
    }

    // The add/drop screens read these values under the names below: the action type is kept in
    // enrolledCount and the registration status in waitingCount; a main section has isMain "1".
    public int getActionType() { return enrolledCount; }

    /**
     * Overwrites enrolledCount, so after setActionFlag(2) getEnrolledCount() also returns 2.
     */
    public void setActionFlag(int actionType) { enrolledCount = actionType; }

    public String getState() { return isMain; }

    /**
     * Same value as getState and getIsMain.
     */
    public String getStatus() { return isMain; }

    /**
     * getSectionNumber, getSectionCode and getCourseSectionAlt all return courseSection.
     */
    public String getSectionNumber() { return courseSection; }

    public String getSectionCode() { return courseSection; }

    /**
     * The group code is groupType, and the faculty code returned below is campusId.
     */
    public int getGroupCode() { return groupType; }

    public String getFacultyCode() { return campusId; }

    public String getRoomCode() { return roomCode; }
}
