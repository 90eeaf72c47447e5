/*
 * Collects a loan or aid request in a form and submits it to the remote API. The aid button
 * fetches loan kinds, and LoanAidsCallback fills the parallel aidNames/aidCodes arrays before
 * opening showChoiceDialog in mode 0. That mode records the pick and enables the type button. The
 * type button fetches the types for the chosen aid code, and LoanTypesCallback opens the dialog in
 * mode 1. Save checks that both codes are chosen and both text fields are filled before calling
 * submitLoanRequest. SaveLoanCallback then toasts the server's reply.
 */
package com.ats.android.jubail.student.app.activity.academic.loans;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;
import com.ats.android.jubail.student.app.loan.CodeDescription;
import com.ats.android.jubail.student.app.api.RemoteApi;
import com.ats.android.jubail.student.app.api.ResponseCallback;

import java.util.List;

public class EnterLoansAidsActivity extends BaseFragmentActivity {
    private ProgressBar progressBar;
    private FrameLayout frameLayout;

    private SessionStore session;
    /**
     * Each pair of name and code arrays is parallel: index i of a names array labels the code at
     * index i of the matching codes array.
     */
    private String[] aidNames, aidCodes, typeNames, typeCodes;
    /**
     * The code "-1" means nothing has been chosen yet; the name fields start as null.
     */
    private String selectedAidName, selectedAidCode = "-1", selectedTypeName, selectedTypeCode = "-1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new SessionStore(this);
        frameLayout = findViewById(R.id.Fragment_Container);
        progressBar = findViewById(R.id.progressBar1);
        View v = LayoutInflater.from(this).inflate(R.layout.enter_loan_aids_layout, null);
        frameLayout.addView(v);

