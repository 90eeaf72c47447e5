/*
 * Collects a note for one student and sends it, with the session's language and user id, to
 * ApiService's black-list call. The student and a ResponseState both come from the launching
 * intent's extras. The ResponseState is handed to the base activity's showEntity. The screen's
 * layout is inflated into the base activity's fragment container before any of its views are
 * looked up. BlackListCallback hides the progress bar and either reports the error or shows the
 * server's reply and closes the screen.
 */
package com.ats.android.jubail.supervisor.app.violation;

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

/**
 * <p>
 * Activity for adding student to black list
 */
public class StudentBlackListActivity extends BaseFragmentActivity {

    private ProgressBar progressBar;
    private SessionStore session;

    private EditText notesField;
    private Button submitButton;
    private HousingContract student;
    private FrameLayout container;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        session = new SessionStore(this);
        container = (FrameLayout) findViewById(R.id.Fragment_Container);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        // The submit button and note field live in this inflated layout, so they can only be found
        // after it is added to the container.
        View view = LayoutInflater.from(this).inflate(R.layout.add_to_black_list_layout, null);
        container.addView(view);

        submitButton = (Button) findViewById(R.id.btnSubmit);
        notesField = (EditText) findViewById(R.id.editTextNotes);

        // Both extras must be present; ViolationActivity's add button puts exactly these two keys.
        Bundle bundle = getIntent().getExtras();
        ResponseState enableEntity = (ResponseState) bundle.getSerializable("ENABLE_ENITIY");
        student = (HousingContract) bundle.getSerializable("STUDENT_ENTITY");

        showEntity(enableEntity);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty note is rejected; a note of just spaces is sent as is.
                if (notesField.getText().toString().equals("")) {
                    showToast(R.string.please_fill_note_field);
                } else {
                    // Shown before the request; both callback branches hide it again.
                    progressBar.setVisibility(View.VISIBLE);
                    ApiService
                            .getInstance(StudentBlackListActivity.this)
                            .addStudentToBlackList(
                                    "" + session.getLanguage(),
                                    student.getStudentId(),
                                    student.getStudentDesc(),
                                    session.getUserId(),
                                    notesField.getText().toString(),
                                    student.getYearCode(),
                                    new BlackListCallback());
                }
            }
        });

    }

    /**
     * An inner class, so it can reach the progress bar, the toasts and finish() of this activity.
     */
    private class BlackListCallback implements ResponseCallback<String> {

        @Override
        public void onError(Exception ex) {
            progressBar.setVisibility(View.GONE);
            showToast(ex.getMessage());
        }

        @Override
        public void onSuccess(String data) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(StudentBlackListActivity.this, data, Toast.LENGTH_SHORT).show();
            // Closing on success returns the user to the screen that launched this one.
            finish();
        }
    }
}
