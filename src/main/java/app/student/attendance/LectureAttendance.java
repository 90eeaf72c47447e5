/*
 * Maps one lecture's attendance entry from JSON, keeping the day, time, lecture date and the
 * absence and late flags. Unlike the other attendance models it does not implement Serializable.
 */
package app.student.attendance;

import com.ats.android.jubail.student.app.model.base.JsonModel;
import org.json.JSONException;
import org.json.JSONObject;

public class LectureAttendance extends JsonModel<LectureAttendance>  {

    private String day;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    /**
     * All seven keys are required, and the JSON key for the excused flag is spelled execused. The
     * week number and the excused flag are read, so they must be present and valid, but they are
     * not stored.
     */
    @Override
    public LectureAttendance fromJson(JSONObject  json) throws JSONException {

        setWeekNo(json.getString("weekNo"));
        setDay(json.getString("day"));

        setTime(json.getString("time"));
        setAbsence(json.getBoolean("absence"));

        setExecused(json.getBoolean("execused"));
        setLate(json.getBoolean("late"));

        setLectureDate(json.getString("lectureDate"));

        return this;
    }

    public void setAbsence(boolean absence) {
        this.absence = absence;
    }

    private String lectureDate;

    public String getLectureDate() {
        return lectureDate;
    }

    public void setLectureDate(String lectureDate) {
        this.lectureDate = lectureDate;
    }

    public void setExecused(boolean execused) {
    }

    private String time;


    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setLate(boolean late) {
        this.late = late;
    }

    public void setWeekNo(String weekNo) {
    }

    /**
     * Absence and lateness are separate flags taken from separate keys; nothing here stops both
     * from being true.
     */
    private boolean absence;

    public boolean isAbsence() {
        return absence;
    }

    private boolean late;

    public boolean isLate() {
        return late;
    }

}
