/*
 * Drives the form chosen in ItemsActivity through a chain of requests. Reasons are fetched first.
 * For code "3" the reasons callback starts fetching semester counts, which fill periodSpinner. A
 * selection there fetches from-semesters for fromSemesterSpinner, and a selection in that spinner
 * fetches the period list. Each spinner's label and id lists are parallel, with a "-1" placeholder
 * at index 0, so a spinner position indexes its ids directly. The fields fromSemesterId, periodId
 * and checkedReasonId hold what the save click sent to the check, and SaveCallback reuses them for
 * the submit.
 */
package com.ats.android.jubail.student.app.activity.academic.entertransactions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.api.RemoteApi;
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;
import com.ats.android.jubail.student.app.semester.ItemChoice;
import com.ats.android.jubail.student.app.semester.ItemOption;
import com.ats.android.jubail.student.app.semester.SemesterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Form for one transaction item. The server checks it with checkTransaction, and only a blank reply
 * leads to the submitTransaction submit. Code "2" asks only for a reason. Code "3" also uses the
 * from-semester and period spinners.
 */
public class ApologyActivity extends BaseFragmentActivity {

    private SessionStore session;
    private FrameLayout fragmentContainer;
    private ProgressBar progressBar;
    private Button saveButton;
    private Spinner reasonSpinner;
    private Spinner fromSemesterSpinner;
    private Spinner periodSpinner;

    private ResponseState enableEntity;
    private SemesterItem transactionItem;

    /**
     * The label at index i is shown by reasonSpinner and the id at index i is what gets sent.
     * ReasonsCallback puts the "-1" placeholder at index 0.
     */
    private List<String> reasonLabels = new ArrayList<>();
    private List<String> reasonIds = new ArrayList<>();


    /**
     * These lists are replaced, not cleared, by FromSemestersCallback, so fromSemesterSpinner's
     * listener always indexes the list that matches its current adapter.
     */
    private List<String> fromSemesterLabels = new ArrayList<>();
    private List<String> fromSemesterIds = new ArrayList<>();

    /**
     * SemestersCallback fills these lists, and they back periodSpinner, not a spinner of their
     * own.
     */
    private List<String> semesterLabels = new ArrayList<>();
    private List<String> semesterIds = new ArrayList<>();

    /**
     * fromSemesterId and periodId are the values the check and the submit send, with "-1" meaning
     * none. For code "2" they stay "-1".
     */
    private String fromSemesterId = "-1";
    private String periodId = "-1";
    /**
     * This holds the id selected in periodSpinner and is passed as the third argument of
     * fetchPeriodList.
     */
    private String semesterId = "-1";
    /**
     * This is used only to request the period list. The from-semester value that gets saved is
     * read from the spinner again when Save is clicked.
     */
    private String pendingFromSemesterId = "-1";
    /**
     * PeriodCallback writes this value, and the save click copies it into periodId for code "3".
     */
    private String firstPeriodId = "-1";
    /** The reason sent to the check, which is the one submitted once the check passes. */
    private String checkedReasonId = "-1";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        session = new SessionStore(ApologyActivity.this);
        fragmentContainer = (FrameLayout) findViewById(R.id.Fragment_Container);
        progressBar = findViewById(R.id.progressBar1);

        // Inflate the layout and add it at the fragment container
        View contentView = LayoutInflater.from(this).inflate(R.layout.apology_layout, null);
        fragmentContainer.addView(contentView);

        saveButton = findViewById(R.id.buttonSave);

        reasonSpinner = findViewById(R.id.spinnerReason);
        fromSemesterSpinner = findViewById(R.id.spinnerFromSemester);
        periodSpinner = findViewById(R.id.spinnerPeriod);

