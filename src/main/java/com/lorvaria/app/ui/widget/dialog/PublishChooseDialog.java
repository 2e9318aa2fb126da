/*
 * A bottom sheet whose buttons each start one publishing screen. onCreate lays the window along
 * the bottom edge at full width and sends all six buttons to onClick. onClick closes the dialog
 * first and then starts the activity that was chosen.
 */
package com.lorvaria.app.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.lorvaria.app.R;
import com.lorvaria.app.ui.activity.EditNewsActivity;
import com.lorvaria.app.ui.activity.EditNewsDynamicActivity;
import com.lorvaria.app.ui.activity.EditNewsPictureActivity;
import com.lorvaria.app.ui.activity.EditNewsQuestionActivity;
import com.lorvaria.app.ui.activity.video.NewsVideoRecordActivity;

/**
 * The publish menu at the bottom of the screen: article, dynamic, gallery, video and question,
 * each opening its editor for a new piece (no article id); the video entry opens the recorder.
 */
public class PublishChooseDialog extends Dialog implements View.OnClickListener {

    public PublishChooseDialog(Context context) {
        super(context, R.style.transcuteMiddstyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_publish_choose);
        // getWindow can return null, so the layout changes are skipped instead of throwing.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Dialog windows wrap their content by default; matching the parent's width lets the
            // sheet span the screen.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(params);
        }
        // A tap outside the sheet closes it, just as the cancel button does.
        setCanceledOnTouchOutside(true);
        findViewById(R.id.tv_publish_article).setOnClickListener(this);
        findViewById(R.id.tv_publish_dynamic).setOnClickListener(this);
        findViewById(R.id.tv_publish_picture).setOnClickListener(this);
        findViewById(R.id.tv_publish_video).setOnClickListener(this);
        findViewById(R.id.tv_publish_question).setOnClickListener(this);
        // Cancel has no branch in onClick; the dismiss there is all it does.
        findViewById(R.id.tv_publish_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The context is taken before dismiss so the start calls can still use it once the dialog
        // is closed.
        Context context = getContext();
        dismiss();
        int id = v.getId();
        if (id == R.id.tv_publish_article) {
            EditNewsActivity.start(context, null);
        } else if (id == R.id.tv_publish_dynamic) {
            EditNewsDynamicActivity.start(context, null);
        } else if (id == R.id.tv_publish_picture) {
            EditNewsPictureActivity.start(context, null);
        } else if (id == R.id.tv_publish_video) {
            // The video entry opens the recorder rather than an editor.
            NewsVideoRecordActivity.start(context, null);
        } else if (id == R.id.tv_publish_question) {
            EditNewsQuestionActivity.start(context, null);
        }
    }
}
