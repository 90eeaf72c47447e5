/*
 * Shows the selectable violation types for one student and lets the user record one of them or
 * move on to the black-list screen. The violation list is requested from ApiService once at start.
 * ViolationsLoadCallback creates the adapter only when at least one violation arrives. Typing in
 * the filter field narrows the shown rows through the adapter's Filter. Tapping a row asks for
 * confirmation and then saves that violation with the student's contract, year and room data and
 * the session user id.
 */
package com.ats.android.jubail.supervisor.app.violation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.housing.contract.HousingContract;
import app.housing.contract.Violation;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.api.ApiService;
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.util.AppUtils;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that displays all types of violations
 */
public class ViolationActivity extends BaseFragmentActivity {

    private EditText filterField;
    private ListView listView;
    private TextView studentNameText;
    private Button addButton;

    private HousingContract student;
    private ProgressBar progressBar;
    private SessionStore session;
    private ViolationsAdapter adapter;
    private FrameLayout container;

    /**
     * Received from the launching screen and forwarded unchanged to StudentBlackListActivity.
     */
    private ResponseState enableEntity;

    /**
     * Only the positive button sends anything. It shows the progress bar and saves the chosen
     * violation for this screen's student, and AddViolationCallback hides the bar again. Cancel
     * just dismisses the dialog.
     */
    private void showConfirmDialog(String message, final Violation violation) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
                .setTitle(message);

