/*
 * Reads the same seven day keys as DayAttendance but keeps a different subset: the time code, the
 * time description and the all-presence flag. The day code, day name, hijri date and week number
 * must still be present, because fromJson calls getString on them, but they are not stored.
 */
package app.student.attendance;

import java.io.Serializable;

import com.ats.android.jubail.student.app.model.base.JsonModel;
import org.json.JSONException;
import org.json.JSONObject;

public class DayPresence extends JsonModel<DayPresence> implements Serializable {

    private String timeDesc;

    public String getTimeCode() {

        return timeCode;
    }

    public void setDayCode(String dayCode) {

    }

    /**
     * A missing key, or an isAllPresence value that is not boolean-like, throws JSONException
     * partway through, leaving the fields read before it already set.
     */
    @Override
    public DayPresence fromJson(JSONObject  json) throws JSONException {

        setDayCode(json.getString("dayCode"));
        setTimeCode(json.getString("timeCode"));

        setDayName(json.getString("dayName"));
        setTimeDesc(json.getString("timeDesc"));

        setHijriDate(json.getString("hijriDate"));
        setWeekNo(json.getString("weekNo"));

        setAllPresence(json.getBoolean("isAllPresence"));

        return this;
    }

    public void setAllPresence(boolean allPresence) {

        this.allPresence = allPresence;
    }

    public String getTimeDesc() {

        return timeDesc;
    }

    public void setDayName(String dayName) {
    }

    public void setHijriDate(String hijriDate) {
    }

    /**
     * False until fromJson reads isAllPresence.
     */
    private boolean allPresence;

    public boolean isAllPresence() {

        return allPresence;
    }

    public void setTimeCode(String timeCode) {

        this.timeCode = timeCode;
    }

    private String timeCode;

    public void setTimeDesc(String timeDesc) {

        this.timeDesc = timeDesc;
    }

    public void setWeekNo(String weekNo) {
    }
}
