/*
 * Shows the student's entered academic transactions from the remote API and lets the student
 * delete the ones the server marks as deletable. onCreate builds the screen and calls
 * fetchTransactions. LoadTransactionsCallback then either binds a TransactionAdapter or shows a
 * no-data toast. Each row's button opens confirmDelete. Its yes choice sends deleteTransaction
 * with OperationCallback, which on success finishes the activity instead of reloading the list.
 * The one progress bar is shared by every request: it is shown before each call and hidden in both
 * callback branches.
 */
package com.ats.android.jubail.student.app.activity.academic.entertransactions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;
import com.ats.android.jubail.student.app.semester.SemesterTransaction;
import com.ats.android.jubail.student.app.api.RemoteApi;
import com.ats.android.jubail.student.app.api.ResponseCallback;

import java.util.List;

public class ShowAcademicTransactionActivity extends BaseFragmentActivity {

    private ListView mListView;
    private TransactionAdapter mAdapter;

    private FrameLayout frameLayout;

    private ProgressBar progressBar;

    private SessionStore session;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new SessionStore(this);
        frameLayout = findViewById(R.id.Fragment_Container);
        progressBar = findViewById(R.id.progressBar1);
        // The layout is inflated without a parent and then attached to the container from the base
        // activity.
        View v = LayoutInflater.from(this).inflate(R.layout.absences, null);
        frameLayout.addView(v);
        // This lookup must come after addView, because the activity's findViewById only searches
        // views already attached to its hierarchy.
        mListView = findViewById(R.id.listViewAbsences);
        setTitleText(getResources().getString(R.string.show_academic_transaction));
        // The bar stays visible until one of LoadTransactionsCallback's methods hides it.
        progressBar.setVisibility(View.VISIBLE);
        fetchTransactions();
    }

    private void fetchTransactions() {
        RemoteApi remoteApi = RemoteApi.getInstance(this);
        // The numeric student id is turned into a string by concatenating it with an empty string.
        remoteApi.fetchTransactions(session.getToken(), session.getStudentId() + "", new LoadTransactionsCallback());
    }

    class TransactionAdapter extends BaseAdapter {
        class TransactionViewHolder {
            Button loginButton;
            TextView fromSemester, toSemester, description, reason, status, entryType;
        }

        private Context context;
        private List<SemesterTransaction> items;
        /**
         * Both colours are read from the activity's resources once, when the adapter is built.
         */
        private int[] rowColors = {getResources().getColor(R.color.white_color),
                getResources().getColor(R.color.gray_color2)};

        public TransactionAdapter(Context mContext, List<SemesterTransaction> entriesList) {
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
            final SemesterTransaction entry = items.get(position);

            TransactionViewHolder holder;
            // A new row is inflated and its views are looked up once; recycled rows get the same
            // holder back from their tag.
            if (rowView == null) {

                rowView = LayoutInflater.from(context).inflate(R.layout.cell_get_entered_transaction_layout, null);
                holder = new TransactionViewHolder();
                holder.fromSemester = rowView.findViewById(R.id.textViewFromSemester);
                holder.toSemester = rowView.findViewById(R.id.textViewToSemester);
                holder.description = rowView.findViewById(R.id.textViewDescription);
                holder.reason = rowView.findViewById(R.id.textViewReason);
                holder.status = rowView.findViewById(R.id.textViewStatus);
                holder.entryType = rowView.findViewById(R.id.textViewentryType);
                holder.loginButton = rowView.findViewById(R.id.buttonLogin);
                rowView.setTag(holder);
            } else {

                holder = (TransactionViewHolder) rowView.getTag();
            }

            // With two colours, rows alternate: position 0 gives white, 1 gives gray_color2, 2
            // gives white again.
            int colorPos = position % rowColors.length;
            rowView.setBackgroundColor(rowColors[colorPos]);
            holder.fromSemester.setText(entry.getFromSemester());
            holder.toSemester.setText(entry.getToSemester());
            holder.description.setText(entry.getTransactionDesc());
            holder.status.setText(entry.getTransactionStatus());
            holder.reason.setText(entry.getReasonDesc());
            holder.entryType.setText(entry.getEntryUser());
            // The button appears only for entries with isEnableDelete. A new listener is set on
            // every bind, so a recycled row acts on its current entry and not the one it was first
            // built for.
            holder.loginButton.setVisibility(entry.isEnableDelete() ? View.VISIBLE : View.GONE);
            holder.loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String deleteMessge = getResources().getString(R.string.msg_confirm_delete);
                    // The confirmation title is the localized message with " ?" appended.
                    confirmDelete(deleteMessge + " ?", entry);
                }
            });
            return rowView;
        }

    }


    /**
     * Builds and shows a two-button dialog. Only the positive button sends a request; the negative
     * one just dismisses.
     */
    private void confirmDelete(String message, final SemesterTransaction transaction) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(message);
        DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                progressBar.setVisibility(View.VISIBLE);
                RemoteApi remoteApi = RemoteApi.getInstance(ShowAcademicTransactionActivity.this);
                // The server identifies the transaction to delete by its semester and transaction
                // type, not by its list position.
                remoteApi.deleteTransaction(session.getToken(), transaction.getSemester(), transaction.getTransactionType(), new OperationCallback());
            }

        };
        builder.setPositiveButton(android.R.string.yes, yesListener);
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        };
        builder.setNegativeButton(android.R.string.cancel, cancelListener);
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    private class LoadTransactionsCallback implements ResponseCallback<List<SemesterTransaction>> {
        @Override
        public void onError(Exception e) {
            progressBar.setVisibility(View.GONE);
            // Failures show the exception's message as a toast and leave the list empty.
            showToast(e.getMessage());
        }

        @Override
        public void onSuccess(List<SemesterTransaction> entries) {
            progressBar.setVisibility(View.GONE);
            // On an empty result no adapter is set, so the list shows nothing and only the toast
            // explains why.
            if (entries.size() > 0) {
                mAdapter = new TransactionAdapter(ShowAcademicTransactionActivity.this, entries);
                mListView.setAdapter(mAdapter);
            } else {
                showToast(R.string.err_msg_no_entered_transactions);
            }
        }
    }

    private class OperationCallback implements ResponseCallback<String> {
        @Override
        public void onError(Exception e) {
            progressBar.setVisibility(View.GONE);
            showToast(e.getMessage());
        }

        @Override
        public void onSuccess(String operationResponse) {
            progressBar.setVisibility(View.GONE);
            showToast(R.string.msg_operation_success);
            // After a successful delete the screen closes rather than refreshing, so the list is
            // rebuilt only when the activity is opened again.
            finish();
        }

    }


}
