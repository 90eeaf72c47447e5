/*
 * Lists course enrollments handed over by the caller under "EQUEVELENT_COURSES"; no network call
 * is made. onCreate mounts the absences layout in the base container, reads the list, sets the
 * screen title and binds CoursesAdapter, which shows semester, code, name and credit hours per
 * row.
 */
package com.ats.android.jubail.student.app.activity.academic.transcript;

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
import com.ats.android.jubail.student.app.loan.CourseEnrollment;

import java.util.ArrayList;
import java.util.List;

public class EquevelentCoursesActivity extends BaseFragmentActivity {

	private FrameLayout container;
	private ListView listView;
	private CoursesAdapter adapter;
	private List<CourseEnrollment> courses;
	/**
	 * The empty list only holds until onCreate, which replaces it with the list from the extras.
	 */
	public EquevelentCoursesActivity(){
		courses = new ArrayList<>();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		container = (FrameLayout) findViewById(R.id.Fragment_Container);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Borrows the absences layout, so the list is looked up by that layout's listViewAbsences
		// id.
		container.addView(inflater.inflate(R.layout.absences, null));
		listView = (ListView) findViewById(R.id.listViewAbsences);

			// The cast needs the caller to send an ArrayList; any other List type fails this cast.
			courses = (ArrayList<CourseEnrollment>) getIntent().getExtras()
						.getSerializable("EQUEVELENT_COURSES");



		setTitleText(getResources().getString(R.string.equivelant_courses));

		adapter = new CoursesAdapter(this,
						courses);
		listView.setAdapter(adapter);

	}

	private class CoursesAdapter extends BaseAdapter {

		List<CourseEnrollment> items;
		private LayoutInflater inflater;

		/**
		 * Keeps the caller's list as given; the inflater comes from the system service.
		 */
		CoursesAdapter(Context context,
		               List<CourseEnrollment> etems) {

			// Cache the LayoutInflate to avoid asking for a new one each time.
			inflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			this.items = etems;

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

			CourseEnrollment item = items.get(position);

			CourseHolder holder = null;

			if (convertView == null) {
				// Inflating against the parent without attaching applies the row root's layout
				// params, while the ListView still adds the row itself.
				convertView = inflater.inflate(
								R.layout.cell_equevelent_course_layout, parent, false);

				holder = new CourseHolder();
				holder.semester = (TextView) convertView
								.findViewById(R.id.textViewSemester);
				holder.courseCode = (TextView) convertView
								.findViewById(R.id.textViewCourseCode);
				holder.courseName = (TextView) convertView
								.findViewById(R.id.textViewCourseName);
				holder.hours = (TextView) convertView
								.findViewById(R.id.textViewHourse);

				convertView.setTag(holder);
			} else {
				// A reused row already carries its holder from the branch above.
				holder = (CourseHolder) convertView.getTag();
			}

			// Populate the text
			holder.semester.setText(item.getSemesterDesc());
			holder.courseCode.setText(item.getCourseCode());
			holder.courseName.setText(item.getCourseName());
			// Credit hours go into the textViewHourse field.
			holder.hours.setText(item.getCrdHrs());
			return convertView;
		}

		class CourseHolder {
			TextView semester;
			TextView courseCode;
			TextView courseName;
			TextView hours;

		}
	}
}
