/*
 * Searches students by id or name, lists the results with a photo, and opens
 * StudentBlackListActivity for the student that is tapped. onCreate adds the search layout to the
 * base activity's container, reads the enable state from the extras and wires the list and the
 * search button. A search checks the input and then calls ApiService.getStudents.
 * StudentsLoadCallback puts a new StudentAdapter on the list for each result. The enable state
 * read here is passed on unchanged to the next screen.
 */
package com.ats.android.jubail.supervisor.app.blacklist;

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

public class StudentsActivity extends BaseFragmentActivity {

    private EditText idField, nameField;
    private Button searchButton;
    private ListView listView;
    private FrameLayout fragmentContainer;
    private ProgressBar progressBar;
    private SessionStore session;

    @Override
    protected void onCreate (Bundle saveInstanceState) {
        super.onCreate (saveInstanceState);
        session = new SessionStore (this);
        fragmentContainer = (FrameLayout) findViewById (R.id.Fragment_Container);
        progressBar = (ProgressBar) findViewById (R.id.progressBar1);
        View inflatedLayout =   LayoutInflater.from (this).inflate (R.layout.violation_students_layout, null);
        fragmentContainer.addView (inflatedLayout);
        listView = (ListView) findViewById (R.id.listViewAbsences);
        idField = (EditText) findViewById (R.id.inputSearchId);
        nameField = (EditText) findViewById (R.id.inputSearchName);
        searchButton = (Button) findViewById (R.id.buttonSearch);


        Bundle extras = getIntent ().getExtras ();
         // Stored in the field declared at the end of the class, because the item click listener
         // forwards it later.
         enableEntity =(ResponseState)extras.getSerializable ("ENABLE_ENITIY");

        showEntity (enableEntity);

        listView.setOnItemClickListener (new AdapterView.OnItemClickListener () {
            @Override
            public void onItemClick (AdapterView<?> adapter, View v, int position, long id) {
                // getItemAtPosition returns StudentAdapter.getItem, which is the HousingContract
                // for that row.
                HousingContract student = (HousingContract) listView.getItemAtPosition (position);
                // The extras keys must match exactly the ones StudentBlackListActivity reads.
                Intent i = new Intent (getApplicationContext (),
                        StudentBlackListActivity.class);
                i.putExtra ("ENABLE_ENITIY",enableEntity);
                i.putExtra ("STUDENT_ENTITY", student);
                startActivity (i);
                overridePendingTransition (R.anim.fade_in, R.anim.fade_out);
            }
        });

        // on click listener
        searchButton.setOnClickListener (new View.OnClickListener () {

            @Override
            public void onClick (View v) {
                String id = idField.getText ().toString ();
                String name = nameField.getText ().toString ();
                // At least one field must be filled in. The id is checked before the name, so when
                // both are too short only the digits message shows. For example, id "1234" is
                // rejected because it has fewer than 5 characters. Name "Al" is rejected because
                // it has fewer than 3. An empty id with name "Ali" passes.
                if (id.length () > 0 || name.length () > 0) {
                    if (id.length () > 0 && id.length () < 5) {
                        Toast.makeText (StudentsActivity.this,getResources ().getString (R.string.min_digits), Toast.LENGTH_LONG).show ();
                    } else if (name.length () > 0 && name.length () < 3) {
                        Toast.makeText (StudentsActivity.this,getResources ().getString (R.string.min_char), Toast.LENGTH_LONG).show ();
                    } else {

                        // An empty field is sent as the literal string "null", so the API always
                        // gets both values. For example, searching only for "Ahmed" sends id
                        // "null" and name "Ahmed".
                        if (id.length () == 0)
                            id = "null";
                        if (name.length () == 0)
                            name = "null";

                        if(session.getSelectedCollege () == 1 || session.getSelectedCollege () == 2) {
                        } else if(session.getSelectedCollege () == 3) {
                        }
                        // calling api to get students with search filter
                        progressBar.setVisibility (View.VISIBLE);
                        // The progress bar stays visible until StudentsLoadCallback hides it, on
                        // either success or error.
                        ApiService.getInstance (StudentsActivity.this)
                                .getStudents (""+session.getLanguage (),id, name,
                                        new StudentsLoadCallback ());
                    }
                }
                else {
                    Toast.makeText (StudentsActivity.this, getResources ().getString (R.string.msg_should_type_name_or_number),
                            Toast.LENGTH_LONG).show ();
                }
            }
        });
    }


