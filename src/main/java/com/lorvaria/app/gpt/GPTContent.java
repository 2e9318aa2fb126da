/*
 * Stores one message of a GPT conversation as a LitePal row, linked to the user by uid and to its
 * conversation by dialogId, with messageId and its text.
 */
package com.lorvaria.app.gpt;

import org.litepal.crud.DataSupport;

/**
 * A stored message of a GPT conversation (LitePal row).
 */
public class GPTContent extends DataSupport {

    private String uid;
    /**
     * Holds the same value as GPTConversation.dialogId; no relation is declared, so deleting a
     * conversation leaves these rows unless they are also deleted by dialogId.
     */
    private String dialogId;
    private String messageId;
    private String content;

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

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
