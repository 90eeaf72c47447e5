/*
 * Serves as the home screen after sign-in: it reads the saved session once and uses its actor type
 * to decide which of the three service tabs (personal 'p', academic 'a', registration 'r') stay
 * visible. Each tab click queries ServiceRepository for that category, wraps the result in a new
 * ItemAdapter and shows it in the list. A click on a list row then opens the screen chosen by the
 * row's numeric code. There are two sets of tab controls, one on the left bar and one inside the
 * drawer, and each click greys the active entry and clears the others. The drawer is locked
 * against swiping, so only the left-bar tabs open it, and the left bar, logo and settings icon are
 * hidden while it is open. The profile photo is read from BitmapStorage in onCreate and read again
 * in every onResume.
 */
package com.ats.android.jubail.student.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.legacy.app.ActionBarDrawerToggle;

import app.media.BitmapStorage;

import com.ats.android.jubail.instructor.app.activity.academic.insertmarks.SectionsActivity;
import com.ats.android.jubail.instructor.app.activity.academic.sendmails.SendEmailsActivity;
import com.ats.android.jubail.instructor.app.activity.academic.studentlist.SectionsListActivity;
import com.ats.android.jubail.instructor.app.activity.personal.instructorinfo.InstructorInformation;
import com.ats.android.jubail.instructor.app.activity.personal.instructorschedule.InstructorSchedule;
import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.academic.assessments.SectionAssessmentActivity;
import com.ats.android.jubail.student.app.activity.academic.disclaimer.DisclaimerActivity;
import com.ats.android.jubail.student.app.activity.academic.entertransactions.MainTransactionActivity;
import com.ats.android.jubail.student.app.activity.academic.loans.LoansAndAidsMainActivity;
import com.ats.android.jubail.student.app.activity.academic.major.RequestMajorMainActivity;
import com.ats.android.jubail.student.app.activity.academic.remain.RemainDetailsActivity;
import com.ats.android.jubail.student.app.activity.academic.taken.TakenDetailsActivity;
import com.ats.android.jubail.student.app.activity.academic.transaction.AcademicActivity;
import com.ats.android.jubail.student.app.activity.academic.transcript.TranscriptActivity;
import com.ats.android.jubail.student.app.activity.academic.withdrawal.MainWithdrawalActivity;
import com.ats.android.jubail.student.app.activity.personal.absences.AbsenceActivity;
import com.ats.android.jubail.student.app.activity.personal.punishment.PunishmentActivity;
import com.ats.android.jubail.student.app.activity.personal.rewards.AllRewardsActivity;
import com.ats.android.jubail.student.app.activity.personal.studentinfo.StudentInformation;
import com.ats.android.jubail.student.app.activity.registration.adddrop.AddDropMainTabActivity;
import com.ats.android.jubail.student.app.activity.registration.attempted.AttemptedActivity;
import com.ats.android.jubail.student.app.activity.registration.offered.OfferedCoursesActivity;
import com.ats.android.jubail.student.app.activity.registration.result.ActivityResult;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.util.AppUtils;
import com.ats.android.jubail.student.app.data.AppConstants;
import com.ats.android.jubail.student.app.data.ServiceRepository;
import com.ats.android.jubail.student.app.data.prefs.SavedSession;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;
import com.ats.android.jubail.supervisor.app.rooms.BuildingsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Every view field is assigned in onCreate before any listener can run, so the handlers below can
 * use these fields without null checks.
 */
public class MainActivity extends BaseFragmentActivity {

