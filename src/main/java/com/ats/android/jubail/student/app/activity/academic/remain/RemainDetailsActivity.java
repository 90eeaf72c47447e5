/*
 * Lists remaining courses, each with code, name, level and category, for one category or for all
 * categories. On create it inflates the same list layout the categories screen uses and shows the
 * enable state from the intent. It then fetches the courses for the category passed in, if one was
 * passed. The callback fills a DetailsAdapter or toasts a no-details message.
 */
package com.ats.android.jubail.student.app.activity.academic.remain;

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
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.category.CategoryHours;
import com.ats.android.jubail.student.app.category.CourseLevel;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;

import java.util.List;

public class RemainDetailsActivity extends BaseFragmentActivity {

	private FrameLayout 					container;
	private ProgressBar 					progressBar;
	private ListView 						listView;
	
	private SessionStore 					session;
	private DetailsAdapter 			adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		session = new SessionStore(this);

		container 	= (FrameLayout) findViewById(R.id.Fragment_Container);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		LayoutInflater inflater = LayoutInflater.from(this);
		// Shares the categories screen's layout, so listViewTakenRemain resolves to the same list
		// id here.
		container.addView(inflater.inflate(R.layout.list_taken_remain_cat, null));

		listView = (ListView) findViewById(R.id.listViewTakenRemain);
		
		Bundle extras = getIntent().getExtras();
		// The enable state is only shown here and not kept, since this screen opens nothing
		// further.
		showEntity((ResponseState) extras.getSerializable("ENABLE_ENITIY"));

		// Stays visible until one of DetailsCallback's two methods hides it.
		progressBar.setVisibility(View.VISIBLE);
		// The category row tapped on the categories screen; from the home menu there is none, and
		// "-1" asks for every category.
		CategoryHours category = (CategoryHours) extras.getSerializable("TAKEN_ENTITY");
		RemoteApi.getInstance(RemainDetailsActivity.this).fetchRemainingCourses(session.getUserId(),
				category == null ? "-1" : category.getCategoryCode(), session.getLanguage() + "", new DetailsCallback());

		
	}

	private class DetailsCallback implements ResponseCallback<List<CourseLevel>> {

		@Override
		public void onError(Exception e) {
			progressBar.setVisibility(View.GONE);
			showToast(e.getMessage());
		}

		@Override
		public void onSuccess(List<CourseLevel> result) {

			progressBar.setVisibility(View.GONE);
			// On an empty result the list keeps no adapter and only the toast tells the user.
			if (result.size() > 0) {

				adapter = new DetailsAdapter(RemainDetailsActivity.this, result);
				listView.setAdapter(adapter);
			} else {
				showToast(R.string.err_msg_no_remaining_courses_details);
			}
		}

	}

	/**
	 * Holds the fetched course list and binds one course to each row.
	 */
	class DetailsAdapter extends BaseAdapter {

		private List<CourseLevel> items;
		private Context context;

		public DetailsAdapter(Context context, List<CourseLevel> items) {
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
			// The id is just the position; no stable ids are reported.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final CourseLevel listItem = items.get(position);

			DetailsViewHolder listViewHolder;
			// Same recycling pattern as the categories list: inflate and cache four text views
			// once per new row, then reuse them from the view's tag.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.cell_taken_remain_details, null);

				listViewHolder = new DetailsViewHolder();

				listViewHolder.courseCode	= (TextView) convertView.findViewById(R.id.textViewCourseCode);
				listViewHolder.courseName	= (TextView) convertView.findViewById(R.id.textViewCourseName);
				listViewHolder.level		= (TextView) convertView.findViewById(R.id.textViewLevel);
				listViewHolder.group		= (TextView) convertView.findViewById(R.id.textViewGroup);

				convertView.setTag(listViewHolder);
			} else {
				listViewHolder = (DetailsViewHolder) convertView.getTag();
			}

			listViewHolder.courseCode.setText(listItem.getCourseCode());
			listViewHolder.courseName.setText(listItem.getCourseName());
			listViewHolder.level.setText(listItem.getLevelDesc());
			// The "group" cell shows the course's category description, so courses from different
			// categories can be told apart when "-1" was requested.
			listViewHolder.group.setText(listItem.getCategoryDesc());

			return convertView;
		}

		class DetailsViewHolder {
			TextView courseCode, courseName, level, group;
		}
	}

}
