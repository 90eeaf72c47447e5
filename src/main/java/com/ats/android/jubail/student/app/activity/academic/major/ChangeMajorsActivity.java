/*
 * Lets a student choose a new study type, campus, faculty and major through a chain of server
 * lookups, then checks the choice and passes it on to SaveMajorActivity. Each choose button starts
 * a fetch. Its callback fills a pair of matching description and value arrays, then opens a list
 * dialog. The index the user picks there sets the current description and value for that step.
 * Later fetches send the values chosen so far: campus sends the study type, faculty adds the
 * campus, and major adds the faculty. Any step not yet chosen is sent as null. Picking a major
 * starts a validation call whose reply shows either the Next button or the server's message.
 */
package com.ats.android.jubail.student.app.activity.academic.major;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.api.RemoteApi;
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.model.major.MajorPlan;
import com.ats.android.jubail.student.app.model.major.SelectItem;
import com.ats.android.jubail.student.app.data.AppConstants;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;

import java.util.ArrayList;
import java.util.List;

public class ChangeMajorsActivity extends BaseFragmentActivity {

    /**
     * Filled by StudyTypeListCallback in response order, so index i of the descriptions labels
     * index i of the values; the dialog reads both arrays with the same clicked index.
     */
    private String[] studyTypeDescs;
    private String[] studyTypeValues;
    /**
     * The current pick for this step, null until the dialog is used; the study type value is sent
     * by the campus, faculty and major fetches.
     */
    private String studyTypeDesc;
    private String studyTypeValue;

    private String[] campusDescs;
    private String[] campusValues;
    private String campusDesc;
    private String campusValue;

    private String[] facultyDescs;
    private String[] facultyValues;
    private String facultyDesc;
    private String facultyValue;

    private String[] majorDescs;
    private String[] majorValues;
    private String majorDesc;
    private String majorValue;


    private SessionStore studentSession;
    private FrameLayout fragmentContainer;

    private ProgressBar progressBar;
    private TextView errorMessage;
    private Button  studyTypeButton;
    private Button campusButton;
    private Button  facultyButton;
    private Button  majorButton;
    private Button nextButton;

    /**
     * Taken from the launching intent and forwarded unchanged to SaveMajorActivity.
     */
    private ResponseState enableEntity;

    /**
     * This default is replaced in onCreate by the intent extra; its item value is sent with every
     * fetch and with the validation call.
     */
    private SelectItem semester = new SelectItem();
    /**
     * Stays an empty MajorPlan until a major row is picked, and Next sends whatever it holds at
     * that moment.
     */
    private MajorPlan selectedMajor = new MajorPlan();
    /**
     * Holds the whole list from the last major fetch, in the same order as majorDescs, so a dialog
     * index also selects the matching plan.
     */
    private List<MajorPlan> majors=new ArrayList<>();