    private StudentAdapter adapter;
    /**
     * Shows a fixed list of students, holding the list it was given. Each item's id is just its
     * position.
     */
    class StudentAdapter extends BaseAdapter {
        private List<HousingContract> students;
        private Context context;
        /**
         * Reassigned on every bind from the shared VolleySingleton loader.
         */
        private ImageLoader imageLoader ;


        public StudentAdapter (Context context, List<HousingContract> students) {
            this.students = students;
            this.context = context;
        }

        @Override
        public int getCount () {
            return students.size ();
        }

        @Override
        public Object getItem (int position) {
            return students.get (position);
        }

        @Override
        public long getItemId (int position) {
            return position;
        }

        @Override
        public View getView (int position, View convertView, ViewGroup parent) {

            final HousingContract  student = students.get (position);

            // A new row is inflated and its views are looked up only when there is no recycled
            // view. A recycled row gets its holder back from the view's tag.
            ViewHolder   holder=null;
            if (convertView == null) {
                convertView = LayoutInflater.from (context).inflate (R.layout.cell_student_violation_layout, null);
                holder=new ViewHolder ();
                holder.idText =  (TextView) convertView.findViewById (R.id.textStudentId);
                holder.nameText = (TextView) convertView.findViewById (R.id.textViewStudentName);
                holder.imageView = (NetworkImageView) convertView.findViewById (R.id.networkImageView);
                convertView.setTag (holder);
            } else {
                holder=(ViewHolder)convertView.getTag ();
            }
            // The URL is built for each row from the student id under the upload path's
            // "signature/" folder. A recycled row is therefore pointed at the new student's image.
            final String imageUrl = ApiUrls.baseUrl +  ApiUrls.uploadStudentImagePath+"signature/"+student.getStudentId();

            holder.imageView.setScaleType (ImageView.ScaleType.FIT_XY);
            if (imageUrl != null) {
                imageLoader = VolleySingleton.getInstance (StudentsActivity.this).getImageLoader ();
                holder.imageView.setImageUrl (imageUrl, imageLoader);
            }
            else {
                holder.imageView.setImageResource (R.drawable.ic_launcher);
            }
            holder.idText.setText (student.getStudentId ());

            holder.nameText.setText (student.getStudentDesc ());
            // A new listener is set on every bind so that it captures this row's imageUrl and
            // replaces the listener left on a recycled row.
            holder.imageView.setOnClickListener (new View.OnClickListener () {

                @Override
                public void onClick (View arg0) {
                    // Opens the same image in a dialog, loaded through the shared Volley image
                    // loader.
                    Dialog dialog = new Dialog (StudentsActivity.this);
                    // requestFeature must come before setContentView, or Android throws.
                    dialog.getWindow ().requestFeature (Window.FEATURE_NO_TITLE);
                    dialog.setContentView (getLayoutInflater ().inflate (R.layout.image_layout,null));

                    NetworkImageView image = (NetworkImageView) dialog.findViewById (R.id.imageView1);

                    image.setScaleType (ImageView.ScaleType.FIT_XY);
                    if (imageUrl != null) {
                        ImageLoader dialogImageLoader = VolleySingleton.getInstance (StudentsActivity.this).getImageLoader ();
                        image.setImageUrl (imageUrl, dialogImageLoader);
                    }
                    else {
                        image.setImageResource (R.drawable.ic_launcher);
                    }

                    dialog.show ();

                }
            });


            return convertView;
        }

        class ViewHolder {
            TextView idText,nameText;
            NetworkImageView imageView;
        }
    }



    /**
     * Handles the search result on the activity's views.
     */
    private class StudentsLoadCallback implements ResponseCallback<List<HousingContract>> {

        @Override
        public void onSuccess (List<HousingContract> students) {
            progressBar.setVisibility (View.GONE);
            // An empty result still shows the toast and then installs an empty adapter, which
            // clears the previous search's rows.
            if(students.size () == 0) {
                showToast (getResources ().getString (R.string.msg_there_is_no_student_for_this_no));
            }
            adapter = new StudentAdapter (StudentsActivity.this, students);
            listView.setAdapter (adapter);
        }

        @Override
        public void onError (Exception e) {
            progressBar.setVisibility (View.GONE);
            showToast (e.getMessage ());
        }
    }

    /**
     * Holds the enable state from the intent. It is set in onCreate and read by the item click
     * listener.
     */
    private ResponseState enableEntity;


}
