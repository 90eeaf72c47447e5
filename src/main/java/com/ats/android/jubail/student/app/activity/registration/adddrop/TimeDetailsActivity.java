/*
 * Fills a list with one row per time slot of the course, showing each slot's time, day and room.
 * The activity places the absences layout inside the fragment container and binds a
 * TimeTableAdapter over the course's time table. The adapter reads the activity's course field for
 * the instructor column.
 */
package com.ats.android.jubail.student.app.activity.registration.adddrop;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.model.academic.registration.CourseSection;
import com.ats.android.jubail.student.app.model.academic.schedule.DetailTimeSlot;

import java.util.List;

/**
 * Shows the time slots of one attempted course, received as a serialized CourseSection in the
 * "ATTEMPTEED_ENTITY" extra.
 */
public class TimeDetailsActivity extends BaseFragmentActivity {

	private CourseSection course;
	private FrameLayout fragmentContainer;
	/**
	 * The absences layout's list view is reused to show the time slots.
	 */
	private ListView absencesListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentContainer = (FrameLayout) findViewById(R.id.Fragment_Container);
		LayoutInflater inflater = LayoutInflater.from(this);
		// The absences layout is added to the container before the list lookup, which lets the
		// activity's findViewById reach listViewAbsences.
		View fragmentView = inflater.inflate(
				R.layout.absences, null);
		fragmentContainer.addView( fragmentView);
		absencesListView = (ListView) findViewById(R.id.listViewAbsences);
		// Expects the extra put by the attempted-courses list when a row is tapped.
		course = (CourseSection) getIntent().getExtras().getSerializable("ATTEMPTEED_ENTITY");
		setTitleText(getResources().getString(R.string.section_details));
		TimeTableAdapter adapter = new TimeTableAdapter(this, course.getTimeTable());
		absencesListView.setAdapter(adapter);

	}

	/**
	 * An inner, non-static class, so getView can read the activity's course.
	 */
	class TimeTableAdapter extends BaseAdapter {

		private List<DetailTimeSlot> times;
		private Context context;

		public TimeTableAdapter(Context context, List<DetailTimeSlot> times) {
			this.times = times;
			this.context = context;
		}

		@Override
		public int getCount() {
			return times.size();
		}

		@Override
		public Object getItem(int position) {
			return times.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			DetailTimeSlot time = times.get(position);
			TimeTableViewHolder holder = null;
			// A row is inflated only when none is recycled; its views are cached in a holder tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.cell_time_table_layout, null);
				holder = new TimeTableViewHolder();

				holder.time = (TextView) convertView.findViewById(R.id.textViewTime);
				holder.day = (TextView) convertView.findViewById(R.id.textViewDay);
				holder.room = (TextView) convertView.findViewById(R.id.textViewRoom);
				holder.instructor = (TextView) convertView.findViewById(R.id.textViewInstructor);

				convertView.setTag(holder);
			} else {
				holder = (TimeTableViewHolder) convertView.getTag();
			}

			holder.time.setText(time.getTime());
			holder.day.setText(time.getDay());
			holder.room.setText(time.getRoom());
			// Every row shows the course's teacher, the same for all slots.
			holder.instructor.setText(course.getTeacherName());

			return convertView;
		}

		class TimeTableViewHolder {
			TextView time;
			TextView day;
			TextView room;
			TextView instructor;
		}
	}

}
