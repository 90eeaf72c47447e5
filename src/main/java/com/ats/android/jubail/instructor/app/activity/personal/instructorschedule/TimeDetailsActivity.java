/*
 * Shows the meeting times of one course picked on the schedule screen, with no server call of its
 * own. onCreate reads the ResponseState and CourseEntry extras and passes the first to showEntity.
 * It then builds a TimeAdapter over the course's meetings, which turns each DetailTimeSlot into a
 * row with its time, day and room.
 */
package com.ats.android.jubail.instructor.app.activity.personal.instructorschedule;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.model.academic.schedule.DetailTimeSlot;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import course.entry.CourseEntry;

import java.util.List;

public class TimeDetailsActivity  extends BaseFragmentActivity {
	private FrameLayout fragmentContainer;
	private ListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         fragmentContainer = (FrameLayout) findViewById(R.id.Fragment_Container);
         LayoutInflater inflater = LayoutInflater.from(this);
         // Reuses the absences layout; its listViewAbsences list is the one filled here.
         View layout = inflater.inflate(R.layout.absences,
                null);
         fragmentContainer.addView(layout);
        
         listView = (ListView) findViewById(R.id.listViewAbsences);
         // InstructorSchedule sends both extras under these keys; a launch must include
         // OFFERED_ENTITY, because getMeetings is called on it directly.
         Bundle bundle = getIntent().getExtras();
         ResponseState enableEntity = (ResponseState) bundle
         .getSerializable("ENABLE_ENITIY");
         CourseEntry offeredEntity = (CourseEntry) bundle
         .getSerializable("OFFERED_ENTITY");
	     
	     showEntity(enableEntity);
	     
	     TimeAdapter timeAdapter = new TimeAdapter(this, offeredEntity.getMeetings());
		 listView.setAdapter(timeAdapter);
    }

    
    
    
    /**
     * Adapter over the list of time slots it is given; each row's id is its position.
     */
    class TimeAdapter extends BaseAdapter {
        private Context context;

        private List<DetailTimeSlot> slots;

        public TimeAdapter(Context context, List<DetailTimeSlot> schedule) {
            this.slots = schedule;
            this.context = context;

            
        }

        @Override
        public int getCount() {
            return slots.size();
        }

        @Override
        public Object getItem(int position) {
            return slots.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final DetailTimeSlot timeSlot = slots.get(position);
            final TimeViewHolder holder;

            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.cell_time_table_layout,
                        null);
                holder = new TimeViewHolder();
                holder.timeView = (TextView) convertView
                        .findViewById(R.id.textViewTime);
                holder.dayView = (TextView) convertView
                        .findViewById(R.id.textViewDay);
                holder.roomView = (TextView) convertView
                        .findViewById(R.id.textViewRoom);
                holder.instructorLayout = (LinearLayout) convertView.findViewById(R.id.linearInstructor);
                convertView.setTag(holder);
            } else {
                holder = (TimeViewHolder) convertView.getTag();
            }
            holder.timeView.setText(timeSlot.getTime());
            holder.dayView.setText(timeSlot.getDay());
            holder.roomView.setText(timeSlot.getRoom());
            // The cell's instructor section is hidden on every bind, including recycled rows.
            holder.instructorLayout.setVisibility(View.GONE);
            return convertView;

        }

        class TimeViewHolder {
            TextView timeView;
            TextView dayView;
            TextView roomView;
            LinearLayout instructorLayout;
        }
    }
    
    
   

}
