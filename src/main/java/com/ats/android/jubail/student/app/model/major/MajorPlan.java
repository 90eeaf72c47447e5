/*
 * Parses one study-plan entry from a JSON object, keeping the major number and name, degree code
 * and description, plan type and plan edition as strings for the getters. Implementing
 * Serializable lets instances go through Java serialization, and the class's own fields are all
 * Strings.
 */
package com.ats.android.jubail.student.app.model.major;

import java.io.Serializable;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class MajorPlan extends JsonModel<MajorPlan> implements Serializable{
    private  String majorNo ;
    private  String majorName ;
    private  String degreeCode ;
    private  String planType ;
    private  String planEdition ;
    private  String degreeDesc ;

    /**
     * Each key is read with getString, so an absent key throws JSONException and leaves the fields
     * read before it set. The object is filled in place and returned.
     */
    public MajorPlan fromJson(JSONObject jsonObject) throws JSONException {
        majorNo = jsonObject.getString("majorNo");
        majorName = jsonObject.getString("majorName");
        degreeCode = jsonObject.getString("degreeCode");
        planType = jsonObject.getString("planType");
        planEdition = jsonObject.getString("planEdition");
        degreeDesc = jsonObject.getString("degreeDesc");
        // Not stored, but the key must be present
        jsonObject.getString("index");
        return this;
    }
    public String getDegreeCode() {
        return degreeCode;
    }
    public String getDegreeDesc() {
        return degreeDesc;
    }
    public String getMajorName() {
        return majorName;
    }
    public String getMajorNo() {
        return majorNo;
    }

    public String getPlanEdition() {
        return planEdition;
    }

    public String getPlanType() {
        return planType;
    }
}
