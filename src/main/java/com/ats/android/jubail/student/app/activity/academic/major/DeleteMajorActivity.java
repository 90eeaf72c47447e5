/*
 * Shows the student's major change requests for the session semester and lets the student delete
 * them. onCreate starts the fetch. RequestListCallback inflates one row per request with the old
 * and new study type, campus, major, faculty and degree and the request status, plus a delete
 * button. The delete button sends that request's sequence number. DeleteResultCallback reloads the
 * list through the same callback when the reply is "true".
 */
package com.ats.android.jubail.student.app.activity.academic.major;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.api.RemoteApi;
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.model.major.MajorChangeRequest;
import com.ats.android.jubail.student.app.model.major.SelectItem;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;

import java.util.List;

public class DeleteMajorActivity extends BaseFragmentActivity {

    /**
     * Supplies the user id, language and semester description used by the list fetch and the
     * delete call.
     */
    private SessionStore studentSession;
    private FrameLayout fragmentContainer;

    /**
     * These view fields and currentRequest are reassigned for each row in turn, so after a load
     * they point at the last row built.
     */
    private TextView requestStudyTypeView;
    private TextView requestCampusView;
    private TextView requestMajorView;
    private TextView requestCollegeView;
    private TextView requestDegreeView;
    private TextView requestStatusView;
    private TextView requestStudyTypeToView;
    private TextView requestCampusToView;
    private TextView requestMajorToView;
    private TextView requestCollegeToView;
    private TextView requestDegreeToView;

    private ProgressBar progressBar;
    private MajorChangeRequest currentRequest;
    private Button deleteButton;

    private SelectItem semester = new SelectItem();
    private ResponseState enableEntity;


    private TextView noDataView;
    private LinearLayout dataContainer;



