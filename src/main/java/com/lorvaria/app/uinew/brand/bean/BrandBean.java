/*
 * Holds one brand channel as a plain bean with getters and setters. Serializable lets it travel in
 * intent extras, as the brand activities do under "brandBean". Extending DataSupport lets LitePal
 * save it as a row.
 */
package com.lorvaria.app.uinew.brand.bean;

import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.ui.bean.ShareInfo;
import java.io.Serializable;
import java.util.List;
import org.litepal.crud.DataSupport;

/**
 * A brand channel: name, logo, backgrounds, active users and share info; the visited ones are kept in LitePal.
 */
public class BrandBean extends DataSupport implements Serializable {

    /**
     * A fixed version id keeps serialized copies readable after fields are added, as long as
     * existing fields keep their types.
     */
    private static final long serialVersionUID = 1L;

    private String brandId;
    private String brandName;
    private String brandPic;
    private int updateNumber;
    /**
     * Serializing the bean also serializes the elements of these lists, so their types must be
     * Serializable for the intent extra to work.
     */
    private List<BgInfo> bgList;
    private List<UserDetail> userList;
    private ShareInfo shareInfo;

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandPic() {
        return brandPic;
    }

    public void setBrandPic(String brandPic) {
        this.brandPic = brandPic;
    }

    public int getUpdateNumber() {
        return updateNumber;
    }

    public void setUpdateNumber(int updateNumber) {
        this.updateNumber = updateNumber;
    }

    public List<BgInfo> getBgList() {
        return bgList;
    }

    public void setBgList(List<BgInfo> bgList) {
        this.bgList = bgList;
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

    /**
     * A background picture of the brand channel.
     */
    public static class BgInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        private String bgUrl;

        public String getBgUrl() {
            return bgUrl;
        }

        public void setBgUrl(String bgUrl) {
            this.bgUrl = bgUrl;
        }
    }
}
