/*
 * Lists the student's submitted loan and aid requests and lets the student delete those the server
 * allows, reloading the list after each delete reply. onCreate reads a serialized ResponseState
 * extra, builds the screen and calls fetchLoanRequests with LoansCallback. LoansCallback always
 * binds a fresh LoansAdapter, even for an empty list. Each row's delete button sends
 * deleteLoanRequest with an inline callback. That callback reports the outcome, then starts the
 * same fetch with a new LoansCallback, so the rows are rebuilt from the server.
 */
package com.ats.android.jubail.student.app.activity.academic.loans;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;
import com.ats.android.jubail.student.app.loan.LoanRecord;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.api.RemoteApi;
import com.ats.android.jubail.student.app.api.ResponseCallback;

import java.util.List;

public class EnteredLoansAidsActivity extends BaseFragmentActivity {

    private ListView mListView;
    private FrameLayout frameLayout;
    private ProgressBar progressBar;
    private SessionStore session;
    private LoansAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new SessionStore(this);
        frameLayout = findViewById(R.id.Fragment_Container);
        progressBar = findViewById(R.id.progressBar1);
        View v = LayoutInflater.from(this).inflate(R.layout.absences, null);
        frameLayout.addView(v);
        // As with any activity lookup, the list view can be found only after the inflated layout
        // has been added to the container.
        mListView = findViewById(R.id.listViewAbsences);

        // The launching intent must carry extras, because getExtras() returns null when there are
        // none and this line would then throw.
        ResponseState enble_entity_reponse = (ResponseState) getIntent().getExtras().getSerializable("ENABLE_ENITIY");

        setTitleText(getResources().getString(R.string.aids_loans));
        progressBar.setVisibility(View.VISIBLE);
        RemoteApi remoteApi = RemoteApi.getInstance(this);
        // The progress bar shown above stays visible until LoansCallback hides it.
        remoteApi.fetchLoanRequests(session.getToken(), session.getStudentId() + "", new LoansCallback());

    }

    private class LoansCallback implements ResponseCallback<List<LoanRecord>> {
        @Override
        public void onError(Exception e) {
            progressBar.setVisibility(View.GONE);
            showToast(e.getMessage());
        }

        @Override
        public void onSuccess(List<LoanRecord> loanRecordList) {
            progressBar.setVisibility(View.GONE);
            // A new adapter replaces the old one on every load, which is how the list refreshes
            // after a delete.
            adapter = new LoansAdapter(EnteredLoansAidsActivity.this, loanRecordList);
            mListView.setAdapter(adapter);
            // An empty result is still bound, which clears any earlier rows before the toast is
            // shown.
            if (loanRecordList.size() == 0) {
                showToast(R.string.err_msg_no_entered_loans);
            }
        }
    }

    class LoansAdapter extends BaseAdapter {
        class LoanViewHolder {
            TextView amount, loanDate, monthlyPayment, loanDescription;
            Button deleteButton;
            TextView loanReason;
            TextView semester;
            TextView status;
        }

        private Context context;
        private List<LoanRecord> items;

        public LoansAdapter(Context mContext, List<LoanRecord> entriesList) {
            this.items = entriesList;
            this.context = mContext;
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
        public View getView(final int position, View rowView, ViewGroup parent) {

            final LoanRecord loan = items.get(position);

            LoanViewHolder holder;
            // A row is inflated and its eight views are looked up only when no recycled view is
            // passed in; otherwise the holder comes from the row's tag.
            if (rowView == null) {

                rowView = LayoutInflater.from(context).inflate(R.layout.cell_loans_layout, null);
                holder = new LoanViewHolder();
                holder.amount = rowView.findViewById(R.id.textViewAmount);
                holder.loanDate = rowView.findViewById(R.id.textViewLoanDate);
                holder.monthlyPayment = rowView.findViewById(R.id.textViewMonthlyPayment);
                holder.loanDescription = rowView.findViewById(R.id.textViewLoanDesc);
                holder.deleteButton = rowView.findViewById(R.id.buttonDelete);
                holder.loanReason = rowView.findViewById(R.id.textViewLoanReason);
                holder.semester = rowView.findViewById(R.id.tvSemester);
                holder.status = rowView.findViewById(R.id.tvStatus);


                rowView.setTag(holder);
            } else {

                holder = (LoanViewHolder) rowView.getTag();
            }

            holder.amount.setText(loan.getLoanAmount());
            holder.loanDate.setText(loan.getLoanDate());
            holder.monthlyPayment.setText(loan.getMonthlyPayment());
            holder.loanDescription.setText(loan.getLoanDesc());
            holder.loanReason.setText(loan.getReasonDesc());
            holder.semester.setText(loan.getSemester());
            holder.status.setText(loan.getStatus());
            // The delete button shows only for records with isEnableDelete. Its listener is reset
            // on each bind so a recycled row deletes its current record.
            holder.deleteButton.setVisibility(loan.isEnableDelete() ? View.VISIBLE : View.GONE);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion starts at once, with no confirmation dialog.
                    progressBar.setVisibility(View.VISIBLE);
                    RemoteApi remoteApi = RemoteApi.getInstance(EnteredLoansAidsActivity.this);
                    // The server identifies the record to delete by its sequence number.
                    remoteApi.deleteLoanRequest(session.getToken(), loan.getSequenceNo(), new ResponseCallback<String>() {
                        @Override
                        public void onError(Exception e) {
                            progressBar.setVisibility(View.GONE);
                            // After a transport error the list is not reloaded and keeps its
                            // current rows.
                            showToast(e.getMessage());
                        }

                        @Override
                        public void onSuccess(String s) {
                            progressBar.setVisibility(View.GONE);
                            // The reply is trimmed and compared without regard to case, so " TRUE"
                            // counts as success; any other text is treated as a failed delete.
                            if (s.trim().equalsIgnoreCase("true")) {
                                Toast.makeText(EnteredLoansAidsActivity.this, getResources().getString(R.string.msg_operation_success), Toast.LENGTH_LONG).show();
                            } else {
                                showToast(R.string.msg_operation_failed);
                            }
                            // reload the list after the delete attempt
                            progressBar.setVisibility(View.VISIBLE);
                            RemoteApi remoteApi = RemoteApi.getInstance(EnteredLoansAidsActivity.this);
                            // The reload runs after both a "true" reply and a failure reply, so
                            // the list always matches the server state after the attempt.
                            remoteApi.fetchLoanRequests(session.getToken(), session.getStudentId() + "", new LoansCallback());

                        }
                    });
                }
            });

            return rowView;
        }

    }
}
