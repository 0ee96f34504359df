package com.cybezo.review;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.cybezo.bucea.R;
import com.cybezo.framework.BaseActivity;
import com.cybezo.model.DataTypes;
import com.cybezo.taskpoll.TaskBuilder;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The inviter's edit screen of a review ("review_detail", "review_id"): its name and deadline
 * (editReview), or completing it (completeReview). Either ends the screen with RESULT_OK.
 */
public class ReviewEditActivity extends BaseActivity {

    long reviewId;
    EditText nameEdit;
    EditText deadlineEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.review_edit);
        DataTypes.ReviewInfoBundle reviewInfo = (DataTypes.ReviewInfoBundle) getIntent().getSerializableExtra("review_detail");
        reviewId = getIntent().getLongExtra("review_id", 0);
        nameEdit = (EditText) findViewById(R.id.review_edit_name);
        deadlineEdit = (EditText) findViewById(R.id.review_edit_deadline);
        if (reviewInfo != null) {
            nameEdit.setText(reviewInfo.name);
            if (reviewInfo.due_time > 0) {
                deadlineEdit.setText(dateFormat().format(reviewInfo.due_time * 1000));
            }
        }
        findViewById(R.id.review_edit_save).setOnClickListener(new ReviewEditActivity$1(this, false));
        findViewById(R.id.review_edit_complete).setOnClickListener(new ReviewEditActivity$1(this, true));
    }

    static SimpleDateFormat dateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    /**
     * The deadline typed as a date, in seconds as the server takes it; "0" clears it.
     */
    String deadlineSeconds() throws Exception {
        String text = deadlineEdit.getText().toString().trim();
        return text.isEmpty() ? "0" : String.valueOf(dateFormat().parse(text).getTime() / 1000);
    }

    void save(boolean complete) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("complete", complete);
        TaskBuilder.getInstance().startTask(new ReviewEditActivity$2(this), bundle);
    }

    void onSaved() {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
