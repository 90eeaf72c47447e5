/*
 * Shows the signed-in user's disclaimers as a read-only checklist. onCreate puts the disclaimer
 * layout into the base container, shows the progress bar and requests a disclaimer message.
 * DisclaimerCallback shows that message as a toast. Only when that request succeeds does it start
 * a second request for the disclaimer items, whose ItemsCallback fills the list through
 * DisclaimerAdapter. The two requests therefore run one after the other. Both callbacks share the
 * progress bar, and each error path hides it and stops the chain.
 */
package com.ats.android.jubail.student.app.activity.academic.disclaimer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.api.RemoteApi;
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;
import com.ats.android.jubail.student.app.disclaimer.Disclaimer;

import java.util.List;

public class DisclaimerActivity extends BaseFragmentActivity {
    private FrameLayout fragmentContainer;
    private ProgressBar progressBar;
    private SessionStore session;

    private ListView listView;
    private DisclaimerAdapter adapter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The session supplies the user id and language that both requests send.
        session = new SessionStore(DisclaimerActivity.this);
        fragmentContainer = (FrameLayout) findViewById(R.id.Fragment_Container);
        progressBar = findViewById(R.id.progressBar1);

        // Inflate the layout and add it at the fragment container
        View contentView = LayoutInflater.from(this).inflate(R.layout.disclaimer_layout, null);
        fragmentContainer.addView(contentView);
        listView = findViewById(R.id.listViewDisclaimer);
        progressBar.setVisibility(View.VISIBLE);
        // The starting intent must carry extras holding a ResponseState under "ENABLE_ENITIY";
        // showEntity in the base class receives it as is.
        ResponseState enableStatus = (ResponseState) getIntent().getExtras().getSerializable("ENABLE_ENITIY");
        showEntity(enableStatus);

        // The language is turned into a string by concatenating it with "". The item list is not
        // requested here but from DisclaimerCallback.onSuccess.
        RemoteApi.getInstance(DisclaimerActivity.this).fetchDisclaimerMessage(session.getUserId(), "" + session.getLanguage(), new DisclaimerCallback());

    }

    // Shows the returned message, then loads the disclaimer list
    private class DisclaimerCallback implements ResponseCallback<String> {
        @Override
        public void onError(Exception e) {
            progressBar.setVisibility(View.GONE);
            showToast(e.getMessage());
        }

        @Override
        public void onSuccess(String result) {
            progressBar.setVisibility(View.GONE);
            showToast(result);
            // The bar is shown again because a second request starts here. It stays visible until
            // ItemsCallback hides it.
            progressBar.setVisibility(View.VISIBLE);
            RemoteApi.getInstance(DisclaimerActivity.this).fetchDisclaimerItems(session.getUserId(), "" + session.getLanguage(), new ItemsCallback());

        }
    }

    private class ItemsCallback implements ResponseCallback<List<Disclaimer>> {
        @Override
        public void onError(Exception e) {
            progressBar.setVisibility(View.GONE);
            showToast(e.getMessage());
        }

        @Override
        public void onSuccess(List<Disclaimer> result) {
            progressBar.setVisibility(View.GONE);
            // An empty reply shows the no-disclaimer toast and leaves the list without an adapter.
            if (result.size() > 0) {
                // The adapter wraps the returned list itself, so rows always read from the
                // server's list object.
                adapter = new DisclaimerAdapter(DisclaimerActivity.this, result);
                listView.setAdapter(adapter);
            } else {

                showToast(R.string.err_msg_no_disclaimer);
            }
        }

    }

    /**
     * Binds each Disclaimer to a row with its description and a disabled checkbox. Rows are
     * recycled through ViewHolder, and the row position is used as the item id.
     */
    private class DisclaimerAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        List<Disclaimer> items;

        DisclaimerAdapter(Context context, List<Disclaimer> items) {
            this.items = items;
            // The inflater comes from the context passed in, which here is the activity.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
            // The position is the id, so an id only names the same item while the list is
            // unchanged.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final Disclaimer disclaimer = items.get(position);

            ViewHolder holder;

            // A null convertView means there is no row to reuse. The row is inflated with the
            // parent for layout params but not attached, because ListView adds it itself.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.cell_disclaimer_layout, parent, false);

                // Set up the ViewHolder.
                holder = new ViewHolder();
                holder.descriptionText = (TextView) convertView.findViewById(R.id.textViewDisclaimerDesc);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBoxChecked);

                // Store the holder with the view.
                convertView.setTag(holder);

            } else {
                // A reused row still carries the holder that was stored when it was first
                // inflated.
                holder = (ViewHolder) convertView.getTag();
            }

            // Every field is set again on each call, because a reused row still shows the text and
            // check state of the item it last showed.
            holder.descriptionText.setText(disclaimer.getDisclaimerDesc());
            // The checkbox is disabled so it only reports isChecked and the user cannot change it.
            holder.checkBox.setEnabled(false);
            if (disclaimer.isChecked()) {
                holder.checkBox.setChecked(true);
            } else{
                holder.checkBox.setChecked(false);
            }
            return convertView;
        }

        /**
         * Caches the two child views so findViewById runs once per inflated row, not once per
         * bind.
         */
        class ViewHolder {
            TextView descriptionText;
            CheckBox checkBox;
        }

    }

}
