/*
 * Declares the question feature's presenter operations, an empty model, and a view with two
 * callbacks: onData for flagged results and onUpload for file results.
 */
package com.lorvaria.app.mvp.contact;

import com.lorvaria.app.bean.QiNiuYunFile;
import com.lorvaria.app.mvp.model.base.IBaseModel;
import com.lorvaria.app.mvp.view.base.IBaseView;

import java.util.List;

public class GenerateQuestionContact {

    public interface IGQPresenter {

        void getQuestionList(int page);

        void getQuestionType();

        /**
         * The question id is a String here but an int in feedBackQuestion.
         */
        void updateQuestion(String id_, String content);

        void feedBackQuestion(String type, int question_id, String content, String picurl, String phone);

        void getFeedBackType();

    }

    public interface IGQModel extends IBaseModel {

    }

    public interface IGQView extends IBaseView {

        void onData(int flag, Object obj);

        /**
         * Receives the local file paths alongside a separate list of QiNiuYunFile entries.
         */
        void onUpload(List<String> filePath, List<QiNiuYunFile> urls);

    }

    public static class GQModel implements IGQModel {
    }

}
