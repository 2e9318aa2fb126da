package com.lorvaria.app.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvaria.app.AppTest;
import com.lorvaria.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** G3: an answer takes a comment through its 写评论 control, and feedback on it; both refuse empty input. */
@RunWith(RobolectricTestRunner.class)
public class NewsAnswerDetailTest extends AppTest {

    @Test
    public void commentsAndFeedbackOnAnAnswer() {
        login("13800000006");
        NewsAnswerDetailActivity answer = launch(NewsAnswerDetailActivity.class,
                new Intent(app(), NewsAnswerDetailActivity.class).putExtra("newsId", "19"));
        TextView pen = answer.findViewById(R.id.edit_pen);
        assertEquals("写评论", pen.getText().toString());

        pen.performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.et_comment)).setText("冬天开四驱确实安心");
        box.findViewById(R.id.iv_send).performClick();
        await(() -> viewWithText(answer, "冬天开四驱确实安心") != null);
        assertNotNull(viewWithText(answer, "冬天开四驱确实安心"));

        answer.findViewById(R.id.tv_feedback).performClick();
        Dialog feedback = ShadowDialog.getLatestDialog();
        clickText(feedback.getWindow().getDecorView(), "内容质量差");
        feedback.findViewById(R.id.tv_submit).performClick();
        await(() -> "反馈成功".equals(toast()));
        assertEquals("反馈成功", toast());
    }

    @Test
    public void refusesAnEmptyCommentAndFeedbackWithoutAReason() {
        login("13800000003");
        NewsAnswerDetailActivity answer = launch(NewsAnswerDetailActivity.class,
                new Intent(app(), NewsAnswerDetailActivity.class).putExtra("newsId", "20"));
        int shown = texts(answer).size();
        answer.findViewById(R.id.edit_pen).performClick();
        settle();
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.et_comment)).setText("   ");
        box.findViewById(R.id.iv_send).performClick();
        assertEquals("请输入内容", toast());
        assertTrue(box.isShowing());

        answer.findViewById(R.id.tv_feedback).performClick();
        settle();
        Dialog feedback = ShadowDialog.getLatestDialog();
        feedback.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择意见反馈", toast());
        assertTrue(feedback.isShowing());
        settle();
        assertEquals(shown, texts(answer).size());
    }

    /** The text of the app's last (custom) toast. */
    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }
}
