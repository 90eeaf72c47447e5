/*
 * Maps one row of an absence table from JSON. It keeps the time code and five boolean flags:
 * absence, late, old absence, old late and prohibited. AbsenceReport builds these rows from its
 * section list and also holds one as a summary row.
 */
package app.student.attendance;

import java.io.Serializable;

import com.ats.android.jubail.student.app.model.base.JsonModel;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentAbsence extends JsonModel<StudentAbsence> implements Serializable {

    private String timeCode;

    public String getTimeCode() {
        return timeCode;
    }

    public void setTimeCode(String timeCode) {
        this.timeCode = timeCode;
    }

    public void setAbsence(boolean absence) {
        this.absence = absence;
    }

    /**
     * Here stdAbsence, stdLate, stdOldAbsence, stdOldLate and stdProhibited are read as booleans,
     * while AbsenceReport reads keys of the same names as strings at report level. Every key is
     * required, and the time description is read but not kept.
     */
    @Override
    public StudentAbsence fromJson(JSONObject  json) throws JSONException {

        setTimeCode(json.getString("timeCode"));
        setTimeDesc(json.getString("timeDesc"));

        setAbsence(json.getBoolean("stdAbsence"));
        setAbsence(json.getBoolean("stdAbsence"));

        setLate(json.getBoolean("stdLate"));
        setOldAbsence(json.getBoolean("stdOldAbsence"));

        setOldLate(json.getBoolean("stdOldLate"));
        setProhibited(json.getBoolean("stdProhibited"));

        return this;
    }

    public void setTimeDesc(String timeDesc) {
    }

    /**
     * The old flags live beside the current ones; nothing in this class links or compares the two
     * sets.
     */
    private boolean absence;

    public void setLate(boolean late) {
        this.late = late;
    }

    public boolean isAbsence() {
        return absence;
    }

    public void setOldAbsence(boolean oldAbsence) {
        this.oldAbsence = oldAbsence;
    }

    private boolean late;

    public boolean isLate() {
        return late;
    }

    public void setOldLate(boolean oldLate) {
        this.oldLate = oldLate;
    }

    private boolean oldAbsence;

    public boolean isOldAbsence() {
        return oldAbsence;
    }

    public void setProhibited(boolean prohibited) {
        this.prohibited = prohibited;
    }

    private boolean oldLate;

    public boolean isOldLate() {
        return oldLate;
    }

    /**
     * False unless fromJson or setProhibited sets it.
     */
    private boolean prohibited;

    public boolean isProhibited() {
        return prohibited;
    }
}
