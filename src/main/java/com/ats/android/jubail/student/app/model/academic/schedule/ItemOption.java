package com.ats.android.jubail.student.app.model.academic.schedule;

import org.json.JSONException;
import org.json.JSONObject;

import com.ats.android.jubail.student.app.model.base.JsonModel;

/**
 * Value and display-text pair for one selectable option.
 */
public class ItemOption extends JsonModel<ItemOption> {

    private String itemValue;
    private String itemDesc;

    public ItemOption(){

    }
    /**
     * Both keys are required; a missing one throws JSONException.
     */
    @Override
    public ItemOption fromJson(JSONObject jsonObject) throws JSONException {

        itemValue = jsonObject.getString("itemValue");
        itemDesc = jsonObject.getString("itemDesc");

        return this;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public String getItemValue() {
        return itemValue;
    }
}
