/*
 * Builds a small modal that states an author's total like count and closes on its button or on a
 * touch outside it.
 */
package com.lorvaria.app.uinew.mine.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.lorvaria.app.R;

/**
 * Tells how many likes an author's works received in all ("昵称" 共获得 N 个赞), with one button that closes it.
 */
public class MineZanDialog extends Dialog {

    private final String nickname;
    private final String likeCount;

    /**
     * likeCount is kept as text and formatted as given, so the caller decides what it reads, such
     * as "0" when no counts are known.
     */
    public MineZanDialog(Activity context, String nickname, String likeCount) {
        super(context, R.style.transcuteMiddstyle);
        this.nickname = nickname;
        this.likeCount = likeCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mine_zan);
        setCanceledOnTouchOutside(true);
        TextView tvContent = findViewById(R.id.tv_zan_content);
        // A null nickname prints as empty quotes, while a null likeCount is formatted by
        // String.format as the text null.
        tvContent.setText(String.format("“%s”共获得%s个赞", nickname == null ? "" : nickname, likeCount));
        findViewById(R.id.tv_sure).setOnClickListener(v -> dismiss());
    }
}
