/*
 * Holds one entry of a reward list: month, year, item description and amount as the strings the
 * JSON holds, plus the reward flag that isReward returns. sequenceNo, itemCode, status and index
 * are checked but not kept.
 */
package com.ats.android.jubail.student.app.model.records;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardRecord extends JsonModel<RewardRecord> {
    private  String month;
    private  String year;
    private  String itemDesc;
    private  String amount;
    private  boolean reward;

    public RewardRecord fromJson(JSONObject jsonObject) throws JSONException {

        // Keys read without being stored must still be present, otherwise parsing fails
        jsonObject.getString("sequenceNo");
        month = jsonObject.getString("month");
        year = jsonObject.getString("year");
        jsonObject.getString("itemCode");
        itemDesc = jsonObject.getString("itemDesc");
        amount = jsonObject.getString("amount");
        jsonObject.getString("status");
        // This is the only boolean read here, and it goes through getBoolean. A value that
        // getBoolean cannot read as true or false throws JSONException rather than falling back to
        // a default.
        reward = jsonObject.getBoolean("reward");
        jsonObject.getString("index");
        return this;
    }

    public String getAmount() {
        return amount;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public String getMonth() {
        return month;
    }

    public boolean isReward() {
        return reward;
    }

    public String getYear() {
        return year;
    }
}
