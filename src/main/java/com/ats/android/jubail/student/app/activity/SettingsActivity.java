/*
 * Settings screen that places its own layout inside the shared base container. It lists a single
 * entry that opens password change and has a button that flips the app between Arabic and English.
 * The flip stores the new choice in the session store, updates the application locale and the
 * resources configuration, and sets the window's layout direction. It then relaunches this screen
 * with its own intent so the views are rebuilt in the new language.
 */
package com.ats.android.jubail.student.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ats.android.jubail.student.app.ApplicationRoot;
import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;

import java.util.Locale;

public class SettingsActivity extends BaseFragmentActivity {

    private FrameLayout fragmentContainer;
    private ListView settingsList;
    private Button languageButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The container comes from the base layout set by super.onCreate, so this lookup must
        // follow it.
        fragmentContainer = (FrameLayout) findViewById(R.id.Fragment_Container);

        // add the settings layout to the container
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.activity_settings, null);
        fragmentContainer.addView(view);

        setTitleText(getString(R.string.action_settings));

        // These lookups succeed only because the settings layout was added to the container just
        // above.
        settingsList = (ListView) findViewById(R.id.list_settings);
        languageButton = (Button) findViewById(R.id.btn_change_language);

        // The array position doubles as the action id: index 0 is the one the click listener below
        // acts on.
        String[] settingItems = new String[1];
        settingItems[0] = getString(R.string.change_password);

        SettingsListAdapter adapter = new SettingsListAdapter(settingItems, this);
        settingsList.setAdapter(adapter);

        settingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (position == 0) {
                    // start change password activity
                    Intent changePasswordIntent = new Intent(SettingsActivity.this, ChangePasswordActivity.class);
                    startActivity(changePasswordIntent);
                }
            }
        });

        // change languageButton
        languageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Resources resources = getResources();
                DisplayMetrics metrics = resources.getDisplayMetrics();
                Configuration configuration = resources.getConfiguration();

                Locale locale;

                // language 1 is Arabic, 2 is English
                SessionStore session = new SessionStore(SettingsActivity.this);
                // Any stored value other than 1, for example 2 or 0, takes the else branch, which
                // switches to Arabic and stores 1.
                if (session.getLanguage() == 1) {
                    session.setLanguage(2);
                    ((ApplicationRoot)getApplication()).setAppLocale("en");
                    locale = new Locale("en");
                } else {
                    session.setLanguage(1);
                    ((ApplicationRoot)getApplication()).setAppLocale("ar");
                    locale = new Locale("ar");
                }

                // Writing the locale into the current configuration and passing it to
                // updateConfiguration makes later resource lookups return strings for the new
                // language.
                configuration.locale = locale;

                resources.updateConfiguration(configuration, metrics);

                // This re-reads the value just stored, so a stored 1 gives right-to-left layout
                // and anything else gives left-to-right.
                if(session.getLanguage() == 1) {
                    getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                } else {
                    getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                }

                // Finishing and starting the same intent rebuilds the screen, so its views are
                // inflated again under the new locale.
                Intent refreshIntent = getIntent();
                finish();
                startActivity(refreshIntent);
            }
        });
    }

    /**
     * Adapter over a fixed string array whose item ids equal positions, matching the position
     * check in the click listener.
     */
    private class SettingsListAdapter extends BaseAdapter {

        private String[] items;
        private Context context;

        public SettingsListAdapter(String[] items, Context context) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public String getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Each call inflates a fresh row and puts the item string in its tv_name view;
            // convertView is not reused.
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.row_settings, null);

            TextView nameTextView = (TextView) view.findViewById(R.id.tv_name);
            nameTextView.setText(getItem(position));

            return  view;
        }
    }
}
