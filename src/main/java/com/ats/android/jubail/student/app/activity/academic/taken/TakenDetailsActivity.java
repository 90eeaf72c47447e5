/*
 * Shows course rows (code, name, level and category) for the session's user, fetched from the
 * remote API and narrowed by the category passed under "TAKEN_ENTITY". onCreate mounts the same
 * list layout the categories screen uses, shows the ResponseState extra and the progress bar, then
 * calls fetchTakenDetails. TakenDetailsCallback hides the bar and either binds a
 * TakenDetailsAdapter or shows a toast when the result is empty. Rows here have no click handling,
 * so this is the end of the taken-courses path.
 */
package com.ats.android.jubail.student.app.activity.academic.taken;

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
import com.ats.android.jubail.student.app.data.prefs.SessionStore;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.category.CategoryHours;
import com.ats.android.jubail.student.app.category.CourseLevel;
import com.ats.android.jubail.student.app.api.RemoteApi;
import com.ats.android.jubail.student.app.api.ResponseCallback;

import java.util.List;

public class TakenDetailsActivity extends BaseFragmentActivity {

	private FrameLayout container;
	private ProgressBar progressBar;

	private SessionStore session;
	private ListView listView;
	private TakenDetailsAdapter adapter;

	/**
	 * Same recycling scheme as the categories adapter, with four cached TextViews per row; the
	 * item id is the position.
	 */
	class TakenDetailsAdapter extends BaseAdapter {

		private Context context;
		private List<CourseLevel> items;

		public TakenDetailsAdapter(Context context, List<CourseLevel> items) {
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

			CourseLevel level = items.get(position);
			TakenDetailsHolder holder = null;

			// A null convertView means a fresh row: inflate it, cache its views in a holder and
			// keep the holder as the tag so later reuse skips the lookups.
			if (convertView == null) {

				convertView = LayoutInflater.from(context).inflate(
								R.layout.cell_taken_remain_details, null);

				holder = new TakenDetailsHolder();

				holder.courseCode = (TextView) convertView
								.findViewById(R.id.textViewCourseCode);
				holder.courseName = (TextView) convertView
								.findViewById(R.id.textViewCourseName);
				holder.level = (TextView) convertView.findViewById(R.id.textViewLevel);
				holder.group = (TextView) convertView.findViewById(R.id.textViewGroup);

				convertView.setTag(holder);
			}
			else
				holder = (TakenDetailsHolder) convertView.getTag();

			holder.courseCode.setText(level.getCourseCode());
			holder.courseName.setText(level.getCourseName());
			holder.level.setText(level.getLevelDesc());
			// The group column shows the row's category description, not its level.
			holder.group.setText(level.getCategoryDesc());

			return convertView;
		}

		class TakenDetailsHolder {
			TextView courseCode;
			TextView courseName;
			TextView level;
			TextView group;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		session = new SessionStore(this);

		container = (FrameLayout) findViewById(R.id.Fragment_Container);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Reuses the categories screen's layout and list id, so both screens share one list look.
		container.addView(inflater.inflate(R.layout.list_taken_remain_cat, null));
		listView = (ListView) findViewById(R.id.listViewTakenRemain);

		// Only needed for showEntity here, so it stays local; nothing is forwarded from this
		// screen.
		ResponseState entity = (ResponseState) getIntent().getExtras().getSerializable(
						"ENABLE_ENITIY");

		showEntity(entity);

		progressBar.setVisibility(View.VISIBLE);

		// The category row tapped on the categories screen; from the home menu there is none, and
		// "-1" asks for every category.
		CategoryHours category = (CategoryHours) getIntent().getExtras().getSerializable("TAKEN_ENTITY");
		RemoteApi.getInstance(this).fetchTakenDetails(session.getUserId(), category == null ? "-1" : category.getCategoryCode(),
				session.getLanguage() + "", new TakenDetailsCallback());
	}
	private class TakenDetailsCallback implements
					ResponseCallback<List<CourseLevel>> {

		@Override
		public void onError(Exception error) {

			progressBar.setVisibility(View.GONE);
			showToast(error.getMessage());

		}

		@Override
		public void onSuccess(List<CourseLevel> items) {

			// Both outcomes hide the bar before anything else.
			progressBar.setVisibility(View.GONE);

			// An empty result keeps the list without an adapter and shows a toast.
			if (items.size() > 0) {
				adapter = new TakenDetailsAdapter(
								TakenDetailsActivity.this, items);
				listView.setAdapter(adapter);
			}
			else
			{
				showToast(R.string.err_msg_no_passed_courses_details);
			}


		}

	}


}
