package com.lorvaria.app.uinew.question;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvaria.app.AppTest;
import com.lorvaria.app.R;
import com.lorvaria.app.ui.activity.EditNewsAnswerActivity;
import com.lorvaria.app.ui.activity.EditNewsQuestionActivity;
import com.lorvaria.app.ui.activity.MainActivity;
import com.lorvaria.app.uinew.user.LoginSmsCodeActivity;
import com.lorvaria.app.utils.JumpPageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Q&A home (G1) and a question's page with its answers (G2). */
@RunWith(RobolectricTestRunner.class)
public class QuestionTest extends AppTest {
    private static final String Q16 = "20万预算，买混动SUV还是纯电轿车？";
    private static final String Q17 = "奥迪A4L的2.0T发动机烧机油吗？";

    /** G1: the -native-qa link opens the Q&A home; its tabs list the questions; a question and 我要提问 open their screens. */
    @Test
    public void qaHomeListsQuestionsAndOpensThem() {
        login("13800000002");
        MainActivity main = launch(MainActivity.class, new Intent(app(), MainActivity.class));
        JumpPageUtil.jump2(main, "-native-qa");
        NewsQuestionMainActivity home = launchNext();
        await(() -> viewWithText(home, Q17) != null);
        List<String> shown = texts(home);
        assertTrue(shown.indexOf(Q16) < shown.indexOf(Q17)); // newest first
        assertTrue(shown.stream().anyMatch(t -> t.startsWith("2回答 . ")));

        clickText(home, "最热");
        View hot = home.getSupportFragmentManager().getFragments().get(1).getView();
        await(() -> viewWithText(hot, Q16) != null);
        assertTrue(texts(hot).contains(Q16));

        clickText(home, "我要提问");
        assertEquals(EditNewsQuestionActivity.class.getName(), nextScreen());
        clickText(home, Q17);
        NewsQuestionListActivity question = launchNext();
        await(() -> viewWithText(question, "2021年以后的EA888基本解决了烧机油问题，看车时查保养记录。") != null);
        assertEquals(Q17, ((TextView) question.findViewById(R.id.tv_title)).getText().toString());
        logout();
    }

    /** G2: on a question's page a signed-in user likes an answer, follows its author and collects the question. */
    @Test
    public void answersAreLikedTheirAuthorFollowedAndTheQuestionCollected() {
        login("13800000006");
        NewsQuestionListActivity question = open("16");
        RecyclerView list = question.findViewById(R.id.recycler_view);
        await(() -> list.findViewHolderForAdapterPosition(1) != null);
        View answer = list.findViewHolderForAdapterPosition(1).itemView; // the most liked answer, under the header
        TextView zan = answer.findViewById(R.id.tv_zan);
        TextView follow = answer.findViewById(R.id.tv_follow_author);
        String liked = String.valueOf(Integer.parseInt(zan.getText().toString()) + 1);
        assertEquals("关注", follow.getText().toString());

        zan.performClick();
        await(() -> liked.equals(zanOf(list)));
        follow.performClick();
        await(() -> "已关注".equals(followOf(list)));
        assertEquals(liked, zanOf(list));
        assertEquals("已关注", followOf(list));

        question.findViewById(R.id.tv_collect).performClick();
        await(() -> drawn(question.findViewById(R.id.tv_collect)) == R.drawable.icon_collect_red_small);
        // the server holds all three: the page opened again shows them
        NewsQuestionListActivity again = open("16");
        RecyclerView list2 = again.findViewById(R.id.recycler_view);
        await(() -> drawn(again.findViewById(R.id.tv_collect)) == R.drawable.icon_collect_red_small);
        assertEquals(R.drawable.icon_collect_red_small, drawn(again.findViewById(R.id.tv_collect)));
        assertEquals(liked, zanOf(list2));
        assertEquals("已关注", followOf(list2));
        logout();
    }

    /**
     * The page's gates: signed out, liking, following, collecting and 写回答 open the login screen, and 我要提问 opens
     * nothing; an id that is no question lists no answers and says why.
     */
    @Test
    public void questionActionsNeedLoginAndAQuestion() {
        logout();
        NewsQuestionListActivity question = open("17");
        RecyclerView list = question.findViewById(R.id.recycler_view);
        await(() -> list.findViewHolderForAdapterPosition(1) != null);
        View answer = list.findViewHolderForAdapterPosition(1).itemView;
        for (View v : new View[]{answer.findViewById(R.id.tv_zan), answer.findViewById(R.id.tv_follow_author),
                question.findViewById(R.id.tv_collect), question.findViewById(R.id.tv_publish_answer)}) {
            v.performClick();
            assertEquals(LoginSmsCodeActivity.class.getName(), nextScreen());
        }
        NewsQuestionMainActivity home = launch(NewsQuestionMainActivity.class, new Intent(app(), NewsQuestionMainActivity.class));
        clickText(home, "我要提问");
        assertNull(shadowOf(app()).getNextStartedActivity());

        login("13800000001");
        open("17").findViewById(R.id.tv_publish_answer).performClick();
        assertEquals(EditNewsAnswerActivity.class.getName(), nextScreen());

        NewsQuestionListActivity notAQuestion = open("3");
        await(() -> "问题不存在".equals(toast()));
        assertEquals("问题不存在", toast());
        assertEquals(View.VISIBLE, notAQuestion.findViewById(R.id.no_data_view).getVisibility());
        logout();
    }

    private static NewsQuestionListActivity open(String id) {
        NewsQuestionListActivity question = launch(NewsQuestionListActivity.class,
                new Intent(app(), NewsQuestionListActivity.class).putExtra("newsId", id));
        await(() -> ((TextView) question.findViewById(R.id.tv_title)).getText().length() > 0);
        return question;
    }

    private static String zanOf(RecyclerView list) {
        return ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_zan)).getText().toString();
    }

    private static String followOf(RecyclerView list) {
        return ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_follow_author)).getText().toString();
    }

    /** The resource of a text view's left drawable. */
    private static int drawn(TextView view) {
        Drawable left = view.getCompoundDrawables()[0];
        return left == null ? 0 : shadowOf(left).getCreatedFromResId();
    }

    private static String nextScreen() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }
}
