/*
 * Lists the student's attempted course sections in a swipeable list, reading and changing the list
 * held by the hosting AddDropMainTabActivity. Swiping a row shows update and delete buttons, and
 * each appears only when its service flag in AppConstants is set. Update opens
 * CourseSectionsActivity. Delete first asks the server through checkDrop and, on a blank reply,
 * removes the course through the cart and recalculates hours. Tapping a row opens
 * TimeDetailsActivity with that section, and the fragment must be hosted by
 * AddDropMainTabActivity, since onCreateView casts its activity to that type.
 */
package com.ats.android.jubail.student.app.activity.registration.adddrop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.registration.adddrop.model.ActionType;
import com.ats.android.jubail.student.app.activity.registration.adddrop.model.AddDropManager;
import com.ats.android.jubail.student.app.data.AppConstants;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;
import com.ats.android.jubail.student.app.model.academic.registration.CourseSection;
import com.ats.android.jubail.student.app.api.ApiClient;
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.util.swipe.SwipeMenu;
import com.ats.android.util.swipe.SwipeMenuCreator;
import com.ats.android.util.swipe.SwipeMenuItem;
import com.ats.android.util.swipe.SwipeMenuListView;

import java.util.List;

public class AttemptedCoursesFragment extends Fragment {

	private SwipeMenuListView listView;
	private AttemptedCoursesAdapter adapter;
	private SessionStore session;
	/**
	 * Drop helper whose cancelAdd is called once the server approves a drop.
	 */
	private AddDropManager cart = new AddDropManager();
	private AddDropMainTabActivity mainTab;
	/**
	 * Course whose drop check is in flight; it is set before checkDrop because RequestCallback has
	 * no other way to know which course to remove.
	 */
	private CourseSection selectedCourse = new CourseSection();


	/**
	 * Converts density-independent pixels to pixels for the current screen: 90 dp at density 2.0
	 * gives 180, and the cast drops any fraction.
	 */
	private int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * Redraws the rows after the host's attempted-courses list changes; the adapter shares that
	 * list rather than holding a copy.
	 */
	public void refreshAdapter(){
		adapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// The cast ties this fragment to AddDropMainTabActivity, so any other host throws
		// ClassCastException here.
		mainTab  =  (AddDropMainTabActivity) getActivity();
		session = new SessionStore(mainTab);

		View view = inflater.inflate(R.layout.attempted_courses_layout, container,false);
		listView = (SwipeMenuListView) view.findViewById(R.id.listView);

		// Builds each row's swipe menu; because each item is added only when its service flag is
		// set, a row may get two, one or no buttons.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {

				SwipeMenuItem updateItem = new SwipeMenuItem(
						getActivity());
				updateItem.setBackground(new ColorDrawable(Color.rgb(201, 201, 206)));
				updateItem.setWidth(dpToPx(90));
				updateItem.setTitle(getResources().getString(R.string.update));
				updateItem.setTitleSize(18);
				updateItem.setTitleColor(Color.WHITE);

				// Menu indexes follow the order items are added. The click handler maps index 0 to
				// update and 1 to delete, counting update's place even when it is not added.
				if(AppConstants.hasService203)menu.addMenuItem(updateItem);

				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getActivity());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
				deleteItem.setWidth(dpToPx(90));
				deleteItem.setTitle(getResources().getString(R.string.delete));
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(Color.WHITE);

