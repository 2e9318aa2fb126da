/*
 * Declares the bind-user-info contract: a presenter for user info and account binding, an empty
 * model pair, and a view that receives every result through onData with an int flag.
 */
package com.lorvaria.app.mvp.contact;

import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.mvp.model.base.IBaseModel;
import com.lorvaria.app.mvp.view.base.IBaseView;

public class BindUserInfoConstact {

    public interface IBindUserInfoPresenter {

        void getUserInfo(UserDetail userDetail);

        void updateUserInfo(UserDetail userDetail, String userName, String picUrl);

        /**
         * The argument order differs from ApiConstact's updateUserBind, which puts accessToken
         * first and adds isBlPw.
         */
        void updateUserBind(String userId, String accessToken, String openId, String userName);

        void getUserBindAccount(UserDetail userDetail);

    }

    public interface IBindUserInfoModel extends IBaseModel {

    }

    public interface IBindUserInfoView extends IBaseView {

        void onData(int flag, Object obj);

    }

    public static class BindUserInfoModel implements IBindUserInfoModel {

    }

}
