/*
 * A data holder filled through its getters and setters. It also serves the indexed list, which
 * reads and writes the title as its index field, so that list and the screens showing the title
 * share one value.
 */
package com.lorvaria.app.uinew.rim.bean;

import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.ui.bean.ShareInfo;
import java.util.List;
import me.yokeyword.indexablerv.IndexableEntity;

/**
 * A car circle: title, pictures, owner, member count, some members, share info and whether the user joined; indexed by title.
 */
public class CarRimBean implements IndexableEntity {

    private String id;
    private String title;
    private String cover;
    private String backdrop;
    private String nickname;
    private int addCount;
    private List<UserDetail> userList;
    private ShareInfo shareInfo;
    private boolean join;
    /** Pinyin of the index field, set by the index list; not part of the JSON. */
    private transient String pinyin;

    @Override
    public String getFieldIndexBy() {
        return title;
    }

    @Override
    public void setFieldIndexBy(String indexField) {
        // Writes straight into title, so whatever the index list hands back replaces the circle's
        // displayed title.
        this.title = indexField;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getBackdrop() {
        return backdrop;
    }

    public void setBackdrop(String backdrop) {
        this.backdrop = backdrop;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getAddCount() {
        return addCount;
    }

    public void setAddCount(int addCount) {
        this.addCount = addCount;
    }

    public List<UserDetail> getUserList() {
        return userList;
    }

    public void setUserList(List<UserDetail> userList) {
        this.userList = userList;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public boolean isJoin() {
        return join;
    }

    public void setJoin(boolean join) {
        this.join = join;
    }
}
