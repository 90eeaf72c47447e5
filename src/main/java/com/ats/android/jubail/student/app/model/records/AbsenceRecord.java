/*
 * Holds one absence entry of a course: the day, time, date, hijrah date, activity and section as
 * strings, and whether the entry was excused or late. fromJson fills the fields from a JSON object
 * and returns this instance, which is how CourseAbsence builds its list of details.
 */
package com.ats.android.jubail.student.app.model.records;

import java.io.Serializable;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class AbsenceRecord extends JsonModel<AbsenceRecord> implements Serializable {

    private  String    day ;
    private  String    time ;
    private  boolean   isExcused;
    private  boolean   late ;

    private String   date  ;
    private String   hijrahDate;
    private String   activity ;
    private String   section ;

    public AbsenceRecord fromJson(JSONObject jsonObject) throws JSONException {
        // Keys read without being stored must still be present, otherwise parsing fails
        day = jsonObject.getString("day");
        jsonObject.getString("weekNo");
        time = jsonObject.getString("time");
        // isExcused and late are read with getBoolean, so each must carry a value getBoolean
        // accepts, or the parse throws. weekNo and campus are only checked, never kept.
        isExcused = jsonObject.getBoolean("isExcused");
        late = jsonObject.getBoolean("late");
        date = jsonObject.getString("date");
        hijrahDate = jsonObject.getString("hijrahDate");
        activity = jsonObject.getString("activity");
        section = jsonObject.getString("section");
        jsonObject.getString("campus");
        return this;
    }

    public String getActivity() {
        return activity;
    }

    public String getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    public String getHijrahDate() {
        return hijrahDate;
    }

    public String getSection() {
        return section;
    }

    public String getTime() {
        return time;
    }

    public boolean isExcused() {
        return isExcused;
    }

    public boolean isLate() {
        return late;
    }
}
