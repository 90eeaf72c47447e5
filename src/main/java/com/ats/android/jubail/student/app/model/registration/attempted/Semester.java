/*
 * Holds one itemValue and itemDesc pair read from a JSON object, with getName and getCode as
 * aliases for the description and the value.
 */
package com.ats.android.jubail.student.app.model.registration.attempted;

import org.json.JSONException;
import org.json.JSONObject;

import com.ats.android.jubail.student.app.model.base.JsonModel;

/**
 * Value and display-text pair for one selectable option.
 */
public class Semester extends JsonModel<Semester> {

    private String itemValue;
    private String itemDesc;

    /**
     * Needed by JsonRequests.newModel, which creates the object before fromJson fills it.
     */
    public Semester(){

    }
    /**
     * Both keys are required; a missing one throws JSONException.
     */
    @Override
    public Semester fromJson(JSONObject jsonObject) throws JSONException {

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

    public String getName() { return itemDesc; }

    public String getCode() { return itemValue; }
}