    /**
     * Loaded once and shared. The same Animation objects are started on both the logo and the
     * settings icon, fade-in when they come back and fade-out when they are hidden.
     */
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    private DrawerLayout drawerLayout;
    private ImageView imgProfile;
    private ActionBarDrawerToggle drawerToggle;
    private LinearLayout linearLeftBar;
    private ImageView imageViewLogo;
    /**
     * This is the view passed to isDrawerOpen in every drawer check. Its size is copied from the
     * drawer view in the toggle callbacks, and only the personal tab changes its visibility.
     */
    private LinearLayout drawerLeftMenuLinear;
    private LinearLayout linearPersonal;
    private LinearLayout linearAcademic;
    private LinearLayout linearRegistration;
    private TextView studentName;
    private TextView studentNumber;
    private RelativeLayout rlLogout;
    /**
     * The three slider rows sit inside the drawer and mirror the left-bar tabs. Each handler greys
     * exactly one slider and sets the other two to transparent.
     */
    private LinearLayout linearPersonalSlider;
    private LinearLayout linearRegistrationSlider;
    private LinearLayout linearAcademicSlider;
    private View viewLine;
    /**
     * Replaced with a new instance on every tab or slider click. The old adapter and its list are
     * simply dropped.
     */
    private ItemAdapter listAdapter;
    private ListView listStudentDetails;

    /**
     * Starts as an empty list, so it is never null even when the initial load in onCreate is
     * skipped. Each category click reassigns it to the repository's result.
     */
    private List<ResponseState> listServices = new ArrayList<>();

    /**
     * A relative folder built from the app name string, for example "/MyApp/images" if app_name is
     * "MyApp". BitmapStorage resolves it and loads the photo file from it.
     */
    private String path;
    private BitmapStorage storage;
    private SessionStore sessionStore;
    /**
     * Read a single time in onCreate. The actor-type checks in onCreate and in the personal tab
     * handler use this snapshot, so a session change made elsewhere is not seen until the activity
     * is created again.
     */
    private SavedSession session;
    private TextView textView1;
    private TextView textViewSlider1;
    private ImageView imgSettings;

    @Override
    public void onBackPressed() {
        // When drawerLayout.isDrawerOpen reports true for the menu, back is consumed by
        // drawerLayout.closeDrawer(Gravity.START) and the activity stays. Otherwise default back handling
        // applies.
        if (drawerLayout.isDrawerOpen(drawerLeftMenuLinear)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The order matters here: setContentView must run before any findViewById call, and the
     * session must be loaded before the actor-type branches read it. storage must be set here
     * because onResume, which always runs after onCreate, dereferences it.
     */
    @Override
    @SuppressLint("InflateParams")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_layout);

        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fadeout);

        sessionStore = new SessionStore(this);
        session = sessionStore.getSavedSession();

        imgProfile = findViewById(R.id.imagePerson);

        //tabs
        listStudentDetails = findViewById(R.id.list);
        ImageView imageViewPersonal = findViewById(R.id.imagePersonal);
        textView1 = findViewById(R.id.textView1);
        ImageView imageViewAcademic = findViewById(R.id.imageAcademic);
        ImageView imageViewRegistration = findViewById(R.id.imageRegistration);
        linearLeftBar = findViewById(R.id.leftBar);
        linearPersonal = findViewById(R.id.linearPersonal);
        linearAcademic = findViewById(R.id.linearAcademic);
        linearRegistration = findViewById(R.id.linearRegistration);
        imageViewLogo = findViewById(R.id.imageViewLogo);

        //drawer
        drawerLeftMenuLinear = findViewById(R.id.left_drawer_linear);

        getTitle();
        drawerLayout = findViewById(R.id.drawer_layout);
        // LOCKED_CLOSED stops the user from opening the drawer with a swipe, but openDrawer calls
        // from code still open it. The tab handlers rely on that. The transparent scrim keeps the
        // content behind the open drawer from being dimmed.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setScrimColor(Color.TRANSPARENT);

        studentName = findViewById(R.id.studentName);
        studentNumber = findViewById(R.id.studentNumber);
        rlLogout = findViewById(R.id.rlLogout);
        imgSettings = findViewById(R.id.imgSettings);

        // The name is cleared first, so it stays empty unless the student branch below fills it
        // in. That happens only when the stored language value is 1. Instructors and supervisors
        // never get a name here.
        studentName.setText("");
        linearPersonalSlider = findViewById(R.id.linearPersonalSlider);
        linearRegistrationSlider = findViewById(R.id.linearRegistrationSlider);
        linearAcademicSlider = findViewById(R.id.linearAcademicSlider);
        textViewSlider1 = findViewById(R.id.textViewSlider1);

