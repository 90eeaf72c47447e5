/*
 * Maps one day entry from JSON. fromJson needs all seven keys to be present, and isAllPresence
 * must be a boolean or the text true or false, or JSONException is thrown. Only the day code, day
 * name, hijri date and week number are kept for the getters.
 */
package app.student.attendance;

import java.io.Serializable;

import com.ats.android.jubail.student.app.model.base.JsonModel;
import org.json.JSONException;
import org.json.JSONObject;

public class DayAttendance extends JsonModel<DayAttendance> implements Serializable {

    private String dayCode;

    public String getDayCode() {
        return dayCode;
    }

    @Override
    public DayAttendance fromJson(JSONObject  json) throws JSONException {

        // The keys are read in this order, so if a later key fails, the fields read earlier are
        // already overwritten.
        setDayCode(json.getString("dayCode"));
        setTimeCode(json.getString("timeCode"));

        setDayName(json.getString("dayName"));
        setTimeDesc(json.getString("timeDesc"));

        setHijriDate(json.getString("hijriDate"));
        setWeekNo(json.getString("weekNo"));

        // The key is named isAllPresence, not allPresence, and it is read and checked here but not
        // stored.
        setAllPresence(json.getBoolean("isAllPresence"));

        return this;
    }

    public void setDayCode(String dayCode) {
        this.dayCode = dayCode;
    }

    public void setTimeCode(String timeCode) {
    }

    private String dayName;

    public String getDayName() {
        return dayName;
    }

    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    public void setTimeDesc(String timeDesc) {
    }

    private String hijriDate;

    public String getHijriDate() {
        return hijriDate;
    }

    public void setHijriDate(String hijriDate) {
        this.hijriDate = hijriDate;
    }

    private String weekNo;

    public String getWeekNo() {
        return weekNo;
    }

    public void setAllPresence(boolean allPresence) {
    }

    public void setWeekNo(String weekNo) {
        this.weekNo = weekNo;
    }
}
