/*
 * Pairs a value with its description, parsed from the itemValue and itemDesc keys of a JSON
 * object. fromJson fills this instance and returns it, throwing JSONException if either key is
 * absent.
 */
package com.ats.android.jubail.student.app.model.major;

import java.io.Serializable;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectItem extends JsonModel<SelectItem> implements Serializable {
    private  String itemValue ;
    private  String itemDesc  ;
    public SelectItem fromJson(JSONObject jsonObject) throws JSONException {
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
