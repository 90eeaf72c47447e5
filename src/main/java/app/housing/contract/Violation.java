/*
 * Parses a violation code and description from JSON. toString returns the description, so code
 * that displays a Violation through toString shows violationDesc, or null before parsing.
 */
package app.housing.contract;

import com.ats.android.jubail.student.app.model.base.JsonModel;
import org.json.JSONException;
import org.json.JSONObject;

public class Violation extends JsonModel<Violation> {
    private String violationCode;
    private String violationDesc;

    /**
     * All three keys are required. violationDescS must be present for the parse to succeed, but no
     * getter returns it.
     */
    public Violation fromJson(JSONObject jViolation) throws JSONException {
        this.setViolationCode(jViolation.getString("violationCode"));
        this.setViolationDesc(jViolation.getString("violationDesc"));
        this.setViolationDescS(jViolation.getString("violationDescS"));

        return this;
    }

    public String getViolationCode() {
        return violationCode;
    }

    public void setViolationCode(String violationCode) {
        this.violationCode = violationCode;
    }

    public String getViolationDesc() {
        return violationDesc;
    }

    public void setViolationDesc(String violationDesc) {
        this.violationDesc = violationDesc;
    }

    public void setViolationDescS(String violationDescS) {

    }

    @Override
    public String toString() {
        return violationDesc;
    }
}
