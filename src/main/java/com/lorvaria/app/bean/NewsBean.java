/*
 * Models one item of the news feed, whatever its kind. The text, author, counts, viewer flags and
 * the nested media, live, story and share parts all sit on one flat object. Nothing here ties the
 * nested parts to newsType, so readers must null-check the nested lists and objects whatever the
 * type. Serializing an instance also writes every non-null nested object, so each nested type must
 * be Serializable as well, or writeObject throws NotSerializableException.
 */
package com.lorvaria.app.bean;

import com.lorvaria.app.ui.bean.ShareInfo;
import com.lorvaria.app.uinew.brand.bean.BrandStoryBean;
import java.io.Serializable;
import java.util.List;

/**
 * One feed item (article, video, Q&A, topic, ad, ranking ...); newsType picks its layout.
 */
public class NewsBean implements Serializable {

    /**
     * Held at 1, so compatible field additions keep older serialized copies readable, while
     * changing the number makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The id is an int here, whereas NewsEditBean carries its id as a String, so converting
     * between them needs parsing.
     */
    private int id;
    private String title;
    private String desc;
    private String content;
    /**
     * A single cover URL, separate from the sized pictures in imageList; neither is derived from
     * the other here.
     */
    private String coverUrl;
    /**
     * Chooses the layout. An absent value reads 0, the same as a real type 0 would.
     */
    private int newsType;
    private int status;
    /**
     * Kept as raw text; no date parsing happens in this class.
     */
    private String publishTime;
    private int authorId;
    private String authorName;
    private String avatarUrl;
    /**
     * These names produce the accessors getFId, getTId and getPId, so keep field and accessor
     * names in step when renaming.
     */
    private int fId;
    private int tId;
    private int pId;
    /**
     * Every counter is a primitive, so each one reads 0 when the source omits it.
     */
    private int answerCount;
    private int browseCount;
    private int collectCount;
    private int commentCount;
    private int forwardingCount;
    private int likeCount;
    private int playCount;
    private int shareCount;
    /**
     * Viewer-state flags default to false when absent.
     */
    private boolean collect;
    private boolean follow;
    /**
     * Nothing here keeps like and likeCount in step, so code that flips like must also adjust
     * likeCount itself; for example, like set to true with a likeCount of 5 should become 6.
     */
    private boolean like;
    private boolean original;
    private boolean top;
    /**
     * This flag is not tied to any count or other flag in this class.
     */
    private boolean select;
    /**
     * Label strings in source order; null, not empty, when absent.
     */
    private List<String> label;
    /**
     * Each CoverBean gives one picture in three sizes. CoverBean is Serializable, so this list
     * goes along with the item when its list implementation is serializable too.
     */
    private List<CoverBean> imageList;
    /**
     * videoInfo and videoList share the VideoBean element type but are separate lists; filling one
     * does not fill the other.
     */
    private List<VideoBean> videoInfo;
    private List<VideoBean> videoList;
    /**
     * CommunityBean is Serializable, so these circles are written along with the item when it is
     * serialized.
     */
    private List<CommunityBean> communityList;
    /**
     * liveInfo, storyInfo and shareInfo are single nested objects that stay null when absent.
     * Serializing the item writes each non-null one, so their types must be Serializable too.
     */
    private LiveBean liveInfo;
    private BrandStoryBean storyInfo;
    private ShareInfo shareInfo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getNewsType() {
        return newsType;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getFId() {
        return fId;
    }

    public void setFId(int fId) {
        this.fId = fId;
    }

    public int getTId() {
        return tId;
    }

    public void setTId(int tId) {
        this.tId = tId;
    }

    public int getPId() {
        return pId;
    }

    public void setPId(int pId) {
        this.pId = pId;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public int getBrowseCount() {
        return browseCount;
    }

    public void setBrowseCount(int browseCount) {
        this.browseCount = browseCount;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getForwardingCount() {
        return forwardingCount;
    }

    public void setForwardingCount(int forwardingCount) {
        this.forwardingCount = forwardingCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean isOriginal() {
        return original;
    }

    public void setOriginal(boolean original) {
        this.original = original;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<String> getLabel() {
        return label;
    }

    public void setLabel(List<String> label) {
        this.label = label;
    }

    public List<CoverBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<CoverBean> imageList) {
        this.imageList = imageList;
    }

    public List<VideoBean> getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(List<VideoBean> videoInfo) {
        this.videoInfo = videoInfo;
    }

    public List<VideoBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoBean> videoList) {
        this.videoList = videoList;
    }

    public List<CommunityBean> getCommunityList() {
        return communityList;
    }

    public void setCommunityList(List<CommunityBean> communityList) {
        this.communityList = communityList;
    }

    public LiveBean getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(LiveBean liveInfo) {
        this.liveInfo = liveInfo;
    }

    public BrandStoryBean getStoryInfo() {
        return storyInfo;
    }

    public void setStoryInfo(BrandStoryBean storyInfo) {
        this.storyInfo = storyInfo;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }
}
