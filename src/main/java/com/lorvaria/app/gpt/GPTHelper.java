/*
 * Reads saved GPT conversations and their message contents from the LitePal database, always
 * filtered by uid, through static read-only queries. Conversation lists come back newest id first,
 * while content lists have no order clause.
 */
package com.lorvaria.app.gpt;

import java.util.List;

import org.litepal.crud.DataSupport;

public class GPTHelper {

    public static List<GPTConversation> findList(String uid) {
        // Descending id order puts the most recently saved conversations first.
        List<GPTConversation> list = DataSupport.where("uid = ?", uid).order("id desc")
                .find(GPTConversation.class);
        return list;
    }

    public static GPTConversation findConversation(String uid, String dialogId) {
        return DataSupport.where("uid = ? and dialogid = ?", uid, dialogId).findFirst(GPTConversation.class);
    }

    public static List<GPTContent> findContentList(String uid, String dialogId) {
        List<GPTContent> list = DataSupport.where("uid = ? and dialogid = ?", uid, dialogId).find(GPTContent.class);
        return list;
    }

    public static GPTContent findContent(String uid, String dialogId, String messageId) {
        return DataSupport.where("uid = ? and dialogid = ? and messageid = ?", uid, dialogId, messageId).findFirst(GPTContent.class);
    }

}
