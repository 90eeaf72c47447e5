/*
 * Two status codes: 1 for a registered course and 2 for one not registered.
 */
package com.ats.android.jubail.student.app.activity.registration.adddrop.model;

/**
 * getCode() is compared with CourseSection.getWaitingCount() in AddDropManager.undoDrop.
 */
public enum CourseStatus
{
    REGISTERED_COURSE(1),
    NOT_REGISTERED_COURSE(2);

    private int code;

    private CourseStatus(int code)
    {
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }
}
