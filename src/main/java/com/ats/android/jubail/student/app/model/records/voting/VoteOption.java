/*
 * Describes one option of a Vote: its id, its Ar text and its percentage, parsed from one element
 * of the votingOptionTable array. The En text, color, result, display percentage and width are
 * checked for presence but not kept, so only these three values reach the getters.
 */
package com.ats.android.jubail.student.app.model.records.voting;

import java.io.Serializable;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class VoteOption extends JsonModel<VoteOption> implements Serializable {

    private  String optionId ;
    private  String  optionAr;
    private  String percentage ;

    public VoteOption fromJson(JSONObject jsonObject ) throws JSONException {
        // Keys read without being stored must still be present, otherwise parsing fails
        optionId = jsonObject.getString("optionId");
        optionAr = jsonObject.getString("optionAr");
        jsonObject.getString("optionsItem");
        jsonObject.getString("optionEn");
        jsonObject.getString("color");
        jsonObject.getString("result");
        // percentage is kept as the string the JSON holds and is not parsed as a number, so
        // callers get exactly that text.
        percentage = jsonObject.getString("percentage");
        jsonObject.getString("displayPercentage");
        jsonObject.getString("width");

        return this;
    }
    public String getOptionAr() {
        return optionAr;
    }
    public String getOptionId() {
        return optionId;
    }
    public String getPercentage() {
        return percentage;
    }

    // The screens read the option text under this name.
    public String getDescription() { return optionAr; }
}