        // Only three actor codes are handled. A student keeps all tabs, an instructor loses the
        // registration tab and its slider, and a supervisor keeps only personal, relabelled with
        // the services string. Any other code leaves all three tabs visible. The photo file name
        // is built from the user number, so user number 12345 gives "profileImage12345.png". The
        // supervisor branch sets no photo name, so whatever name was stored before is used for
        // loading.
        if (session.getActorType() == AppConstants.ActorType.STUDENT.code) {
            if (sessionStore.getLanguage() == 1) {
                studentName.setText(sessionStore.getStudentDetails().getActorName());
            }
            studentNumber.setText(sessionStore.getUserNumber());
            sessionStore.setPersonalPhoto("profileImage" + sessionStore.getUserNumber() + ".png");
        }

        else if (session.getActorType() == AppConstants.ActorType.INSTRUCTOR.code) {
            linearRegistration.setVisibility(View.GONE);
            linearRegistrationSlider.setVisibility(View.GONE);
            sessionStore.setPersonalPhoto("profileImage" + sessionStore.getUserNumber() + ".png");
        }

        else if (session.getActorType() == AppConstants.ActorType.SUPERVISOR.code) {
            textView1.setText(getResources().getString(R.string.services));
            linearAcademic.setVisibility(View.GONE);
            linearAcademicSlider.setVisibility(View.GONE);
            linearRegistration.setVisibility(View.GONE);
            linearRegistrationSlider.setVisibility(View.GONE);
        }

        viewLine = findViewById(R.id.viewLine);

        // If AppUtils.canLoadServices is false, the list gets no adapter and stays blank until a
        // tab is clicked. Only the personal slider is greyed here, and the left-bar personal tab
        // keeps its layout background.
        if (AppUtils.canLoadServices(this)) {
            ServiceRepository repository = ServiceRepository.getInstance(MainActivity.this);
            listServices = repository.findByCategory('p');
            listAdapter = new ItemAdapter(MainActivity.this, listServices);
            listStudentDetails.setAdapter(listAdapter);

            linearPersonalSlider.setBackgroundColor(getResources().getColor(R.color.gray_color));
            linearAcademicSlider.setBackgroundColor(Color.TRANSPARENT);
            linearRegistrationSlider.setBackgroundColor(Color.TRANSPARENT);
        }

        path = "/" + getString(R.string.app_name) + "/images";
        storage = new BitmapStorage(this, path);
        // loadBitmap is given the stored file name. A null result, meaning no usable image, leaves
        // the profile view as it is defined in the layout.
        Bitmap b = storage.loadBitmap(sessionStore.getPersonalPhoto());

        if (b != null) {
            // The image is scaled to a fixed 208 by 253 pixels before AppUtils rounds it into a
            // circle. onResume repeats the same scaling, so both paths produce the same size.
            b = Bitmap.createScaledBitmap(b, 208, 253, true);
            AppUtils.setCircleImage(imgProfile, b);
        }

        // Both overrides copy the drawer view's current width and height into
        // drawerLeftMenuLinear's layout params so the menu keeps the drawer's size. onDrawerOpened
        // also hides the divider line. onDrawerClosed brings back the left bar, fades in the logo and
        // settings icon, and shows the line again.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.ic_launcher, R.string.open, R.string.close) {
            @Override
            public void onDrawerOpened(View view) {
                ViewGroup.LayoutParams linearParams = drawerLeftMenuLinear.getLayoutParams();
                linearParams.width = view.getWidth();
                linearParams.height = view.getHeight();
                drawerLeftMenuLinear.setLayoutParams(linearParams);
                viewLine.setVisibility(View.GONE);
            }

