/*
 * Lists the current semester's sections that have assessments and opens the marks screen for the
 * chosen one. onCreate sets the title from the ResponseState passed as "ENABLE_ENITIY", shows a
 * progress bar and requests the sections from RemoteApi. SectionCallback hides the bar and binds
 * the list, or shows a toast when the list is empty or the request fails. Tapping a row forwards
 * that same ResponseState and the row's CourseResult to AssessmentListActivity, which reads them
 * under the same keys.
 */
package com.ats.android.jubail.student.app.activity.academic.assessments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.api.RemoteApi;
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.jubail.student.app.assessment.CourseResult;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;

import java.util.List;

public class SectionAssessmentActivity extends BaseFragmentActivity {

    private FrameLayout fragmentContainer;
    private ListView sectionList;
    private ProgressBar progressBar;
    private SectionAdapter adapter;
    private ResponseState enableEntity;
    private SessionStore session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        session = new SessionStore(this);

        fragmentContainer = (FrameLayout) findViewById(R.id.Fragment_Container);

        progressBar = (ProgressBar) findViewById(R.id.progressBar1);

        // paste absence layout to this layout
        LayoutInflater inflater = LayoutInflater.from(this);
        // The absences layout supplies the list, and it must be added to the container before
        // listViewAbsences can be found.
        View view = inflater.inflate(R.layout.absences, null);
        fragmentContainer.addView(view);

        sectionList = (ListView) findViewById(R.id.listViewAbsences);

        // If the launching intent carries no extras, getExtras returns null and this line throws.
        enableEntity = (ResponseState) getIntent().getExtras().getSerializable("ENABLE_ENITIY");

        showEntity(enableEntity);

        progressBar.setVisibility(View.VISIBLE);

        // The request uses the user id, the semester code and the language number turned into a
        // string, for example 1 becomes "1"; the reply comes back through SectionCallback.
        RemoteApi.getInstance(this).getSectionAssessments(
                session.getUserId(),
                session.getSemesterEntity().getCode(),
                "" + session.getLanguage(),
                new SectionCallback()
        );

        // The listener is registered right after the request starts. Rows exist only after
        // SectionCallback sets the adapter, so every click finds a CourseResult.
        sectionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes through SectionAdapter.getItem, which returns the
                // CourseResult at that index.
                CourseResult sectionAssessmentEntity = (CourseResult) sectionList.getItemAtPosition(position);

                Intent assessmentIntent = new Intent(getApplicationContext(), AssessmentListActivity.class);
                assessmentIntent.putExtra("ENABLE_ENITIY", enableEntity);
                assessmentIntent.putExtra("SECTION_ASSESSMENT_ENTITY", sectionAssessmentEntity);
                startActivity(assessmentIntent);
                // Replaces the default transition with fades; it has to follow startActivity to
                // apply to this launch.
                overridePendingTransition (R.anim.fade_in, R.anim.fade_out);
            }
        });
    }

    /**
     * Rows are recycled: the first inflation stores its four TextViews in a holder kept in the
     * view tag. Later calls fetch that holder and overwrite all four texts, so no older section's
     * data remains on a reused row.
     */
    class SectionAdapter extends BaseAdapter {
        private List<CourseResult> items;
        private Context context;

        public SectionAdapter(Context context, List<CourseResult> items) {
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            SectionViewHolder holder;

            CourseResult sectionEntity = items.get(position);

            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.cell_section_list_layout, null);

                holder = new SectionViewHolder();
                holder.courseNameView = (TextView) convertView.findViewById(R.id.textViewCourseName);
                holder.courseCodeView = (TextView) convertView.findViewById(R.id.textViewCourseCode);
                holder.sectionView = (TextView) convertView.findViewById(R.id.textViewSection);
                holder.activityView = (TextView) convertView.findViewById(R.id.textViewActivity);

                convertView.setTag(holder);

            } else {
                holder = (SectionViewHolder) convertView.getTag();
            }

            holder.courseNameView.setText(sectionEntity.getCourseName());
            holder.courseCodeView.setText(sectionEntity.getCourseCode());
            holder.sectionView.setText(sectionEntity.getSection());
            holder.activityView.setText(sectionEntity.getActivityDesc());

            return convertView;
        }

        class SectionViewHolder {
            TextView courseNameView;
            TextView courseCodeView;
            TextView sectionView;
            TextView activityView;
        }
    }

    private class SectionCallback implements ResponseCallback<List<CourseResult>> {

        @Override
        public void onError(Exception e) {
            progressBar.setVisibility(View.GONE);

            showToast(e.getMessage());
        }

        @Override
        public void onSuccess(List<CourseResult> sectionAssessmentEntities) {
            progressBar.setVisibility(View.GONE);

            // An empty list sets no adapter, so the list stays blank and a toast tells the user
            // there are no sections.
            if (sectionAssessmentEntities.size() > 0) {
                adapter = new SectionAdapter(SectionAssessmentActivity.this, sectionAssessmentEntities);
                sectionList.setAdapter(adapter);

            } else {
                showToast(R.string.err_msg_no_sections_lists);
            }
        }
    }
}
