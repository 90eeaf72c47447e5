/*
 * Shows the student's course grades and GPAs for a term picked from a spinner. onCreate fills the
 * spinner from SessionStore with the current semester and, when it differs, the previous one; each
 * selection fetches that term's grades. ResultsCallback binds the grades through ResultAdapter
 * and, when there are any, asks for the GPA of the same term, which GpaCallback writes into the
 * semester and cumulative text views. terms and termValues are parallel lists, so a spinner
 * position picks both the label shown and the code sent.
 */
package com.ats.android.jubail.student.app.activity.registration.result;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.api.ApiClient;
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.model.account.SemesterInfo;
import com.ats.android.jubail.student.app.model.academic.grades.CourseGrade;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityResult extends BaseFragmentActivity {

    private ResultAdapter resultAdapter;
    private FrameLayout container;
    private ListView listView;
    private TextView semesterGpa;
    private TextView cumulativeGpa;
    private SessionStore session;
    private ProgressBar progressBar;
    /**
     * Labels shown in the spinner; index i pairs with termValues at index i.
     */
    private List<String> terms = new ArrayList<>();
    private List<String> termValues = new ArrayList<>();
    private Spinner termSpinner;
    /**
     * Set on each selection before the fetch, and copied by each new ResultsCallback.
     */
    private String selectedTerm;
    private ResponseState enableEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new SessionStore(this);
        container = (FrameLayout) findViewById(R.id.Fragment_Container);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        final View dialog = layoutInflater.inflate(R.layout.result_layout, null);
        container.addView(dialog);
        cumulativeGpa = (TextView) findViewById(R.id.textViewCumulativeGpa);
        semesterGpa = (TextView) findViewById(R.id.textViewSemesterGpa);
        listView = (ListView) findViewById(R.id.listViewAttempted);
        termSpinner = (Spinner) findViewById(R.id.spinnerSemester);
        Bundle extras = getIntent().getExtras();
        enableEntity = (ResponseState) extras.getSerializable("ENABLE_ENITIY");
        showEntity(enableEntity);
        progressBar.setVisibility(View.VISIBLE);
        SemesterInfo semesterEntity = session.getSemesterEntity();
        // Codes are compared trimmed and without regard to case, so two codes that differ only in
        // spaces or letter case yield a single spinner entry; otherwise current comes first at
        // position 0 and previous at position 1.
        if(semesterEntity.getCurrentSemester().trim().equalsIgnoreCase(semesterEntity.getPrevSemester().trim())){
            terms.add(semesterEntity.getCurrentSemesterDesc().trim());
            termValues.add(semesterEntity.getCurrentSemester().trim());
        } else {
            terms.add(semesterEntity.getCurrentSemesterDesc().trim());
            termValues.add(semesterEntity.getCurrentSemester().trim());
            terms.add(semesterEntity.getPrevSemesterDesc().trim());
            termValues.add(semesterEntity.getPrevSemester().trim());
        }

        ArrayAdapter<String> termAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item, terms);
        termSpinner.setAdapter(termAdapter);
        // The spinner reports its initial selection once laid out, so the first grades request
        // runs without any user action.
        termSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes termValues, which was filled in the same order as the
                // labels.
                selectedTerm = termValues.get(position);
                ApiClient.getInstance(ActivityResult.this).fetchResultCourses(session.getUserId(), selectedTerm, session.getLanguage() + "", new ResultsCallback());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Binds CourseGrade items to cell_course_result rows, showing code, name and grade; each item
     * id is its position.
     */
    class ResultAdapter extends BaseAdapter {
        private List<CourseGrade> results;
        private Context context;

        private int colors[] = {getResources().getColor(R.color.white_color),
                getResources().getColor(R.color.gray_color2)};

        public ResultAdapter(Context context, List<CourseGrade> results) {
            this.results = results;
            this.context = context;
        }

        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public Object getItem(int position) {
            return results.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            CourseGrade entity = results.get(position);
            final ResultViewHolder viewHolder;
            // A new row caches its three views in a holder stored as the tag; recycled rows reuse
            // it.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.cell_course_result, null);
                viewHolder = new ResultViewHolder();
                viewHolder.courseCode = (TextView) convertView.findViewById(R.id.textViewCourseCode);
                viewHolder.courseName = (TextView) convertView.findViewById(R.id.textViewCourseName);
                viewHolder.grade = (TextView) convertView.findViewById(R.id.textViewGrade);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ResultViewHolder) convertView.getTag();
            }

            viewHolder.courseName.setText(entity.getCourseName());
            viewHolder.courseCode.setText(entity.getCourseCode());
            String grade = entity.getGradeDesc();
            // A null or empty grade is shown as "--", so a row never has a blank grade column.
            if (grade == null || grade.isEmpty()) {
                grade = "--";
            }
            viewHolder.grade.setText(grade);
            return convertView;
        }

        class ResultViewHolder {
            TextView courseCode;
            TextView courseName;
            TextView grade;
        }
    }

    private class ResultsCallback implements ResponseCallback<List<CourseGrade>> {
        // The term these grades are of, so that their GPA is asked for the same term.
        private final String term = selectedTerm;

        @Override
        public void onError(Exception e) {
            progressBar.setVisibility(View.GONE);
            showToast(e.getMessage());
        }

        @Override
        public void onSuccess(List<CourseGrade> items) {
            progressBar.setVisibility(View.GONE);
            // Set even for an empty list, which clears the rows of a previously chosen term.
            resultAdapter = new ResultAdapter(ActivityResult.this, items);
            listView.setAdapter(resultAdapter);
            // GPA is fetched only when grades exist. Otherwise both GPA fields show "--", as for
            // a blank GPA.
            if (items.size() > 0) {
                ApiClient.getInstance(ActivityResult.this).fetchResultGpa(session.getUserId(), term, new GpaCallback());
            } else {
                semesterGpa.setText("--");
                cumulativeGpa.setText("--");
                showToast(R.string.err_msg_no_activity_result);
            }
        }
    }

    /**
     * Fills the two GPA views from a JSON object holding "semesterGPA" and "cumGPA".
     */
    private class GpaCallback implements ResponseCallback<JSONObject> {

        @Override
        public void onError(Exception ex) {
            progressBar.setVisibility(View.GONE);
            showToast(ex.getMessage());
        }

        @Override
        public void onSuccess(JSONObject jsonObject) {
            progressBar.setVisibility(View.GONE);
            try {
                // getString throws JSONException when a key is absent, skipping the rest of the
                // block; an empty value is shown as "--".
                String semGpa = jsonObject.getString("semesterGPA");
                if (semGpa == null || semGpa.isEmpty()) {
                    semGpa = "--";
                }
                String cumGpa = jsonObject.getString("cumGPA");
                if (cumGpa == null || cumGpa.isEmpty()) {
                    cumGpa = "--";
                }
                // Both views are set only after both values are read, so if "semesterGPA" is
                // present but "cumGPA" is missing, neither view changes.
                semesterGpa.setText(semGpa);
                cumulativeGpa.setText(cumGpa);

            } catch (JSONException e) {
                // On a parse failure the GPA views keep whatever text they had, and nothing is
                // shown to the user.
                e.printStackTrace();
            }

        }
    }
}
