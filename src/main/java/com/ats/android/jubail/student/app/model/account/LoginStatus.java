/*
 * Holds the result of a login response: a boolean status, a message, the user id, the actor type
 * and a latest-version string. fromJson reads the five keys in order and throws JSONException at
 * the first one that is missing.
 */
package com.ats.android.jubail.student.app.model.account;

import java.io.Serializable;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginStatus extends JsonModel<LoginStatus> implements Serializable {
    private String actorType;
    private String latestVersion;
    private String msg;
    private boolean status;
    private String userId;

    public LoginStatus fromJson(JSONObject object) throws JSONException {
        // status is the only non-string value and is exposed through isStatus.
        this.status = object.getBoolean("status");
        this.msg = object.getString("msg");
        this.userId = object.getString("userId");
        this.actorType = object.getString("actorType");
        // latestVersion is kept as plain text; nothing here compares it with anything.
        this.latestVersion = object.getString("latestVersion");
        return this;
    }

    public String getActorType() {
        return this.actorType;
    }

    public String getLatestVersion() {
        return this.latestVersion;
    }

    public String getMsg() {
        return this.msg;
    }

    public boolean isStatus() {
        return this.status;
    }

    public String getUserId() {
        return this.userId;
    }
}
