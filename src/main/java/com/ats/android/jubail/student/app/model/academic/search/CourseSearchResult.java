/*
 * Parses one course search hit from JSON. It keeps the course code and name, activity, instructor,
 * closed flag, credit hours and section sequence, plus a list of SearchTimeSlot built from the
 * nested timeTable array. fromJson fills and returns the instance it is called on; the other keys
 * are read only to be discarded.
 */
package com.ats.android.jubail.student.app.model.academic.search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseSearchResult extends JsonModel<CourseSearchResult> implements Serializable{

    private String sectionSeq;

    /**
     * A string here, since it is read with getString rather than getInt.
     */
    private String creditHours;

    private String instructor;

    private String isClosed;

    private String courseCode;

    private String courseName;

    private String activity;

    /**
     * fromJson only appends to this list, so a second call on the same object adds the slots again
     * after the first set.
     */
    private List<SearchTimeSlot> timeTable = new ArrayList<>();

    public CourseSearchResult(){

    }
    @Override
    public CourseSearchResult fromJson(JSONObject jsonObject) throws JSONException {
        // Every key is required, including the discarded ones and the key spelled detials. A
        // missing key throws JSONException, and showActivity must convert to a boolean.
        String courseNumber = jsonObject.getString("courseNumber");
        courseCode = jsonObject.getString("courseCode");
        String courseEdition = jsonObject.getString("courseEdition");
        String section = jsonObject.getString("section");
        courseName = jsonObject.getString("courseName");
        activity = jsonObject.getString("activity");
        String campusName = jsonObject.getString("campusName");
        String buildingName = jsonObject.getString("buildingName");
        instructor = jsonObject.getString("instructor");
        String studyCode = jsonObject.getString("studyCode");
        isClosed = jsonObject.getString("isClosed");
        String detials = jsonObject.getString("detials");
        String gender = jsonObject.getString("gender");
        String degree = jsonObject.getString("degree");
        String statusColor = jsonObject.getString("statusColor");
        String sectionTimes = jsonObject.getString("sectionTimes");
        sectionSeq = jsonObject.getString("sectionSeq");
        String isMain = jsonObject.getString("isMain");
        String examPeriod = jsonObject.getString("examPeriod");
        boolean showActivity = jsonObject.getBoolean("showActivity");
        creditHours = jsonObject.getString("creditHours");

        // An empty timeTable array leaves the list empty; a missing one throws.
        for(int i=0;i<jsonObject.getJSONArray("timeTable").length();i++){
            timeTable.add(new SearchTimeSlot().fromJson(jsonObject.getJSONArray("timeTable").getJSONObject(i)));
        }

        return this;
    }

    public String getCreditHours() {
        return creditHours;
    }

    public String getInstructor() {
        return instructor;
    }

    public String getIsClosed() {
        return isClosed;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getActivity() {
        return activity;
    }

    public List<SearchTimeSlot> getTimeTable() {
        return timeTable;
    }

    public String getSectionSeq() {
        return sectionSeq;
    }
}
