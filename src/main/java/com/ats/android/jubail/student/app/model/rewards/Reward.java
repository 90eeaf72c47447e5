/*
 * Parses one reward payment record. It checks that fourteen keys are present and of a usable type,
 * and keeps six of them as text. There are no setters, so the values change only when fromJson
 * runs again.
 */
package com.ats.android.jubail.student.app.model.rewards;

import java.io.Serializable;

import com.ats.android.jubail.student.app.model.base.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One payment period, with amounts and dates kept as received text. Only netAmount is stored,
 * while "totalAmount" is required but dropped.
 */
public class Reward extends JsonModel<Reward> implements Serializable {

    /**
     * All six fields hold the received strings; no amount or date is parsed into a number or date
     * type.
     */
    private  String sequenceNo ;
    private  String month ;
    private  String year ;
    private  String netAmount;
    private  String fromDate ;
    private  String toDate ;

    /**
     * No constructor is declared, so JsonRequests.newModel uses the implicit public one.
     */
    public Reward fromJson(JSONObject jsonObject) throws JSONException {
        // Keys read without being stored must still be present, otherwise parsing fails
        sequenceNo = jsonObject.getString("sequenceNo");
        month = jsonObject.getString("month");
        year = jsonObject.getString("year");
        jsonObject.getString("totalAmount");
        netAmount = jsonObject.getString("netAmount");
        jsonObject.getString("accountNo");
        jsonObject.getString("checkNo");
        // "retroactive" and "enableLinkAmount" must read as booleans even though neither is
        // stored, so a type change in either one breaks parsing of the whole record.
        jsonObject.getBoolean("retroactive");
        fromDate = jsonObject.getString("fromDate");
        toDate = jsonObject.getString("toDate");
        // getString turns a numeric value into its text, so "index" and "days" may arrive as
        // numbers or as strings.
        jsonObject.getString("index");
        jsonObject.getString("notes");
        jsonObject.getString("days");
        jsonObject.getBoolean("enableLinkAmount");
        return this;
    }
    public String getFromDate() {
        return fromDate;
    }
    public String getMonth() {
        return month;
    }
    public String getNetAmount() {
        return netAmount;
    }
    public String getSequenceNo() {
        return sequenceNo;
    }
    public String getToDate() {
        return toDate;
    }
    public String getYear() {
        return year;
    }
}
