package com.ats.android.jubail.student.app.model.base;

/**
 * Common base of the JSON-backed models; T is the model's own type.
 */
public abstract class JsonModel<T> {
}
