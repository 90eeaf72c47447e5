/*
 * Parses a group's hour figures from JSON and keeps only groupType and remainHrs. fromJson fills
 * the instance it is called on and returns it.
 */
package com.ats.android.jubail.student.app.model.academic.registration;

import java.io.Serializable;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupHours extends JsonModel<GroupHours> implements Serializable{

    private int groupType;
    private int remainHrs;

    public GroupHours(){

    }

    @Override
    public GroupHours fromJson(JSONObject jsonObject) throws JSONException {
        int categoryCode = jsonObject.getInt("categoryCode");
        String categoryCodeDesc = jsonObject.getString("categoryCodeDesc");
        int groupSeq = jsonObject.getInt("groupSeq");
        groupType = jsonObject.getInt("groupType");
        String groupTypeDesc = jsonObject.getString("groupTypeDesc");
        remainHrs = jsonObject.getInt("remainHrs");
        int planGroupTypeHrs = jsonObject.getInt("planGroupTypeHrs");
        // JSON keys are case-sensitive, so both TokenHrs and tokenHrs must be present and numeric.
        // A missing one throws JSONException, as does any other key read here, even though these
        // values are dropped.
        int TokenHrs = jsonObject.getInt("TokenHrs");
        int sessionRemainHrs = jsonObject.getInt("sessionRemainHrs");
        int sumHrs = jsonObject.getInt("sumHrs");
        int tokenHrs = jsonObject.getInt("tokenHrs");

        return this;
    }

    public int getGroupType() {
        return groupType;
    }

    public int getRemainHrs() {
        return remainHrs;
    }
}
