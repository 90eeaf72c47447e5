/*
 * Receives the outcome of an asynchronous request: a parsed result or an exception.
 */
package com.ats.android.jubail.student.app.api;

public interface ResponseCallback<T> {
    void onSuccess(T result);
    void onError(Exception e);
}
