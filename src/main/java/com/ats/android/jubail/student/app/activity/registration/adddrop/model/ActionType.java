/*
 * Numeric action codes put on a course section through setActionFlag: ADD 1, DELETE 3, UPDATE 5,
 * NOACTION 4.
 */
package com.ats.android.jubail.student.app.activity.registration.adddrop.model;

public enum ActionType
{
    ADD(1),
    DELETE(3),
    UPDATE(5),
    NOACTION(4);

    private int code;

    private ActionType(int current)
    {
        this.code = current;
    }

    public int getCode()
    {
        return code;
    }

}