        Bundle extras = getIntent().getExtras();
        // Both keys are spelled exactly as ItemsActivity writes them when it starts this screen.
        enableEntity = (ResponseState) extras.getSerializable("ENABLE_ENITIY");
        transactionItem = (SemesterItem) extras.getSerializable("ITEM_ENNTITY");
        showEntity(enableEntity);
        // Without an item, no reasons are requested and the spinners keep the visibility set in
        // the layout.
        if (transactionItem != null) {
            // The code is trimmed before comparing, so " 2 " also counts as "2". Any code other
            // than "2" shows both spinners, but only code "3" ever fetches data for them, so for a
            // code such as "4" they stay empty.
            if(transactionItem.getItemCode().trim().equals("2")){
                fromSemesterSpinner.setVisibility(View.GONE);
                periodSpinner.setVisibility(View.GONE);
                fromSemesterId = "-1";
                periodId = "-1";
            }else{
                fromSemesterSpinner.setVisibility(View.VISIBLE);
                periodSpinner.setVisibility(View.VISIBLE);
            }
            // ReasonsCallback hides the bar again, on success and on error.
            progressBar.setVisibility(View.VISIBLE);

            RemoteApi.getInstance(ApologyActivity.this).fetchTransactionReasons(transactionItem.getItemCode(), "" + session.getLanguage(), new ReasonsCallback());

        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // For code "3" the from-semester id is read from the spinner at click time ("-1"
                // while its list has not arrived). The period is the first entry of the last
                // period response, not a user choice.
                if (transactionItem.getItemCode().trim().equals("3")) {
                    fromSemesterId = fromSemesterSpinner.getSelectedItemPosition() < 0 ? "-1"
                            : fromSemesterIds.get(fromSemesterSpinner.getSelectedItemPosition());
                    periodId = firstPeriodId;
                }

                progressBar.setVisibility(View.VISIBLE);
                // "-1" while the spinner has no reasons to show.
                String reasonId = reasonSpinner.getSelectedItemPosition() < 0 ? "-1"
                        : reasonIds.get(reasonSpinner.getSelectedItemPosition());
                checkedReasonId = reasonId;

                // The form is rejected locally only when all three values are "-1". For example,
                // code "3" with a from-semester chosen and the reason left on its placeholder
                // still goes to the server check with reasonId "-1".
                if (fromSemesterId.equals("-1") && periodId.equals("-1") && reasonId.equals("-1")) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(ApologyActivity.this, getResources().getString(R.string.msg_fill_all_fields), Toast.LENGTH_LONG).show();

                } else {

                    // Here the item code comes before the semester, while submitTransaction takes
                    // the semester first. SaveCallback handles the reply.
                    RemoteApi.getInstance(ApologyActivity.this).checkTransaction(
                            session.getUserId(),
                            transactionItem.getItemCode(),
                            transactionItem.getSemester(),
                            fromSemesterId,
                            periodId,
                            reasonId,
                            "" + session.getLanguage(),
                            new SaveCallback()
                    );
                }

            }
        });

        // A selection of the placeholder at position 0 also lands here and still starts the
        // request.
        periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                // This assumes semesterIds matches the adapter currently set on periodSpinner,
                // which holds because SemestersCallback builds both together.
                semesterId = semesterIds.get(pos);
                // None of these arguments depends on the selected position, so every period
                // selection requests the same from-semester list again and resets
                // fromSemesterSpinner.
                RemoteApi.getInstance(ApologyActivity.this).fetchFromSemesters(transactionItem.getSemester(), session.getStudentDetails().getProgramCode(), "" + session.getLanguage(), new FromSemestersCallback());

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        fromSemesterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                // Position 0 gives "-1", and that value is still sent to the period request.
                pendingFromSemesterId = fromSemesterIds.get(pos);
                // Requests can overlap, and whichever PeriodCallback reply arrives last sets
                // firstPeriodId.
                RemoteApi.getInstance(ApologyActivity.this).fetchPeriodList("" + session.getLanguage(), pendingFromSemesterId, semesterId, new PeriodCallback());

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }

    private class ReasonsCallback implements ResponseCallback<List<ItemChoice>> {
        @Override
        public void onError(Exception e) {
            progressBar.setVisibility(View.GONE);
            showToast(e.getMessage());
        }

        @Override
        public void onSuccess(List<ItemChoice> result) {
            // For code "3" the semester-count chain starts only after reasons arrive, so a failed
            // reason request leaves the period and from-semester spinners empty.
            if (transactionItem.getItemCode().trim().equals("3")) {
                RemoteApi.getInstance(ApologyActivity.this).fetchSemesterCounts("" + session.getLanguage(), new SemestersCallback());
            }
            // The placeholder is added first so that spinner position 0 maps to "-1".
            reasonLabels.add(getResources().getString(R.string.reason));
            reasonIds.add("-1");
            for (ItemChoice itemChoice : result) {
                reasonLabels.add(itemChoice.getItemDesc());
                reasonIds.add(itemChoice.getItemValue());
            }
            // When there are no reasons, no adapter is set and the placeholder is never shown.
            if (result.size() > 0) {
                ArrayAdapter<String> adapter = new ArrayAdapter<>(ApologyActivity.this, R.layout.custom_spinner_item, reasonLabels);
                reasonSpinner.setAdapter(adapter);
            }
            // The bar is hidden here even though the semester-count request started above may
            // still be running.
            progressBar.setVisibility(View.GONE);


        }

    }

    private class SemestersCallback implements ResponseCallback<List<ItemOption>> {
        @Override
        public void onError(Exception e) {
            progressBar.setVisibility(View.GONE);
            showToast(e.getMessage());
        }

        @Override
        public void onSuccess(List<ItemOption> result) {
            // The lists are rebuilt from scratch, and the placeholder labelled semesters_count
            // maps to "-1". This success path does not touch the progress bar.
            semesterIds = new ArrayList<>();
            semesterLabels = new ArrayList<>();

            semesterIds.add("-1");
            semesterLabels.add(getResources().getString(R.string.semesters_count));
            for (ItemOption feeObject : result) {
                semesterIds.add(feeObject.getItemValue());
                semesterLabels.add(feeObject.getItemDesc());

            }


            ArrayAdapter<String> adapter = new ArrayAdapter<>(ApologyActivity.this, R.layout.custom_spinner_item, semesterLabels);
            periodSpinner.setAdapter(adapter);


        }

    }

    private class FromSemestersCallback implements ResponseCallback<List<ItemOption>> {
        @Override
        public void onError(Exception e) {
            progressBar.setVisibility(View.GONE);
            showToast(e.getMessage());
        }

        @Override
        public void onSuccess(List<ItemOption> result) {
            // Fresh lists replace the old ones before the new adapter is set, so the spinner's
            // listener never indexes a list from an earlier reply.
            fromSemesterLabels = new ArrayList<>();
            fromSemesterIds = new ArrayList<>();

            fromSemesterLabels.add(getResources().getString(R.string.from_semester));
            fromSemesterIds.add("-1");
            for (ItemOption feeObject : result) {
                fromSemesterLabels.add(feeObject.getItemDesc());
                fromSemesterIds.add(feeObject.getItemValue());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(ApologyActivity.this, R.layout.custom_spinner_item, fromSemesterLabels);
            fromSemesterSpinner.setAdapter(adapter);
            progressBar.setVisibility(View.GONE);
        }

    }

    private class PeriodCallback implements ResponseCallback<List<ItemOption>> {
        @Override
        public void onError(Exception e) {
            progressBar.setVisibility(View.GONE);
            showToast(e.getMessage());
        }

        @Override
        public void onSuccess(List<ItemOption> result) {
            // Only the first period is kept ("-1" when there is none, as for the placeholder). It
            // becomes periodId on save for code "3".
            firstPeriodId = result.isEmpty() ? "-1" : result.get(0).getItemValue();
        }

    }

    private class SubmitCallback implements ResponseCallback<String> {
        @Override
        public void onError(Exception e) {
            progressBar.setVisibility(View.GONE);
            showToast(e.getMessage());
        }

        @Override
        public void onSuccess(String data) {
            progressBar.setVisibility(View.GONE);
            // The server's text is shown and the screen closes. On error the screen stays open so
            // the user can try again.
            Toast.makeText(ApologyActivity.this, data, Toast.LENGTH_LONG).show();
            finish();
        }

    }

    // A blank answer means the request passed the check and may be submitted
    private class SaveCallback implements ResponseCallback<String> {
        @Override
        public void onError(Exception e) {
            progressBar.setVisibility(View.GONE);
            showToast(e.getMessage());
        }

        @Override
        public void onSuccess(String data) {
            // A reply that trims to empty, such as " ", passes the check and the request is
            // submitted. Any other text is a message from the server, which is shown and nothing
            // is submitted.
            if (data.trim().equals("")) {
                // The reason that was checked is submitted, even if the spinner changed meanwhile.
                String reasonId = checkedReasonId;

                // fromSemesterId and periodId change only in onCreate and in the save click, so
                // the submit sends the checked values unless Save was clicked again in the
                // meantime. The student number, end semester and actor name are added only at this
                // step.
                RemoteApi.getInstance(ApologyActivity.this).submitTransaction(
                        session.getUserId(),
                        transactionItem.getSemester(),
                        transactionItem.getItemCode(),
                        reasonId,
                        session.getStudentDetails().getStudentNumber(),
                        transactionItem.getEndSemester(),
                        fromSemesterId,
                        periodId,
                        "" + session.getLanguage(),
                        session.getStudentDetails().getActorName(),
                        new SubmitCallback()
                );
            } else {
                progressBar.setVisibility(View.GONE);
                showToast(data);
            }

        }
    }

}
