/*
 * Lets a signed-in student change their password. The form is inflated into the base activity's
 * fragment container. attemptPasswordChange validates the input locally, in a fixed order, against
 * the credentials saved in SessionStore. Only then does it send the username and new password
 * through StudentApiClient. PasswordChangeCallback reads the server's text reply: a "true" body
 * returns the user to LoginActivity, and any other body asks them to try again. The show-password
 * checkbox masks or unmasks all three fields together.
 */
package com.ats.android.jubail.student.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.data.prefs.SavedSession;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.jubail.student.app.api.StudentApiClient;
import com.google.android.material.textfield.TextInputLayout;

public class ChangePasswordActivity extends BaseFragmentActivity implements View.OnClickListener{

    private FrameLayout container;
    private EditText oldPassword;
    private EditText newPassword;
    private EditText confirmPassword;
    private TextInputLayout oldPasswordLayout;
    private TextInputLayout newPasswordLayout;
    private TextInputLayout confirmPasswordLayout;
    private CheckBox showPasswordCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The container comes from the base activity's layout. This page's layout is inflated
        // without a parent and then added to it, so the ids looked up below are only found once
        // addView has run.
        container = (FrameLayout)findViewById(R.id.Fragment_Container);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_change_password,null);
        container.addView(view);
        setTitleText(getString(R.string.change_password));

        oldPassword = (EditText)findViewById(R.id.et_old_password);
        newPassword = (EditText)findViewById(R.id.et_new_password);
        confirmPassword = (EditText)findViewById(R.id.et_confirm_password);

        oldPasswordLayout = (TextInputLayout)findViewById(R.id.input_old_password);
        newPasswordLayout = (TextInputLayout)findViewById(R.id.input_new_password);
        confirmPasswordLayout = (TextInputLayout)findViewById(R.id.input_confirm_password);

        showPasswordCheckBox = (CheckBox)findViewById(R.id.sw_show_password);

        findViewById(R.id.btn_submit).setOnClickListener(this);
        // A checked box clears the transformation method, which shows plain text. Unchecking
        // installs a fresh PasswordTransformationMethod on each field to mask it again.
        showPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean iStatus) {
                if (iStatus) {
                    oldPassword.setTransformationMethod(null);
                    newPassword.setTransformationMethod(null);
                    confirmPassword.setTransformationMethod(null);
                } else {
                    oldPassword.setTransformationMethod(new PasswordTransformationMethod());
                    newPassword.setTransformationMethod(new PasswordTransformationMethod());
                    confirmPassword.setTransformationMethod(new PasswordTransformationMethod());
                }
            }
        });
    }

    /**
     * Each check stops at the first failure and puts the error on that field's layout. A check
     * that passes disables its field's error. So one tap shows at most one new error and clears
     * the errors of the fields before it.
     */
    private void attemptPasswordChange(){
        SessionStore session = new SessionStore(this);
        SavedSession studentCredentials = session.getSavedSession();
        if(oldPassword.getText().length() == 0){
            oldPasswordLayout.setError(getString(R.string.should_enter_password));
            return;
        }else{
            oldPasswordLayout.setErrorEnabled(false);
        }

        // The typed current password must equal the one in the saved session. LoginActivity writes
        // that value when sign-in succeeds, so this check depends on that write having happened.
        if(!oldPassword.getText().toString().equals(studentCredentials.getPassword())){
            oldPasswordLayout.setError(getString(R.string.invalid_current_passwrod));
            return;
        }else{
            oldPasswordLayout.setErrorEnabled(false);
        }

        // The minimum is six characters. For example, "abc12" (5) is rejected and "abc123" (6)
        // passes.
        if(newPassword.getText().length() < 6){
            newPasswordLayout.setError(getString(R.string.password_should_be_at_least_sex_digits));
            return;
        }else{
            newPasswordLayout.setErrorEnabled(false);
        }

        // The confirmation field gets its own length check before the match check. A short
        // confirmation therefore shows the length error, not the mismatch error.
        if(confirmPassword.getText().length() < 6){
            confirmPasswordLayout.setError(getString(R.string.password_should_be_at_least_sex_digits));
            return;
        }else {
            confirmPasswordLayout.setErrorEnabled(false);
        }

        if(!newPassword.getText().toString().equals(confirmPassword.getText().toString())){
            confirmPasswordLayout.setError(getString(R.string.password_mismatch));
            return;
        }else{
            confirmPasswordLayout.setErrorEnabled(false);
        }

        StudentApiClient postApi = StudentApiClient.getInstance(this);

        String studentUsername = session.getSavedSession().getUsername();

        // Only the username and the new password are sent. The old password is checked only by the
        // local comparison above.
        postApi.changePassword(studentUsername, newPassword.getText().toString(), new PasswordChangeCallback());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_submit:
                attemptPasswordChange();
                break;
            default:break;
        }
    }

    private class PasswordChangeCallback implements ResponseCallback<String>{

        @Override
        public void onSuccess(String s) {
            // The reply is trimmed and must equal exactly "true". For example, "true\n" counts as
            // success, but "TRUE" or "1" falls through to the try-again toast.
            if(s.trim().equals("true")){
                Toast.makeText(ChangePasswordActivity.this, getResources().getString(R.string.changed_successfully), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP makes any activities stacked above an existing
                // LoginActivity finish, so the user lands on the login screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }else{
                showToast(getResources().getString(R.string.try_again));
            }
            // The fields are cleared after both a success and a failure reply. They are not
            // cleared when onError runs.
            oldPassword.setText("");
            newPassword.setText("");
            confirmPassword.setText("");
        }

        @Override
        public void onError(Exception e) {
            // Transport or parsing failures show the exception's message as the toast text.
            showToast(e.getMessage());
        }
    }
}
