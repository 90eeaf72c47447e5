/*
 * Shows category-hour rows fetched from the remote API for the session's user and language, and
 * opens TakenDetailsActivity for a tapped row. onCreate mounts the list layout in the base
 * container, shows the ResponseState extra, turns on the progress bar and starts the fetch.
 * TakenCatsCallback hides the bar and then either binds a TakenCatsAdapter or shows a toast for an
 * empty result. The ResponseState read here is forwarded to the details screen under the same
 * "ENABLE_ENITIY" key.
 */
package com.ats.android.jubail.student.app.activity.academic.taken;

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
import com.ats.android.jubail.student.app.data.prefs.SessionStore;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.category.CategoryHours;
import com.ats.android.jubail.student.app.api.RemoteApi;
import com.ats.android.jubail.student.app.api.ResponseCallback;

import java.util.List;

public class TakenCatsActivity extends BaseFragmentActivity {

	private FrameLayout container;
	private ProgressBar progressBar;

	private SessionStore session;
	private ListView listView;
	private TakenCatsAdapter adapter;
	/**
	 * Kept as a field rather than a local so the item click listener can forward it to
	 * TakenDetailsActivity.
	 */
	private ResponseState entity;

	/**
	 * Binds the fetched list to rows one to one; the item id is the position, so ids only mean
	 * something against the list currently held.
	 */
	class TakenCatsAdapter extends BaseAdapter {

		private Context context;
		private List<CategoryHours> items;

		public TakenCatsAdapter(Context context, List<CategoryHours> items) {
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

			// Rows are recycled: a new row is inflated only when convertView is null, its
			// TextViews are cached in a holder stored as the tag, and reused rows read that holder
			// back instead of searching the views again.
			CategoryHours hour = items.get(position);
			TakenCatsHolder holder = null;

			if (convertView == null) {

				convertView = LayoutInflater.from(context).inflate(R.layout.cell_taken_remain_cat_layout, null);

				holder = new TakenCatsHolder();

				holder.description = (TextView) convertView.findViewById(R.id.textViewCategoryDesc);
				holder.hours = (TextView) convertView.findViewById(R.id.textViewHours);

				convertView.setTag(holder);
			}
			else
				holder = (TakenCatsHolder) convertView.getTag();

			holder.description.setText(hour.getCategoryDesc());
			holder.hours.setText(hour.getCategoryHrs());

			return convertView;
		}

		class TakenCatsHolder {
			TextView description;
			TextView hours;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		session = new SessionStore(this);

		container = (FrameLayout) findViewById(R.id.Fragment_Container);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		LayoutInflater inflater = LayoutInflater.from(this);
		// The list layout has to be added to the container before listViewTakenRemain can be found
		// by the next lookup.
		container.addView(inflater.inflate(R.layout.list_taken_remain_cat, null));
		listView = (ListView) findViewById(R.id.listViewTakenRemain);

		// getExtras() is used without a check, so this screen must be started with an extras
		// bundle.
		entity = (ResponseState) getIntent().getExtras().getSerializable(
						"ENABLE_ENITIY");

		showEntity(entity);

		progressBar.setVisibility(View.VISIBLE);

		// The language is made a String by appending ""; the result comes back through
		// TakenCatsCallback.
		RemoteApi.getInstance(this).fetchTakenCategories(session.getUserId(), session.getLanguage() + "", new TakenCatsCallback());

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

				// The list's adapter is the TakenCatsAdapter set in onSuccess, so the item is a
				// CategoryHours and the cast holds.
				CategoryHours hour = (CategoryHours) listView
								.getAdapter().getItem(position);

				Intent intent = new Intent(getApplicationContext(),TakenDetailsActivity.class);
				// TakenDetailsActivity reads both keys back with getSerializable.
				intent.putExtra("TAKEN_ENTITY", hour);
				intent.putExtra("ENABLE_ENITIY", entity);
				startActivity(intent);
			}
		});
	}

	private class TakenCatsCallback implements
					ResponseCallback<List<CategoryHours>> {

		@Override
		public void onError(Exception error) {

			progressBar.setVisibility(View.GONE);
			showToast(error.getMessage());

		}

		@Override
		public void onSuccess(List<CategoryHours> items) {

			progressBar.setVisibility(View.GONE);

			// On an empty list no adapter is set, so the list stays blank and only the toast
			// appears; a non-empty result replaces any earlier adapter.
			if (items.size() > 0) {
				adapter = new TakenCatsAdapter(TakenCatsActivity.this, items);
				listView.setAdapter(adapter);
			} else {
				showToast(R.string.err_msg_no_passed_courses);
			}
		}

	}

}
