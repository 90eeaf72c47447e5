/*
 * Holds an outcome as a count, a success flag, a message and a one-character code, all set through
 * setters rather than parsed from JSON. Before any setter runs, count is 0, success is false,
 * message is null and code is the zero char.
 */
package com.ats.android.jubail.student.app.model.account;

import java.io.Serializable;

public class ResponseState implements Serializable {

    private int count;
    private boolean success;
    private String message;
    private char code;

    public char getCode() {
        return code;
    }

    public void setCode(char code) {
        this.code = code;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public int getCount() {
        return count;
    }

    public boolean isSuccess() {
        return success;
    }
}
