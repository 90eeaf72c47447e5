/*
 * Reapplies the user's stored language to the app's shared Resources whenever the system
 * configuration changes, so a system change does not replace it.
 */
package com.ats.android.jubail.student.app;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.ats.android.jubail.student.app.data.prefs.SessionStore;

import java.util.Locale;

public class ApplicationRoot extends Application {

    public void setAppLocale(String language) {

        Resources res = getResources();

        Configuration conf = new Configuration(res.getConfiguration());
        // Only "en" gives English; any other code gives Arabic.
        conf.locale = language.equals("en") ? Locale.ENGLISH : new Locale("ar");

        res.updateConfiguration(conf, res.getDisplayMetrics());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-apply the saved language
        SessionStore session = new SessionStore(this);
        String lan="en";
        // Code 1 means Arabic, and SessionStore.getLanguage also returns 1 when nothing is saved.
        if(session.getLanguage()==1){
            lan="ar";
        }
        setAppLocale(lan);
    }


}
