/*
 * Shows the marks for one course section. The launching screen must pass a ResponseState under
 * "ENABLE_ENITIY" and a CourseResult under "SECTION_ASSESSMENT_ENTITY": the first sets the title
 * and the second supplies the section keys for the request. onCreate shows a progress bar and asks
 * RemoteApi for the marks. AssessmentCallback later hides the bar and either binds the marks list
 * or shows the error text as a toast.
 */
package com.ats.android.jubail.student.app.activity.academic.assessments;

import android.content.Context;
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
import com.ats.android.jubail.student.app.api.RemoteApi;
import com.ats.android.jubail.student.app.assessment.AssessmentMark;
import com.ats.android.jubail.student.app.assessment.CourseResult;
import com.ats.android.jubail.student.app.assessment.StudentAssessmentReport;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;
import com.ats.android.jubail.student.app.api.ResponseCallback;

import java.util.List;

public class AssessmentListActivity extends BaseFragmentActivity {

    /**
     * This is replaced in onCreate by the CourseResult taken from the intent extras.
     */
    private CourseResult sectionEntity = new CourseResult();
    private FrameLayout fragmentContainer;
    private ListView assessmentList;
    private ProgressBar progressBar;
    private AssessmentAdapter adapter;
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
        // Reuses the absences layout, whose listViewAbsences list becomes the marks list; that
        // list can be found only after the layout is added to the container.
        View view = inflater.inflate(R.layout.absences, null);
        fragmentContainer.addView(view);

        assessmentList = (ListView) findViewById(R.id.listViewAbsences);

        // Both extras are required: if the intent carries no extras, getExtras returns null and
        // the next line throws.
        Bundle extras = getIntent().getExtras();
        enableEntity = (ResponseState) extras.getSerializable("ENABLE_ENITIY");
        sectionEntity = (CourseResult) extras.getSerializable("SECTION_ASSESSMENT_ENTITY");

        showEntity(enableEntity);

        progressBar.setVisibility(View.VISIBLE);

        // The session supplies the user id, the current semester code and the language, turned
        // into a string by concatenation (for example 2 becomes "2"). The remaining six keys come
        // from the selected section. The result arrives through AssessmentCallback.
        RemoteApi.getInstance(this).getAssessmentMarks(
                session.getUserId(),
                session.getSemesterEntity().getCode(),
                "" + session.getLanguage(),
                sectionEntity.getDegreeCode(),
                sectionEntity.getCampusNo(),
                sectionEntity.getCourseNo(),
                sectionEntity.getCourseEdition(),
                sectionEntity.getActivityCode(),
                sectionEntity.getSection(),
                new AssessmentCallback()
        );
    }

    /**
     * Holder-pattern adapter over the report's marks; each recycled row keeps its two looked-up
     * TextViews in its view tag.
     */
    class AssessmentAdapter extends BaseAdapter {
        private List<AssessmentMark> items;
        private Context context;

        public AssessmentAdapter(Context context, List<AssessmentMark> items) {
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

            AssessmentViewHolder holder;

            AssessmentMark mark = items.get(position);

            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.cell_assessment_mark_layout, null);

                holder = new AssessmentViewHolder();
                holder.descriptionView = (TextView) convertView.findViewById(R.id.textViewAssessmentDesc);
                holder.markView = (TextView) convertView.findViewById(R.id.textViewAssessmentMark);

                convertView.setTag(holder);

            } else {
                holder = (AssessmentViewHolder) convertView.getTag();
            }

            holder.descriptionView.setText(mark.getAssessmentDesc());
            // A mark is shown only inside the assessment period and when it is not the literal
            // text "null". Otherwise the text is set to empty, which also clears any mark left on
            // a recycled row.
            if (mark.isAssessmentPeriod() && !mark.getMark().equals("null")) {
                holder.markView.setText(mark.getMark());
            } else {
                holder.markView.setText("");
            }

            return convertView;
        }

        class AssessmentViewHolder {
            TextView descriptionView;
            TextView markView;
        }
    }

    /**
     * Both paths hide the progress bar first. On success the adapter is rebuilt from the report's
     * marks; on error the exception message becomes a toast.
     */
    private class AssessmentCallback implements ResponseCallback<StudentAssessmentReport> {

        @Override
        public void onSuccess(StudentAssessmentReport studentAssessmentReport) {

            progressBar.setVisibility(View.GONE);

            adapter = new AssessmentAdapter(AssessmentListActivity.this, studentAssessmentReport.getMarks());
            assessmentList.setAdapter(adapter);
        }

        @Override
        public void onError(Exception exception) {
            progressBar.setVisibility(View.GONE);

            showToast(exception.getMessage());
        }
    }

}
