/*
 * Searches students by id and/or name and lists the results; tapping a row opens ViolationActivity
 * for that student. The ResponseState from this screen's own intent is forwarded unchanged. The
 * search button validates the two fields, replaces an empty one with the text "null" and calls
 * ApiService.getStudents. StudentsLoadCallback then builds a new StudentsAdapter from each result
 * and attaches it to the list. Each row shows the student's id, name and a signature image fetched
 * through Volley's shared ImageLoader. Tapping that image opens it larger in a dialog.
 */
package com.ats.android.jubail.supervisor.app.violation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.housing.contract.HousingContract;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.api.ApiService;
import com.ats.android.jubail.student.app.api.ApiUrls;
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.jubail.student.app.api.VolleySingleton;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;

import java.util.List;

/**
 * <p>
 * Activity that displays list of students
 */
public class StudentsActivity extends BaseFragmentActivity {

    private EditText searchNameField;
    private EditText searchIdField;
    private Button searchButton;
    private ListView listView;

    private FrameLayout container;
    private ProgressBar progressBar;

    private SessionStore session;
    private StudentsAdapter adapter;
    /**
     * Despite its name this holds the ResponseState extra, not a student; it is passed on as
     * "ENABLE_ENITIY".
     */
    private ResponseState student;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        session = new SessionStore(this);
        container = (FrameLayout) findViewById(R.id.Fragment_Container);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        View view = LayoutInflater.from(this).inflate(R.layout.violation_students_layout, null);
        container.addView(view);

        listView = (ListView) findViewById(R.id.listViewAbsences);
        searchIdField = (EditText) findViewById(R.id.inputSearchId);
        searchNameField = (EditText) findViewById(R.id.inputSearchName);
        searchButton = (Button) findViewById(R.id.buttonSearch);

        Bundle bundle = getIntent().getExtras();
        student = (ResponseState) bundle.getSerializable("ENABLE_ENITIY");

        showEntity(student);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // This local shadows the field of the same name, which is why the next lines reach
                // the field through StudentsActivity.this.
                HousingContract student = (HousingContract) listView.getItemAtPosition(position);
                Intent intent = new Intent(getApplicationContext(), ViolationActivity.class);
                intent.putExtra("ENABLE_ENITIY", StudentsActivity.this.student);
                intent.putExtra("STUDENT_ENTITY", student);

                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String searchId = searchIdField.getText().toString();
                String searchName = searchNameField.getText().toString();

