/*
 * Holds the time, day and room of one slot in a search result's timetable. fromJson fills them
 * from one JSON element, reading the same three keys as DetailTimeSlot, and returns the same
 * instance.
 */
package com.ats.android.jubail.student.app.model.academic.search;

import java.io.Serializable;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchTimeSlot extends JsonModel<SearchTimeSlot> implements Serializable {

    private String time;

    private String day;

    private String room;

    public SearchTimeSlot(){

    }

    public SearchTimeSlot fromJson(JSONObject jObj)
            throws JSONException {

        // Each of the three keys is required; a missing one throws JSONException.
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
