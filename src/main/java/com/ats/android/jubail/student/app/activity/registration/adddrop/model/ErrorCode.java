/*
 * Names result outcomes with string codes: success is "10" and each error is a negative number
 * written as text.
 */
package com.ats.android.jubail.student.app.activity.registration.adddrop.model;

public enum ErrorCode {

    ERR_SUCCESS("10"),
    ERR_SCTN_NOT_OPEN("-1003"),
    ERR_INSERT("-1000"),
    ERR_UPDATE("-1250"),
    ERR_DELETE_CRS("-1005");

    private String code;

    private ErrorCode(String code){

        this.code = code;
    }

    public String getCode(){

        return code;
    }
}
