/*
 * Shared base for the screens below: it sets a common layout with a title view and keeps one
 * reusable toast. Subclasses must call super.onCreate before setTitleText or showEntity, because
 * both write to the title view found there.
 */
package com.ats.android.jubail.student.app.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.model.account.ResponseState;

public class BaseFragmentActivity extends FragmentActivity {

    private TextView titleView;

    private Toast toast;

    protected void showEntity(ResponseState responseState) {
        titleView.setText(responseState.getMessage());
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void showToast(int messageId) {
        // Reusing one Toast and swapping its text makes rapid calls update a single toast instead
        // of queueing several.
        if (toast == null) {
            toast = Toast.makeText(getBaseContext(), messageId, Toast.LENGTH_LONG);
        } else {
            toast.setText(messageId);
        }
        toast.show();
    }

    // This displays a toast with a string message
    public void showToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.base_fragment_activity_layout);

        titleView = (TextView) findViewById(R.id.textViewServiceName);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The toast is null until the first showToast call; cancelling here hides any toast still
        // showing once the screen stops.
        if (toast != null) {
            toast.cancel();
        }
    }
}
