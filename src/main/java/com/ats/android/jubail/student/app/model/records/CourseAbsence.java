/*
 * Collects one course's absence summary: the course code and name, the late and absence counts and
 * the warning percent, all kept as the strings the JSON holds. It also holds the AbsenceRecord
 * entries parsed from the absenceDetails array. fromJson builds that list first and then reads the
 * scalar keys, so an absent scalar key throws after the details are already added.
 * getAbsenceDetails returns the same list object the parser fills.
 */
package com.ats.android.jubail.student.app.model.records;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseAbsence extends JsonModel<CourseAbsence> implements Serializable {

    /**
     * The list is created empty with the instance and only appended to, so calling fromJson twice
     * on the same object adds the second array's records after the first's.
     */
    private  List<AbsenceRecord> absenceDetails  = new ArrayList<>();
    private  String courseCode;
    private  String courseName ;
    private  String countLate ;
    private  String countAbsence;
    private  String warningPercent ;

    public CourseAbsence fromJson(JSONObject jsonObject) throws JSONException {
        for(int s=0; s<jsonObject.getJSONArray("absenceDetails").length(); s++) {
            absenceDetails.add(new AbsenceRecord().fromJson(jsonObject.getJSONArray("absenceDetails").getJSONObject(s)));
        }

        // Keys read without being stored must still be present, otherwise parsing fails
        jsonObject.getString("activity");
        jsonObject.getString("campus");
        courseCode = jsonObject.getString("courseCode");
        courseName = jsonObject.getString("courseName");
        jsonObject.getString("section");
        countLate = jsonObject.getString("countLate");
        countAbsence = jsonObject.getString("countAbsence");
        warningPercent = jsonObject.getString("warningPercent");
        return this;
    }

    public String getCountAbsence() {
        return countAbsence;
    }

    public String getCountLate() {
        return countLate;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public String getCourseName() {
        return courseName;
    }

    public List<AbsenceRecord> getAbsenceDetails() {
        return absenceDetails;
    }

    public String getWarningPercent() {
        return warningPercent;
    }
}
