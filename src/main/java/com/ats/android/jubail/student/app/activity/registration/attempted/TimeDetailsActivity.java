/*
 * Shows the meeting times of one offered course passed in from AttemptedActivity, reusing the
 * absences layout and list view. The course and the ResponseState arrive as serializable intent
 * extras. Each DetailTimeSlot becomes one row with time, day and room, and the row's instructor
 * area is hidden.
 */
package com.ats.android.jubail.student.app.activity.registration.attempted;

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
import com.ats.android.jubail.student.app.model.registration.attempted.OfferedCourse;
import com.ats.android.jubail.student.app.model.academic.schedule.DetailTimeSlot;
import com.ats.android.jubail.student.app.model.account.ResponseState;

import java.util.List;

public class TimeDetailsActivity extends BaseFragmentActivity
{

    private FrameLayout fragmentContainer;
    private ListView absencesList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        fragmentContainer = (FrameLayout) findViewById(R.id.Fragment_Container);
        // The layout is added to the container before the list lookup, since listViewAbsences
        // lives in it.
        View mv = LayoutInflater.from(this).inflate(R.layout.absences, null);
        fragmentContainer.addView(mv);

        absencesList = (ListView) findViewById(R.id.listViewAbsences);
        // Both the "ENABLE_ENITIY" and "OFFERED_ENTITY" extras are required; if the extras or the
        // course are missing, this screen throws.
        Bundle b = getIntent().getExtras();
        ResponseState enableEntity = (ResponseState) b.getSerializable("ENABLE_ENITIY");
        OfferedCourse offeredCourse = (OfferedCourse) b.getSerializable("OFFERED_ENTITY");
        showEntity(enableEntity);

        // getTimeSlots must not return null, since the adapter's getCount calls size on it.
        TimeSlotAdapter adapter = new TimeSlotAdapter(TimeDetailsActivity.this, offeredCourse.getTimeSlots());
        absencesList.setAdapter(adapter);
    }


    /**
     * Uses the same view-holder scheme as the course list in AttemptedActivity, over the course's
     * time slots.
     */
    class TimeSlotAdapter extends BaseAdapter
    {
        private List<DetailTimeSlot>  timeSlots;
        private Context context;

        public TimeSlotAdapter(Context context, List<DetailTimeSlot> timeSlots)
        {
            this.timeSlots = timeSlots;
            this.context = context;
        }

        @Override
        public int getCount() {
            return timeSlots.size();
        }

        @Override
        public Object getItem(int position) {
            return timeSlots.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * Holds the row's views so that recycled rows skip the lookups.
         */
        class TimeSlotViewHolder
        {
            TextView time;
            TextView day;
            TextView room;
            LinearLayout instructorLayout;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            TimeSlotViewHolder holder;
            DetailTimeSlot timeSlot = timeSlots.get(position);

            if(convertView == null)
            {
                convertView = LayoutInflater.from(context).inflate(R.layout.cell_time_table_layout,null);
                holder = new TimeSlotViewHolder();

                holder.time = (TextView) convertView.findViewById(R.id.textViewTime);
                holder.day = (TextView) convertView.findViewById(R.id.textViewDay);
                holder.room = (TextView) convertView.findViewById(R.id.textViewRoom);
                holder.instructorLayout = (LinearLayout) convertView.findViewById(R.id.linearInstructor);
                convertView.setTag(holder);
            }
            else
            {
                holder = (TimeSlotViewHolder)convertView.getTag();
            }

            holder.time.setText(timeSlot.getTime());
            holder.day.setText(timeSlot.getDay());
            holder.room.setText(timeSlot.getRoom());
            // Hidden on every bind, fresh or reused, so no row ever shows the instructor area.
            holder.instructorLayout.setVisibility(View.GONE);

            return convertView;
        }
    }



}
