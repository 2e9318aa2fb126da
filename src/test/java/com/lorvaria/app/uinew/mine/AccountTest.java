/*
 * Runs the account security flows from the settings screen against the AppTest server: changing
 * the password, rebinding the phone, unbinding WeChat, cancelling the account, the input checks
 * and a refused token. Each test starts signed out, signs in one of the server's phone accounts,
 * then reads the codes the server sent through server.smsCode and types them in. Results are
 * checked both on screen and by asking the server directly with signsIn, so a change must reach
 * the server and not only the local user.
 */
package com.lorvaria.app.uinew.mine;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lorvaria.app.AppTest;
import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.ui.activity.MainActivity;
import com.lorvaria.app.uinew.user.LoginSmsCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import car.network.utils.MMKVUtils;

import static com.lorvaria.app.uinew.mine.MineTest.assertStarted;
import static com.lorvaria.app.uinew.mine.MineTest.later;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Account security from the settings screen (jobs I10, I11): password, phone, WeChat, cancelling the account. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

    @Before
    public void signedOut() {
        logout();
    }

    @Test
    public void changesThePasswordWithTheCodeSentToThePhone() {
        login("13800000002");
        clickText(accountSafe(), "修改登录密码");
        // The confirming dialog must be accepted before the reset screen is started.
        clickText(dialogView(), "确定");
        Activity reset = launchNext();
        // No tap asks for the code here, so the test waits for the one sent when the reset screen
        // opens.
        await(() -> server.smsCode("13800000002") != null);
        type(reset, R.id.et_verify_code, server.smsCode("13800000002"));
        type(reset, R.id.et_password, "654321");
        clickText(reset, "确定");
        // Waiting for the finish covers the server call before the toast and the sign-ins are
        // checked.
        await(reset::isFinishing);

        assertEquals("密码修改成功", toast());
        // The old password no longer signs in, and the new one does.
        assertFalse(signsIn("13800000002", "123456"));
        assertTrue(signsIn("13800000002", "654321"));
    }

    @Test
    public void rebindsThePhoneAfterVerifyingTheCurrentOne() {
        login("13800000004");
        clickText(accountSafe(), "手机号");
        clickText(dialogView(), "确定");
        Activity rebind = launchNext();
        clickText(rebind, "获取验证码");
        await(() -> server.smsCode("13800000004") != null);
        type(rebind, R.id.et_verify_code, server.smsCode("13800000004"));
        // The first step verifies the current phone. The same screen then switches to asking for
        // the new number instead of opening another activity.
        clickText(rebind, "下一步");
        await(() -> viewWithText(rebind, "请输入新的手机号") != null);

        type(rebind, R.id.et_phone, "13900000123");
        clickText(rebind, "获取验证码");
        await(() -> server.smsCode("13900000123") != null);
        type(rebind, R.id.et_verify_code, server.smsCode("13900000123"));
        clickText(rebind, "确定");
        await(rebind::isFinishing);

        // The locally held user carries the new phone, and account security shows it masked as
        // 139****0123.
        assertEquals("13900000123", BaseApplication.getInstance().getUser_2().getShouji());
        assertTrue(texts(accountSafe()).contains("139****0123"));
        assertTrue(signsIn("13900000123", "123456"));
    }

    @Test
    public void unbindsWeChat() {
        login("13800000003");
        Activity safe = accountSafe();
        assertTrue(texts(safe).containsAll(Arrays.asList("微信(小李)", "取消绑定")));

        clickText(safe, "取消绑定");
        // After unbinding, the row falls back to a plain 微信 label without 取消绑定. A freshly opened
        // account security screen no longer shows the bound name either.
        await(() -> viewWithText(safe, "微信") != null);
        assertFalse(texts(safe).contains("取消绑定"));
        assertFalse(texts(accountSafe()).contains("微信(小李)"));
    }

    @Test
    public void cancelsTheAccountWithTheCode() {
        login("13800000005");
        clickText(accountSafe(), "注销账号");
        Activity cancel = launchNext();
        ((CheckBox) cancel.findViewById(R.id.ck_xieyi)).setChecked(true);
        // The agreement box is ticked above. Without it, 申请注销 only shows a toast, as the
        // input-check test shows.
        clickText(cancel, "申请注销");
        Activity send = launchNext();
        await(() -> server.smsCode("13800000005") != null);
        type(send, R.id.et_verify_code, server.smsCode("13800000005"));
        clickText(send, "确认注销");
        clickText(dialogView(), "确定");
        // Cancelling clears the local user and the saved token and starts MainActivity. The server
        // no longer signs the account in.
        await(() -> BaseApplication.getInstance().getUser_2() == null);

        assertNull(MMKVUtils.getInstance().decodeString("token"));
        assertStarted(MainActivity.class);
        assertFalse(signsIn("13800000005", "123456"));
    }

    @Test
    public void accountScreensCheckTheirInputAndTheServerRefusesAWrongCode() {
        login("13800000001");
        // An empty code field is refused before anything reaches the server.
        Activity reset = launch(MineResetPwdActivity.class, null);
        clickText(reset, "确定");
        assertEquals("请输入验证码", toast());
        await(() -> server.smsCode("13800000001") != null);
        // Types a code sure to differ from the one sent.
        type(reset, R.id.et_verify_code, "000000".equals(server.smsCode("13800000001")) ? "111111" : "000000");
        // A five-character password is refused locally, before the wrong code reaches the server.
        type(reset, R.id.et_password, "12345");
        clickText(reset, "确定");
        assertEquals("密码至少6位", toast());
        type(reset, R.id.et_password, "654321");
        clickText(reset, "确定");
        await(() -> "验证码错误".equals(toast()));
        // The refused code leaves the reset screen open.
        assertFalse(reset.isFinishing());

        Activity cancel = launch(MineCancelAccountActivity.class, null);
        clickText(cancel, "申请注销");
        assertEquals("请先同意注销协议", toast());
        Activity send = launch(MineCancelAccountSendActivity.class, null);
        // A non-numeric code goes to the server after the confirm dialog and is refused. The user
        // and the password stay as they were.
        type(send, R.id.et_verify_code, "abc");
        clickText(send, "确认注销");
        clickText(dialogView(), "确定");
        await(() -> "验证码错误".equals(toast()));
        assertNotNull(BaseApplication.getInstance().getUser_2());
        assertTrue(signsIn("13800000001", "123456"));
    }

    @Test
    public void aRefusedTokenEndsTheSessionOnAccountSafety() {
        login("13800000006");
        // Swaps the saved token for one the server never issued. Opening account security then
        // makes the app drop the user and start the SMS login screen.
        MMKVUtils.getInstance().encode("token", "not-issued");
        launch(MineAccountSafeActivity.class, null);
        await(() -> BaseApplication.getInstance().getUser_2() == null);
        assertNull(BaseApplication.getInstance().getUser_2());
        assertStarted(LoginSmsCodeActivity.class);
    }

    // ---- helpers

    /** Account security as the settings screen opens it. */
    private static Activity accountSafe() {
        Activity settings = launch(MineSettingActivity.class, null);
        later();
        clickText(settings, "账号与安全");
        return launchNext();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Whether the server signs the phone in with the password (the app's login call). */
    private static boolean signsIn(String phone, String password) {
        // Calls the server's login directly, outside the screens. The account counts as signed in
        // when the answer holds key 172, the same number the request was made under.
        return ask(172, p -> p.login(phone, password, "1", "", "", "", "", "")).containsKey(172);
    }
}
