/*
 * Lists the sections offered for a course picked earlier and opens CourseActivitiesActivity for
 * the tapped one. onCreate reads the action code in the picked course's enrolled count. For ADD it
 * filters the offered list passed in the intent through AddDropManager; for UPDATE it fetches
 * sections from the server. OfferedSectionsResponseHandler binds that reply or, when it is empty,
 * shows a dialog that closes the screen. OfferedSectionAdapter draws each section with alternating
 * row colours and stamps the same action code onto the tapped section before passing it on.
 */
package com.ats.android.jubail.student.app.activity.registration.adddrop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.activity.registration.adddrop.model.ActionType;
import com.ats.android.jubail.student.app.activity.registration.adddrop.model.AddDropManager;
import com.ats.android.jubail.student.app.api.ApiClient;
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.model.academic.registration.CourseSection;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;

import java.util.ArrayList;
import java.util.List;

public class CourseSectionsActivity extends BaseFragmentActivity {

    private FrameLayout container;
    private ProgressBar progressBar;
    private ListView listView;
    /**
     * Rows shown by the adapter. The list is empty until one of the two load paths fills it, and
     * it stays empty when the action code is neither ADD nor UPDATE.
     */
    private List<CourseSection> sections = new ArrayList<>();
    private OfferedSectionAdapter adapter;
    private SessionStore sessionHelper;
    private ResponseState enableEntity;
    /**
     * Static so CourseActivitiesActivity can finish this screen after a successful submit. It is
     * cleared when this instance is destroyed.
     */
    public static Activity instance;
    /**
     * Course picked on the previous screen. Its enrolled count holds the action code that chooses
     * the load path, and that code is copied to the tapped section.
     */
    private CourseSection selectedOffered;
    private List<CourseSection> offeredSections;
    private AddDropManager addDropHelper = new AddDropManager();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when it still points at this object, so a newer screen that has already set
        // itself in onCreate keeps its reference.
        if (instance == this) instance = null;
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
        View view = inflater.inflate(R.layout.add_drop_offered_layout, null);
        container.addView(view);
        instance = this;
        listView = (ListView) findViewById(R.id.listViewOffered);
        Bundle extras = getIntent().getExtras();
        enableEntity = (ResponseState) extras
                .getSerializable("ENABLE_ENITIY");
        selectedOffered = (CourseSection) extras.getSerializable("SELECTED_OFFERED_ENITIY");
        setTitleText(getResources().getString(R.string.available_sections));
        // ADD path: the offered list comes from the intent and is filtered locally, so no progress
        // bar or network call is needed.
        if (selectedOffered.getEnrolledCount() == ActionType.ADD.getCode()) {
            offeredSections = (ArrayList<CourseSection>) extras.getSerializable("OFFERED_COURSES");
            sections = addDropHelper.filterByKey(offeredSections, selectedOffered);
            adapter = new OfferedSectionAdapter(this, sections);
            listView.setAdapter(adapter);
        } else if (selectedOffered.getEnrolledCount() == ActionType.UPDATE.getCode()) {
            // UPDATE path: the bar stays visible until OfferedSectionsResponseHandler gets a reply
            // or an error.
            progressBar.setVisibility(View.VISIBLE);
            ApiClient.getInstance(this).fetchSections(sessionHelper.getUserId(),
                    sessionHelper.getSemesterEntity().getSemesterCode(),
                    sessionHelper.getStudentDetails()
                            .getCollegeCode(), selectedOffered.getCampusId(),
                    sessionHelper.getStudentDetails().getDegreeCode(),
                    sessionHelper.getStudentDetails().getMajorCode(),
                    selectedOffered.getCourseId(), selectedOffered.getCourseEdition(), selectedOffered.getActivityCode(),
                    sessionHelper.getStudentDetails().getProgramCode(),
                    selectedOffered.getCourseSectionAlt(),
                    "" + sessionHelper.getLanguage(),
                    sessionHelper.getStudentDetails()
                            .getLevelCode(), sessionHelper.getStudentDetails().getPlanCode(),
                    sessionHelper.getStudentDetails().getBranchCode(), new OfferedSectionsResponseHandler());
        }
    }

    /**
     * Non-cancelable, so the only way out is OK, which finishes this screen; it is used when no
     * sections come back.
     */
    public void showMessageDialog(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(message).setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                CourseSectionsActivity.this.finish();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    class OfferedSectionAdapter extends BaseAdapter {
        private List<CourseSection> sections;
        private Context context;
        /**
         * Colours alternate by position, with even rows gray and odd rows white; for example,
         * position 3 gives 3 % 2 = 1, which is white.
         */
        private int[] rowColors = {getResources().getColor(R.color.gray_color2),
                getResources().getColor(R.color.white_color)};

        public OfferedSectionAdapter(Context context, List<CourseSection> sections) {
            this.sections = sections;
            this.context = context;
        }

        @Override
        public int getCount() {
            return sections.size();
        }

        @Override
        public Object getItem(int position) {
            return sections.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SectionRowHolder holder;
            final CourseSection section = sections.get(position);
            // New rows get a holder stored in the tag, and reused rows fetch it back, so the view
            // lookups run once per inflated row.
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.cell_course_section_layout, null);
                holder = new SectionRowHolder();
                holder.courseNameView = (TextView) convertView.findViewById(R.id.textViewCourseName);
                holder.activityView = (TextView) convertView.findViewById(R.id.textViewActivity);
                holder.courseCodeView = (TextView) convertView.findViewById(R.id.textViewCourseCode);
                holder.sectionView = (TextView) convertView.findViewById(R.id.textViewSection);
                convertView.setTag(holder);
            } else {
                holder = (SectionRowHolder) convertView.getTag();
            }

            holder.courseNameView.setText(section.getCourseName());
            holder.activityView.setText(section.getActivityDesc());
            holder.courseCodeView.setText(section.getCourseCode());
            holder.sectionView.setText(section.getSectionSeq());
            // A new listener is set on every bind, so a reused row always opens the section now at
            // its position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stamps the picked course's action code onto the tapped section, so
                    // CourseActivitiesActivity can copy it to the activity sections.
                    if (selectedOffered.getEnrolledCount() == ActionType.ADD.getCode())
                        section.setEnrolledCount(ActionType.ADD.getCode());
                    else if (selectedOffered.getEnrolledCount() == ActionType.UPDATE.getCode())
                        section.setEnrolledCount(ActionType.UPDATE.getCode());
                    Intent intent = new Intent(CourseSectionsActivity.this,
                            CourseActivitiesActivity.class);
                    intent.putExtra("ENABLE_ENITIY", enableEntity);
                    intent.putExtra("SELECTED_OFFERED_ENITIY", selectedOffered);
                    intent.putExtra("SELECTED_SECTION_ENITIY", section);
                    CourseSectionsActivity.this.startActivity(intent);
                }
            });
            convertView.setBackgroundColor(rowColors[position % rowColors.length]);
            return convertView;
        }

        class SectionRowHolder {
            TextView courseNameView;
            TextView courseCodeView;
            TextView activityView;
            TextView sectionView;
        }
    }

    private class OfferedSectionsResponseHandler implements ResponseCallback<List<CourseSection>> {
        @Override
        public void onError(Exception ex) {
            progressBar.setVisibility(View.GONE);
            showToast(ex.getMessage());
        }
        @Override
        public void onSuccess(List<CourseSection> sections) {
            // The reply replaces the field, and the new adapter below is given this same list.
            CourseSectionsActivity.this.sections = sections;
            progressBar.setVisibility(View.GONE);
            // An empty reply shows the dialog instead of binding, and closing the dialog finishes
            // the screen.
            if (CourseSectionsActivity.this.sections.size() == 0) {
                showMessageDialog(getResources().getString(R.string.msg_there_is_no_sections));
            } else {
                adapter = new OfferedSectionAdapter(CourseSectionsActivity.this, CourseSectionsActivity.this.sections);
                listView.setAdapter(adapter);
            }
        }
    }
}
