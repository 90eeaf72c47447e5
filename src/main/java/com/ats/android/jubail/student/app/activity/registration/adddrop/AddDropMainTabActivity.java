/*
 * Runs the add/drop registration screen: it shows credit-hour totals and switches one frame
 * between an attempted-courses tab and a pending-requests tab, with course lists and hour totals
 * held in static AppConstants fields. On start it requests the attempted hours, and that callback
 * then requests the minimum and maximum hours. When FRAGMENT_TYPE is 1 it also runs a chain of
 * calls: validation, then confirmation, then an optional reset after the user acknowledges a
 * message, and finally it loads the registered sections into the attempted tab. Any other type
 * opens the pending tab directly. The add button collects the course codes already attempted or
 * pending, asks for offered sections and hands them to OfferedCoursesActivity.
 */
package com.ats.android.jubail.student.app.activity.registration.adddrop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.activity.registration.adddrop.model.ActionType;
import com.ats.android.jubail.student.app.activity.registration.adddrop.model.AddDropManager;
import com.ats.android.jubail.student.app.activity.registration.adddrop.model.CourseStatus;
import com.ats.android.jubail.student.app.data.AppConstants;
import com.ats.android.jubail.student.app.data.ServiceRepository;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.model.academic.registration.CourseSection;
import com.ats.android.jubail.student.app.api.ApiClient;
import com.ats.android.jubail.student.app.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class AddDropMainTabActivity extends BaseFragmentActivity {
    public static Activity currentActivity;
    private FrameLayout fragmentContainer;
    private RelativeLayout attemptedCoursesButton, pendingButton;
    private TextView attemptedCoursesButtonText, pendingButtonText, addedHoursView, attemptedHoursView, deletedHoursView, minHoursView, maxHoursView, loadedHoursView;
    private ProgressBar progressBar;

    private ImageView addNewCourseImage, deleteAllImage;

    /**
     * Read from the launching intent in onCreate and forwarded unchanged to
     * OfferedCoursesActivity; the getter exposes it to other code.
     */
    private ResponseState enableEntity;
    /**
     * Each tab fragment is created once per activity instance, and every tab switch or reload
     * passes the same instance to replace. This is also what lets the delete-all handler cast
     * attemptedCoursesFragment to AttemptedCoursesFragment.
     */
    private Fragment attemptedCoursesFragment = new AttemptedCoursesFragment(), pendingCoursesFragment = new AddDropFragment();
    /**
     * fragmentType picks the start-up path (1 runs the validation chain). minHours and maxHours
     * stay 0 until MinMaxHoursCallback parses a non-blank response.
     */
    private int fragmentType, minHours, maxHours;
    /**
     * Used only by the delete-all handler, which calls cancelAllAdds on it.
     */
    private AddDropManager addDropState;
    private SessionStore session;

    /**
     * Builds the add/drop manager when the activity is instantiated, so it exists before any click
     * handler can use it.
     */
    public AddDropMainTabActivity() {
        List<CourseSection> attemptedCourses = new ArrayList<>();
        addDropState = new AddDropManager();
    }

    /**
     * Tab 0 marks the attempted-courses button as selected with white text and the pending button
     * with yellow text; tab 1 swaps both. Any other number leaves the styling unchanged.
     */
    private void highlightTab(int tabNumber) {
        switch (tabNumber) {
            case 0:
                attemptedCoursesButton.setBackgroundResource(R.drawable.add_drop_tab_right_selected);
                pendingButton.setBackgroundResource(R.drawable.add_drop_tab_left_not_selected);
                attemptedCoursesButtonText.setTextColor(getResources().getColor(R.color.white_color));
                pendingButtonText.setTextColor(getResources().getColor(R.color.yellow_background));
                break;
            case 1:
                attemptedCoursesButton.setBackgroundResource(R.drawable.add_drop_tab_right_not_selected);
                pendingButton.setBackgroundResource(R.drawable.add_drop_tab_left_selected);
                attemptedCoursesButtonText.setTextColor(getResources().getColor(R.color.yellow_background));
                pendingButtonText.setTextColor(getResources().getColor(R.color.white_color));
                break;
        }
    }

    /**
     * Updates only the added, deleted and loaded views; the attempted, minimum and maximum views
     * are filled by the hour callbacks.
     */
    public void showHours(int addedHours, int deletedHours, int loadedHours) {
        addedHoursView.setText(addedHours + "");
        deletedHoursView.setText(deletedHours + "");
        loadedHoursView.setText(loadedHours + "");
    }

    /**
     * Replaces the shared static list, so getAttemptedCourses and anything else reading
     * AppConstants.completedRequests sees the new list.
     */
    public void setAttemptedCourses(List<CourseSection> attemptedCourses) {
        AppConstants.completedRequests = attemptedCourses;
    }

    /**
     * Totals only pending requests with status "1". For example, an ADD of 3 hours with status "1"
     * and an ADD of 4 hours with status "0" give 3 added hours. Each pending section needs a
     * non-null status, because equals is called on it.
     */
    public void recalculateHours() {
        int addedHours = 0, deletedHours = 0;
        for (CourseSection courseSection : AppConstants.pendingRequests) {
            if (courseSection.getActionType() == ActionType.ADD.getCode() && courseSection.getStatus().equals("1")) {
                addedHours += courseSection.getCreditHours();
            }
            if (courseSection.getActionType() == ActionType.DELETE.getCode() && courseSection.getStatus().equals("1")) {
                deletedHours += courseSection.getCreditHours();
            }
        }
        // Loaded hours are the attempted hours from TotalHoursCallback plus added minus deleted,
        // e.g. 12 attempted + 6 added - 3 deleted = 15. attemptedHours is read as last stored, so the
        // total is only current once TotalHoursCallback has succeeded.
        AppConstants.loadedHours = AppConstants.attemptedHours + addedHours - deletedHours;
        showHours(addedHours, deletedHours, AppConstants.loadedHours);
    }

    public ResponseState getEnableEntity() {
        return enableEntity;
    }

    public List<CourseSection> getAttemptedCourses() {
        return AppConstants.completedRequests;
    }

    public int getMaxHours() {
        return maxHours;
    }

    public int getMinHours() {
        return minHours;
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The session supplies the token, user id, term and student codes for every request below.
        session = new SessionStore(this);
        fragmentContainer = (FrameLayout) findViewById(R.id.Fragment_Container);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        addNewCourseImage = (ImageView) findViewById(R.id.imageViewAddNewCourse);
        deleteAllImage = (ImageView) findViewById(R.id.imageViewDeleteAll);

        LayoutInflater inflater = LayoutInflater.from(this);
        // The hour TextViews are looked up only after this view is added to the container, so
        // those lookups also search inside the inflated layout.
        View view = inflater.inflate(R.layout.tab_adddrop_attempted, null);

        fragmentContainer.addView(view);

        addedHoursView = (TextView) findViewById(R.id.textViewAddedHours);
        attemptedHoursView = (TextView) findViewById(R.id.textViewAttemptedHours);
        deletedHoursView = (TextView) findViewById(R.id.textViewDeletedHours);
        minHoursView = (TextView) findViewById(R.id.textViewMinHours);
        maxHoursView = (TextView) findViewById(R.id.textViewMaxHours);
        loadedHoursView = (TextView) findViewById(R.id.textViewLoadedHourse);

        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras, since getExtras is dereferenced directly. A
        // missing FRAGMENT_TYPE reads as 0 and so takes the pending-tab path.
        enableEntity = (ResponseState) extras.getSerializable("ENABLE_ENITIY");
        fragmentType = extras.getInt("FRAGMENT_TYPE");
        showEntity(enableEntity);

        attemptedCoursesButton = (RelativeLayout) findViewById(R.id.buttonAttemptedCourses);
        pendingButton = (RelativeLayout) findViewById(R.id.buttonPending);

        attemptedCoursesButtonText = (TextView) findViewById(R.id.buttonAttemptedCoursesText);
        pendingButtonText = (TextView) findViewById(R.id.buttonPendingText);

        // The add and delete-all buttons are made visible first and then hidden when service 202
        // or 205 respectively is unavailable.
        addNewCourseImage.setVisibility(View.VISIBLE);
        deleteAllImage.setVisibility(View.VISIBLE);

        // The service flags are loaded before they are read, so the two checks below see the
        // values just loaded.
        ServiceRepository.getInstance(this).loadServiceFlags();

        if (!AppConstants.hasService202)
            addNewCourseImage.setVisibility(View.GONE);

        if (!AppConstants.hasService205)
            deleteAllImage.setVisibility(View.GONE);

        attemptedCoursesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                // Tabs swap fragments inside frame_container, which is separate from the
                // Fragment_Container that holds the inflated tab layout.
                trans.replace(R.id.frame_container, attemptedCoursesFragment);
                trans.commit();
                highlightTab(0);
            }
        });

        pendingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.frame_container, pendingCoursesFragment);
                trans.commit();
                highlightTab(1);
            }
        });

        deleteAllImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing but show a message when there are no attempted courses. Otherwise
                // it cancels adds through the manager and then refreshes the attempted list so the
                // change shows.
                if (getAttemptedCourses().size() > 0) {
                    addDropState.cancelAllAdds();
                    ((AttemptedCoursesFragment) attemptedCoursesFragment).refreshAdapter();
                }
                else {
                    showToast(R.string.err_msg_no_attempted_courses);
                }
            }
        });

        addNewCourseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressBar.setVisibility(View.VISIBLE);
                // Sends a comma-separated list of every attempted and pending course code, without
                // removing duplicates. For example, attempted A and B with pending C builds
                // "A,B,C,", and the substring then trims it to "A,B,C". The size check guarantees
                // at least one trailing comma to trim.
                if (getAttemptedCourses().size() > 0 || AppConstants.pendingRequests.size() > 0) {
                    String courseSections = "";
                    for (CourseSection courseSection : getAttemptedCourses()) {
                        courseSections += courseSection.getCourseCode() + ",";
                    }
                    for (CourseSection courseSection : AppConstants.pendingRequests) {
                        courseSections += courseSection.getCourseCode() + ",";
                    }
                    courseSections = courseSections.substring(0, courseSections.length() - 1);
                    ApiClient.getInstance(AddDropMainTabActivity.this).fetchOfferedSections(session.getToken(), session.getUserId(), session.getStudent().getCampusCode(), session.getStudent().getCollegeCode(),
                            session.getStudent().getDepartmentCode(), session.getStudent().getMajorCode(), courseSections, "" + session.getTermId(), session.getStudent().getLevelCode(),
                            session.getStudent().getStudentNumber(), new OfferedCoursesCallback());
                }
                else {
                    progressBar.setVisibility(View.VISIBLE);
                    // With no attempted or pending courses, "-1" is sent in place of the
                    // course-code list.
                    ApiClient.getInstance(AddDropMainTabActivity.this).fetchOfferedSections(session.getToken(), session.getUserId(), session.getStudent().getCampusCode(), session.getStudent().getCollegeCode(),
                            session.getStudent().getDepartmentCode(), session.getStudent().getMajorCode(), "-1", "" + session.getTermId(), session.getStudent().getLevelCode(),
                            session.getStudent().getStudentNumber(), new OfferedCoursesCallback());
                }
            }
        });

        progressBar.setVisibility(View.VISIBLE);
        // The progress bar shown here stays up through the hours requests; MinMaxHoursCallback or
        // an error hides it.
        ApiClient.getInstance(this).fetchHours(session.getToken(), session.getUserId(), new TotalHoursCallback());
        // Type 1 starts the validation chain, which ends by loading registered sections into the
        // attempted tab. Any other value shows the pending tab right away and highlights it.
        if (fragmentType == 1) {
            ApiClient.getInstance(this).validateAddDrop(session.getToken(), session.getUserId(), session.getStudent().getStatusCode(), session.getStudent().getLevelCode(),
                    session.getTermId() + "", new ValidationCallback());
        }
        else {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.replace(R.id.frame_container, pendingCoursesFragment);
            trans.commit();
            highlightTab(1);
        }
    }

    //======================================================================================
    //                                  GET TOTAL HOURS
    //======================================================================================

    private class TotalHoursCallback implements ResponseCallback<String> {
        /**
         * Any failure in the hours chain hides the progress bar and shows the error message; it
         * does not start the next request.
         */
        @Override
        public void onError(Exception error) {
            hideProgress();
            showToast(error.getMessage());
        }

        @Override
        public void onSuccess(String response) {
            // The response must be a plain integer, or parseInt throws. Only after the attempted
            // hours are stored does this callback request the minimum and maximum hours, so
            // recalculateHours uses the new value from that point on.
            AppConstants.attemptedHours = Integer.parseInt(response);
            attemptedHoursView.setText(AppConstants.attemptedHours + "");
            ApiClient.getInstance(AddDropMainTabActivity.this).fetchMinMaxHours(
                    session.getToken(), session.getStudent().getStudentNumber(), session.getStudent().getDegreeCode(),
                    session.getStudent().getProgramCode(), session.getStudent().getPlanCode(),
                    session.getUserId(), session.getStudent().getDepartmentCode(), session.getStudent().getMajorCode(),
                    new MinMaxHoursCallback());
        }
    }

    //======================================================================================
    //                             GET MINIMUM MAXIMUM HOURS
    //======================================================================================

    private class MinMaxHoursCallback implements ResponseCallback<String> {
        @Override
        public void onError(Exception error) {
            hideProgress();
            showToast(error.getMessage());
        }

        @Override
        public void onSuccess(String response) {
            hideProgress();
            if (response.trim() != null && !response.trim().equals("")) {
                String[] minMax = response.trim().split("_");
                minHours = Integer.parseInt(minMax[0]);
                maxHours = Integer.parseInt(minMax[1]);

                minHoursView.setText(minMax[0]);
                maxHoursView.setText(minMax[1]);
            }
        }
    }

    private class OfferedCoursesCallback implements ResponseCallback<List<CourseSection>> {

        @Override
        public void onError(Exception error) {
            progressBar.setVisibility(View.GONE);
            showToast(error.getMessage());
        }

        /**
         * Opens OfferedCoursesActivity only when at least one section is offered, passing the
         * enable state, the offered list and the attempted list as ArrayList extras. An empty
         * result shows a long toast instead.
         */
        @Override
        public void onSuccess(List<CourseSection> response) {
            progressBar.setVisibility(View.GONE);
            if (response.size() > 0) {
                Intent intent = new Intent(AddDropMainTabActivity.this, OfferedCoursesActivity.class);
                intent.putExtra("ENABLE_ENITIY", enableEntity);
                // These casts require both runtime lists to be ArrayList instances so they can
                // travel as Serializable extras.
                intent.putExtra("OFFERED_COURSES", (ArrayList) response);
                intent.putExtra("LIST_OF_ATEEMPTED_COURSES", (ArrayList) getAttemptedCourses());
                startActivity(intent);
            }
            else {
                Toast.makeText(AddDropMainTabActivity.this, getResources().getString(R.string.msg_no_available_course), Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    //======================================================================================
    //                                    DELETE ALL
    //======================================================================================

    private class DeleteAllCallback implements ResponseCallback<String> {
        @Override
        public void onError(Exception error) {
            progressBar.setVisibility(View.GONE);
            showToast(error.getMessage());
        }

        /**
         * A trimmed, case-insensitive "true" means the reset succeeded, so the registered sections
         * are loaded again. Any other text is shown as a message and the activity closes.
         */
        @Override
        public void onSuccess(String response) {
            progressBar.setVisibility(View.GONE);
            if (response.trim().equalsIgnoreCase("true")) {
                ApiClient.getInstance(AddDropMainTabActivity.this).fetchRegisteredSections(session.getToken(),
                        session.getUserId(), session.getStudent().getLevelCode(),
                        session.getTermId() + "", session.getStudent().getStudentNumber(),
                        session.getStudent().getDegreeCode(), session.getStudent().getProgramCode(), new RegisteredCoursesCallback());
            }
            else {
                showToast(response);
                finish();
            }
        }
    }

    //======================================================================================
    //                             GET REGISTERED COURSES
    //======================================================================================

    private class RegisteredCoursesCallback implements ResponseCallback<List<CourseSection>> {
        @Override
        public void onError(Exception error) {
            hideProgress();
            showToast(error.getMessage());
        }

        /**
         * Marks every returned section with the registered-course status code, stores the copy as
         * the attempted courses and also appends it to AppConstants.cancelledRequests. Appending
         * means each load adds its sections to that list again. The attempted tab is then shown,
         * but highlightTab is not called here.
         */
        @Override
        public void onSuccess(List<CourseSection> response) {
            List<CourseSection> list = new ArrayList<>();
            for (CourseSection section : response) {
                section.setWaitingCount(CourseStatus.REGISTERED_COURSE.getCode());
                list.add(section);
            }
            setAttemptedCourses(list);
            AppConstants.cancelledRequests.addAll(list);
            hideProgress();

            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.replace(R.id.frame_container, attemptedCoursesFragment);
            trans.commit();
        }
    }

    //======================================================================================
    //                                  CONFIRMATION
    //======================================================================================

    private class ConfirmationCallback implements ResponseCallback<String> {

        @Override
        public void onError(Exception error) {
            progressBar.setVisibility(View.GONE);
            showToast(error.getMessage());
        }

        /**
         * A non-empty response is a message the user must acknowledge. The dialog cannot be
         * cancelled, and its only button starts the reset, whose result DeleteAllCallback handles.
         * An empty response skips the reset and loads the registered sections directly.
         */
        @Override
        public void onSuccess(final String response) {
            if (response.trim().length() > 0) {
                progressBar.setVisibility(View.GONE);
                AlertDialog.Builder builder = new AlertDialog.Builder(AddDropMainTabActivity.this);
                builder.setMessage(response).setCancelable(false)
                        .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The progress bar was hidden before the dialog opened, so it is
                                // shown again for the reset request.
                                progressBar.setVisibility(View.VISIBLE);
                                ApiClient.getInstance(AddDropMainTabActivity.this).resetAddDrop(session.getToken(),
                                        session.getUserId(), new DeleteAllCallback());
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
            else {
                ApiClient.getInstance(AddDropMainTabActivity.this).fetchRegisteredSections(session.getToken(),
                        session.getUserId(), session.getStudent().getLevelCode(),
                        session.getTermId() + "", session.getStudent().getStudentNumber(),
                        session.getStudent().getDegreeCode(), session.getStudent().getProgramCode(), new RegisteredCoursesCallback());
            }
        }
    }

    //======================================================================================
    //                                  ERROR VALIDATION CALLBACK
    //======================================================================================

    private class ValidationCallback implements ResponseCallback<String> {

        @Override
        public void onError(Exception error) {
            progressBar.setVisibility(View.GONE);
            showToast(error.getMessage());
        }

        /**
         * Only a trimmed, case-insensitive "pass" moves on to the confirmation request. Any other
         * text is shown in a dialog that cannot be cancelled, and its OK button closes the
         * activity, so the add/drop screen cannot be used after a failed validation.
         */
        @Override
        public void onSuccess(String response) {
            if (response.trim().equalsIgnoreCase("pass")) {
                ApiClient.getInstance(AddDropMainTabActivity.this).fetchConfirmation(session.getToken(),
                            session.getUserId(), session.getTermId() + "", new ConfirmationCallback());
            }
            else {
                progressBar.setVisibility(View.GONE);
                AlertDialog.Builder builder = new AlertDialog.Builder(AddDropMainTabActivity.this);
                builder.setMessage(response).setCancelable(false)
                        .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }
}
