/*
 * Lets the user pick students out of the course sections passed in the intent, and hands the
 * picked ones back as this activity's result. onCreate reads the sections. It maps each section
 * description to its students in insertion order, keeps a parallel list of the descriptions, and
 * binds both to EmailSectionAdapter. Each list row is one section with one inflated row per
 * student. Tapping a student row toggles that student in selectedStudents and redraws every row.
 * The add button copies the selected students into selectedEmails and finishes with RESULT_OK,
 * giving the caller the list under "result".
 */
package com.ats.android.jubail.instructor.app.activity.academic.sendmails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.course.section.CourseSection;
import app.course.section.SectionStudent;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ListOfEmailsActivity extends BaseFragmentActivity {

	private ListView listView;
	private Button addButton;
	private ResponseState entity;
	private FrameLayout container;
	
	private List<CourseSection> sections = new ArrayList<CourseSection>();
	/**
	 * Insertion order is kept, so adapter position i reaches the i-th section added. If two
	 * sections share a description, the later one's students replace the earlier one's here, while
	 * sectionNames still gets both names.
	 */
	private Map<String, List<SectionStudent>> emailsBySection = new LinkedHashMap<String, List<SectionStudent>>();
	/**
	 * Keyed by the student's e-mail, so a student ticked in several sections is sent to once.
	 */
	private Map<String, SectionStudent> selectedStudents = new HashMap<String, SectionStudent>();
	private EmailSectionAdapter adapter;
	/**
	 * Read by getView at the same position as the map's key order, giving each section row its
	 * title.
	 */
	private List<String> sectionNames = new ArrayList<String>();
	/**
	 * Filled only when the add button is clicked, from the values of selectedStudents.
	 */
	private List<SectionStudent> selectedEmails=  new ArrayList<SectionStudent>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SessionStore session=new SessionStore(this);
		
		container = (FrameLayout) findViewById(R.id.Fragment_Container);
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		// The layout must be inflated into the container before the findViewById calls below,
		// because buttonAdd and listViewAbsences are inside it.
		container.addView(LayoutInflater.from(this).inflate(R.layout.course_activity_layout,null));
		addButton = (Button) findViewById(R.id.buttonAdd);
		 listView=(ListView)findViewById(R.id.listViewAbsences);
		
		Bundle bundle = this.getIntent().getExtras();
		// Same key that SendEmailsActivity writes; the state is shown straight away through
		// showEntity.
		entity=(ResponseState)bundle.getSerializable("ENABLE_ENITIY");
		showEntity(entity);
		// Unchecked cast; the caller puts the sections in as an ArrayList under this key.
		sections=(ArrayList<CourseSection>) bundle.getSerializable("LIST_OF_SECTIONS");
	
		for(CourseSection e : sections){
			emailsBySection.put(e.getDescription(), e.getStudents());
			
			sectionNames.add(e.getDescription());
		}
		adapter=new EmailSectionAdapter(this, emailsBySection);
		listView.setAdapter(adapter);
		
		
	
		addButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Each e-mail key holds one student, so a student ticked in two sections is added
				// once.
				Iterator iterator = selectedStudents.entrySet().iterator();
				while (iterator.hasNext()) {
				Map.Entry mapEntry = (Map.Entry) iterator.next();
				SectionStudent selectedStudent = (SectionStudent) mapEntry.getValue();
				selectedEmails.add(selectedStudent);
				}
                // The cast holds because selectedEmails is an ArrayList. SendEmailsActivity reads
                // this extra back under "result" in onActivityResult.
                intent.putExtra("result", (ArrayList<SectionStudent>)selectedEmails);
	            setResult(RESULT_OK,intent);
	            finish();//finishing activity
			}
		});
		
	}
	
	/**
	 * One item per section. getCount is the number of distinct descriptions in the map.
	 */
	class EmailSectionAdapter extends BaseAdapter{

		private Context context;
		private Map<String, List<SectionStudent>> sectionEmails;
		
		public EmailSectionAdapter(Context context, Map<String, List<SectionStudent>> sectionEmails) {
			this.sectionEmails = sectionEmails;
			this.context = context;
		}
		
		@Override
		public int getCount() {
			return sectionEmails.size();
		}

		@Override
		public Object getItem(int position) {
			return sectionEmails.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// The position is turned into a key through the map's key order. For example, with
			// sections A then B, position 1 gives B's students, and sectionNames.get(1) gives "B"
			// as the title.
			List<SectionStudent> result=sectionEmails.get(sectionEmails.keySet().toArray()[position]);	
				
			 View [] rowView ;
			 TextView [] stdName ;
			 TextView [] email ;
			 CheckBox [] checked ;
			 RelativeLayout[] rlHolder;
			 final SectionStudent [] std;
			 
			 rowView = new View[result.size()] ;
			 stdName =  new TextView[result.size()] ;
			 email =  new TextView[result.size()] ;
			 checked =  new CheckBox[result.size()];
			 rlHolder= new RelativeLayout[result.size()];
			 std= new SectionStudent[result.size()];
		
		final EmailSectionHolder holder = new EmailSectionHolder();

				// A new cell is inflated on every call and convertView is not reused, so
				// parentLayout starts empty and student rows are never appended twice.
				convertView = LayoutInflater.from(context).inflate(R.layout.cell_email_section,null); 
				holder.titleView = (TextView) convertView.findViewById(R.id.sectionDesc);
				holder.parentLayout = (LinearLayout) convertView.findViewById(R.id.parentLayout);

				convertView.setTag(holder);

			
			holder.titleView.setText(sectionNames.get(position));
			
			// one row per student of the section, tagged with its index in the section
			int j=0;
			for(final SectionStudent student:result){
				rowView[j] = LayoutInflater.from(ListOfEmailsActivity.this).inflate(R.layout.cell_student_mail_layout, null);
				std[j]= student;
				stdName[j] = (TextView) rowView[j].findViewById(R.id.textViewStudentName);
				email[j] = (TextView) rowView[j].findViewById(R.id.textViewEmail);
				checked[j] = (CheckBox) rowView[j].findViewById(R.id.checkBoxChecked);
				rlHolder[j] = (RelativeLayout) rowView[j].findViewById(R.id.rlHolder);
				// The row's index in this section is stored as the tag, so the click handler can
				// find the matching checkbox in checked[].
				rlHolder[j].setTag(j);
				
				
				stdName[j].setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.app_standard_font_size));
				email[j].setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.app_standard_font_size));
				
				stdName[j].setText(student.getStudentName());
				email[j].setText(student.getEmail());
				// Rows show whether the student is already stored in selectedStudents.
				checked[j].setChecked(selectedStudents.containsKey(student.getEmail()));
				 rlHolder[j].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping a row picks the student, or drops one already picked; the rows
						// are built again so the student's rows in other sections agree.
						int id = (Integer)v.getTag();
						// remove returns null only when the e-mail was not stored. First tap on a
						// student: remove gives null, so the student is put. Second tap: remove
						// returns the student, so it stays out.
						if (selectedStudents.remove(student.getEmail()) == null) {
							 selectedStudents.put(student.getEmail(),student);
						}
						// Updates the tapped box at once. notifyDataSetChanged then rebuilds all
						// sections from selectedStudents.
						checked[id].setChecked(selectedStudents.containsKey(student.getEmail()));
						notifyDataSetChanged();
					}
				});
				 
			
				holder.parentLayout.addView(rowView[j]);
				
				j++;
			}
			
			return convertView;
		}
		
		/**
		 * Holds the section title and the container that the student rows are added to.
		 */
		class EmailSectionHolder{
			TextView titleView;
			LinearLayout parentLayout;

		}
		
	}

	
}
