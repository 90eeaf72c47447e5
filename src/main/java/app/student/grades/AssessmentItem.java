/*
 * Maps one assessment definition from JSON, keeping its code, description, maximum mark and
 * weight. The session number and the isAssessmentPeriod and isFinal flags are required keys, but
 * they are not stored.
 */
package app.student.grades;

import java.io.Serializable;

import com.ats.android.jubail.student.app.model.base.JsonModel;
import org.json.JSONException;
import org.json.JSONObject;

public class AssessmentItem extends JsonModel<AssessmentItem> implements Serializable {

    /**
     * A missing key, or a flag that is not boolean-like, throws JSONException after the earlier
     * setters have already run.
     */
    @Override
    public AssessmentItem fromJson(JSONObject  json) throws JSONException {

        setAssessmentCode(json.getString("assessmentCode"));
        setAssessmentDesc(json.getString("assessmentDesc"));

        setMaxMark(json.getString("maxMark"));
        setSessionNo(json.getString("sessionNo"));

        setAssessmentPeriod(json.getBoolean("isAssessmentPeriod"));
        setFinal(json.getBoolean("isFinal"));

        setWeight(json.getString("weight"));

        return this;
    }

    private String assessmentCode;

    public String getAssessmentCode() {
        return assessmentCode;
    }

    public void setAssessmentCode(String assessmentCode) {
        this.assessmentCode = assessmentCode;
    }

    public void setAssessmentPeriod(boolean assessmentPeriod) {
    }

    private String assessmentDesc;

    public String getAssessmentDesc() {
        return assessmentDesc;
    }

    public void setAssessmentDesc(String assessmentDesc) {
        this.assessmentDesc = assessmentDesc;
    }

    public void setFinal(boolean aFinal) {
    }

    /**
     * Kept as the raw JSON text with no numeric check, so a caller doing arithmetic must parse it
     * and handle bad text.
     */
    private String maxMark;

    public String getMaxMark() {
        return maxMark;
    }

    public void setMaxMark(String maxMark) {
        this.maxMark = maxMark;
    }

    /**
     * Like maxMark, kept unparsed; nothing here checks that the weights of several items add up to
     * anything.
     */
    private String weight;

    public String getWeight() {
        return weight;
    }

    public void setSessionNo(String sessionNo) {
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
