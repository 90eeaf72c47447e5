/*
 * Shows a searchable list of buildings fetched from the API and opens the rooms screen for the
 * building that is tapped. onCreate inflates the layout into the base activity's container, shows
 * the progress bar and requests the buildings in the session's language. BuildingsCallback hides
 * the bar and creates the adapter only for a non-empty result. Text typed in the filter box goes
 * through AppUtils.convertDigits to the adapter's Filter, which swaps the list shown. The
 * ResponseState received in the launching intent is passed on unchanged to RoomsActivity together
 * with the chosen Building.
 */
package com.ats.android.jubail.supervisor.app.rooms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.api.ApiService;
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.util.AppUtils;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;
import app.housing.asset.Building;

import java.util.ArrayList;
import java.util.List;

public class BuildingsActivity extends BaseFragmentActivity {

    /**
     * Stays null until a non-empty list arrives, and stays null if the list comes back empty.
     */
    private BuildingsAdapter adapter;
    /**
     * Never read here except to forward it to RoomsActivity under the same key.
     */
    private ResponseState enableEntity;
    private List<Building> buildings;
    private ProgressBar progressBar;
    private ListView listView;
    private EditText filterInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SessionStore session = new SessionStore(BuildingsActivity.this);

        // The screen's layout is added to the base activity's container, so the lookups below find
        // its views through the activity.
        FrameLayout viewGroup = (FrameLayout) findViewById(R.id.Fragment_Container);
        View view = LayoutInflater.from(BuildingsActivity.this).inflate(R.layout.buildings_layout, null);
        viewGroup.addView(view);

        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        // The bar stays visible until one of the BuildingsCallback methods hides it.
        progressBar.setVisibility(View.VISIBLE);
        filterInput = (EditText) findViewById(R.id.editTextFilter);
        listView = (ListView) findViewById(R.id.listViewAbsences);
        listView.setTextFilterEnabled(true);
        // The launching intent must carry extras, because getExtras() returns null otherwise and
        // this line would throw.
        enableEntity = (ResponseState)getIntent().getExtras().getSerializable("ENABLE_ENITIY");
        setTitleText(getResources().getString(R.string.buildings_title));

        ApiService.getInstance(BuildingsActivity.this).getBuildings(""+session.getLanguage(),
                new BuildingsCallback());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                Intent intent = new Intent(getApplicationContext(), RoomsActivity.class);
                intent.putExtra("ENABLE_ENITIY", enableEntity);
                // getItemAtPosition goes through the adapter's getItem, so the position indexes
                // the currently filtered list and yields the Building shown in that row.
                intent.putExtra("BuildingNumber", (Building) listView.getItemAtPosition(position));
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        filterInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The adapter exists only once buildings have been loaded
                if (adapter != null)
                    adapter.getFilter().filter(AppUtils.convertDigits(s.toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Keeps two lists: allBuildings is the full set used as the filter's source, and
     * displayedBuildings is what the list view shows.
     */
    class BuildingsAdapter extends BaseAdapter {

        private List<Building> displayedBuildings = new ArrayList<>();
        private List<Building> allBuildings;
        private Context context;

        private BuildingFilter filter;

        /**
         * Both lists are filled from the given list, so filtering replaces only the adapter's own
         * lists and leaves the caller's list unchanged.
         */
        public BuildingsAdapter(Context context, List<Building> list) {

            this.displayedBuildings.addAll(list);
            this.allBuildings = new ArrayList<>();
            this.allBuildings.addAll(list);

            this.context = context;
        }

        /**
         * Created on first use and reused, so each keystroke reuses one Filter.
         */
        public Filter getFilter() {
            if (filter == null)
                filter = new BuildingFilter();

            return filter;
        }

        @Override
        public int getCount() {
            return displayedBuildings.size();
        }

        @Override
        public Object getItem(int i) {
            return displayedBuildings.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is the row position in the filtered list, so one id can mean different
            // buildings before and after filtering.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            BuildingViewHolder holder;
            final Building building = displayedBuildings.get(i);

            // A new row is inflated only when there is no recycled view; a recycled row keeps its
            // holder in its tag.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.cell_building_layout, null);

                holder = new BuildingViewHolder();
                holder.buildingNumberView = (TextView) view.findViewById(R.id.tvBuildingNo);
                view.setTag(holder);
            } else {
                holder = (BuildingViewHolder) view.getTag();
            }

            // Only the building number is displayed, while the filter matches on toString().
            holder.buildingNumberView.setText(building.getBuildingNo());

            return view;
        }

        class BuildingViewHolder {
            TextView buildingNumberView;
        }

        private class BuildingFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // Matching ignores case: typing "B12" becomes "b12" and keeps every building whose
                // lowercased toString() contains "b12".
                String filterString = constraint.toString().toLowerCase();

                FilterResults results = new FilterResults();

                // An empty constraint clears the filter and restores the full list.
                if (filterString != null && filterString.toString().length() > 0) {
                    ArrayList<Building> tempResults = new ArrayList<Building>();

                    for (int i = 0, l = allBuildings.size(); i < l; i++) {
                        Building building = allBuildings.get(i);
                        if (building.toString().toLowerCase().contains(filterString))
                            tempResults.add(building);
                    }

                    results.values = tempResults;
                    results.count = tempResults.size();
                } else {
                    synchronized (this) {
                        // The results point at allBuildings itself, so after clearing the filter
                        // both fields refer to the same list object.
                        results.values = allBuildings;
                        results.count = allBuildings.size();
                    }
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread after performFiltering and replaces the list the adapter
                // reads from.
                displayedBuildings = (ArrayList<Building>) results.values;
                // A non-empty result redraws the rows, and an empty one marks the data set
                // invalid.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }

    private class BuildingsCallback implements ResponseCallback<List<Building>> {

        @Override
        public void onError(Exception exception) {

            progressBar.setVisibility(View.GONE);
            // The exception's own message is shown, and the adapter stays null.
            showToast(exception.getMessage());
        }

        @Override
        public void onSuccess(List<Building> items) {

            progressBar.setVisibility(View.GONE);

            // On an empty result only a toast is shown, so the list stays empty and typing in the
            // filter box does nothing.
            if (items.size() > 0) {
                buildings = items;
                adapter = new BuildingsAdapter(BuildingsActivity.this, buildings);
                listView.setAdapter(adapter);
            } else {
                showToast(R.string.err_msg_no_buildings);
            }
        }
    }
}
