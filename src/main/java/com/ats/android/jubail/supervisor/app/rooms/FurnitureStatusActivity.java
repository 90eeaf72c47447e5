/*
 * Lets the user choose one status for a furniture item in a room and save it through the API.
 * Intent extras supply the item, semester, building and room numbers, and the list of ItemStatus
 * choices. Tapping a row stores its position in selectedIndex, which the adapter reads to draw the
 * check icon, and stores its status id in selectedStatusId. Submit copies the notes into comments
 * or remarks depending on the session language, and after confirmation calls saveContracts.
 * FurnitureSaveCallback closes the screen when the reply is "success".
 */
package com.ats.android.jubail.supervisor.app.rooms;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.housing.asset.Furniture;
import app.housing.asset.ItemStatus;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.api.ApiService;
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;

import java.util.ArrayList;
import java.util.List;

public class FurnitureStatusActivity extends BaseFragmentActivity {

    /**
     * Taken from the "ItemNumber" extra; it gives the screen title and the item number sent on
     * save.
     */
    private Furniture item;
    private ProgressBar progressBar;
    private ListView listView;
    private List<ItemStatus> furnitureList;
    private Button submitButton;
    private EditText notesInput;
    /**
     * Row 0 is drawn checked from the start, and its status is the one submitted until a row is
     * tapped ("1" when there is no row).
     */
    private String semester, buildingNumber, roomNumber, selectedStatusId = "1";
    /**
     * Shared between the row click listener, which sets it, and getView, which draws the checked
     * row from it.
     */
    private int selectedIndex = 0;
    private SessionStore sessionManager;
    /**
     * Each submit overwrites only one of these two, chosen by language, so the other keeps "-" or
     * an earlier value.
     */
    private String remarks = "-", comments = "-";

    /**
     * Confirming starts the save with the current field values, and cancelling only closes the
     * dialog.
     */
    private void showConfirmDialog(String mesg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(mesg);

        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {

                // The bar stays visible until FurnitureSaveCallback hides it.
                progressBar.setVisibility(View.VISIBLE);

                ApiService.getInstance(FurnitureStatusActivity.this).saveContracts(
                        ""+sessionManager.getUserId(), buildingNumber, roomNumber,
                        semester, item.getItemNo(), selectedStatusId, remarks, comments,
                        new FurnitureSaveCallback());
            }
        });

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {

                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sessionManager = new SessionStore(FurnitureStatusActivity.this);

        FrameLayout viewGroup = (FrameLayout) findViewById(R.id.Fragment_Container);
        View view = LayoutInflater.from(FurnitureStatusActivity.this).inflate(R.layout.furniture_status_layout, null);
        viewGroup.addView(view);

        progressBar = (ProgressBar) findViewById(R.id.progressBar1);

        // All five extras must be present; a missing "ItemNumber" or "FurnitureStatus" would throw
        // below.
        Bundle bundle = getIntent().getExtras();
        item = (Furniture)bundle.getSerializable("ItemNumber");
        setTitleText(item.getFurnitureDesc());
        semester = bundle.getString("Semester");
        buildingNumber = bundle.getString("BuildingNumber");
        roomNumber = bundle.getString("RoomNumber");
        furnitureList = (ArrayList<ItemStatus>) bundle.getSerializable("FurnitureStatus");
        // Matches the row drawn checked at startup, since selectedIndex starts at 0.
        if (!furnitureList.isEmpty()) selectedStatusId = furnitureList.get(0).getItemStatus();
        listView = (ListView) findViewById(R.id.listViewStatus);
        final FurnitureAdapter adapter = new FurnitureAdapter(FurnitureStatusActivity.this, furnitureList);
        listView.setAdapter(adapter);
        // Single-choice mode is set, but the check icon comes from selectedIndex inside the
        // adapter, not from the list's checked state.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        notesInput = (EditText) findViewById(R.id.editTextNotes);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Language 1 puts the notes in comments, and any other value puts them in remarks.
                // Blank notes become "-" and other notes are kept untrimmed: "  " becomes "-",
                // while " cracked " stays " cracked ".
                int lang = sessionManager.getLanguage();

                if(lang == 1)
                    comments = notesInput.getText().toString().trim().equals("") ? "-" : notesInput.getText().toString();
                else
                    remarks = notesInput.getText().toString().trim().equals("") ? "-" : notesInput.getText().toString();

                // A status id of "-1" blocks the confirm dialog and asks the user to choose from
                // the list.
                if (selectedStatusId.equals("-1"))
                    showToast(getResources().getString(R.string.msg_should_choose_one_of_the_list));
                else
                    showConfirmDialog(getResources().getString(R.string.msg_are_you_sure_to_save_this));
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                selectedIndex = position;
                // Redraws the rows so the check icon moves to the tapped position.
                adapter.notifyDataSetChanged();
                selectedStatusId = furnitureList.get(selectedIndex).getItemStatus();
            }
        });
    }

    /**
     * Holds the same list object passed in, so getItemStatus lookups in the click listener and the
     * rows shown always agree.
     */
    class FurnitureAdapter extends BaseAdapter {

        private List<ItemStatus> furnitureList;
        private Context context;

        public FurnitureAdapter(Context context, List<ItemStatus> list) {

            this.furnitureList = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return furnitureList.size();
        }

        @Override
        public Object getItem(int i) {
            return furnitureList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            FurnitureViewHolder holder;
            final ItemStatus itemStatus = furnitureList.get(i);

            if(view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.cell_furniture_status_layout, null);
                holder = new FurnitureViewHolder();
                holder.statusView = (TextView) view.findViewById(R.id.tvStatus);
                holder.checkBoxView = (ImageView) view.findViewById(R.id.ivCheckBox);
                view.setTag(holder);
            } else {
                holder = (FurnitureViewHolder) view.getTag();
            }

            holder.statusView.setText(itemStatus.getStatusDesc());

            // Only the row at selectedIndex gets the checked drawable, and every recycled row is
            // reset to unchecked.
            if (selectedIndex == i)
                holder.checkBoxView.setImageDrawable((getResources().getDrawable( R.drawable.checked_black )));
            else
                holder.checkBoxView.setImageDrawable((getResources().getDrawable( R.drawable.unchecked_black )));

            return view;
        }

        class FurnitureViewHolder {

            TextView statusView;
            ImageView checkBoxView;
        }
    }

    private class FurnitureSaveCallback implements ResponseCallback<String> {

        @Override
        public void onError(Exception exception) {
            progressBar.setVisibility(View.GONE);
            showToast(exception.getMessage());
        }

        @Override
        public void onSuccess(String item) {

            progressBar.setVisibility(View.GONE);

            // The reply is trimmed and compared ignoring case, so " Success " counts. Any other
            // text shows the failure toast and keeps the screen open.
            if(item.trim().equalsIgnoreCase("success")) {
                Toast.makeText(FurnitureStatusActivity.this,
                        getResources().getString(R.string.msg_operation_success), Toast.LENGTH_SHORT).show();
                // Finishing returns to the previous screen only after a successful save.
                finish();
            } else {
                showToast(getResources().getString(R.string.msg_operation_failed));
            }
        }
    }
}
