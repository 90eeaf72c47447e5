/*
 * Holds the single itemValue string read from JSON; itemDesc must also be present but is not kept.
 */
package com.ats.android.jubail.student.app.model.academic.course;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemValue extends JsonModel<ItemValue> {
    private String itemValue;

    public ItemValue fromJson(JSONObject object) throws JSONException {
        this.itemValue = object.getString("itemValue");
        // The result is discarded; this call only makes an object without itemDesc throw
        // JSONException.
        object.getString("itemDesc");
        return this;
    }

    public String getItemValue() {
        return this.itemValue;
    }
}
