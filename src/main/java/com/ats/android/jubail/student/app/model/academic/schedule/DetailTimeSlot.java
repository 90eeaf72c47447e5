/*
 * Holds one scheduled meeting of a section, with time, day and room kept as strings. fromJson
 * reads them from one element of a section's timeTable array and returns the same instance.
 */
package com.ats.android.jubail.student.app.model.academic.schedule;

import java.io.Serializable;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailTimeSlot extends JsonModel<DetailTimeSlot> implements Serializable{

    private String time;

    private String day;

    private String room;

    public DetailTimeSlot(){

    }

    @Override
    public DetailTimeSlot fromJson(JSONObject jObj)
            throws JSONException {

        // All three keys are required; a missing one throws JSONException.
        time = jObj.getString("time");
        day = jObj.getString("day");
        room = jObj.getString("room");

        return this;

    }
    public String getDay() {
        return day;
    }

    public String getRoom() {
        return room;
    }

    public String getTime() {
        return time;
    }
}