            // This callback also runs after onBackPressed closes the drawer, so it is the place
            // where the left bar, logo and settings icon come back in that case.
            @Override
            public void onDrawerClosed(View drawerView) {
                linearLeftBar.setVisibility(View.VISIBLE);
                imageViewLogo.startAnimation(fadeInAnimation);
                imageViewLogo.setVisibility(View.VISIBLE);
                imgSettings.startAnimation(fadeInAnimation);
                imgSettings.setVisibility(View.VISIBLE);
                viewLine.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams linearParams = drawerLeftMenuLinear.getLayoutParams();
                linearParams.width = drawerView.getWidth();
                linearParams.height = drawerView.getHeight();
                drawerLeftMenuLinear.setLayoutParams(linearParams);
            }
        };

        // Registering the toggle as the drawer listener is what makes the open and closed
        // callbacks above fire. Without this call the left bar would stay hidden after the drawer
        // closes.
        drawerLayout.setDrawerListener(drawerToggle);

        rlLogout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // FLAG_ACTIVITY_CLEAR_TOP finishes every activity above an existing LoginActivity
                // in the task and returns to it. If none exists, a new login screen is started on
                // top. This handler only navigates and does not touch sessionStore.
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        linearPersonal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each click queries the repository again and builds a new adapter, so the list
                // reloads and scrolls back to the top even when personal was already selected.
                ServiceRepository repository = ServiceRepository.getInstance(MainActivity.this);
                listServices = repository.findByCategory('p');
                listAdapter = new ItemAdapter(MainActivity.this, listServices);
                listStudentDetails.setAdapter(listAdapter);

                // Both the left-bar tab and its slider are greyed, and the other four entries are
                // cleared, so the two tab sets always show the same selection.
                linearPersonal.setBackgroundColor(getResources().getColor(R.color.gray_color));
                linearPersonalSlider.setBackgroundColor(getResources().getColor(R.color.gray_color));
                linearAcademicSlider.setBackgroundColor(Color.TRANSPARENT);
                linearRegistrationSlider.setBackgroundColor(Color.TRANSPARENT);
                linearAcademic.setBackgroundColor(Color.TRANSPARENT);
                linearRegistration.setBackgroundColor(Color.TRANSPARENT);

                // The result of drawerLayout.isDrawerOpen for the menu picks the layout. When it is true, the
                // left bar, logo and settings icon come back and the drawer menu is hidden.
                // Otherwise the drawer menu is shown and the left bar, logo and settings icon fade
                // out and are hidden.
                if (drawerLayout.isDrawerOpen(drawerLeftMenuLinear)) {
                    linearLeftBar.setVisibility(View.VISIBLE);
                    drawerLeftMenuLinear.setVisibility(View.GONE);
                    imageViewLogo.startAnimation(fadeInAnimation);
                    imageViewLogo.setVisibility(View.VISIBLE);
                    imgSettings.startAnimation(fadeInAnimation);
                    imgSettings.setVisibility(View.VISIBLE);
                } else {
                    // The slider title is relabelled only on the opening path and only for
                    // supervisors. This matches the left-bar relabel done in onCreate.
                    if (session.getActorType() == AppConstants.ActorType.SUPERVISOR.code) {
                        textViewSlider1.setText(getResources().getString(R.string.services));
                    }
                    drawerLayout.openDrawer(Gravity.START);
                    linearLeftBar.setVisibility(View.GONE);
                    drawerLeftMenuLinear.setVisibility(View.VISIBLE);
                    imageViewLogo.startAnimation(fadeOutAnimation);
                    imageViewLogo.setVisibility(View.GONE);
                    imgSettings.startAnimation(fadeOutAnimation);
                    imgSettings.setVisibility(View.GONE);
                }
            }
        });

        // Loads the academic ('a') category. Unlike the personal tab, it plays no fade animations
        // and never changes drawerLeftMenuLinear's visibility. When the drawer is already open, it
        // only shows the left bar, logo and settings icon again and does not call closeDrawer.
        linearAcademic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ServiceRepository repository = ServiceRepository.getInstance(MainActivity.this);
                listServices = repository.findByCategory('a');
                listAdapter = new ItemAdapter(MainActivity.this, listServices);
                listStudentDetails.setAdapter(listAdapter);

                linearPersonal.setBackgroundColor(Color.TRANSPARENT);
                linearRegistration.setBackgroundColor(Color.TRANSPARENT);
                linearAcademic.setBackgroundColor(getResources().getColor(R.color.gray_color));
                linearAcademicSlider.setBackgroundColor(getResources().getColor(R.color.gray_color));
                linearPersonalSlider.setBackgroundColor(Color.TRANSPARENT);
                linearRegistrationSlider.setBackgroundColor(Color.TRANSPARENT);

                if (drawerLayout.isDrawerOpen(drawerLeftMenuLinear)) {
                    linearLeftBar.setVisibility(View.VISIBLE);
                    imageViewLogo.setVisibility(View.VISIBLE);
                    imgSettings.setVisibility(View.VISIBLE);
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                    drawerLayout.openDrawer(Gravity.START);

                    linearLeftBar.setVisibility(View.GONE);
                    imageViewLogo.setVisibility(View.GONE);
                    imgSettings.setVisibility(View.GONE);
                }
            }
        });

        // Same flow as the academic tab, but for the registration ('r') category. Instructors and
        // supervisors cannot reach this handler because onCreate sets this tab to GONE for them.
        linearRegistration.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ServiceRepository repository = ServiceRepository.getInstance(MainActivity.this);
                listServices = repository.findByCategory('r');
                listAdapter = new ItemAdapter(MainActivity.this, listServices);
                listStudentDetails.setAdapter(listAdapter);

                linearPersonal.setBackgroundColor(Color.TRANSPARENT);
                linearAcademic.setBackgroundColor(Color.TRANSPARENT);
                linearRegistration.setBackgroundColor(getResources().getColor(R.color.gray_color));
                linearRegistrationSlider.setBackgroundColor(getResources().getColor(R.color.gray_color));
                linearAcademicSlider.setBackgroundColor(Color.TRANSPARENT);
                linearPersonalSlider.setBackgroundColor(Color.TRANSPARENT);

                if (drawerLayout.isDrawerOpen(drawerLeftMenuLinear)) {
                    linearLeftBar.setVisibility(View.VISIBLE);
                    imageViewLogo.setVisibility(View.VISIBLE);
                    imgSettings.setVisibility(View.VISIBLE);
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                    drawerLayout.openDrawer(Gravity.START);

                    linearLeftBar.setVisibility(View.GONE);
                    imageViewLogo.setVisibility(View.GONE);
                    imgSettings.setVisibility(View.GONE);
                }
            }
        });

        // The slider handlers run from inside the open drawer. They reload the list and move the
        // grey highlight among the sliders only. The left-bar tab backgrounds and the drawer state
        // are left unchanged.
        linearPersonalSlider.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ServiceRepository repository = ServiceRepository.getInstance(MainActivity.this);
                listServices = repository.findByCategory('p');
                listAdapter = new ItemAdapter(MainActivity.this, listServices);
                listStudentDetails.setAdapter(listAdapter);

                linearPersonalSlider.setBackgroundColor(getResources().getColor(R.color.gray_color));
                linearAcademicSlider.setBackgroundColor(Color.TRANSPARENT);
                linearRegistrationSlider.setBackgroundColor(Color.TRANSPARENT);

            }
        });

        linearRegistrationSlider.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ServiceRepository repository = ServiceRepository.getInstance(MainActivity.this);
                listServices = repository.findByCategory('r');
                listAdapter = new ItemAdapter(MainActivity.this, listServices);
                listStudentDetails.setAdapter(listAdapter);

                linearRegistrationSlider.setBackgroundColor(getResources().getColor(R.color.gray_color));
                linearPersonalSlider.setBackgroundColor(Color.TRANSPARENT);
                linearAcademicSlider.setBackgroundColor(Color.TRANSPARENT);
            }
        });

        linearAcademicSlider.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ServiceRepository repository = ServiceRepository.getInstance(MainActivity.this);
                listServices = repository.findByCategory('a');
                listAdapter = new ItemAdapter(MainActivity.this, listServices);
                listStudentDetails.setAdapter(listAdapter);

                linearAcademicSlider.setBackgroundColor(getResources().getColor(R.color.gray_color));
                linearRegistrationSlider.setBackgroundColor(Color.TRANSPARENT);
                linearPersonalSlider.setBackgroundColor(Color.TRANSPARENT);
            }
        });


        // Opens the screen that matches the clicked row. The dispatch is on the ResponseState's
        // own getCount() value, not on the adapter's row count.
        listStudentDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // getItemAtPosition goes through the adapter's getItem and returns
                // data.get(position), which is always a ResponseState, so the cast holds.
                ResponseState groupModel = (ResponseState) listStudentDetails.getItemAtPosition(position);

                //intent destination is null
                Intent intent = null;

                // Each recognised code assigns an Intent, and the shared tail below then attaches
                // the row and starts it. For example, a row whose code is 116 reaches
                // TranscriptActivity through that tail.
                if (groupModel.getCount() == 108) { //absences
                    intent = new Intent(MainActivity.this, AbsenceActivity.class);
                } else if (groupModel.getCount() == 112) { //penalty
                    intent = new Intent(MainActivity.this, PunishmentActivity.class);
                } else if (groupModel.getCount() == 129) { //student details
                    intent = new Intent(MainActivity.this, StudentInformation.class);
                } else if (groupModel.getCount() == 113) { //rewards
                    intent = new Intent(MainActivity.this, AllRewardsActivity.class);
                } else if (groupModel.getCount() == 110) { //taken details-
                    intent = new Intent(MainActivity.this, TakenDetailsActivity.class);
                } else if (groupModel.getCount() == 111) { //remain details
                    intent = new Intent(MainActivity.this, RemainDetailsActivity.class);
                } else if (groupModel.getCount() == 147) { //student disclaimer
                    intent = new Intent(MainActivity.this, DisclaimerActivity.class);
                } else if (groupModel.getCount() == 135) { //student loans
                    intent = new Intent(MainActivity.this, LoansAndAidsMainActivity.class);
                } else if (groupModel.getCount() == 105) { //student academic
                    intent = new Intent(MainActivity.this, AcademicActivity.class);
                } else if (groupModel.getCount() == 116) { //transcript
                    intent = new Intent(MainActivity.this, TranscriptActivity.class);
                } else if (groupModel.getCount() == 127) { //all student transaction
                    intent = new Intent(MainActivity.this, MainTransactionActivity.class);
                } else if (groupModel.getCount() == 103) { //offered courses
                    intent = new Intent(MainActivity.this, OfferedCoursesActivity.class);
                } else if (groupModel.getCount() == 102) { //attempted
                    intent = new Intent(MainActivity.this, AttemptedActivity.class);
                } else if (groupModel.getCount() == 106) { //registration result
                    intent = new Intent(MainActivity.this, ActivityResult.class);
                } else if (groupModel.getCount() == 151) { //student withdrawal
                    intent = new Intent(MainActivity.this, MainWithdrawalActivity.class);
                } else if (groupModel.getCount() == 128) { //major program
                    intent = new Intent(MainActivity.this, RequestMajorMainActivity.class);
                } else if (groupModel.getCount() == 427) { //sections list
                    intent = new Intent(MainActivity.this, SectionsListActivity.class);
                } else if (groupModel.getCount() == 104) { //add-drop courses
                    // pendingRequests is a static field, so it is reset to a fresh empty list
                    // before add-drop starts. This branch also adds FRAGMENT_TYPE 1 and starts the
                    // activity itself, then returns early so the shared tail does not start it a
                    // second time.
                    AppConstants.pendingRequests = new ArrayList<>();
                    intent = new Intent(MainActivity.this, AddDropMainTabActivity.class);
                    intent.putExtra("ENABLE_ENITIY", groupModel);
                    intent.putExtra("FRAGMENT_TYPE", 1);
                    //with animation
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    return;

                } else if (groupModel.getCount() == 402) {  //instructor details
                    intent = new Intent(MainActivity.this, InstructorInformation.class);
                } else if (groupModel.getCount() == 403) {  //instructor schedule
                    intent = new Intent(MainActivity.this, InstructorSchedule.class);
                } else if (groupModel.getCount() == 425) { //insert marks
                    intent = new Intent(MainActivity.this, SectionsActivity.class);
                } else if (groupModel.getCount() == 406) { //insert absences
                    intent = new Intent(MainActivity.this, com.ats.android.jubail.instructor.app.activity.academic.insertabsences.SectionsActivity.class);
                } else if (groupModel.getCount() == 420) { //send emails
                    intent = new Intent(MainActivity.this, SendEmailsActivity.class);
                }


                else if (groupModel.getCount() == 275) { //section assessments
                    intent = new Intent(MainActivity.this, SectionAssessmentActivity.class);
                }
                //supervisor
                else if (groupModel.getCount() == 1001) { //assign rooms
                    intent = new Intent(MainActivity.this, BuildingsActivity.class);
                }
                //supervisor
                else if (groupModel.getCount() == 1002) { //add violations
                    intent = new Intent(MainActivity.this, com.ats.android.jubail.supervisor.app.violation.StudentsActivity.class);
                }
                //supervisor
                else if (groupModel.getCount() == 1003) { //blacklist
                    intent = new Intent(MainActivity.this, com.ats.android.jubail.supervisor.app.blacklist.StudentsActivity.class);
                } else {
                    // Any code not matched above ends the click here, so the null intent is never
                    // dereferenced and nothing is started.
                    return;
                }

                // The row travels to the target under the key "ENABLE_ENITIY", spelled exactly
                // that way, and receivers must read the same string. The fade pair must be set
                // right after startActivity to apply to this transition.
                intent.putExtra("ENABLE_ENITIY", groupModel);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);


            }
        });

        // Starts SettingsActivity without extras or flags.
        imgSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Activity mContext = MainActivity.this;
                Intent intent = new Intent(mContext, SettingsActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * The photo is reloaded each time the screen comes back into view, so a photo saved while this
     * activity was paused appears on return. On first launch this repeats the load that onCreate
     * just did.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // This uses sessionStore's current photo name rather than a cached one. A name stored by
        // another screen is therefore picked up here.
        Bitmap photo = storage.loadBitmap(sessionStore.getPersonalPhoto());
        if (photo != null) {
            photo = Bitmap.createScaledBitmap(photo, 208, 253, true);
            AppUtils.setCircleImage(imgProfile, photo);
        }
    }

    /**
     * Non-static inner adapter that shows one title per ResponseState. It reads the list it was
     * given on every call, so it needs no notify call as long as callers swap in a whole new
     * adapter, as every handler here does.
     */
    public class ItemAdapter extends BaseAdapter {

        private List<ResponseState> data;
        private LayoutInflater inflater;

        public ItemAdapter(Context context, List<ResponseState> data) {

            this.data = data;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {

            return data.size();
        }

        @Override
        public Object getItem(int id) {
            return data.get(id);
        }

        @Override
        public long getItemId(int id) {

            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowHolder holder;
            ResponseState groupModel = data.get(position);

            if (convertView == null) {

                convertView = inflater.inflate(R.layout.row, null);
                holder = new RowHolder();
                holder.titleView = convertView.findViewById(R.id.row_title);
                convertView.setTag(holder);

            } else {
                holder = (RowHolder) convertView.getTag();
            }

            // Every bind, new or recycled, overwrites the title with the item's message, so stale
            // text from a recycled row never shows.
            holder.titleView.setText(groupModel.getMessage());

            return convertView;
        }

    }

    /**
     * Caches the title view for each row so getView skips findViewById when a row is recycled.
     */
    class RowHolder {

        TextView titleView;
    }

}
