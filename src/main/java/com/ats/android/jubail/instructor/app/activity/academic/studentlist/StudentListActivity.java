/*
 * Shows the students enrolled in one section, which SectionsListActivity passes as an
 * EnrollmentDetail. onCreate reads that section and the state. It then calls
 * requestSectionStudents with the session semester, the section's course, edition, activity,
 * section and campus, and the language. StudentsLoadCallback hides the progress bar, then binds
 * StudentListAdapter or shows a toast when the list is empty. The adapter reuses cells through a
 * view holder.
 */
package com.ats.android.jubail.instructor.app.activity.academic.studentlist;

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

import app.course.enrollment.EnrollmentDetail;
import app.course.enrollment.EnrollmentResult;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.jubail.student.app.api.ServerApi;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;

import java.util.List;

public class StudentListActivity extends BaseFragmentActivity {
	private ListView listView;
	private FrameLayout container;
	
	private ResponseState entity;
	private EnrollmentDetail section;
	private SessionStore session;
	private ProgressBar progressBar;
	private StudentListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		session=new SessionStore(this);

		container = (FrameLayout) findViewById(R.id.Fragment_Container);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		container.addView(LayoutInflater.from(this).inflate(R.layout.absences,null));
		listView=(ListView) findViewById(R.id.listViewAbsences);
		
		Bundle bundle = this.getIntent().getExtras();
		entity=(ResponseState)bundle.getSerializable("ENABLE_ENITIY");
		// Must be present: its getters give most of the request arguments below.
		section=(EnrollmentDetail)bundle.getSerializable("SECTIONS_LIST_ENTITY");
		showEntity(entity);
		
		progressBar.setVisibility(View.VISIBLE);
		// Unlike the sections request, this one sends no user id; the section is named only by the
		// fields taken from the passed EnrollmentDetail.
		ServerApi.getInstance(StudentListActivity.this).requestSectionStudents(session.getSemesterEntity().getCode(),section.getCourseNo(), section.getCourseEdition(), section.getActivityCode(), section.getSection(), section.getCampusNo(), session.getLanguage()+"", new StudentsLoadCallback());
		
	}
	
private class StudentsLoadCallback implements ResponseCallback<List<EnrollmentResult>>{

	@Override
	public void onError(Exception e) {
		progressBar.setVisibility(View.GONE);
		showToast(e.getMessage());
	}

	@Override
	public void onSuccess(List<EnrollmentResult> students) {
		progressBar.setVisibility(View.GONE);
		// An empty list sets no adapter and only shows the toast.
		if(students.size() > 0){	
			adapter=new StudentListAdapter(StudentListActivity.this, students);
			listView.setAdapter(adapter);
		}
		else{
			showToast(R.string.err_msg_no_students_lists);
		}
	}
	
}
/**
 * An inner class of the activity, so getResources in its field initializer uses the activity's
 * resources.
 */
class StudentListAdapter extends BaseAdapter{

	private Context context;
	private List<EnrollmentResult> students;
	
	private int[] colors = new int[] { getResources().getColor(R.color.white_color), getResources().getColor(R.color.gray_color2) };
	public StudentListAdapter(Context context, List<EnrollmentResult> students) {
		this.students = students;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return students.size();
	}

	@Override
	public Object getItem(int position) {
		return students.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		StudentViewHolder holder;
		
		EnrollmentResult student = this.students.get(position);
		
		// A cell is inflated only when no recycled view is given; otherwise the holder in its tag
		// is reused.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.cell_student_list_layout,null); 
			holder = new StudentViewHolder();
			holder.number= (TextView) convertView.findViewById(R.id.textViewNumber);
			holder.name = (TextView) convertView.findViewById(R.id.textViewName);
			holder.status = (TextView) convertView.findViewById(R.id.textViewStatus);


			convertView.setTag(holder);
		}
		else{
			holder = (StudentViewHolder) convertView.getTag();
		}

		// Every field is set on each call so a recycled cell drops the previous student's values.
		holder.number.setText(student.getStudentId());
		holder.name.setText(student.getStudentName());
		holder.status.setText(student.getCrsStatusTxt());
		
		return convertView;
	}
	
	class StudentViewHolder{
		TextView number;
		TextView name;
		TextView status;
	}
}
}
