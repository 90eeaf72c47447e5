/*
 * Shows the shared list of pending add/drop course requests, lets the student undo an entry by
 * swiping, and opens a section's time details on tap. Submitting runs a chain of server checks in
 * which each callback starts the next request: exams, then contact hours, then the level rule,
 * then prerequisites, then overlap, then the submit call itself, and finally finishAddDrop. Any
 * stage can stop the chain with a toast or by opening a detail activity. The stages share the
 * courseRequest field and the static lists in AppConstants, and the chain only starts after the
 * password dialog has built courseRequest.
 */
package com.ats.android.jubail.student.app.activity.registration.adddrop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.registration.adddrop.model.ActionType;
import com.ats.android.jubail.student.app.activity.registration.adddrop.model.AddDropManager;
import com.ats.android.jubail.student.app.activity.registration.adddrop.model.ErrorCode;
import com.ats.android.jubail.student.app.data.AppConstants;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;
import com.ats.android.jubail.student.app.model.academic.registration.CourseSection;
import com.ats.android.jubail.student.app.model.academic.registration.CourseSectionStatus;
import com.ats.android.jubail.student.app.api.ApiClient;
import com.ats.android.jubail.student.app.api.ResponseCallback;

import com.ats.android.util.swipe.SwipeMenu;
import com.ats.android.util.swipe.SwipeMenuCreator;
import com.ats.android.util.swipe.SwipeMenuItem;
import com.ats.android.util.swipe.SwipeMenuListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddDropFragment extends Fragment {

    /**
     * Host activity, cast in onCreateView; every callback uses it for toasts, the progress
     * indicator, hour limits and the enable entity passed to the next screens.
     */
    private AddDropMainTabActivity activity;
    private SessionStore studentSession;
    private SwipeMenuListView listView;
    private CourseAdapter adapter;
    /**
     * Used only by the swipe undo action to reverse a pending drop.
     */
    private AddDropManager courseListManager = new AddDropManager();
    private String sessionKey;
    /**
     * Rebuilt on each confirmed submit as "courseId,semesterCode,sectionNumber" entries joined by
     * "@". The prerequisite and overlap stages read it after the dialog has finished.
     */
    private String courseRequest = "";
    private Button confirmButton;

    /**
     * Scales a dp value by the screen density. For example, 90 dp at a density of 2.0 gives 180
     * px, and the int cast drops any fraction.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * Runs after a successful submit: it clears the pending list, reopens the main tab activity on
     * fragment type 1, and finishes the current activity so the old screen is not left on the back
     * stack.
     */
    public void returnToMainTab() {

        // Assigns a new empty list rather than clearing the old one, so the adapter here keeps its
        // reference to the previous list object.
        AppConstants.pendingRequests = new ArrayList<>();

        Intent intent = new Intent(getActivity(), AddDropMainTabActivity.class);
        intent.putExtra("ENABLE_ENITIY", activity.getEnableEntity());
        intent.putExtra("FRAGMENT_TYPE", 1);
        startActivity(intent);
        getActivity().finish();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Assumes the host is an AddDropMainTabActivity; any other host makes this cast throw
        // ClassCastException.
        activity = (AddDropMainTabActivity) getActivity();
        studentSession = new SessionStore(activity);

        View view = inflater.inflate(R.layout.attempted_courses_layout, container, false);

        listView = (SwipeMenuListView) view.findViewById(R.id.listView);

        confirmButton = (Button) view.findViewById(R.id.buttonConfirm);
        confirmButton.setVisibility(View.VISIBLE);

        // Every row gets a single swipe item, so the click listener below only handles menu index
        // 0 (undo).
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                SwipeMenuItem undoIcon = new SwipeMenuItem(getActivity());
                undoIcon.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
                undoIcon.setWidth(dpToPx(90));
                undoIcon.setTitle(getResources().getString(R.string.undo));
                undoIcon.setTitleSize(18);
                undoIcon.setTitleColor(Color.WHITE);
                menu.addMenuItem(undoIcon);

            }

        };

        listView.setMenuCreator(creator);

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                // Indexes the same static list that the adapter displays, so a swipe position maps
                // directly to the row's section.
                CourseSection courseSection = AppConstants.pendingRequests.get(position);

                switch (index) {

                    case 0:

                        // A section whose trimmed state is "0" is refused with a toast. Any other
                        // state is passed to undoDrop, after which the list and the hour totals
                        // are refreshed so they match the changed data.
                        if (courseSection.getState().trim().equals("0")) {
                            activity.showToast(R.string.msg_undo_main_course);
                        } else {
                            courseListManager.undoDrop(courseSection);

                            adapter.notifyDataSetChanged();
                            activity.recalculateHours();
                        }

                        break;
                }

                return false;
            }

        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The password dialog only opens when there is at least one pending request;
                // otherwise a "no data" toast is shown.
                if (AppConstants.pendingRequests.size() > 0) {
                    showPasswordDialog();
                } else {
                    activity.showToast(R.string.msg_there_is_no_data);
                }

            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // Opens the time details screen for the tapped section, passing the section itself
                // as an extra.
                final CourseSection currentAttemptedCourse = (CourseSection) adapter.getItem(position);

                Intent i = new Intent(getActivity(), TimeDetailsActivity.class);
                i.putExtra("ENABLE_ENITIY", activity.getEnableEntity());
                i.putExtra("ATTEMPTEED_ENTITY", currentAttemptedCourse);
                startActivity(i);

            }

        });

        // The adapter wraps the static pendingRequests list object, so in-place changes made by
        // undoDrop appear after notifyDataSetChanged.
        adapter = new CourseAdapter(getActivity(), AppConstants.pendingRequests);
        listView.setAdapter(adapter);

        // Computes the hour totals once when the view is first built, before the user takes any
        // action.
        activity.recalculateHours();

        return view;
    }

    /**
     * Gatekeeper for the submit chain: it checks the typed password, then the hour limits, then
     * builds courseRequest and fires the first server check.
     */
    public void showPasswordDialog() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.confirm_dialog);
        dialog.setTitle(getResources().getString(R.string.msg_enter_your_password));

        final EditText passwordField = (EditText) dialog.findViewById(R.id.editTextConfirm);
        Button confirmButton = (Button) dialog.findViewById(R.id.buttonConfirm);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Compares the typed text exactly, with no trimming, against the password held in
                // the session store.
                if (passwordField.getText().toString().equals(studentSession.getPassword())) {
                    activity.showProgress();

                    // Limits are inclusive: a load exactly equal to the minimum or the maximum
                    // passes, and only a value strictly outside the range is rejected.
                    if (AppConstants.loadedHours < activity.getMinHours()) {

                        activity.hideProgress();
                        activity.showToast(R.string.error_total_hours_become_less_min);

                    } else if (AppConstants.loadedHours > activity.getMaxHours()) {

                        activity.hideProgress();
                        activity.showToast(R.string.error_total_hours_become_great_max);

                    } else {

                        // Reset here so that a repeated submit does not add entries to a previous
                        // request string.
                        courseRequest = "";

                        // Every cancelled request is included, but pending requests marked DELETE
                        // are skipped. For example, course 101 section 1 and course 202 section 3
                        // in semester S give "101,S,1@202,S,3@" before the last "@" is trimmed.
                        for (CourseSection section : AppConstants.cancelledRequests) {
                            courseRequest += section.getCourseId() + "," + studentSession.getSemesterEntity().getCode() + "," + section.getSectionNumber() + "@";
                        }

                        for (CourseSection section : AppConstants.pendingRequests) {
                            if (!(section.getActionType() == ActionType.DELETE.getCode())) {
                                courseRequest += section.getCourseId() + "," + studentSession.getSemesterEntity().getCode() + "," + section.getSectionNumber() + "@";
                            }
                        }

                        // Removes the trailing "@" separator, then strips all spaces, including
                        // any inside the ids or codes.
                        courseRequest = courseRequest.substring(0, courseRequest.length() - 1).trim();
                        courseRequest = courseRequest.replace(" ", "");

                        activity.showProgress();
                        // The first stage of the chain; the progress indicator stays visible until
                        // one of the callbacks hides it.
                        ApiClient.getInstance(activity).checkExams(courseRequest, new ExceededExamsCallback());
                    }

                    // Once the password matches, the dialog closes whether or not the hour limits
                    // passed.
                    dialog.dismiss();

                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.invalid_password),
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        dialog.show();
    }

    /**
     * Handles the reply to submitAddDrop, the last decision point in the chain.
     */
    private class SubmitCallback implements ResponseCallback<String> {

        @Override
        public void onError(Exception exception) {
            activity.hideProgress();
            activity.showToast(exception.getMessage());
        }

        @Override
        public void onSuccess(String data) {

            activity.hideProgress();

            // The follow-up finishAddDrop request is sent on every reply, before the result code is
            // checked.
            ApiClient.getInstance(getActivity())
                    .finishAddDrop(studentSession.getUserId(), studentSession.getSemesterEntity().getCode(), new ResultCallback());

            // The trimmed reply is compared case-insensitively with each known error code. Only a
            // success reply returns to the main tab, each other known code maps to its own
            // message, and an unrecognised reply is shown as raw text.
            if (data.trim().equalsIgnoreCase(ErrorCode.ERR_SUCCESS.getCode())) {

                activity.showToast(R.string.error_msg_success);
                returnToMainTab();

            } else if (data.trim().equalsIgnoreCase(ErrorCode.ERR_INSERT.getCode())) {

                activity.showToast(R.string.error_insert);

            } else if (data.trim().equalsIgnoreCase(ErrorCode.ERR_SCTN_NOT_OPEN.getCode())) {

                activity.showToast(R.string.error_section_not_open);

            } else if (data.trim().equalsIgnoreCase(ErrorCode.ERR_DELETE_CRS.getCode())) {

                activity.showToast(R.string.error_delete_crs);

            } else if (data.trim().equalsIgnoreCase(ErrorCode.ERR_UPDATE.getCode())) {

                activity.showToast(R.string.error_update);

            } else {

                activity.showToast(data);
            }

        }
    }

    /**
     * Handles finishAddDrop; on success it only hides the progress indicator.
     */
    private class ResultCallback implements ResponseCallback<String> {

        @Override
        public void onError(Exception exception) {
            activity.hideProgress();
            activity.showToast(exception.getMessage());
        }

        @Override
        public void onSuccess(String data) {
            activity.hideProgress();
        }

    }

    /**
     * Handles the overlap check. An empty reply lets the request go to submission; any other reply
     * opens the overlap screen.
     */
    private class OverlapCheckCallback implements ResponseCallback<String> {

        @Override
        public void onError(Exception exception) {

            activity.hideProgress();
            activity.showToast(exception.getMessage());

        }

        @Override
        public void onSuccess(String data) {

            // An empty trimmed reply means no overlap was reported. Each pending request,
            // including DELETE entries, then becomes seven dash-joined fields followed by a comma,
            // and the trailing comma is kept.
            if (data.trim().equals("")) {

                String secs = "";
                for (CourseSection section : AppConstants.pendingRequests) {
                    secs += section.getGroupCode() + "-" + section.getFacultyCode() + "-" + section.getActivityCode() + "-" + section.getRoomCode() + "-" + section.getSectionNumber() + "-" + section.getCourseId() + "-" + section.getActionType() + ",";
                }

                // The language value is concatenated with an empty string only to turn it into a
                // String argument.
                ApiClient.getInstance(getActivity())
                        .submitAddDrop(studentSession.getUserId(), studentSession.getSemesterEntity().getCode(), studentSession.getStudentDetails().getProgramCode(), studentSession.getStudentDetails().getCollegeCode(),
                                studentSession.getStudentDetails().getDepartmentCode(), studentSession.getStudentDetails().getMajorCode(), studentSession.getStudentDetails().getLevelCode(), studentSession.getStudentDetails().getPlanCode(), secs, studentSession.getLanguage() + "", new SubmitCallback());

            } else {

                // the last character of the response carries the operation type
                int reqState = Character.getNumericValue(data.charAt(data.length() - 1));

                // Drops the last two characters of the reply. For example, "ABC|2" gives operation
                // type 2 and the response text "ABC". getNumericValue returns -1 when the last
                // character is not a digit.
                String response = data.substring(0, data.length() - 2);
                Intent i = new Intent(getActivity(), OverLapActivity.class);

                i.putExtra("ENABLE_ENITIY", activity.getEnableEntity());
                // The cast picks the Serializable overload of putExtra, so the extra is stored as
                // null.
                i.putExtra("PENDING_COURSES", (Serializable) null);
                i.putExtra("OPERATION_TYPE", reqState);
                i.putExtra("OVERLAP_RESPONSE", response);

                startActivity(i);
            }

        }
    }

    /**
     * Handles the prerequisite check, which returns a list of section statuses.
     */
    private class PrerequisiteCheckCallback implements ResponseCallback<List<CourseSectionStatus>> {

        @Override
        public void onError(Exception exception) {
            activity.hideProgress();
            activity.showToast(exception.getMessage());
        }

        @Override
        public void onSuccess(List<CourseSectionStatus> response) {

            // An empty list means no prerequisite problem, so the chain moves on to the overlap
            // check using the same courseRequest. Otherwise the first two entries are passed to
            // PrerequisiteActivity.
            if (response.isEmpty()) {
                ApiClient.getInstance(getActivity())
                        .checkOverlap(courseRequest, studentSession.getSemesterEntity().getCode(), studentSession.getUserId(), new OverlapCheckCallback());
            } else {

                Intent intent = new Intent(getActivity(), PrerequisiteActivity.class);
                intent.putExtra("FIRST_COURSE", response.get(0));
                intent.putExtra("SECOND_COURSE", response.get(1));

                startActivity(intent);

            }
        }

    }

    /**
     * Handles the level-rule reply and, when needed, checks hours against the student's level
     * before the prerequisite stage runs.
     */
    private class HoursCheckCallback implements ResponseCallback<String> {

        @Override
        public void onError(Exception exception) {
            activity.hideProgress();
            activity.showToast(exception.getMessage());
        }

        @Override
        public void onSuccess(String response) {

            int total_added_hours = 0;
            int total_deleted_hours = 0;

            // A reply of "1" skips the level tally entirely and goes straight to the prerequisite
            // check.
            if (response.trim().equals("1")) {

                activity.hideProgress();

                ApiClient.getInstance(getActivity())
                        .checkPrerequisites(courseRequest,
                                studentSession.getUserId(), studentSession.getSemesterEntity().getCode(), studentSession.getLanguage() + "", new PrerequisiteCheckCallback());

            } else {

                if (AppConstants.pendingRequests.size() > 0) {
                    for (CourseSection sectionRequest : AppConstants.pendingRequests) {
                        // Only sections whose course level is at or below the student level are
                        // counted; both levels are parsed from strings, so a non-numeric value
                        // throws NumberFormatException.
                        if (Integer.valueOf(sectionRequest.getCourseLevel()) <= Integer.valueOf(sectionRequest.getStudentLevel())) {//level completied

                            if (sectionRequest.getActionType() == ActionType.DELETE.getCode()) {
                                total_deleted_hours += sectionRequest.getCreditHours();
                            } else if (sectionRequest.getActionType() == ActionType.ADD.getCode()) {
                                total_added_hours += sectionRequest.getCreditHours();
                            }
                        }

                    }
                }

                activity.hideProgress();

                // Blocks the submit when such hours are dropped faster than they are added. For
                // example, adding 3 hours and deleting 4 is rejected, while 4 and 4 passes.
                if (total_added_hours < total_deleted_hours) {
                    activity.showToast(R.string.deleted_zero_level_course_exceeded);
                } else {
                    ApiClient.getInstance(getActivity())
                            .checkPrerequisites(courseRequest,
                                    studentSession.getUserId(), studentSession.getSemesterEntity().getCode(), studentSession.getLanguage() + "", new PrerequisiteCheckCallback());
                }

            }
        }
    }

    /**
     * Handles the contact-hours check: an empty reply continues to the level-rule check, and any
     * other reply stops the chain with a toast.
     */
    private class ContactHoursCallback implements ResponseCallback<String> {

        @Override
        public void onError(Exception exception) {
            activity.hideProgress();
            activity.showToast(exception.getMessage());
        }

        @Override
        public void onSuccess(String response) {

            if (response.trim().equals("")) {

                ApiClient.getInstance(activity)
                        .checkLevelRule(new HoursCheckCallback());

            } else {
                activity.hideProgress();
                activity.showToast(R.string.max_contact_hours_exceeded);
            }

        }
    }

    /**
     * Handles the exam check, the first server stage. An empty reply continues to the
     * contact-hours check; otherwise the reply text is shown on the exceeded-exams screen.
     */
    private class ExceededExamsCallback implements ResponseCallback<String> {

        @Override
        public void onError(Exception exception) {
            activity.hideProgress();
            activity.showToast(exception.getMessage());
        }

        @Override
        public void onSuccess(String response) {

            if (response.trim().equals("")) {

                ApiClient.getInstance(activity)
                        .checkContactHours(
                                courseRequest, new ContactHoursCallback());

            } else {
                activity.hideProgress();

                Intent intent = new Intent(activity, ExceededExamsActivity.class);
                intent.putExtra("EXCEEDED_EXAMS_RESPONSE", response);
                startActivity(intent);
            }

        }
    }


    /**
     * Row adapter over the pending sections; it reads the list it was given directly rather than
     * keeping its own copy.
     */
    class CourseAdapter extends BaseAdapter {

        /**
         * Both colours are resolved when the adapter is built, which needs the fragment to be
         * attached, because getResources throws otherwise.
         */
        private int[] rowColors = new int[]{getResources().getColor(R.color.white_color), getResources().getColor(R.color.gray_color2)};

        private List<CourseSection> items;
        private Context context;

        public CourseAdapter(Context context, List<CourseSection> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the row position as the item id, so ids are not stable across list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            CourseSection currentCourse = items.get(position);

            View courseRow = convertView;

            CourseAdapter.ViewHolder viewHolder;

            // A new row is inflated only when there is no recycled view. Its text views are cached
            // in the row's tag so a reused row skips the findViewById lookups.
            if (null == courseRow) {

                courseRow = LayoutInflater.from(context).inflate(R.layout.cell_pending_course_layout, null);

                viewHolder = new CourseAdapter.ViewHolder();

                viewHolder.courseName = (TextView) courseRow.findViewById(R.id.textViewCourseName);
                viewHolder.activityName = (TextView) courseRow.findViewById(R.id.textViewActivity);
                viewHolder.courseCode = (TextView) courseRow.findViewById(R.id.textViewCourseCode);
                viewHolder.creditHours = (TextView) courseRow.findViewById(R.id.textViewCreditHours);
                viewHolder.courseStatus = (TextView) courseRow.findViewById(R.id.textViewCourseStatus);


                courseRow.setTag(viewHolder);

            } else {
                viewHolder = (CourseAdapter.ViewHolder) courseRow.getTag();
            }

            viewHolder.courseName.setText(currentCourse.getCourseName());
            viewHolder.activityName.setText(currentCourse.getActivityDesc());
            viewHolder.courseCode.setText(currentCourse.getCourseCode());
            viewHolder.creditHours.setText(currentCourse.getCreditHours() + "");

            // A status label appears only when the state is exactly "1", with no trimming here
            // unlike the undo check. Any other action/state pair clears the label text.
            if (currentCourse.getActionType() == ActionType.ADD.getCode() && currentCourse.getState().equals("1")) {

                viewHolder.courseStatus.setText(getResources().getString(R.string.ready_to_add));
                viewHolder.courseStatus.setTextColor(getResources().getColor(R.color.green_field));

            } else if (currentCourse.getActionType() == ActionType.DELETE.getCode() && currentCourse.getState().equals("1")) {

                viewHolder.courseStatus.setText(getResources().getString(R.string.ready_to_delete));
                viewHolder.courseStatus.setTextColor(getResources().getColor(R.color.red_color));

            } else if (currentCourse.getActionType() == ActionType.UPDATE.getCode() && currentCourse.getState().equals("1")) {

                viewHolder.courseStatus.setText(getResources().getString(R.string.ready_to_update));
                viewHolder.courseStatus.setTextColor(getResources().getColor(R.color.blue_field));

            } else {

                viewHolder.courseStatus.setText("");
                viewHolder.courseStatus.setTextColor(getResources().getColor(R.color.bahit_color));

            }

            // Rows alternate between the two colours: position 0 is white, 1 is gray, 2 is white
            // again, and so on.
            int colorPos = position % rowColors.length;
            courseRow.setBackgroundColor(rowColors[colorPos]);

            return courseRow;
        }

        /**
         * Holds the five text views of a row so they are looked up once per inflated view.
         */
        class ViewHolder {
            TextView courseName;
            TextView activityName;
            TextView courseCode;
            TextView creditHours;
            TextView courseStatus;
        }

    }

}
