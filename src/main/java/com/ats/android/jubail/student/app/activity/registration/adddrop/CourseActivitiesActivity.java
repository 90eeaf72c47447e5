/*
 * Lets a student pick one section for each activity of a course section chosen on the previous
 * screen, then submits all pending choices for an overlap check. onCreate seeds the activity
 * groups with the passed section, registers the submit handler and asks the server for the
 * course's activities. SectionsResponseHandler merges the reply into sectionsByActivity and binds
 * ActivitySectionAdapter, whose row taps record one pick per group in selectedSections. On submit,
 * the picks plus the shared cancelled and pending request lists are joined into one request
 * string. SelectionResponseHandler then either passes the picks to AddDropManager.markAllDropped
 * and returns to the add/drop tabs, or opens OverLapActivity with the server's reply.
 */
package com.ats.android.jubail.student.app.activity.registration.adddrop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.activity.registration.adddrop.model.ActionType;
import com.ats.android.jubail.student.app.activity.registration.adddrop.model.AddDropManager;
import com.ats.android.jubail.student.app.api.ApiClient;
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.model.academic.registration.CourseSection;
import com.ats.android.jubail.student.app.data.AppConstants;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CourseActivitiesActivity extends BaseFragmentActivity {

    private FrameLayout container;
    private ProgressBar progressBar;
    private ListView listView;
    private Button addButton;
    /**
     * Replaced in onCreate by the section passed as SELECTED_SECTION_ENITIY. Its activity code
     * seeds the first group, and its enrolled count (ADD or UPDATE) is copied onto every section
     * the adapter draws.
     */
    private CourseSection selectedSection = new CourseSection();
    private ActivitySectionAdapter adapter;
    private SessionStore sessionHelper;
    private ResponseState enableEntity;
    /**
     * Chosen section per activity group, keyed by the group's row position in the list, so
     * choosing again in the same group replaces the earlier pick. Its size is compared with the
     * group count before submit.
     */
    private Map<Integer, CourseSection> selectedSections = new HashMap<>();
    /**
     * Sections grouped by activity code; each key becomes one row of the list.
     */
    private Map<String, List<CourseSection>> sectionsByActivity = new HashMap<>();
    /**
     * Rebuilt on each submit. Each entry is campus id, semester code and section sequence joined
     * by commas, and entries are joined by '@'.
     */
    private String requestData = "";

    public CourseActivitiesActivity() {
        new AddDropManager();
    }

    /**
     * Gets called when the activity is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionHelper = new SessionStore(this);
        container = (FrameLayout) findViewById(R.id.Fragment_Container);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.course_activity_layout, null);
        container.addView(view);
        addButton = (Button) findViewById(R.id.buttonAdd);
        listView = (ListView) findViewById(R.id.listViewAbsences);
        Bundle extras = getIntent().getExtras();
        enableEntity = (ResponseState) extras
                .getSerializable("ENABLE_ENITIY");
        selectedSection = (CourseSection) extras.getSerializable("SELECTED_SECTION_ENITIY");
        setTitleText(getResources().getString(R.string.activities));
        // The passed section forms its own group before the fetch, so its activity is listed even
        // if the server returns nothing for it. SectionsResponseHandler later skips a fetched copy
        // with the same course section.
        List<CourseSection> selectedOnlyList = new ArrayList<>();
        selectedOnlyList.add(selectedSection);
        sectionsByActivity.put(selectedSection.getActivityCode(), selectedOnlyList);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // One pick per group is required. With three groups and two picks, 2 < 3 shows the
                // toast and nothing is sent.
                if (selectedSections.size() < sectionsByActivity.size()) showToast(R.string.msg_you_must_select_one_section_per_activity);
                else {
                    progressBar.setVisibility(View.VISIBLE);
                    // Reset so a second tap does not append to the string built by an earlier tap.
                    requestData = "";
                    for (Map.Entry<Integer, CourseSection> entry : selectedSections.entrySet()) {
                        CourseSection section = entry.getValue();
                        requestData += section.getCampusId() + "," + sessionHelper.getSemesterEntity().getSemesterCode()
                                + "," + section.getSectionSeq() + "@";
                    }
                    // Entries from the shared cancelled list and then the shared pending list are
                    // appended after the picks, in that order.
                    for (CourseSection section : AppConstants.cancelledRequests) {
                        requestData += section.getCampusId() + "," + sessionHelper.getSemesterEntity().getSemesterCode()
                                + "," + section.getSectionSeq() + "@";
                    }
                    for (CourseSection section : AppConstants.pendingRequests) {
                        // Pending entries stamped with the DELETE code are left out of the
                        // request.
                        if (section.getEnrolledCount() == ActionType.DELETE.getCode()) continue;
                        requestData += section.getCampusId() + "," + sessionHelper.getSemesterEntity().getSemesterCode()
                                + "," + section.getSectionSeq() + "@";
                    }
                    // Drops the trailing '@'. The guard above ensures at least one pick, because
                    // sectionsByActivity always holds the seeded group, so the string is not empty
                    // here. For picks A and B it goes from "A@B@" to "A@B".
                    requestData = requestData.
                            substring(0, requestData.length() - 1).trim();
                    // Spaces inside any field are removed as well; for example, an entry "C1,S1,
                    // 2" becomes "C1,S1,2".
                    requestData = requestData.replace(" ", "");
                    ApiClient.getInstance(CourseActivitiesActivity.this).checkOverlap(
                            requestData, sessionHelper.getSemesterEntity().getSemesterCode(),
                            sessionHelper.getUserId(), new SelectionResponseHandler());
                }
            }
        });
        // The bar stays visible until SectionsResponseHandler receives a success or an error.
        progressBar.setVisibility(View.VISIBLE);
        // Loads the activities of the chosen course section, passing the string "false" as one
        // argument. The reply goes to SectionsResponseHandler.
        ApiClient.getInstance(this).fetchActivities(sessionHelper.getUserId(),
                sessionHelper.getSemesterEntity().getSemesterCode(),
                sessionHelper.getStudentDetails().getCollegeCode(),
                sessionHelper.getStudentDetails().getCampusCode(),
                sessionHelper.getStudentDetails().getDegreeCode(),
                sessionHelper.getStudentDetails().getMajorCode(),
                selectedSection.getCourseId(),
                selectedSection.getCourseSection(), "" + sessionHelper.getLanguage(),
                false + "", sessionHelper.getStudentDetails()
                        .getLevelCode(), sessionHelper.getStudentDetails().getPlanCode(),
                sessionHelper.getStudentDetails().getBranchCode(), selectedSection.
                        getCourseEdition(), new SectionsResponseHandler());
    }

    /**
     * Shows one row per activity group in sectionMap. Each row holds a sub-row with a check box
     * for each section, and a tap records that section as the group's pick in selectedSections.
     */
    class ActivitySectionAdapter extends BaseAdapter {
        private Map<String, List<CourseSection>> sectionMap;
        private Context context;

        public ActivitySectionAdapter(Context context, Map<String, List<CourseSection>> sectionMap) {
            this.sectionMap = sectionMap;
            this. context = context;
        }

        @Override
        public int getCount() {
            return sectionMap.size();
        }

        @Override
        public Object getItem(int position) {
            return sectionMap.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The row position is mapped to an activity code by its place in the key set. Picks in
            // selectedSections are keyed by this same position, so they stay tied to a group only
            // while the key order is unchanged.
            List<CourseSection> list = sectionMap.get(sectionMap.keySet().toArray()[position]);
            View[] rowViews = new View[list.size()];
            TextView[] sectionViews = new TextView[list.size()];
            TextView[] instructorViews = new TextView[list.size()];
            ImageView[] imageViews = new ImageView[list.size()];
            CheckBox[] checkBoxes = new CheckBox[list.size()];
            RelativeLayout[] layouts = new RelativeLayout[list.size()];
            CourseSection[] rowSections = new CourseSection[list.size()];
            ActivityViewHolder holder = new ActivityViewHolder();
            // The recycled view is ignored and the row is inflated again on each call, so the
            // sub-rows added below never pile up on a reused row.
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.cell_course_activity_section, null);
            holder.activityNameView = (TextView) convertView.findViewById(R.id.textViewActivityName);
            holder.parentLayout = (LinearLayout) convertView.findViewById(R.id.parentLayout);
            convertView.setTag(holder);
            // The group title comes from its first section. Every group list holds at least one
            // section, because groups are only ever created with one.
            holder.activityNameView.setText(list.get(0).getActivityDesc());

            int index = 0;
            for (final CourseSection section : list) {
                rowViews[index] = LayoutInflater.from(CourseActivitiesActivity.this)
                            .inflate(R.layout.cell_section_layout,null);
                rowSections[index] = section;
                sectionViews[index] = (TextView) rowViews[index].findViewById(R.id.textViewSection);
                instructorViews[index] = (TextView) rowViews[index].findViewById(R.id.textViewInstructor);
                imageViews[index] = (ImageView) rowViews[index].findViewById(R.id.imageViewInfo);
                checkBoxes[index] = (CheckBox) rowViews[index].findViewById(R.id.checkBoxChecked);
                layouts[index] = rowViews[index].findViewById(R.id.rlHolder);
                // The tag carries the sub-row's index into the arrays, so the click handler can
                // find its own check box.
                layouts[index].setTag(index);
                sectionViews[index].
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().
                                getDimension(R.dimen.app_standard_font_size));
                instructorViews[index].
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().
                                getDimension(R.dimen.app_standard_font_size));
                sectionViews[index].setText(section.getSectionSeq());
                instructorViews[index].setText(section.getTeacherName());
                // A redrawn row shows whether its section is this group's pick.
                checkBoxes[index].setChecked(section == selectedSections.get(position));

                layouts[index].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int rowIndex = (int) v.getTag();
                        // A tap is refused with a toast when the section's closed flag is not "1",
                        // its main flag is "0", and it is not already some group's pick. Otherwise
                        // it becomes this group's pick.
                        if (!section.getIsClosed().equals("1") && section.getIsMain().equals("0")
                                    && !selectedSections.containsValue(section)) {
                            checkBoxes[rowIndex].setChecked(false);
                            showToast(R.string.msg_this_section_close);
                        } else {
                            // Unchecks every sub-row of this group first, so only one box shows as
                            // checked per activity.
                            for (int j = 0; j < list.size(); j++) {
                                checkBoxes[j].setChecked(false);
                            }
                            checkBoxes[rowIndex].setChecked(true);
                            // keyed by the activity group, so one section is kept per activity
                            selectedSections.put(position, section);
                        }
                    }
                });
                // Copies the action of the section that opened this screen (ADD or UPDATE) onto
                // each listed section, so the picks carry it into the submit and AddDropManager.
                // Any other code leaves the section unchanged.
                if (selectedSection.getEnrolledCount() == ActionType.ADD.getCode())
                    section.setEnrolledCount(ActionType.ADD.getCode());
                else if (selectedSection.getEnrolledCount() == ActionType.UPDATE.getCode())
                    section.setEnrolledCount(ActionType.UPDATE.getCode());

                // Captured for the info icon, which opens TimeDetailsActivity for this section.
                final CourseSection attemptedSection = section;
                imageViews[index].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(CourseActivitiesActivity.this,
                                TimeDetailsActivity.class);
                        intent.putExtra("ENABLE_ENITIY", enableEntity);
                        intent.putExtra("ATTEMPTEED_ENTITY", attemptedSection);
                        CourseActivitiesActivity.this.startActivity(intent);
                    }
                });
                holder.parentLayout.addView(rowViews[index]);
                index++;
            }
            return convertView;
        }

        class ActivityViewHolder {
            TextView activityNameView;
            LinearLayout parentLayout;
        }
    }
    /**
     * Merges the fetched sections into sectionsByActivity by activity code, then binds the
     * adapter. Binding happens even for an empty reply, so the seeded group is still shown.
     */
    private class SectionsResponseHandler implements ResponseCallback<List<CourseSection>> {
        @Override
        public void onError(Exception ex) {
            // On failure, the list is not bound and only the error message is shown.
            progressBar.setVisibility(View.GONE);
            showToast(ex.getMessage());
        }
        @Override
        public void onSuccess(List<CourseSection> sections) {
            if (sections.size() > 0) {
                for (CourseSection section : sections) {
                    if (!sectionsByActivity.containsKey(section.getActivityCode())) {
                        List<CourseSection> sectionList = new ArrayList<>();
                        sectionList.add(section);
                        sectionsByActivity.put(section.getActivityCode(), sectionList);
                    } else {
                        boolean isExist = false;
                        for (CourseSection existsSection : sectionsByActivity.get(section.getActivityCode())) {
                            // A section whose course-section value is already in its group, such
                            // as the seeded one, is not added a second time. The whole group is
                            // scanned even after a match.
                            if (existsSection.getCourseSection().equals(section.getCourseSection())) {
                                isExist = true;
                            }
                        }
                        if (!isExist) sectionsByActivity.get(section.getActivityCode()).add(section);
                    }
                }
            }
            progressBar.setVisibility(View.GONE);
            adapter = new ActivitySectionAdapter(CourseActivitiesActivity.this, sectionsByActivity);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Handles the overlap check. A blank reply means the picks are applied; any other reply is
     * passed to OverLapActivity.
     */
    private class SelectionResponseHandler implements ResponseCallback<String> {
        @Override
        public void onError(Exception ex) {
            progressBar.setVisibility(View.GONE);
            showToast(ex.getMessage());
        }
        @Override
        public void onSuccess(String res) {
            progressBar.setVisibility(View.GONE);
            if (res.trim().equals("")) {
                // Only the first section the map's iterator returns is checked. Its credit hours
                // are added to the stored registered hours when its main flag is "true" and its
                // group type is 3.
                Iterator<CourseSection> iterator = selectedSections.values().iterator();
                if (iterator.hasNext()) {
                    CourseSection section = iterator.next();
                    if (section.getIsMain().equals("true") && section.getGroupType() == 3) {
                        sessionHelper.setRegisteredHours(sessionHelper.getRegisteredHours()
                                + section.getCreditHours());
                    }
                }
                AddDropManager addDropHelper = new AddDropManager();
                // The picks go to AddDropManager before the tabs open on fragment type 2.
                // closeActivities then finishes this screen and the earlier screens of the flow.
                addDropHelper.markAllDropped(selectedSections);
                Intent intent = new Intent(CourseActivitiesActivity.this,
                        AddDropMainTabActivity.class);
                intent.putExtra("ENABLE_ENITIY", enableEntity);
                intent.putExtra("FRAGMENT_TYPE", 2);
                startActivity(intent);
                closeActivities();
            } else {
                // The last character is read as a digit for the operation type, and the last two
                // characters are cut from the overlap text. For example, the reply "abc|4" gives 4
                // and "abc".
                int restriction = Character.getNumericValue(res.charAt(res.length() - 1));
                String overlap = res.substring(0, res.length() - 2);
                Intent intent = new Intent(CourseActivitiesActivity.this, OverLapActivity.class);
                intent.putExtra("ENABLE_ENITIY", enableEntity);
                // On this path the screen is not finished, unlike the success path, so it stays
                // behind OverLapActivity.
                intent.putExtra("PENDING_COURSES", (HashMap) selectedSections);
                intent.putExtra("OPERATION_TYPE", restriction);
                intent.putExtra("OVERLAP_RESPONSE", overlap);
                startActivity(intent);
            }
        }
    }

    /**
     * Finishes this screen, then any earlier screens of the flow still reachable through their
     * static references. Each reference is checked for null first.
     */
    private void closeActivities() {
        this.finish();
        if (AddDropMainTabActivity.currentActivity != null)
            AddDropMainTabActivity.currentActivity.finish();
        if (OfferedCoursesActivity.instance != null)
            OfferedCoursesActivity.instance.finish();
        if (CourseSectionsActivity.instance != null)
            CourseSectionsActivity.instance.finish();
    }
}