    // type: 0 study type, 1 campus, 2 faculty, 3 major
    public void showChoiceDialog(final int type, String[] descs, String title){
        // The descriptions become the dialog rows, and the type tells the click handler which pair
        // of arrays and which button the clicked index belongs to.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setItems(descs, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The index is valid for the named arrays only because each callback passes the
                // descs array it just built. For example, a third row tapped with type 0 reads
                // studyTypeDescs[2] and studyTypeValues[2]. Choosing an earlier step again does
                // not clear the values already chosen for later steps.
                switch (type){
                    case 0:
                        studyTypeDesc=studyTypeDescs[which];
                        studyTypeValue=studyTypeValues[which];
                        studyTypeButton.setText(studyTypeDesc);
                        break;

                    case 1:
                        campusDesc = campusDescs[which];
                        campusValue = campusValues[which];
                        campusButton.setText(campusDesc);
                        break;

                    case 2:
                        facultyDesc = facultyDescs[which];
                        facultyValue = facultyValues[which];
                        facultyButton.setText(facultyDesc);
                        break;

                    case 3:
                        majorDesc = majorDescs[which];
                        majorValue = majorValues[which];
                       majorButton.setText(majorDesc);
                        progressBar.setVisibility(View.VISIBLE);
                        // The index fits majors because majorDescs was built from that same
                        // response in order.
                        selectedMajor = majors.get(which);

                        // Validates the change using the campus and major just chosen, the chosen
                        // plan's type and edition, and the student's current details from the
                        // session. The spinner shown above stays visible until
                        // ChangeMajorResultCallback hides it.
                        RemoteApi.getInstance(ChangeMajorsActivity.this).validateMajorChange(studentSession.getUserId(),
                                semester.getItemValue(),studentSession.getStudentDetails().getStudentNo(),studentSession.getStudentDetails().getMajorNo(),
                                studentSession.getStudentDetails().getCampusNo(),studentSession.getStudentDetails().getPlanEdition(),
                                AppConstants.labelText,campusValue,majorValue,selectedMajor.getPlanType(),studentSession.getLanguage()+"",
                                selectedMajor.getPlanEdition(),studentSession.getStudentDetails().getDegreeCode(),new ChangeMajorResultCallback());
                        break;
                }
            }
        });
        builder.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        studentSession=new SessionStore(this);

        fragmentContainer = (FrameLayout) findViewById(R.id.Fragment_Container);
        final LayoutInflater inflaterOne = LayoutInflater.from(this);
        // The content layout is added into the base activity's container, so the findViewById
        // calls below can find its views only after this addView.
        final View content = inflaterOne.inflate(R.layout.change_major_layout, null);
        fragmentContainer.addView(content);

        //get extras------------------------------------------------------------------
        Bundle extras = getIntent().getExtras();
        // The key strings must match the ones the launching screen used, spelled exactly as here.
        enableEntity = (ResponseState) extras.getSerializable("ENABLE_ENITIY");
        semester = (SelectItem) extras.getSerializable("SEMESTER_ENITIY");

        showEntity(enableEntity);

        progressBar= (ProgressBar) findViewById(R.id.progressBar1);
        studyTypeButton= (Button) findViewById(R.id.buttonChooseStudyType);
        campusButton= (Button) findViewById(R.id.buttonChooseCampus);
        facultyButton= (Button) findViewById(R.id.buttonChooseFaculty);
        majorButton= (Button) findViewById(R.id.buttonChooseMajor);
        nextButton=(Button) findViewById(R.id.buttonNext);
        errorMessage=(TextView)findViewById(R.id.textViewErrorMessge);


        // Forwards every current pick, including ones never chosen (null) and the last validated
        // major. Next is revealed only after a validation call returns an empty reply.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pass request to change major
                Intent intent = new Intent(ChangeMajorsActivity.this, SaveMajorActivity.class);
                intent.putExtra("ENABLE_ENITIY", enableEntity);
                intent.putExtra("SEMESTER_ENITIY", semester);
                intent.putExtra("MAJOR_ENITIY", selectedMajor);
                intent.putExtra("STUDY_TYPE_NEW_DESC",studyTypeDesc);
                intent.putExtra("STUDY_TYPE_NEW_VALUE",studyTypeValue);

                intent.putExtra("CAMPUS_TYPE_NEW_DESC",campusDesc);
                intent.putExtra("CAMPUS_TYPE_NEW_VALUE",campusValue);

                // The faculty description key and value key are spelled differently.
                // SaveMajorActivity has to read them with these exact spellings.
                intent.putExtra("FACUIL_TYTYPE_NEW_DESC",facultyDesc);
                intent.putExtra("FACUILTY_TYPE_NEW_VALUE",facultyValue);

                intent.putExtra("MAJOR_TYPE_NEW_DESC",majorDesc);
                intent.putExtra("MAJOR_TYPE_NEW_VALUE",majorValue);

                startActivity(intent);
                // Finishing removes this screen, so Back from SaveMajorActivity does not come back
                // here. The fade animation is applied after the start and the finish.
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);


            }
        });




        // The first step depends only on session data and the semester, so it can be fetched at
        // any time.
        studyTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                progressBar.setVisibility(View.VISIBLE);
                RemoteApi.getInstance(ChangeMajorsActivity.this)
                        .fetchStudyTypeList(AppConstants.labelText,
                                semester.getItemValue(),
                                studentSession.getStudentDetails().getStudentNo(),
                                studentSession.getStudentDetails().getStudyType(),
                                studentSession.getStudentDetails().getDegreeCode(),
                                studentSession.getStudentDetails().getCampusNo(),
                                studentSession.getStudentDetails().getMajorNo(),
                                studentSession.getLanguage()+"",
                                new StudyTypeListCallback());

            }
        });
        // Sends the chosen study type value, which is still null if no study type was picked.
        campusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                RemoteApi.getInstance(ChangeMajorsActivity.this)
                        .fetchCampusList(AppConstants.labelText,
                                semester.getItemValue(),
                                studentSession.getStudentDetails().getStudentNo(),
                                studentSession.getStudentDetails().getStudyType(),
                                studentSession.getStudentDetails().getDegreeCode(),
                                studentSession.getStudentDetails().getCampusNo(),
                                studentSession.getStudentDetails().getMajorNo(),
                                studentSession.getStudentDetails().getFacultyNo(),
                                studentSession.getLanguage()+"",
                                studyTypeValue,new CampusListCallback());

            }
        });
        // Adds the chosen campus value to the study type value, so the faculty list depends on
        // both earlier picks.
        facultyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                RemoteApi.getInstance(ChangeMajorsActivity.this)
                        .fetchFacultyList(AppConstants.labelText,
                                semester.getItemValue(),
                                studentSession.getStudentDetails().getStudentNo(),
                                studentSession.getStudentDetails().getStudyType(),
                                studentSession.getStudentDetails().getDegreeCode(),
                                studentSession.getStudentDetails().getCampusNo(),
                                studentSession.getStudentDetails().getMajorNo(),
                                studentSession.getStudentDetails().getFacultyNo(),
                                studentSession.getLanguage()+"",
                                studyTypeValue,campusValue,new FacultyListCallback());

            }
        });
        // Sends all three earlier picks along with the student's plan type, edition and department
        // from the session.
        majorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                RemoteApi.getInstance(ChangeMajorsActivity.this)
                        .fetchMajorList(AppConstants.labelText,
                                semester.getItemValue(),
                                studentSession.getStudentDetails().getStudentNo(),
                                studentSession.getStudentDetails().getStudyType(),
                                studentSession.getStudentDetails().getDegreeCode(),
                                studentSession.getStudentDetails().getCampusNo(),
                                studentSession.getStudentDetails().getMajorNo(),
                                studentSession.getStudentDetails().getFacultyNo(),
                                studentSession.getStudentDetails().getDeptId(),
                                studentSession.getLanguage()+"",
                                studyTypeValue,campusValue,facultyValue,
                          studentSession.getStudentDetails().getPlaneType(),
                          studentSession.getStudentDetails().getPlanEdition(),
                                new MajorListCallback());

            }
        });



    }



    /**
     * The list callbacks share one pattern: on error they hide the spinner and toast the exception
     * message, and on success they build parallel arrays and open the dialog for their step.
     */
    private class StudyTypeListCallback implements ResponseCallback<List<SelectItem>> {

        @Override
        public void onError(Exception e) {
            progressBar.setVisibility(View.GONE);
            showToast(e.getMessage());
        }

        @Override
        public void onSuccess(List<SelectItem> response) {

            // The arrays are rebuilt on each fetch and sized to the reply. A reply of 3 items
            // gives two 3-slot arrays and a 3-row dialog, and an empty reply gives a dialog with
            // no rows.
            studyTypeDescs = new String[response.size()];
            studyTypeValues = new String[response.size()];
            int i=0;
            for(SelectItem item:response)
            {
                studyTypeDescs[i]=item.getItemDesc();
                studyTypeValues[i]=item.getItemValue();
                i++;
            }

            progressBar.setVisibility(View.GONE);

            showChoiceDialog(0,studyTypeDescs,getResources().getString(R.string.choose_study_type));



        }
    }

    private class CampusListCallback implements ResponseCallback<List<SelectItem>> {

        @Override
        public void onError(Exception e) {
            progressBar.setVisibility(View.GONE);
            showToast(e.getMessage());
        }

        @Override
        public void onSuccess(List<SelectItem> response) {

            // These arrays replace the previous campus list, but campusValue keeps its earlier
            // pick until a new row is tapped.
            campusDescs = new String[response.size()];
            campusValues = new String[response.size()];
            int i=0;
            for(SelectItem item:response)
            {
                campusDescs[i]=item.getItemDesc();
                campusValues[i]=item.getItemValue();
                i++;
            }

            progressBar.setVisibility(View.GONE);

            showChoiceDialog(1,campusDescs,getResources().getString(R.string.choose_campus));
        }
    }
    private class FacultyListCallback implements ResponseCallback<List<SelectItem>> {

        @Override
        public void onError(Exception e) {
            progressBar.setVisibility(View.GONE);
            showToast(e.getMessage());
        }

        @Override
        public void onSuccess(List<SelectItem> response) {

            // Same construction as the other lists; facultyValue is later sent by the major fetch.
            facultyDescs = new String[response.size()];
            facultyValues = new String[response.size()];
            int i=0;
            for(SelectItem item:response)
            {
                facultyDescs[i]=item.getItemDesc();
                facultyValues[i]=item.getItemValue();
                i++;
            }

            progressBar.setVisibility(View.GONE);

            showChoiceDialog(2,facultyDescs,getResources().getString(R.string.choose_faculty));
        }
    }
    /**
     * Like the other list callbacks, but it also keeps the full MajorPlan list so the picked
     * row's plan type and edition can be sent.
     */
    private class MajorListCallback implements ResponseCallback<List<MajorPlan>> {

        @Override
        public void onError(Exception e) {
            progressBar.setVisibility(View.GONE);
            showToast(e.getMessage());
        }

        @Override
        public void onSuccess(List<MajorPlan> response) {

            // Keeps the reply list itself so showChoiceDialog can look up the picked MajorPlan by
            // index.
            majors=response;
            majorDescs = new String[response.size()];
            majorValues = new String[response.size()];
            int i=0;
            for(MajorPlan item:response)
            {
                // The major name becomes the dialog row text and the major number becomes the
                // value sent to validation.
                majorDescs[i]=item.getMajorName();
                majorValues[i]=item.getMajorNo();
                i++;
            }

           progressBar.setVisibility(View.GONE);

            showChoiceDialog(3,majorDescs,getResources().getString(R.string.choose_major));
        }
    }

    /**
     * Handles the validation reply; the spinner is hidden on both outcomes.
     */
    private class ChangeMajorResultCallback implements ResponseCallback<String> {

        @Override
        public void onError(Exception e) {
            progressBar.setVisibility(View.GONE);
            showToast(e.getMessage());
        }

        @Override
        public void onSuccess(String response) {

            progressBar.setVisibility(View.GONE);

            // An empty or whitespace-only reply counts as acceptance. For example, " " trims to
            // length 0, so Next is shown and any earlier error text is hidden.
            if (response.trim().length()==0)
            {
                nextButton.setVisibility(View.VISIBLE);
                errorMessage.setVisibility(View.GONE);
            }
            else
            {
               // The server text is shown as is, and Next is hidden until a major is accepted.
               errorMessage.setText(response);
               errorMessage.setVisibility(View.VISIBLE);
               nextButton.setVisibility(View.GONE);
            }
        }
    }



    }
