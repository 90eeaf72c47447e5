/*
 * Signs the user in and then runs a chain of asynchronous requests that fill SessionStore before
 * MainActivity opens. The login button validates the input, points ApiUrls.resourceUrl at the
 * chosen college, stores credentials if remember-me is checked, and calls login(). login() fetches
 * the FCM token and posts the credentials. The actor type in the reply picks the path: students go
 * through profile, semester, label text and services; instructors go through staff session,
 * semester and services; supervisors get a fixed service list built locally. The userRole and
 * username fields carry state between these callbacks, and every error path hides the progress
 * bar. languageMethod flips the app language and rebuilds the views.
 */
package com.ats.android.jubail.student.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ats.android.jubail.student.app.ApplicationRoot;
import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.data.AppConstants;
import com.ats.android.jubail.student.app.data.ServiceRepository;
import com.ats.android.jubail.student.app.data.prefs.SavedSession;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;
import com.ats.android.jubail.student.app.model.account.LoginStatus;
import com.ats.android.jubail.student.app.model.account.SemesterInfo;
import com.ats.android.jubail.student.app.model.account.ServiceToggle;
import com.ats.android.jubail.student.app.model.account.StudentProfile;
import com.ats.android.jubail.student.app.util.AppUtils;
import com.ats.android.jubail.student.app.api.ApiUrls;
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.jubail.student.app.api.ServerApi;
import com.ats.android.jubail.student.app.api.StudentApiClient;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import user.session.UserSession;

public class LoginActivity extends ToastNetworkActivity {

    private ProgressBar progressBar;
    private EditText usernameField;
    private EditText passwordField;
    private CheckBox rememberCheckBox;
    private Button loginButton;

    private SessionStore session;

    private String username;
    private String password;
    private String androidId;
    private String savedFlag;

    /**
     * Holds the spinner position. Position 0 is rejected as "no college chosen", and positions 1
     * to 3 pick the college key used in the resource URL. It stays 1 until the spinner listener
     * reports a position.
     */
    private int selectedCollegeIndex = 1;
    /**
     * Set from the login reply before any later request is made. SemesterInfoCallback reads it to
     * decide which request comes next.
     */
    private int userRole = 1;
    private List<String> colleges = new ArrayList<String>();

    private Spinner collegeSpinner;
    private BroadcastReceiver connectivityReceiver;

    /**
     * Monitor object that the registration broadcast receiver notifies.
     */
    private final Object tokenLock = new Object();

    /**
     * Requires a network connection and a non-empty FCM token. Without a connection, both fields
     * shake, a toast is shown and the progress bar is hidden.
     */
    public void login(String username, String password) {
        if (!isNetworkConnected()) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            passwordField.startAnimation(shake);
            usernameField.startAnimation(shake);
            this.showToast(R.string.msg_validate_Connection);
            progressBar.setVisibility(View.GONE);
            return;
        }

