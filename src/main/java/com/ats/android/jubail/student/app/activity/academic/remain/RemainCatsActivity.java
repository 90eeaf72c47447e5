/*
 * Lists the student's remaining course categories with their hours. On create it inflates the list
 * layout, shows the enable state from the intent and fetches the categories asynchronously. The
 * callback either fills a RemainCatsAdapter or toasts a no-remaining-courses message. Tapping a
 * row opens RemainDetailsActivity with the tapped category and the same enable state.
 */
package com.ats.android.jubail.student.app.activity.academic.remain;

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
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.category.CategoryHours;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;

import java.util.List;

public class RemainCatsActivity extends BaseFragmentActivity {

	private FrameLayout 					container;
	private ProgressBar 					progressBar;
	private ListView 						listView;
	
	private ResponseState 						enableEntity;
	private RemainCatsAdapter 				adapter;
	private SessionStore session;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		session = new SessionStore(this);

		container 	= (FrameLayout) findViewById(R.id.Fragment_Container);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		LayoutInflater inflater = LayoutInflater.from(this);
		container.addView(inflater.inflate(R.layout.list_taken_remain_cat, null));

		listView = (ListView) findViewById(R.id.listViewTakenRemain);
		
		Bundle extras = getIntent().getExtras();
        // Kept in a field, not just shown, because every row tap forwards it to the details
        // screen.
        enableEntity = (ResponseState) extras.getSerializable("ENABLE_ENITIY");  
        
        showEntity(enableEntity);

		// Stays visible until one of RemainCatsCallback's two methods hides it.
		progressBar.setVisibility(View.VISIBLE);
		RemoteApi.getInstance(RemainCatsActivity.this).fetchRemainingCategories(session.getUserId(),
				session.getLanguage() + "", new RemainCatsCallback());

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				
				// Reads from the adapter set in onSuccess. Rows exist only after that adapter is
				// set, so a tap always finds it.
				CategoryHours entity = (CategoryHours)listView.getAdapter().getItem(position);
				
				Intent myIntent = new Intent(RemainCatsActivity.this.getApplicationContext(), RemainDetailsActivity.class);
				// RemainDetailsActivity reads this key to ask for that category's courses only.
				myIntent.putExtra("TAKEN_ENTITY", entity);
				myIntent.putExtra("ENABLE_ENITIY", enableEntity);
				startActivity(myIntent);
			}
        });
		
	}

	private class RemainCatsCallback implements ResponseCallback<List<CategoryHours>> {

		@Override
		public void onError(Exception e) {
			progressBar.setVisibility(View.GONE);
			showToast(e.getMessage());
		}

		@Override
		public void onSuccess(List<CategoryHours> result) {

			progressBar.setVisibility(View.GONE);
			// An empty list leaves the ListView without an adapter, so there are no rows to tap.
			if (result.size() > 0) {

				adapter = new RemainCatsAdapter(RemainCatsActivity.this, result);
				listView.setAdapter(adapter);
			} else {
				showToast(R.string.err_msg_no_remaining_courses);
			}
		}

	}

	/**
	 * Wraps the list it was built with, reading it on every call; the list is not copied.
	 */
	class RemainCatsAdapter extends BaseAdapter {

		private List<CategoryHours> items;
		private Context context;

		public RemainCatsAdapter(Context context, List<CategoryHours> items) {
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
			// Uses the row position as its id, so ids do not stay with an item if the list
			// changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final CategoryHours listItem = items.get(position);

			CourseViewHolder listViewHolder;
			// A new row is inflated once and its two text views are cached in a holder stored as
			// the view's tag. A recycled row gets the holder back from the tag and skips
			// findViewById.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.cell_taken_remain_cat_layout, null);

				listViewHolder = new CourseViewHolder();

				listViewHolder.categoryDesc = (TextView) convertView.findViewById(R.id.textViewCategoryDesc);
				listViewHolder.hours		= (TextView) convertView.findViewById(R.id.textViewHours);

				convertView.setTag(listViewHolder);
			} else {
				listViewHolder = (CourseViewHolder) convertView.getTag();
			}
			listViewHolder.categoryDesc.setText(listItem.getCategoryDesc());
			listViewHolder.hours.setText(listItem.getCategoryHrs());

			return convertView;
		}

		class CourseViewHolder {
			TextView categoryDesc, hours;
		}
	}
}
