package com.lorvaria.app.uinew.rim;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorvaria.app.AppTest;
import com.lorvaria.app.R;
import com.lorvaria.app.ui.activity.EditNewsQuestionActivity;
import com.lorvaria.app.ui.activity.MainActivity;
import com.lorvaria.app.uinew.rim.fragment.CarRimSquareFragment;
import com.lorvaria.app.uinew.user.LoginSmsCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A circle's page (F2), its members (F3), and the rules of joining. */
@RunWith(RobolectricTestRunner.class)
public class CarRimDetailTest extends AppTest {

    /** F2: a circle opened from the 广场 tab is joined, left, joined again, and a question posted into it shows in its feed. */
    @Test
    public void circleIsJoinedLeftAndPostedInto() {
        login("13800000006");
        MainActivity main = rimTab();
        View square = fragment(main, CarRimSquareFragment.class).getView();
        await(() -> viewWithText(square, "越野自驾联盟") != null);
        clickText(square, "越野自驾联盟");
        CarRimDetailActivity circle = launchNext();
        TextView join = circle.findViewById(R.id.tv_follow_status);
        TextView count = circle.findViewById(R.id.tv_rim_num);
        assertEquals("加入", join.getText().toString());
        String before = count.getText().toString();
        join.performClick();
        await(() -> "已加入".equals(join.getText().toString()));
        assertEquals(members(before) + 1, members(count.getText().toString()));
        join.performClick();
        await(() -> "加入".equals(join.getText().toString()));
        assertEquals(before, count.getText().toString());
        join.performClick();
        await(() -> "已加入".equals(join.getText().toString()));

        circle.findViewById(R.id.iv_rim_publish).performClick();
        settle();
        circle.findViewById(R.id.iv_publish_question).performClick();
        EditNewsQuestionActivity editor = launchNext();
        ((EditText) editor.findViewById(R.id.et_title)).setText("越野胎怎么选？");
        ((EditText) editor.findViewById(R.id.et_content)).setText("山路多，想换AT胎");
        chooseChannel(editor, "用车");
        editor.findViewById(R.id.ll_rim).performClick();
        CarRimSelectActivity select = launchNext();
        await(() -> viewWithText(select, "越野自驾联盟") != null);
        clickText(select, "越野自驾联盟");
        assertTrue(select.isFinishing());
        assertEquals("越野自驾联盟", ((TextView) editor.findViewById(R.id.tv_rim)).getText().toString());
        editor.findViewById(R.id.tv_publish_article).performClick();
        await(editor::isFinishing);
        assertTrue(editor.isFinishing());

        CarRimDetailActivity again = launch(CarRimDetailActivity.class, new Intent(app(), CarRimDetailActivity.class).putExtra("rimId", "4"));
        clickText(again, "问答");
        assertShows(again.getWindow().getDecorView(), "越野胎怎么选？");
        logout();
    }

    /** F3: a circle's members: its owner, and a user who just joined. */
    @Test
    public void circleMembersShowItsOwnerAndWhoJoined() {
        login("13800000002");
        CarRimDetailActivity circle = launch(CarRimDetailActivity.class, new Intent(app(), CarRimDetailActivity.class).putExtra("rimId", "8"));
        circle.findViewById(R.id.tv_follow_status).performClick();
        await(() -> "已加入".equals(((TextView) circle.findViewById(R.id.tv_follow_status)).getText().toString()));
        circle.findViewById(R.id.ll_member).performClick();
        Activity members = launchNext();
        await(() -> viewWithText(members, "评测师老王") != null);
        List<String> shown = texts(members);
        assertTrue(shown.contains("新能源观察（圈主）"));
        assertTrue(shown.contains("小李的用车日记"));
        assertTrue(shown.contains("评测师老王"));
        logout();
    }

    /** The circle's gates: signed out, joining opens the login screen; the owner can't leave his own circle. */
    @Test
    public void joiningNeedsLoginAndTheOwnerStays() {
        logout();
        Intent circle4 = new Intent(app(), CarRimDetailActivity.class).putExtra("rimId", "4");
        CarRimDetailActivity circle = launch(CarRimDetailActivity.class, circle4);
        circle.findViewById(R.id.tv_follow_status).performClick();
        assertEquals(LoginSmsCodeActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        login("13800000004");
        CarRimDetailActivity own = launch(CarRimDetailActivity.class, circle4);
        TextView join = own.findViewById(R.id.tv_follow_status);
        await(() -> "已加入".equals(join.getText().toString()));
        join.performClick();
        await(() -> "圈主不能退出自己的圈子".equals(toast()));
        assertEquals("圈主不能退出自己的圈子", toast());
        assertEquals("已加入", join.getText().toString());
        logout();
    }

    private static MainActivity rimTab() {
        MainActivity.start(app(), 3);
        return launchNext();
    }

    /** Picks a channel in the editor's channel-and-label sheet. */
    private static void chooseChannel(Activity editor, String channel) {
        settle();
        editor.findViewById(R.id.tv_label).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tv_channel).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), channel);
        sheet.findViewById(R.id.tv_submit).performClick();
    }

    private static void assertShows(View root, String... parts) {
        await(() -> java.util.Arrays.stream(parts).allMatch(part -> shows(root, part)));
        for (String part : parts) {
            assertTrue("shows " + part, shows(root, part));
        }
    }

    private static int members(String count) {
        return Integer.parseInt(count.replace("人", ""));
    }

    /** Whether a visible text under root holds part (list rows may cut long titles). */
    private static boolean shows(View root, String part) {
        for (String text : texts(root)) {
            if (text.contains(part)) {
                return true;
            }
        }
        return false;
    }

    private static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        T found = find(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), type);
        assertNotNull("no " + type.getSimpleName(), found);
        return found;
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = find(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }
}