                // At least one of the two fields must hold text before any length checks run.
                if (!(searchId.length() > 0 || searchName.length() > 0)) {
                    Toast.makeText(StudentsActivity.this, getResources().getString(R.string.msg_should_type_name_or_number), Toast.LENGTH_LONG).show();
                } else {
                    // An id, when given, needs at least five characters: "1234" is rejected,
                    // "12345" passes. The name is checked only after the id passes, so one message
                    // shows at a time.
                    if (searchId.length() > 0 && searchId.length() < 5) {
                        Toast.makeText(StudentsActivity.this, getResources().getString(R.string.min_digits), Toast.LENGTH_LONG).show();
                    } else if (searchName.length() > 0 && searchName.length() < 3) {
                        Toast.makeText(StudentsActivity.this, getResources().getString(R.string.min_char), Toast.LENGTH_LONG).show();
                    } else {

                        // An empty field is sent as the literal text "null". For example, id
                        // "12345" with no name sends ("12345", "null").
                        if (searchId.length() == 0) searchId = "null";
                        if (searchName.length() == 0) searchName = "null";

                        if (session.getSelectedCollege() != 1 && session.getSelectedCollege() != 2) {
                            session.getSelectedCollege();
                        }

                        progressBar.setVisibility(View.VISIBLE);
                        // Search for students
                        ApiService
                                .getInstance(StudentsActivity.this)
                                .getStudents(
                                        "" + session.getLanguage(),
                                        searchId,
                                        searchName,
                                        new StudentsLoadCallback());
                    }
                }
            }

        });
    }

    /**
     * Holds the callback's list as given and renders one row per student, with the item id equal
     * to the position.
     */
    class StudentsAdapter extends BaseAdapter {

        private List<HousingContract> students;
        private Context context;
        private ImageLoader imageLoader;

        public StudentsAdapter(Context context, List<HousingContract> studentsList) {
            this.students = studentsList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return students.size();
        }

        @Override
        public Object getItem(int position) {
            return students.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StudentViewHolder holder;

            final HousingContract student = students.get(position);

            // Rows are inflated only when no recycled view is offered; the looked-up child views
            // are cached in the view's tag and reused after that.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.cell_student_violation_layout, null);

                holder = new StudentViewHolder();

                // Student Id View
                holder.studentIdText = (TextView) convertView.findViewById(R.id.textStudentId);
                // Student Name
                holder.studentNameText = (TextView) convertView.findViewById(R.id.textViewStudentName);
                holder.signatureImage = (NetworkImageView) convertView.findViewById(R.id.networkImageView);

                convertView.setTag(holder);

            } else {
                holder = (StudentViewHolder) convertView.getTag();
            }

            // The image address is the API base URL, the student-image upload path, "signature/"
            // and the student id. For example, id "12345" ends in "signature/12345".
            final String imageUrl = ApiUrls.baseUrl + ApiUrls.uploadStudentImagePath + "signature/" + student.getStudentId();

            holder.signatureImage.setScaleType(ImageView.ScaleType.FIT_XY);

            if (imageUrl != null) {
                imageLoader = VolleySingleton.getInstance(StudentsActivity.this).getImageLoader();
                holder.signatureImage.setImageUrl(imageUrl, imageLoader);
            } else {
                holder.signatureImage.setImageResource(R.drawable.ic_launcher);
            }

            holder.studentIdText.setText(student.getStudentId());
            holder.studentNameText.setText(student.getStudentDesc());

            // Set again on every bind so that a recycled row opens the image of the student it now
            // shows, since the listener captures this row's address.
            holder.signatureImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(StudentsActivity.this);
                    // The no-title feature has to be requested before the content view is set, so
                    // these two calls must stay in this order.
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(getLayoutInflater().inflate(R.layout.image_layout, null));
                    NetworkImageView image = (NetworkImageView) dialog.findViewById(R.id.imageView1);
                    image.setScaleType(ImageView.ScaleType.FIT_XY);

                    if (imageUrl != null) {
                        ImageLoader mImageLoader = VolleySingleton.getInstance(StudentsActivity.this).getImageLoader();
                        image.setImageUrl(imageUrl, mImageLoader);
                    } else {
                        image.setImageResource(R.drawable.ic_launcher);
                    }
                    dialog.show();
                }
            });

            return convertView;
        }

        /**
         * Caches the child views of one row so getView does not search for them on each bind.
         */
        class StudentViewHolder {
            NetworkImageView signatureImage;
            TextView studentIdText;
            TextView studentNameText;
        }
    }

    /**
     * Handles the search reply on behalf of the activity, switching off the progress bar in both
     * outcomes.
     */
    private class StudentsLoadCallback implements ResponseCallback<List<HousingContract>> {

        @Override
        public void onError(Exception ex) {
            progressBar.setVisibility(View.GONE);
            showToast(ex.getMessage());
        }

        @Override
        public void onSuccess(List<HousingContract> data) {
            progressBar.setVisibility(View.GONE);

            // An empty result still replaces the adapter, so rows from an earlier search are
            // cleared as well as the message being shown.
            if (data.size() == 0)
                showToast(getResources().getString(R.string.msg_there_is_no_student_for_this_no));

            adapter = new StudentsAdapter(StudentsActivity.this, data);
            listView.setAdapter(adapter);
        }
    }
}
