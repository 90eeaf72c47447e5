/*
 * Base for plain activities that need one reusable toast, a typed handle on the application object
 * and a check for any connected network. A single Toast field is shared by both showToast methods
 * and cancelled in onStop.
 */
package com.ats.android.jubail.student.app.activity;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.ats.android.jubail.student.app.ApplicationRoot;

public abstract class ToastNetworkActivity extends Activity {

    private Context appContext;
    private Toast toast;

    public ToastNetworkActivity() {
        super();
        // The activity stores itself as the context that getAppContext returns.
        this.appContext = this;
    }

    /**
     * The cast requires the app's application class to be ApplicationRoot; otherwise it throws
     * ClassCastException.
     */
    protected ApplicationRoot getApplicationRoot() {
        return (ApplicationRoot)getApplication();
    }

    // This displays a toast using a resource from the strings.xml file
    public void showToast(int messageId) {
        if (toast == null) {
            toast = Toast.makeText(getBaseContext(), messageId, Toast.LENGTH_LONG);
        }
        else {
            toast.setText(messageId);
        }
        toast.show();
    }

    // This displays a toast with a string message
    public void showToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG);
        }
        else {
            toast.setText(message);
        }
        toast.show();
    }

    //This method returns this activity as a context
    public Context getAppContext() {
        return this.appContext;
    }

    //This method returns a boolean indicating if a network connection exists or not
    public boolean isNetworkConnected() {
        // Returns true at the first network in the CONNECTED state. A missing service, a null or
        // empty array, or no connected entry all end at false.
        ConnectivityManager connectivityManager = (ConnectivityManager) getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfoArray = connectivityManager.getAllNetworkInfo();
            if (networkInfoArray != null) {
                for (int i = 0; i < networkInfoArray.length; i++) {
                    if (networkInfoArray[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (toast != null) {
            toast.cancel();
        }
    }
}
