/*
 * A menu with two buttons: one opens ItemsActivity to enter a new academic transaction, the other
 * opens ShowAcademicTransactionActivity. Both receive the ResponseState this screen got under
 * "ENABLE_ENITIY", passed on unchanged under the same key. This screen does not finish, so it
 * stays behind either of them.
 */
package com.ats.android.jubail.student.app.activity.academic.entertransactions;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.model.account.ResponseState;

public class MainTransactionActivity extends BaseFragmentActivity {
    private FrameLayout fragmentContainer;
    private Button enterButton;
    private Button showButton;
    private ResponseState enableEntity;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        fragmentContainer = (FrameLayout) findViewById(R.id.Fragment_Container);

        // Inflate the layout and add it at the fragment container
        View contentView = LayoutInflater.from(this).inflate(R.layout.main_enter_transaction, null);
        fragmentContainer.addView(contentView);

        Bundle extras = getIntent().getExtras();
        // The state read here is only passed to showEntity and then forwarded by both buttons.
        enableEntity = (ResponseState) extras.getSerializable("ENABLE_ENITIY");
        showEntity(enableEntity);
        enterButton = findViewById(R.id.buttonEnterAcademicTransaction);
        showButton = findViewById(R.id.buttonShowAcademicTransaction);

        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainTransactionActivity.this, ItemsActivity.class);
                intent.putExtra("ENABLE_ENITIY", enableEntity);
                startActivity(intent);
                // The fade animations replace the default transition to the next screen.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainTransactionActivity.this, ShowAcademicTransactionActivity.class);
                intent.putExtra("ENABLE_ENITIY", enableEntity);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }
}
