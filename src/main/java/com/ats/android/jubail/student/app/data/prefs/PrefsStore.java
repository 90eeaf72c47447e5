/*
 * Wraps one named SharedPreferences file opened with a fixed mode, looking the file up again on
 * every read or write and committing each change on its own.
 */
package com.ats.android.jubail.student.app.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {


    private Context context;
    private int mode;
    private String prefName;


    public PrefsStore(Context context, String prefName, int mode) {

        this.context = context;
        this.prefName = prefName;
        this.mode = mode;
    }

    /**
     * Returns defaultValue when the tag is absent; a tag stored with another type makes
     * SharedPreferences throw ClassCastException.
     */
    public int getInt(String tag, int defaultValue) {
        return context.getSharedPreferences(prefName, mode).getInt(tag, defaultValue);
    }

    public String getString(String tag, String defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(prefName, mode);
        return preferences.getString(tag, defaultValue);
    }

    public void remove(String tag) {
        // commit returns only once the write is done on the calling thread; its boolean result is
        // dropped.
        context.getSharedPreferences(prefName, mode).edit().remove(tag).commit();
    }

    public void putInt(String tag, int value) {
        context.getSharedPreferences(prefName, mode).edit().putInt(tag, value).commit();
    }

    public void putString(String tag, String value) {
        context.getSharedPreferences(prefName, mode).edit().putString(tag, value).commit();
    }
    
}