				if(AppConstants.hasService204)menu.addMenuItem(deleteItem);

			}
		};

		// set creator
		listView.setMenuCreator(creator);

		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Without the update item, the delete item is the menu's first.
				if (!AppConstants.hasService203) index++;

				// Positions line up with the rows because the adapter wraps this same list.
				CourseSection item = mainTab.getAttemptedCourses().get(position);

				switch (index) {
					case 0:

						Intent intent = new Intent(getActivity(), CourseSectionsActivity.class);
						intent.putExtra("ENABLE_ENITIY", mainTab.getEnableEntity());
						// The update action code is written into the item's enrolled-count field,
						// which changes the shared list item itself; the item then travels to
						// CourseSectionsActivity as an extra.
						item.setEnrolledCount(ActionType.UPDATE.getCode());
						intent.putExtra("SELECTED_OFFERED_ENITIY", item);
						startActivity(intent);
						break;

					case 1:

						// An is-main value of "0", after trimming, stops the drop with a message,
						// and any other value goes on to the server check.
						if(item.getIsMain().trim().equals("0")){
							mainTab.showToast(R.string.msg_delete_main_course);

						}else {
							// Remembered for the callback, which does not receive the course.
							selectedCourse = item;
							mainTab.showProgress();
							ApiClient.getInstance(getActivity()).checkDrop(
									session.getStudentId(),
									session.getSemesterEntity().getCode(),
									item.getCourseId(),
									item.getCourseId(),
									item.getActivityCode(),
									item.getSectionCode(),
									item.getCampusId(),
									session.getStudentDetails().getCollegeCode(),
									session.getStudentDetails().getMajorCode(),
									session.getStudentDetails().getDegreeCode(),
									session.getLanguage()+"",
									new RequestCallback());
						}

						break;
				}

				return false;
			}
		});

		// The adapter wraps the host's list directly, so changes made there show up after
		// notifyDataSetChanged.
		adapter = new AttemptedCoursesAdapter(getActivity() , mainTab.getAttemptedCourses());
		listView.setAdapter(adapter);

		// Hours are recomputed once the list is in place.
		mainTab.recalculateHours();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				CourseSection attemptCourse = (CourseSection) adapter.getItem(position);

				Intent sectionIntent = new Intent(getActivity(), TimeDetailsActivity.class);
				sectionIntent.putExtra("ENABLE_ENITIY", mainTab.getEnableEntity());
				sectionIntent.putExtra("ATTEMPTEED_ENTITY", attemptCourse);
				startActivity(sectionIntent);

			}


		});


	
		return view;

	}


	class AttemptedCoursesAdapter extends BaseAdapter {
		private List<CourseSection> courses;
		private Context context;
		/**
		 * Alternating row backgrounds chosen by position modulo 2: rows 0, 2 and 4 are gray and
		 * rows 1 and 3 are white. They are read from the fragment's resources when the adapter is
		 * built, so the fragment must be attached at that point.
		 */
		private int[] rowColors = {
				getResources().getColor(R.color.gray_color2),
				getResources().getColor(R.color.white_color)
		};

		public AttemptedCoursesAdapter(Context context, List<CourseSection> courses) {
			this.courses = courses;
			this.context = context;
		}

		@Override
		public int getCount() {
			return courses.size();
		}

		@Override
		public Object getItem(int position) {
			return courses.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			CourseSection course = courses.get(position);
			CourseViewHolder holder = null;
			// A row is inflated only when none is recycled, and its text views are kept in a
			// holder tag so reused rows skip the lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.cell_attempted_course_layout, null);
				holder = new CourseViewHolder();

				holder.courseName = (TextView) convertView.findViewById(R.id.textViewCourseName);
				holder.section = (TextView) convertView.findViewById(R.id.textViewSection);
				holder.activity = (TextView) convertView.findViewById(R.id.textViewActivity);
				holder.courseCode = (TextView) convertView.findViewById(R.id.textViewCourseCode);
				holder.creditHours = (TextView) convertView.findViewById(R.id.textViewCreditHours);
				holder.instructor = (TextView) convertView.findViewById(R.id.textViewInstructor);
				holder.category = (TextView) convertView.findViewById(R.id.textViewCourseCategory);

				convertView.setTag(holder);
			} else {
				holder = (CourseViewHolder) convertView.getTag();
			}

			holder.courseName.setText(course.getCourseName());
			holder.section.setText(course.getCourseSection());
			holder.activity.setText(course.getActivityDesc());
			holder.courseCode.setText(course.getCourseCode());
			// Concatenating with an empty string turns the credit hours into text before it is
			// set.
			holder.creditHours.setText((course.getCreditHours() +""));
			holder.instructor.setText(course.getTeacherName());
			holder.category.setText(course.getCategoryCodeDesc());

			// Set on every bind, so a recycled row takes the color of its new position.
			convertView.setBackgroundColor(rowColors[position % rowColors.length]);

			return convertView;
		}

		class CourseViewHolder {
			TextView courseName;
			TextView section;
			TextView activity;
			TextView courseCode;
			TextView creditHours;
			TextView instructor;
			TextView category;
		}
	}


	/**
	 * Handles the drop-check reply, and both paths hide the progress shown before the call.
	 */
	private class RequestCallback implements ResponseCallback<String> {


		@Override
		public void onError(Exception e) {
			mainTab.hideProgress();
			mainTab.showToast(e.getMessage());

		}

		@Override
		public void onSuccess(String response) {
			mainTab.hideProgress();
			// A blank reply means the drop is allowed: the remembered course is cancelled in the
			// cart, the list is redrawn and hours are recalculated. Any other text is shown to the
			// student as the reason.
			if(response.trim().equals("")){
					cart.cancelAdd(selectedCourse);

				adapter.notifyDataSetChanged();
				mainTab.recalculateHours();

			}else {
				mainTab.showToast(response);
			}


		}
	}
}