        builder
                .setPositiveButton(
                        android.R.string.yes,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                progressBar.setVisibility(View.VISIBLE);
                                ApiService
                                        .getInstance(ViolationActivity.this)
                                        .saveViolation("" + session.getLanguage(),
                                                violation.getViolationCode(),
                                                student.getStudentId(),
                                                student.getContractNo(),
                                                student.getYearCode(),
                                                session.getUserId(),
                                                student.getRoomNo(),
                                                new AddViolationCallback());

                            }
                        });
        builder
                .setNegativeButton(
                        android.R.string.cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });

        AlertDialog dialog = builder.create();

        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        session = new SessionStore(this);
        container = (FrameLayout) findViewById(R.id.Fragment_Container);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        View view = LayoutInflater.from(this).inflate(R.layout.violations_layout, null);
        container.addView(view);

        listView = (ListView) findViewById(R.id.listViewAbsences);
        studentNameText = (TextView) findViewById(R.id.textStudentName);
        filterField = (EditText) findViewById(R.id.editTextFilter);
        addButton = (Button) findViewById(R.id.buttonAddToBlackList);

        listView.setTextFilterEnabled(true);

        // Both extras are read unconditionally; StudentsActivity supplies both keys when it opens
        // this screen.
        Bundle bundle = getIntent().getExtras();
        enableEntity = (ResponseState) bundle.getSerializable("ENABLE_ENITIY");
        student = (HousingContract) bundle.getSerializable("STUDENT_ENTITY");

        showEntity(enableEntity);

        studentNameText.setText(student.getStudentDesc());

        // Shown until ViolationsLoadCallback answers, whether with data or an error.
        progressBar.setVisibility(View.VISIBLE);
        // Load all violations
        ApiService
                .getInstance(this)
                .getViolations(
                        "" + session.getLanguage(),
                        new ViolationsLoadCallback());

        filterField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter only exists once violations have been loaded
                if (adapter != null) {
                    // The typed text passes through AppUtils.convertDigits before filtering.
                    // Filter runs the search off the UI thread and then delivers the result on the
                    // UI thread.
                    adapter.getFilter().filter(AppUtils.convertDigits(s.toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Sends the same two extras this screen received, so the black-list screen gets the same
        // student and ResponseState.
        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ViolationActivity.this, StudentBlackListActivity.class);
                intent.putExtra("ENABLE_ENITIY", enableEntity);
                intent.putExtra("STUDENT_ENTITY", student);

                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

    }

    /**
     * Keeps two lists: the rows currently shown and a separate full copy that every filter pass
     * searches. The constructor copies the given list into both, so the filter always starts from
     * the complete set.
     */
    class ViolationsAdapter extends BaseAdapter {

        private List<Violation> allViolations;
        private List<Violation> displayedViolations = new ArrayList<>();
        private Context context;

        private ViolationsFilter filter;

        public ViolationsAdapter(Context context, List<Violation> violations) {
            displayedViolations.addAll(violations);
            this.allViolations = new ArrayList<>();
            this.allViolations.addAll(violations);
            this.context = context;
        }

        /**
         * Created on first use and reused afterwards, so all typing goes through one filter
         * instance.
         */
        public Filter getFilter() {

            if (filter == null) {
                filter = new ViolationsFilter();
            }
            return filter;
        }

        @Override
        public int getCount() {
            return displayedViolations.size();
        }

        @Override
        public Object getItem(int position) {
            return displayedViolations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViolationViewHolder holder;

            final Violation violation = displayedViolations.get(position);

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.cell_violation_name_layout, null);

                holder = new ViolationViewHolder();

                holder.violationText = (TextView) convertView.findViewById(R.id.textViewViolation);

                convertView.setTag(holder);

            } else {
                holder = (ViolationViewHolder) convertView.getTag();
            }

            holder.violationText.setText(violation.getViolationDesc());

            // Rebound on every call so that a recycled row confirms the violation it currently
            // displays.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showConfirmDialog(getResources().getString(R.string.msg_sure_violation), violation);
                }
            });

            return convertView;
        }

        class ViolationViewHolder {
            TextView violationText;
        }

        private class ViolationsFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {



                // Lower-casing here and on each item makes the match case-insensitive. For
                // example, "late" matches an item whose toString contains "LATE".
                constraint = constraint.toString().toLowerCase();
                FilterResults result = new FilterResults();

                // Empty text restores the full list. The shown list then becomes the very same
                // list object as the full copy.
                if (constraint != null && constraint.toString().length() > 0) {
                    List<Violation> filteredItems = new ArrayList<>();

                    for (int i = 0, l = allViolations.size();

                         i < l;

                         i++) {

                        Violation object = allViolations.get(i);
                        if (object.toString().toLowerCase().contains(constraint))
                            filteredItems.add(object);
                    }

                    // Each non-empty search builds a new list from the full copy, so narrowing and
                    // widening the text both work, for example going from "la" to "l".
                    result.count = filteredItems.size();
                    result.values = filteredItems;
                } else {
                    synchronized (this) {

                        result.values = allViolations;
                        result.count = allViolations.size();
                    }
                }


                return result;
            }


            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Both branches of performFiltering produce an ArrayList, so this cast holds.
                displayedViolations = (ArrayList<Violation>) results.values;

                // With zero matches the adapter reports itself invalidated rather than just
                // changed.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }

    /**
     * On success it only shows the server's message; the screen stays open so further violations
     * can be recorded.
     */
    private class AddViolationCallback implements ResponseCallback<String> {

        @Override
        public void onError(Exception ex) {
            progressBar.setVisibility(View.GONE);
            showToast(ex.getMessage());
        }

        @Override
        public void onSuccess(String data) {
            progressBar.setVisibility(View.GONE);
            showToast(data);
        }
    }

    private class ViolationsLoadCallback implements ResponseCallback<List<Violation>> {

        @Override
        public void onError(Exception ex) {
            progressBar.setVisibility(View.GONE);
            showToast(ex.getMessage());
        }

        @Override
        public void onSuccess(List<Violation> data) {
            progressBar.setVisibility(View.GONE);

            // With an empty result no adapter is created, so the filter field has nothing to act
            // on.
            if (data.size() > 0) {
                adapter = new ViolationsAdapter(ViolationActivity.this, data);
                listView.setAdapter(adapter);
            } else {
                showToast(R.string.msg_there_is_no_data);
            }
        }
    }
}
