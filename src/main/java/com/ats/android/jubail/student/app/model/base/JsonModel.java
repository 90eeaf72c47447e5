package com.ats.android.jubail.student.app.model.base;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common base of the JSON-backed models; T is the model's own type.
 */
public abstract class JsonModel<T> {

    public abstract T fromJson(JSONObject object) throws JSONException;
}
