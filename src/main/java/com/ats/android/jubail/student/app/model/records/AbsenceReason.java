/*
 * Records the reason description given for a month and year of absence, parsed from a JSON object
 * by fromJson and read back through the getters. Month and year stay as the strings the JSON
 * holds, and reasonCode is checked but not kept, so only the description is available.
 */
package com.ats.android.jubail.student.app.model.records;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class AbsenceReason extends JsonModel<AbsenceReason> {
    private  String month ;
    private  String year  ;
    private  String reasonDesc   ;

    public AbsenceReason fromJson(JSONObject jsonObject) throws JSONException {
        month = jsonObject.getString("month");
        year = jsonObject.getString("year");
        // Not stored, but the key must be present
        jsonObject.getString("reasonCode");
        reasonDesc = jsonObject.getString("reasonDesc");
        return this;
    }

    public String getMonth() {
        return month;
    }
    public String getReasonDesc() {
        return reasonDesc;
    }

    public String getYear() {
        return year;
    }

}
