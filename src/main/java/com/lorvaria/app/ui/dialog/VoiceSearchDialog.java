/*
 * Bottom sheet that shows an animated voice wave, a text line for speech results and a cancel
 * action. The constructor builds the view and starts the wave. show restarts the wave, and dismiss
 * stops it and clears the text so the next showing starts empty.
 */
package com.lorvaria.app.ui.dialog;

import android.content.Context;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.widget.TextView;

import com.lorvaria.app.R;
import com.lorvaria.app.ui.widget.VoiceWaveView;

public class VoiceSearchDialog extends BottomSheetDialog {

    private VoiceWaveView voiceview;
    private TextView tv_voice_result;

    public VoiceSearchDialog(Context context) {
        this(context, R.style.bottomDialogStyle);

    }

    public VoiceSearchDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    public void init() {
        setContentView(R.layout.dialog_search_voice_layout);
        setCanceledOnTouchOutside(true);
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(view -> dismiss());
        tv_voice_result = findViewById(R.id.tv_voice_result);
        // The wave and result views can only be found after setContentView has set the layout, so
        // the wave setup has to come after it.
        voiceview = findViewById(R.id.voiceview);
        voiceview.setDuration(180);
        voiceview.addHeader(4);
        for (int v : voiceview.getBodies())
            voiceview.addBody(v);
        voiceview.addFooter(4);
        voiceview.start();
    }

    @Override
    public void show() {
        super.show();
        voiceview.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        voiceview.stop();
        setMessage("");
    }

    /**
     * The null check covers calls made before init has found the text view. dismiss calls this
     * with an empty string to clear the last result.
     */
    public void setMessage(String message) {
        if (tv_voice_result != null) {
            tv_voice_result.setText(message);
        }
    }

}
