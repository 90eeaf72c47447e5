/*
 * Lists the transaction items the user may file, as a column of buttons. onCreate requests the
 * items, and ItemsCallback adds one styled button per item to dynamicLayout. Clicking a button
 * opens ApologyActivity with the enable state and that item under the keys ApologyActivity reads,
 * then finishes this screen. An empty reply shows the transaction-not-allowed message instead.
 */
package com.ats.android.jubail.student.app.activity.academic.entertransactions;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.BaseFragmentActivity;
import com.ats.android.jubail.student.app.api.RemoteApi;
import com.ats.android.jubail.student.app.api.ResponseCallback;
import com.ats.android.jubail.student.app.model.account.ResponseState;
import com.ats.android.jubail.student.app.data.prefs.SessionStore;
import com.ats.android.jubail.student.app.semester.SemesterItem;

import java.util.List;

public class ItemsActivity extends BaseFragmentActivity {
    private FrameLayout fragmentContainer;
    private ProgressBar progressBar;

    private SessionStore session;
    private ResponseState enableEntity;


    private LinearLayout dynamicLayout;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        session = new SessionStore(this);
        fragmentContainer = (FrameLayout) findViewById(R.id.Fragment_Container);
        progressBar = findViewById(R.id.progressBar1);

        // Inflate the layout and add it at the fragment container
        View contentView = LayoutInflater.from(this).inflate(R.layout.transaction_items_layout, null);
        fragmentContainer.addView(contentView);

        dynamicLayout = findViewById(R.id.dynamicLayout);
        Bundle extras = getIntent().getExtras();
        // The same ResponseState object is passed on to each ApologyActivity launch.
        enableEntity = (ResponseState) extras.getSerializable("ENABLE_ENITIY");
        showEntity(enableEntity);
        progressBar.setVisibility(View.VISIBLE);
        // The progress bar is hidden on both the success path and the error path of ItemsCallback.
        RemoteApi.getInstance(ItemsActivity.this).fetchTransactionItems(session.getUserId(), "" + session.getLanguage(), new ItemsCallback());

    }

    private class ItemsCallback implements ResponseCallback<List<SemesterItem>> {
        @Override
        public void onError(Exception e) {
            progressBar.setVisibility(View.GONE);
            showToast(e.getMessage());
        }

        @Override
        public void onSuccess(List<SemesterItem> result) {
            progressBar.setVisibility(View.GONE);
            if (result.size() != 0) {
                // One button per transaction item
                Button[] btn = new Button[result.size()];
                // All buttons share one LayoutParams. setMargins takes raw pixels, so each button
                // gets 5 px on the left, top and right and none at the bottom.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(5, 5, 5, 0);
                if (btn.length > 0) {
                    int i = 0;
                    // The loop variable is final so each click listener keeps its own item.
                    for (final SemesterItem item : result) {
                        btn[i] = new Button(ItemsActivity.this);
                        btn[i].setText("" + item.getItemDesc());
                        btn[i].setTextColor(getResources().getColor(R.color.white_color));
                        // COMPLEX_UNIT_PX is used because getDimension already returns pixels, and
                        // another unit would convert the value a second time.
                        btn[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.app_standard_font_size));
                        btn[i].setBackgroundColor(getResources().getColor(R.color.orange_button));
                        // Ids follow list order, 0 for the first item, 1 for the second, and so
                        // on.
                        btn[i].setId(i);
                        btn[i].setLayoutParams(params);
                        dynamicLayout.addView(btn[i]);
                        btn[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(ItemsActivity.this, ApologyActivity.class);
                                intent.putExtra("ENABLE_ENITIY", enableEntity);
                                intent.putExtra("ITEM_ENNTITY", item);
                                startActivity(intent);
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                // Finishing removes this screen, so going back from
                                // ApologyActivity skips the item list.
                                finish();
                            }
                        });
                        i++;
                    }
                }

            } else {
                // This message is shown when the server returns no items.
                showToast(R.string.err_msg_transaction_not_allowed);
            }

        }

    }
}
