/*
 * Reads a contact's name and phone from one JSON object and exposes them through getters. The
 * class declares no constructor, so JsonRequests.newModel uses the implicit public one.
 */
package com.ats.android.jubail.student.app.model.response;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactInfo extends JsonModel<ContactInfo> {
    private String name ;
    private String phone ;

    /**
     * The JSON keys are "contName" and "contPhone", not the field names, and either one being
     * absent throws JSONException.
     */
    public ContactInfo fromJson(JSONObject jsonObject) throws JSONException {
        name  = jsonObject.getString("contName");
        phone = jsonObject.getString("contPhone");
        return this;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
