/*
 * Stores one GPT conversation of a user as a LitePal row: the owner's uid, the dialogId that its
 * GPTContent messages share, and a title.
 */
package com.lorvaria.app.gpt;

import org.litepal.crud.DataSupport;

/**
 * A stored GPT conversation of a user (LitePal row).
 */
public class GPTConversation extends DataSupport {

    private String uid;
    private String dialogId;
    private String title;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
