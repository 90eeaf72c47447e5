/*
 * Sends a request to add one student to a blacklist, with a note the user must enter. onCreate
 * adds the form to the base activity's container and reads the enable state and the student from
 * the intent extras. It then wires the submit button to ApiService.addStudentToBlackList.
 * SubmitCallback hides the progress bar and either shows the server's message and closes the
 * screen, or shows the error and stays.
 */
package com.ats.android.jubail.supervisor.app.blacklist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.housing.contract.HousingContract;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.api.ApiService;
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;

public class StudentBlackListActivity extends BaseFragmentActivity {

    private FrameLayout fragmentContainer;
    private ProgressBar progressBar;
    private EditText noteField;
    private HousingContract student;
    private Button submitButton;
    private SessionStore session;

    @Override
    protected void onCreate (Bundle saveInstanceState) {

        super.onCreate (saveInstanceState);
        session = new SessionStore (this);
        // These views are looked up in the content view that super.onCreate sets up, so they must
        // exist before the form is inflated.
        fragmentContainer = (FrameLayout) findViewById (R.id.Fragment_Container);
        progressBar = (ProgressBar) findViewById (R.id.progressBar1);

        // layout object initialization
        View inflatedLayout=   LayoutInflater.from (this).inflate (R.layout.add_to_black_list_layout, null);
        fragmentContainer.addView (inflatedLayout);
        // btnSubmit and editTextNotes can be found through the activity only because the inflated
        // form was added to the container on the line before.
        submitButton = (Button) findViewById (R.id.btnSubmit);
        noteField = (EditText) findViewById (R.id.editTextNotes);

        // Both extras are required and the keys must match what StudentsActivity puts. With no
        // extras bundle this throws, and without STUDENT_ENTITY the student lookups in the click
        // handler throw.
        Bundle extras =this.getIntent ().getExtras ();
        ResponseState enableEntity =(ResponseState)extras.getSerializable ("ENABLE_ENITIY");
        student = (HousingContract) extras.getSerializable ("STUDENT_ENTITY");

        showEntity (enableEntity);

        // set on click listener
        submitButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                // Only an exactly empty note is rejected, so a note of spaces is still sent.
                if (noteField.getText ().toString ().equals ("")) {
                    showToast (R.string.please_fill_note_field);
                } else {
                    progressBar.setVisibility (View.VISIBLE);
                    // The progress bar stays visible until one of SubmitCallback's two methods
                    // hides it. Concatenating with "" turns the language value into the String the
                    // API takes.
                    ApiService.getInstance (StudentBlackListActivity.this)
                            .addStudentToBlackList (""+session.getLanguage (),student.getStudentId (),
                                    student.getStudentDesc (),session.getUserId (),
                                    noteField.getText ().toString (),student.getYearCode (),
                                    new SubmitCallback ());
                }
            }
        });
    }

    private class SubmitCallback implements ResponseCallback<String> {

        @Override
        public void onSuccess (String message) {
            progressBar.setVisibility (View.GONE);
            Toast.makeText (StudentBlackListActivity.this,
                    message,
                    Toast.LENGTH_SHORT).show ();
            // On success the screen closes and returns to whichever activity started it.
            finish ();
        }

        @Override
        public void onError (Exception e) {
            progressBar.setVisibility (View.GONE);
            showToast (e.getMessage ());
        }
    }
}