    /**
     * Reads the intent extras without checking for null, so this screen expects the launcher to
     * always supply both entities.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        studentSession=new SessionStore(this);

        fragmentContainer = (FrameLayout) findViewById(R.id.Fragment_Container);
        final LayoutInflater inflaterOne = LayoutInflater.from(this);
        final View content = inflaterOne.inflate(R.layout.delete_major_layout, null);
        fragmentContainer.addView(content);

        noDataView = (TextView) findViewById(R.id.textViewNoData);
        dataContainer = (LinearLayout) findViewById(R.id.linearData);


        //get extras------------------------------------------------------------------
        Bundle extras = getIntent().getExtras();
        enableEntity = (ResponseState) extras.getSerializable("ENABLE_ENITIY");
        semester = (SelectItem) extras.getSerializable("SEMESTER_ENITIY");

        // Overwrites the message on the received entity before it is shown.
        enableEntity.setMessage(getString(R.string.show_major_change_req ));
        showEntity(enableEntity);

        progressBar= (ProgressBar) findViewById(R.id.progressBar1);


        progressBar.setVisibility(View.VISIBLE);
        // The list is requested with the session's semester description, while the delete call
        // uses the item value of the semester passed in the intent.
        RemoteApi.getInstance(this).fetchMajorRequests(studentSession.getUserId(),
                studentSession.getSemesterEntity().getItemDesc(),studentSession.getLanguage()+"",new RequestListCallback());
    }

    private class RequestListCallback implements ResponseCallback<List<MajorChangeRequest>> {

        @Override
        public void onError(Exception e) {
            progressBar.setVisibility(View.GONE);
            showToast(e.getMessage());
        }

        @Override
        public void onSuccess(final List<MajorChangeRequest> response) {

            progressBar.setVisibility(View.GONE);
            // drop rows of an earlier load before showing the refreshed list
            dataContainer.removeAllViews();
            // An empty reply shows the no-data text and hides the container.
            if(response.size()>0)
            {
                dataContainer.setVisibility(View.VISIBLE);
                int i=0;
                for (MajorChangeRequest request:response) {
                    currentRequest=request;

                    LayoutInflater inflater = getLayoutInflater();
                    View view=inflater.inflate(R.layout.dynamic_change_major_from, null);

                    requestStudyTypeView=(TextView)view. findViewById(R.id.textViewStudyType);
                    requestCampusView=(TextView) view.findViewById(R.id.textViewCampus);
                    requestMajorView=(TextView) view.findViewById(R.id.textViewMajor);
                    requestCollegeView=(TextView) view.findViewById(R.id.textViewCollege);
                    requestDegreeView=(TextView) view.findViewById(R.id.textViewDegree);
                    requestStudyTypeToView=(TextView) view.findViewById(R.id.textViewStudyTypeTo);
                    requestCampusToView=(TextView) view.findViewById(R.id.textViewCampusTo);
                    requestMajorToView=(TextView) view.findViewById(R.id.textViewMajorTo);
                    requestCollegeToView=(TextView) view.findViewById(R.id.textViewCollegeTo);
                    requestDegreeToView=(TextView) view.findViewById(R.id.textViewDegreeTo);

                    requestStatusView=(TextView) view.findViewById(R.id.textViewRequestStatus);

                    deleteButton= (Button) view.findViewById(R.id.buttonDelete);
                    // The tag holds the row's position in the reply, and the listener parses it
                    // back. For example, the button on the third row carries 2 and deletes
                    // response.get(2).
                    deleteButton.setTag(i);
                    // The button is visible only on rows whose request reports isDeleted() as
                    // true.
                    if(!currentRequest.isDeleted())
                    {
                        deleteButton.setVisibility(View.GONE);
                    }
                    else
                    {
                        deleteButton.setVisibility(View.VISIBLE);
                    }

                    requestStudyTypeView.setText(currentRequest.getOldStudyDesc());
                    requestCampusView.setText(currentRequest.getOldCampusName());
                    requestMajorView.setText(currentRequest.getOldMajorName());
                    requestCollegeView.setText(currentRequest.getOldFacultyName());
                    requestDegreeView.setText(currentRequest.getOldDegreeCodeName());
                    requestStudyTypeToView.setText(currentRequest.getNewStudyDesc());
                    requestCampusToView.setText(currentRequest.getNewCampusName());
                    requestMajorToView.setText(currentRequest.getNewMajorName());
                    requestCollegeToView.setText(currentRequest.getNewFacultyName());
                    requestDegreeToView.setText(currentRequest.getNewDegreeCodeName());

                    requestStatusView.setText(currentRequest.getRequestStatus());

                    // Each row's listener reads the final reply list it was built from, not the
                    // shared currentRequest field.
                    deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            progressBar.setVisibility(View.VISIBLE);

                           int position= Integer.parseInt(v.getTag().toString());

                            RemoteApi.getInstance(DeleteMajorActivity.this).deleteMajorRequest(studentSession.getUserId(),
                                    semester.getItemValue(),response.get(position).getRequestSeq(),new DeleteResultCallback());


                        }
                    });


                    dataContainer.addView(view);
                    i++;


                }


            }
            else
            {
                noDataView.setVisibility(View.VISIBLE);
                dataContainer.setVisibility(View.GONE);


            }


        }
    }

    /**
     * Handles the delete reply; the spinner is hidden first on both outcomes.
     */
    private class DeleteResultCallback implements ResponseCallback<String> {

        @Override
        public void onError(Exception e) {
            progressBar.setVisibility(View.GONE);
            showToast(e.getMessage());
        }

        @Override
        public void onSuccess(String response) {

            progressBar.setVisibility(View.GONE);

            // Only the exact text true, after trimming, counts as success. Any other reply shows
            // the failure toast and leaves the list as it is.
            if(response.trim().equals("true"))
            {
                showToast(R.string.msg_operation_success);

                progressBar.setVisibility(View.VISIBLE);
                // Reloading with the same callback rebuilds every row from the server's current
                // list.
                RemoteApi.getInstance(DeleteMajorActivity.this).fetchMajorRequests(studentSession.getUserId(),
                        studentSession.getSemesterEntity().getItemDesc(),studentSession.getLanguage()+"",new RequestListCallback());


            }
            else
            {
                showToast(R.string.msg_operation_failed);
            }

        }
    }


}