        chooseAidButton = findViewById(R.id.buttonChooseLoanrAid);
        chooseTypeButton = findViewById(R.id.buttonChooseType);
        saveButton = findViewById(R.id.buttonSave);
        amountField = findViewById(R.id.EditTextAmmount);
        reasonField = findViewById(R.id.EditTextReason);
        setTitle(getResources().getString(R.string.loans_h));
        // The type button starts disabled and recoloured, because types are fetched for a specific
        // aid code and none is chosen yet.
        chooseTypeButton.setEnabled(false);
        chooseTypeButton.setBackgroundColor(getResources().getColor(R.color.bahit_color));
        progressBar.setVisibility(View.GONE);
        chooseAidButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing an aid again resets the type, its button label, amount and reason.
                chooseTypeButton.setText(getResources().getString(R.string.choose_type));
                // The earlier aid code stays in selectedAidCode until a new aid is picked, and the
                // type button remains enabled.
                selectedTypeCode = "-1";
                amountField.setText("");
                reasonField.setText("");
                progressBar.setVisibility(View.VISIBLE);
                RemoteApi remoteApi = RemoteApi.getInstance(EnterLoansAidsActivity.this);
                remoteApi.fetchLoanKinds(session.getStudentId() + "", new LoanAidsCallback());
            }
        });

        chooseTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressBar.setVisibility(View.VISIBLE);
                RemoteApi remoteApi = RemoteApi.getInstance(EnterLoansAidsActivity.this);
                // Types are requested for whichever aid code is currently selected.
                remoteApi.fetchLoanTypes(session.getStudentId() + "", selectedAidCode, new LoanTypesCallback());
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both codes are trimmed and parsed as integers, so codes from the server are
                // expected to be numeric; -1 on either side means the selection is incomplete.
                if (Integer.parseInt(selectedAidCode.trim()) == -1 || Integer.parseInt(selectedTypeCode.trim()) == -1) {
                    showToast(R.string.msg_fill_all_fields);
                } else if (amountField.getText().toString().equals("") || reasonField.getText().toString().equals("")) {
                    Toast.makeText(EnterLoansAidsActivity.this, getResources().getString(R.string.msg_fill_all_fields), Toast.LENGTH_LONG).show();
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    RemoteApi remoteApi = RemoteApi.getInstance(EnterLoansAidsActivity.this);
                    // The arguments go in this order: token, aid code, raw amount text, student
                    // id, reason text, type code. The amount is not parsed or range-checked here.
                    remoteApi.submitLoanRequest(session.getToken(), "" + selectedAidCode, amountField.getText().toString(), session.getStudentId() + "", reasonField.getText().toString(), selectedTypeCode, new SaveLoanCallback());
                }

            }
        });


    }

    private Button chooseAidButton, chooseTypeButton, saveButton;
    private EditText amountField, reasonField;

    // type 0 picks the loan/aid, type 1 picks its type
    @SuppressLint("NewApi")
    public void showChoiceDialog(final int type, final String[] items, final String title) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (type) {
                    case 0:
                        selectedAidName = aidNames[which];
                        selectedAidCode = aidCodes[which];
                        chooseAidButton.setText(selectedAidName);
                        // Picking an aid enables and recolours the type button, so types can then
                        // be fetched for the new code.
                        chooseTypeButton.setEnabled(true);
                        chooseTypeButton.setBackgroundColor(getResources().getColor(R.color.orange_button));
                        break;
                    case 1:
                        selectedTypeName = typeNames[which];
                        selectedTypeCode = typeCodes[which];
                        chooseTypeButton.setText(selectedTypeName);
                        break;
                    default:
                        break;
                }

            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        builder.show();

    }

    private class LoanAidsCallback implements ResponseCallback<List<CodeDescription>> {
        @Override
        public void onError(Exception e) {
            progressBar.setVisibility(View.GONE);
            showToast(e.getMessage());
        }

        @Override
        public void onSuccess(List<CodeDescription> absenceList) {
            // The aid arrays are rebuilt on every fetch, replacing the earlier lists. For example,
            // two entries fill indexes 0 and 1 of both arrays in list order.
            int counter = 0;
            aidNames = new String[absenceList.size()];
            aidCodes = new String[absenceList.size()];
            for (CodeDescription entry : absenceList) {
                aidNames[counter] = entry.getDescription();
                aidCodes[counter] = entry.getCode();
                counter++;
            }
            progressBar.setVisibility(View.GONE);
            // With nothing to choose, no dialog opens: it could not be closed without an item.
            if (absenceList.size() > 0) {
                showChoiceDialog(0, aidNames, getResources().getString(R.string.choose_loan_aid));
            } else {
                showToast(R.string.msg_there_is_no_data);
            }

        }
    }

    private class LoanTypesCallback implements ResponseCallback<List<CodeDescription>> {
        @Override
        public void onError(Exception e) {
            progressBar.setVisibility(View.GONE);
            showToast(e.getMessage());
        }

        @Override
        public void onSuccess(List<CodeDescription> typeList) {
            progressBar.setVisibility(View.GONE);
            int counter = 0;
            // Unlike the aid arrays, the type arrays are replaced only when types were returned;
            // an empty result keeps the previous arrays and just shows a toast.
            if (typeList.size() > 0) {
                typeNames = new String[typeList.size()];
                typeCodes = new String[typeList.size()];
                for (CodeDescription entry : typeList) {
                    typeNames[counter] = entry.getDescription();
                    typeCodes[counter] = entry.getCode();
                    counter++;
                }
                showChoiceDialog(1, typeNames, getResources().getString(R.string.choose_type));
            } else {
                showToast(R.string.msg_thereis_notype_forthis_item);
            }
        }
    }

    private class SaveLoanCallback implements ResponseCallback<String> {
        @Override
        public void onError(Exception e) {
            progressBar.setVisibility(View.GONE);
            showToast(e.getMessage());
        }

        @Override
        public void onSuccess(String response) {
            progressBar.setVisibility(View.GONE);
            // The server's reply string is shown as-is; the form is not cleared and the activity
            // stays open.
            showToast(response);
        }

    }

}