        // If no token is available yet, the user is told and the activity finishes, so the login
        // screen closes rather than retrying.
        String label = FirebaseInstanceId.getInstance().getToken();
        if (label == null || label.length() == 0) {
            Toast.makeText(this, "Couldn't connect to FCM service!", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // a missing token has returned above, so nothing waits here for the registration broadcast
        try {
            if (label == null || label.length() == 0) {
                tokenLock.wait();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Because of the early return above, the token is non-empty here, so this fallback to the
        // string "null" does not change it.
        if (label == null || label.length() == 0)
            label = "null";

        StudentApiClient studentApi = StudentApiClient.getInstance(this);

        // Digits are normalised with AppUtils.convertDigits and the username is lowercased; the
        // password keeps its case. The session language goes as a string, so language 1 is sent as
        // "1".
        studentApi.login(AppUtils.convertDigits(username).toLowerCase(),
                AppUtils.convertDigits(password),
                session.getLanguage()+"", label, "1", "2",
                new ResponseCallback<LoginStatus>() {
                    @Override
                    public void onSuccess(LoginStatus loginStatus) {

                        if (loginStatus.isStatus()) {
                            // When the reply carries no latest version, none of the branches below
                            // run.
                            if (loginStatus.getLatestVersion() != null) {
                                // The version is compared as a double. For example, a reply of
                                // "2.1" against a local version of 2.0 takes the update path,
                                // opens the market details page for this package and stops the
                                // login there.
                                AppConstants.latestVersion = Double.parseDouble(loginStatus.getLatestVersion());
                                if (AppConstants.version < AppConstants.latestVersion) {
                                    progressBar.setVisibility(View.GONE);
                                    showToast(R.string.msg_please_update_latest_verstion);
                                    final String appPackageName = getPackageName();
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=" + appPackageName)));
                                } else {
                                    // The actor type arrives as text and is stored as an int. That
                                    // int then chooses among the student, instructor and
                                    // supervisor paths.
                                    userRole = Integer.valueOf(loginStatus.getActorType());
                                    session.setActorType(userRole);
                                    session.setUserId(loginStatus.getUserId());

                                    if (userRole == AppConstants.ActorType.STUDENT.code) {
                                        StudentApiClient studentApi = StudentApiClient.getInstance(LoginActivity.this);
                                        studentApi.getStudentInfo(loginStatus.getUserId(), session.getLanguage()+"", new StudentInfoCallback());
                                    } else if (userRole == AppConstants.ActorType.INSTRUCTOR.code) {
                                        ServerApi serverApi = ServerApi.getInstance(LoginActivity.this);
                                        serverApi.requestStaffSession(loginStatus.getUserId(), session.getLanguage()+"", new InstructorInfoCallback());
                                    } else if (userRole == AppConstants.ActorType.SUPERVISOR.code) {
                                        // Supervisors never reach ServicesCallback, so the
                                        // password is saved to the session here instead.
                                        session.setPassword(passwordField.getText().toString());

                                        // The supervisor's service list is built locally, with
                                        // three toggles all enabled as "1", rather than requested
                                        // from the server.
                                        ServiceToggle ctlConnect = new ServiceToggle();
                                        ctlConnect.setEnabled("1");
                                        ctlConnect.setServiceId(String.valueOf(1001));
                                        ServiceToggle ctlFavorites = new ServiceToggle();
                                        ctlFavorites.setEnabled("1");
                                        ctlFavorites.setServiceId(String.valueOf(1002));

                                        ServiceToggle ctlPosterBoard = new ServiceToggle();
                                        ctlPosterBoard.setEnabled("1");
                                        ctlPosterBoard.setServiceId(String.valueOf(1003));

                                        List<ServiceToggle> serviceToggles = new ArrayList<>();
                                        serviceToggles.add(ctlConnect);
                                        serviceToggles.add(ctlFavorites);
                                        serviceToggles.add(ctlPosterBoard);

                                        ServiceRepository serviceRepository = ServiceRepository.getInstance(
                                                getApplicationContext());
                                        serviceRepository.setServices(serviceToggles);
                                        progressBar.setVisibility(View.GONE);
                                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        LoginActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                    }
                                }
                            }

                        } else {
                            // A false status means the credentials were refused. Both fields shake
                            // and the server's message is shown.
                            Animation shake = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.shake);
                            passwordField.startAnimation(shake);
                            usernameField.startAnimation(shake);

                            progressBar.setVisibility(View.GONE);
                            showToast(loginStatus.getMsg());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        showToast(e.getMessage());
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Binds the views, loads the saved credentials and attaches all listeners. languageMethod
     * calls it again after a locale change, so the widgets and listeners are rebuilt with the new
     * resources.
     */
    public void initViews() {
        setContentView(R.layout.activity_main);
        session = new SessionStore(this);

        collegeSpinner = (Spinner) findViewById(R.id.spinnerCollege);
        loginButton = (Button) findViewById(R.id.buttonLogin);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        usernameField = (EditText) findViewById(R.id.editTextUserName);
        passwordField = (EditText) findViewById(R.id.editTextPassword);
        rememberCheckBox = (CheckBox) findViewById(R.id.checkBoxRemember);


        SavedSession studentCredentials = session.getSavedSession();

        colleges = AppUtils.getColleges(this);
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
                R.layout.custom_spinner_item, colleges);

        collegeSpinner.setAdapter(spinnerAdapter);

        // Only an explicit "false" leaves the form empty. A null value, as on first run, counts as
        // remembered: the box is checked and the stored username, password and college are filled
        // in.
        if (studentCredentials.getRememberMe() != null && studentCredentials.getRememberMe().equalsIgnoreCase("false")) {
            rememberCheckBox.setChecked(false);
        } else {
            rememberCheckBox.setChecked(true);

            usernameField.setText(studentCredentials.getUsername());
            passwordField.setText(studentCredentials.getPassword());
            collegeSpinner.setSelection(studentCredentials.getSelectedCollege());
        }

        collegeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                selectedCollegeIndex = position;
            }

            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });

        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Animation shake = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.shake);

                // Both values are trimmed. For example, "  s123 " becomes "s123" before the empty
                // check and before sending.
                username = usernameField.getText().toString().trim();
                password = passwordField.getText().toString().trim();

                if (username.length() == 0) {
                    usernameField.startAnimation(shake);
                    showToast(getResources().getString(R.string.msg_validate_username));
                    return;
                }

                if (password.length() == 0) {
                    passwordField.startAnimation(shake);
                    showToast(getResources().getString(R.string.msg_validate_password));
                    return;
                }

                if (selectedCollegeIndex == 0) {
                    collegeSpinner.startAnimation(shake);
                    showToast(getResources().getString(R.string.msg_please_select_college));
                    return;
                }

                // The college key is chosen by spinner position and built into baseUrl + key +
                // "/resources". resourceUrl is static, so every later request that reads it uses
                // this college.
                if (selectedCollegeIndex == 1) {
                    ApiUrls.resourceUrl = ApiUrls.baseUrl + AppConstants.jicKey + "/resources";

                } else if (selectedCollegeIndex == 2) {
                    ApiUrls.resourceUrl = ApiUrls.baseUrl + AppConstants.jucKey + "/resources";

                } else if (selectedCollegeIndex == 3) {
                    ApiUrls.resourceUrl = ApiUrls.baseUrl + AppConstants.jtiKey + "/resources";
                }
                androidId = Settings.Secure.getString(getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                SessionStore sessionStore = new SessionStore(getAppContext());

                savedFlag = sessionStore.getSavedSession().getRememberMe().equals("false") ? "0" : "1";
                // When remember-me is checked, the credentials are stored before the request is
                // sent, so they are kept even if the login then fails.
                if (rememberCheckBox.isChecked()) {
                    session.setRememberMe("true");
                    session.setUsername(username);
                    session.setPassword(password);
                    session.setSelectedCollege(selectedCollegeIndex);
                    session.setActorType(userRole);
                }

                // The progress bar is shown here. Every success or error exit of the request chain
                // hides it again.
                progressBar.setVisibility(View.VISIBLE);
                login(username, password);
            }
        });

        // Toggling the box writes or clears the stored credentials immediately, independent of the
        // login button.
        rememberCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    session.setRememberMe("true");
                    session.setUsername(usernameField.getText().toString().trim());
                    session.setPassword(passwordField.getText().toString().trim());
                    session.setSelectedCollege(selectedCollegeIndex);
                    session.setActorType(userRole);
                } else {
                    session.setRememberMe("false");
                    session.clearPassword();
                    session.clearUsername();
                    session.clearSelectedCollege();
                    session.clearActorType();
                }
            }
        });
    }

    /**
     * Flips between language 1 (mapped to "ar") and any other value (switched to 1→2 "en"). It
     * also re-derives resourceUrl from the saved college, with the same 1 to 3 mapping as the
     * login button. It then updates the resource configuration and layout direction and rebuilds
     * the views.
     */
    public void languageMethod(View toggle) {
        SavedSession savedSession = session.getSavedSession();
        int selectedCollege = savedSession.getSelectedCollege();
        if (selectedCollege == 1) {
            ApiUrls.resourceUrl = ApiUrls.baseUrl + AppConstants.jicKey + "/resources";
        } else if (selectedCollege == 2) {
            ApiUrls.resourceUrl = ApiUrls.baseUrl + AppConstants.jucKey + "/resources";
        } else if (selectedCollege == 3) {
            ApiUrls.resourceUrl = ApiUrls.baseUrl + AppConstants.jtiKey + "/resources";
        }

        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();

        // The check reads the current language, so a value of 1 becomes 2 with English, and
        // anything else becomes 1 with Arabic.
        if (session.getLanguage() == 1) {
            session.setLanguage(2);
            ((ApplicationRoot) getApplication()).setAppLocale("en");
            conf.locale = new Locale("en");
        } else {
            session.setLanguage(1);
            ((ApplicationRoot) getApplication()).setAppLocale("ar");
            conf.locale = new Locale("ar");
        }

        // Applies the new locale to this activity's resources, so the strings reloaded by
        // initViews come out in the new language.
        res.updateConfiguration(conf, dm);

        // Language 1 (Arabic) gets right-to-left layout; the other value gets left-to-right.
        if (session.getLanguage() == 1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        initViews();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the registration broadcast arrives, the receiver notifies tokenLock while holding
        // its monitor. Any exception is swallowed.
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    synchronized (tokenLock) {
                        tokenLock.notify();
                    }
                } catch (Exception e) {
                }
            }
        };

        this.session = new SessionStore(this);

        // The stored language is normalised: 1 stays Arabic, and any other value, including an
        // unset one, is saved as 2 with English.
        if (session.getSavedSession().getLanguage() == 1) {
            session.setLanguage(1);
            getApplicationRoot().setAppLocale("ar");
        } else {
            session.setLanguage(2);
            getApplicationRoot().setAppLocale("en");
        }
        setContentView(R.layout.activity_main);
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The receiver is registered in onResume and unregistered here, so it only hears
        // broadcasts while the activity is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(connectivityReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // It listens for the local "registrationComplete" broadcast.
        LocalBroadcastManager.getInstance(this).registerReceiver(connectivityReceiver,
                new IntentFilter("registrationComplete"));
    }


    /**
     * Stores the student profile first, because the semester request reads the degree and study
     * codes back from the session. Any exception thrown while building that request is sent to
     * onError, which shows it and hides the progress bar.
     */
    private class StudentInfoCallback implements ResponseCallback<StudentProfile> {
        @Override
        public void onSuccess(StudentProfile studentProfile) {
            session.saveStudent(studentProfile);

            try {
                StudentApiClient studentApi = StudentApiClient.getInstance(LoginActivity.this);
                studentApi.getSemesterInfo(session.getStudentDetails().getDegreeCode(),
                        session.getStudentDetails().getStudyCode(),
                        session.getLanguage()+"",
                        new SemesterInfoCallback());
            } catch (Exception e) {
                onError(e);
            }
        }

        @Override
        public void onError(Exception e) {
            showToast(e.getMessage());
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the instructor session, then asks for semester info using the instructor's degree
     * code. Exceptions are routed to onError, as in StudentInfoCallback.
     */
    private class InstructorInfoCallback implements ResponseCallback<UserSession> {
        @Override
        public void onSuccess(UserSession userSession) {
            session.saveInstructor(userSession);

            try {
                ServerApi serverApi = ServerApi.getInstance(LoginActivity.this);
                serverApi.requestSemesterInfo(userSession.getDegreeCode(), "-3",
                        session.getLanguage()+"",new SemesterInfoCallback());
            } catch (Exception e) {
                onError(e);
            }
        }

        @Override
        public void onError(Exception e) {
            showToast(e.getMessage());
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Saves the semester, then branches on userRole from the login reply. Students request label
     * text for the current semester, and instructors request their services. Any other role has
     * nothing further run here.
     */
    private class SemesterInfoCallback implements ResponseCallback<SemesterInfo> {
        @Override
        public void onSuccess(final SemesterInfo semesterInfo) {
            session.saveSemester(semesterInfo);
            if (userRole == AppConstants.ActorType.STUDENT.code) {
                StudentApiClient studentApi = StudentApiClient.getInstance(LoginActivity.this);
                // username was set by the login button handler, so it holds the trimmed value
                // typed for this attempt.
                studentApi.getLabelText(username, semesterInfo.getCurrentSemester(), new LabelTextCallback());
            } else if (userRole == AppConstants.ActorType.INSTRUCTOR.code) {
                ServerApi serverApi = ServerApi.getInstance(LoginActivity.this);
                serverApi.requestStaffServices(new ServicesCallback());
            }
        }

        @Override
        public void onError(Exception e) {
            showToast(e.getMessage());
            progressBar.setVisibility(View.GONE);
        }
    }

    private class LabelTextCallback implements ResponseCallback<String> {
        @Override
        public void onSuccess(String s) {
            // The progress bar is hidden here, while the services request is still pending.
            progressBar.setVisibility(View.GONE);
            // The label text is kept in a static field in AppConstants, where the rest of the app
            // reads it.
            AppConstants.labelText = s;
            StudentApiClient studentApi = StudentApiClient.getInstance(LoginActivity.this);
            // The services request uses the status code of the student saved earlier in the chain.
            studentApi.getServices(session.getStudentDetails().getStatusCode(), new ServicesCallback());

        }

        @Override
        public void onError(Exception e) {
            showToast(e.getMessage());
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Final step for both students and instructors: it stores the services and opens MainActivity.
     */
    private class ServicesCallback implements ResponseCallback<List<ServiceToggle>> {

        @Override
        public void onError(Exception e) {
            showToast(e.getMessage());
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(List<ServiceToggle> serviceToggles) {
            session.saveServices(serviceToggles);
            // Stores the raw, untrimmed password field text. ChangePasswordActivity later compares
            // the current password against this value.
            session.setPassword(passwordField.getText().toString());

            ServiceRepository serviceRepository = ServiceRepository.getInstance(
                    getApplicationContext());
            // The same list is put both in the session and in the app-wide ServiceRepository
            // before MainActivity starts.
            serviceRepository.setServices(serviceToggles);
            progressBar.setVisibility(View.GONE);
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(intent);
            LoginActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }
}
