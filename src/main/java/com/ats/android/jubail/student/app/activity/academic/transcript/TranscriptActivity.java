/*
 * Loads the student's transcript through a chain of server calls and lists one row per transcript
 * report. Tapping a row opens TabActivity, and a button opens EquevelentCoursesActivity. onCreate
 * shows the progress bar and starts an access check, and each callback either ends the chain with
 * a dialog or toast or starts the next request: access check, precheck, optional confirmation,
 * equivalent courses, then the transcript list. Every request takes the token and ids from the
 * SessionStore. The callbacks share the progress bar, list, button and equivalent course list held
 * in fields.
 */
package com.ats.android.jubail.student.app.activity.academic.transcript;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;
import com.ats.android.jubail.student.app.loan.CourseEnrollment;
import com.ats.android.jubail.student.app.model.academic.transcript.TranscriptReport;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.api.RemoteApi;
import com.ats.android.jubail.student.app.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class TranscriptActivity extends BaseFragmentActivity {
    private SessionStore sessionHelper;
    private FrameLayout container;
    private ProgressBar progressBar;
    private ListView semestersList;
    private SemesterAdapter semesterAdapter;
    /**
     * Read from the launching intent's extras under the key ENABLE_ENITIY and passed on under the
     * same key to both activities this screen starts.
     */
    private ResponseState enableEntity;
    private Button equivalentButton;
    /**
     * Starts empty, so a tap on the button before the courses arrive sends an empty list;
     * EquivalentCoursesCallback replaces it with the server's list.
     */
    private List<CourseEnrollment> equivalentCourses = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sessionHelper = new SessionStore(this);
        container = findViewById(R.id.Fragment_Container);
        progressBar = findViewById(R.id.progressBar1);

        final LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.transcript_layout, null);
        // The inflated layout must be added to the container before the lookups below, since they
        // search the activity's view hierarchy and would otherwise not find these views.
        container.addView(view);

        semestersList = findViewById(R.id.listViewAbsences);
        equivalentButton = findViewById(R.id.buttonEquevelent);

        Bundle bundle = getIntent().getExtras();
        enableEntity = (ResponseState) bundle.getSerializable("ENABLE_ENITIY");
        showEntity(enableEntity);

        // Stays visible while the chain runs; callbacks that start the next request leave it
        // showing, and those that end with a toast or the blocking dialog hide it.
        progressBar.setVisibility(View.VISIBLE);
        // First check whether the server returns a message that blocks the transcript
        RemoteApi.getInstance(this).checkTranscriptAccess(sessionHelper.getToken(), sessionHelper.getUserId() + "",
                sessionHelper.getStudentProfile().getStudentId(),
                sessionHelper.getSemesterEntity().getCode(),
                new InitialCheckCallback());

        equivalentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TranscriptActivity.this, EquevelentCoursesActivity.class);
                intent.putExtra("ENABLE_ENITIY", enableEntity);
                // The cast selects the Serializable ArrayList overload of putExtra and requires
                // the stored list to be an ArrayList at runtime.
                intent.putExtra("EQUEVELENT_COURSES", (ArrayList<CourseEnrollment>) equivalentCourses);
                startActivity(intent);
            }
        });


        semestersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
                // getItemAtPosition returns the adapter's item, the whole TranscriptReport for
                // that row, which is sent to TabActivity as ALL_TRANSCRIPT_ENTITY.
                final TranscriptReport entity = (TranscriptReport) semestersList.getItemAtPosition(position);
                Intent intent = new Intent(TranscriptActivity.this, TabActivity.class);
                intent.putExtra("ENABLE_ENITIY", enableEntity);
                intent.putExtra("ALL_TRANSCRIPT_ENTITY", entity);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

    }


    /**
     * One row per transcript report. Each row shows only the first entry of the report's
     * semesters, courses, summaries and probations lists, combining the semester name and status,
     * major, GPA and plan type.
     */
    private class SemesterAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        List<TranscriptReport> semesters;

        SemesterAdapter(Context context, List<TranscriptReport> semesters) {
            this.semesters = semesters;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return semesters.size();
        }

        @Override
        public Object getItem(int position) {
            return semesters.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final TranscriptReport transcript = semesters.get(position);
            SemesterHolder holder;
            // A new row caches its five text views in a holder set as its tag, and a reused row
            // takes them back from the tag, so findViewById runs only once per inflated row.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.cell_transcript_layout, parent, false);
                holder = new SemesterHolder();
                holder.semesterText = convertView.findViewById(R.id.textViewSemester);
                holder.statusText = convertView.findViewById(R.id.textViewSemesterStatus);
                holder.majorText = convertView.findViewById(R.id.textViewMajor);
                holder.gpaText = convertView.findViewById(R.id.textViewSemesterGpa);
                holder.planTypeText = convertView.findViewById(R.id.textViewPlanType);
                convertView.setTag(holder);
            } else {
                holder = (SemesterHolder) convertView.getTag();
            }
            holder.semesterText.setText(transcript.getSemesters().get(0).getSemesterDesc());
            holder.statusText.setText(transcript.getSemesters().get(0).getSemesterStatus());
            holder.majorText.setText(transcript.getCourses().get(0).getSemesterMajor());
            holder.gpaText.setText(transcript.getSummaries().get(0).getGpa());
            holder.planTypeText.setText(transcript.getProbations().get(0).getPlanType());
            return convertView;
        }

        class SemesterHolder {
            TextView semesterText;
            TextView statusText;
            TextView majorText;
            TextView gpaText;
            TextView planTypeText;
        }
    }


    /**
     * Last step of the chain, which fills the list on success. On failure it hides the progress
     * bar and toasts the exception message, as every other callback in this class does.
     */
    private class SemestersCallback implements ResponseCallback<List<TranscriptReport>> {

        @Override
        public void onError(Exception e) {
            progressBar.setVisibility(View.GONE);
            showToast(e.getMessage());
        }

        @Override
        public void onSuccess(List<TranscriptReport> response) {
            progressBar.setVisibility(View.GONE);
            // An empty result shows the no-transcript message and leaves the list without an
            // adapter, so nothing is listed.
            if (response.size() > 0) {
                semesterAdapter = new SemesterAdapter(TranscriptActivity.this, response);
                semestersList.setAdapter(semesterAdapter);
            } else {
                showToast(R.string.err_msg_no_transcript);
            }
        }
    }


    private class EquivalentCoursesCallback implements ResponseCallback<List<CourseEnrollment>> {
        @Override
        public void onError(Exception e) {
            progressBar.setVisibility(View.GONE);
            showToast(e.getMessage());
        }

        @Override
        public void onSuccess(List<CourseEnrollment> response) {
            // Stored for the button's click handler, and the button is shown only when at least
            // one course came back. The transcript list is requested only after this succeeds, so
            // a failure here stops the chain with a toast and nothing is listed.
            equivalentCourses = response;
            equivalentButton.setVisibility(response.size() > 0 ? View.VISIBLE : View.GONE);
            RemoteApi.getInstance(TranscriptActivity.this).fetchTranscripts(sessionHelper.getToken(), sessionHelper.getUserId() + "",
                    sessionHelper.getStudentProfile().getStudentId(),
                    sessionHelper.getSemesterEntity().getCode(),
                    new SemestersCallback());
        }
    }


    private class ConfirmCallback implements ResponseCallback<String> {

        @Override
        public void onError(Exception e) {
            progressBar.setVisibility(View.GONE);
            showToast(e.getMessage());
        }

        @Override
        public void onSuccess(String response) {
            // The reply is trimmed and then matched exactly and case-sensitively. A reply of true
            // padded with spaces or a newline continues to the equivalent courses, while True or
            // any other text ends the chain and is shown as a toast.
            if (response.trim().equals("true")) {

                RemoteApi.getInstance(TranscriptActivity.this).fetchEquivalentCourses(sessionHelper.getToken(), sessionHelper.getUserId() + "", new EquivalentCoursesCallback());

            } else {
                progressBar.setVisibility(View.GONE);
                showToast(response);
            }

        }
    }


    private class ResultDialogCallback implements ResponseCallback<String> {

        @Override
        public void onError(Exception e) {
            progressBar.setVisibility(View.GONE);
            showToast(e.getMessage());
        }

        @Override
        public void onSuccess(String response) {
            // A blank or whitespace-only reply means there is nothing to acknowledge, so the flow
            // skips confirmation and goes straight to the equivalent courses.
            if (response.trim().equals("")) {

                RemoteApi.getInstance(TranscriptActivity.this).fetchEquivalentCourses(sessionHelper.getToken(), sessionHelper.getUserId() + "", new EquivalentCoursesCallback());

            } else {

                AlertDialog.Builder builder = new AlertDialog.Builder(TranscriptActivity.this);
                // The dialog cannot be dismissed with back or an outside tap, so the only way on
                // is OK, which sends the confirmation request.
                builder.setMessage(response)
                        .setCancelable(false)
                        .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                RemoteApi.getInstance(TranscriptActivity.this).confirmTranscript(sessionHelper.getToken(),
                                        sessionHelper.getSemesterEntity().getCode(),
                                        new ConfirmCallback());

                            }
                        });

                final AlertDialog alert = builder.create();
                alert.show();
            }

        }
    }


    private class InitialCheckCallback implements ResponseCallback<String> {

        @Override
        public void onError(Exception e) {
            progressBar.setVisibility(View.GONE);
            showToast(e.getMessage());
        }

        @Override
        public void onSuccess(String response) {

            // Any non-blank reply is a message that stops the chain. It is shown in a dialog whose
            // OK button only closes it, and no further request is made. A blank or whitespace-only
            // reply passes the check.
            if (response.trim().length() > 0) {
                progressBar.setVisibility(View.GONE);
                AlertDialog.Builder builder = new AlertDialog.Builder(TranscriptActivity.this);
                builder.setMessage(response)
                        .setCancelable(false)
                        .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                            }
                        });

                final AlertDialog alert = builder.create();
                alert.show();
            } else {
                // The precheck sends the student id, semester code, major, college and degree
                // codes and the user id. Its reply decides whether a confirmation dialog appears.
                RemoteApi.getInstance(TranscriptActivity.this).precheckTranscript(sessionHelper.getToken(),
                        sessionHelper.getStudentProfile().getStudentId(),
                        sessionHelper.getSemesterEntity().getCode(),
                        sessionHelper.getStudentProfile().getMajorCode(),
                        sessionHelper.getStudentProfile().getCollegeCode(),
                        sessionHelper.getStudentProfile().getDegreeCode(),
                        sessionHelper.getUserId() + "",
                        new ResultDialogCallback());
            }

        }
    }


}
