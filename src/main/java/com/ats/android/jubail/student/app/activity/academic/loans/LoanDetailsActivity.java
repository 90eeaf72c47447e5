/*
 * Shows the payment history of one loan. onCreate reads the loan record passed in the launching
 * intent and asks RemoteApi for its payments, using the session's user id and language. A progress
 * bar stays up until LoanDetailsCallback answers. On success, a non-empty list is bound to the
 * list view through LoanDetailsAdapter, which fills one row per payment; an empty list or an error
 * only shows a toast.
 */
package com.ats.android.jubail.student.app.activity.academic.loans;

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
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;
import com.ats.android.jubail.student.app.loan.LoanRecord;
import com.ats.android.jubail.student.app.loan.PaymentRecord;

import java.util.List;

public class LoanDetailsActivity extends BaseFragmentActivity{

	/**
	 * Read-only adapter over the payment list given at construction; a row's position doubles as
	 * its item id.
	 */
	class LoanDetailsAdapter extends BaseAdapter 
	{
		class LoanDetailsViewHolder
		{
			TextView amount;
			TextView month;
			TextView year;
			TextView paymentType;
		}

		private Context context;
		private List<PaymentRecord> items;

		public LoanDetailsAdapter(Context context, List<PaymentRecord> items) 
		{
			this.items = items;
			this.context =context;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return items.get(position);
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) 
		{
			PaymentRecord item = items.get(position);
			LoanDetailsViewHolder holder;
			// A null convertView means there is no row to recycle, so the layout is inflated and
			// its four text views are looked up once and cached in the tag; recycled rows take the
			// cached holder instead.
			if (v == null)
			{
				LayoutInflater inflater = LayoutInflater.from(context);
				v = inflater.inflate(R.layout.cell_loans_details_layout, null);
				holder = new LoanDetailsViewHolder();
				holder.amount = (TextView) v.findViewById(R.id.textViewAmount);
				holder.month = (TextView) v.findViewById(R.id.textViewMonth);
				holder.year = (TextView) v.findViewById(R.id.textViewYear);
				holder.paymentType = (TextView) v.findViewById(R.id.textViewPaymentType);
				v.setTag(holder);
			}
			else 
			{
				holder = (LoanDetailsViewHolder) v.getTag();
			}
			// Every field is rewritten on each call, because a recycled row still shows the
			// previous payment's text.
			holder.amount.setText(item.getAmount());
			holder.month.setText(item.getMonth());
			holder.year.setText(item.getYear());
			holder.paymentType.setText(item.getPaymentType());
			return v;
		}
	}

	private SessionStore session;
	private ProgressBar progressBar;
	private FrameLayout fragmentContainer;
	private ListView listView;
	private LoanDetailsAdapter adapter;
	private LoanRecord loanRecord;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		session = new SessionStore(this);
		// The payment list lives in the absences layout added to the shared container, so
		// listViewAbsences can only be found after addView.
		fragmentContainer = (FrameLayout) findViewById(R.id.Fragment_Container);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		LayoutInflater inflator = LayoutInflater.from(this);
		View view = inflator.inflate(R.layout.absences,null);
		fragmentContainer.addView(view);
		listView = (ListView) findViewById(R.id.listViewAbsences);
		// The intent must carry extras with LOAN_ENTITY; with no extras b is null and the next
		// line throws, and a missing loan record fails at getSequenceNo below.
		Bundle b = getIntent().getExtras();
		ResponseState entity = (ResponseState) b.getSerializable("ENABLE_ENITIY");
		loanRecord = (LoanRecord) b.getSerializable("LOAN_ENTITY");
		showEntity(entity);
		// Stays visible until either callback method hides it.
		progressBar.setVisibility(View.VISIBLE);
		// The sequence number and language are turned into strings by concatenation before the
		// request is sent.
		RemoteApi.getInstance(this).fetchLoanDetails(session.getUserId(), 
				"" + loanRecord.getSequenceNo(), "" + session.getLanguage(),
				new LoanDetailsCallback());
	}

	private class LoanDetailsCallback implements ResponseCallback<List<PaymentRecord>>
	{
		@Override
		public void onError(Exception e) {
			progressBar.setVisibility(View.GONE);
			showToast(e.getMessage());
		}

		@Override
		public void onSuccess(List<PaymentRecord> items) {
			progressBar.setVisibility(View.GONE);
			// An empty result leaves the list with no adapter, so only the toast reports that
			// details are missing.
			if (items.size() > 0)
			{
				adapter = new LoanDetailsAdapter(LoanDetailsActivity.this,items);
				listView.setAdapter(adapter);
			}
			else
			{
				showToast(R.string.missing_loan_details);
			}
		}
	}
}
