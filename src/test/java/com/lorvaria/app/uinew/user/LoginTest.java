/*
 * Walks the login screens from the app's login entry through to a signed-in user, checking each
 * flow against the test server. The flows covered are SMS code, password, found password, the
 * third-party login with its phone bind, the passport login with its account bind and its own
 * found password, and QR-code login confirmed from the scanner. The helpers share one order: tap
 * first stamps the double-click guard and moves the clock past it, then clicks, then runs the main
 * looper. typeCode asks the server for a code and types the code the server recorded.
 * userAfterLogin waits for BaseApplication to hold a user and returns its uid.
 */
package com.lorvaria.app.uinew.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvaria.app.AppTest;
import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.R;
import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.ui.activity.MainActivity;
import com.lorvaria.app.utils.CommonUtils;
import com.lorvaria.app.utils.IntentUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import car.network.utils.MMKVUtils;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1 the SMS-code / password login and find password, J2/J3 the password and QQ/WeChat login with the phone bind,
 * J4/J5 the passport login, bind and find password, J6 the QR-code login confirmed from the scanner. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

    /** The login screen the app opens (IntentUtils.goLogin). */
    private static LoginSmsCodeActivity loginScreen() {
        // goLogin only starts the screen; launchNext builds the activity it started.
        IntentUtils.goLogin(app());
        return launchNext();
    }

    /** Clicks the view (past the screens' double-click guard, whose last tap may be of an earlier test's clock) and
     * lets the main looper run. */
    private static void tap(Activity screen, int id) {
        // The guard call stamps the current clock as a tap; idling two seconds afterwards moves
        // the clock on from that stamp, so the real click below is not taken as a double click.
        CommonUtils.isFastDoubleClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.findViewById(id).performClick();
        // Runs whatever the click posted, such as an activity start or a toast, before the caller
        // checks for it.
        shadowOf(getMainLooper()).idle();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void agree(Activity screen) {
        ((CheckBox) screen.findViewById(R.id.checkbox)).setChecked(true);
    }

    /** Asks the server for a code for the phone through the screen's 获取验证码 and types the code it made. */
    private static void typeCode(Activity screen, String phone) {
        tap(screen, R.id.tv_send_sms);
        // The code is read from the server instead of an SMS, once the server has made one for
        // that phone.
        await(() -> server.smsCode(phone) != null);
        type(screen, R.id.et_verify_code, server.smsCode(phone));
    }

    private static String userAfterLogin() {
        // Login answers arrive asynchronously, so this waits until BaseApplication holds a user;
        // it returns null if the wait ends without one.
        await(() -> BaseApplication.getInstance().getUser_2() != null);
        UserDetail user = BaseApplication.getInstance().getUser_2();
        return user == null ? null : user.getUid();
    }

    /** Whether the server takes the saved token as the uid's own session (only then it answers his session id). */
    private static boolean serverAcceptsSession(String uid) throws Exception {
        // A direct HTTP call to the test server on the loopback address, made outside the app's
        // own network code, carrying the token the app saved.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port()
                + "/api/user/getUser?uid=" + uid).openConnection();
        c.setRequestProperty("token", MMKVUtils.getInstance().decodeString("token", ""));
        try (InputStream in = c.getInputStream()) {
            // An HTTP error status makes getInputStream throw, so a refused token fails the test
            // with an exception rather than returning false.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"sessionID\"");
        }
    }

    @Test
    public void smsCodeLogin() {
        LoginSmsCodeActivity login = loginScreen();
        type(login, R.id.et_phone, "13800000003");
        typeCode(login, "13800000003");
        agree(login);
        tap(login, R.id.tv_commit);
        // The phone typed above belongs to uid 1003 in the server's data.
        assertEquals("1003", userAfterLogin());
        assertTrue(login.isFinishing());
    }

    @Test
    public void findPasswordThenPasswordLogin() {
        LoginSmsCodeActivity login = loginScreen();
        // The password screen is opened from the SMS screen and then stays alive underneath, to be
        // reused after the logout below.
        tap(login, R.id.tv_login_password);
        LoginPasswordActivity password = launchNext();
        tap(password, R.id.tv_find_password);
        LoginFindPasswordActivity find = launchNext();
        type(find, R.id.et_phone, "13800000004");
        typeCode(find, "13800000004");
        type(find, R.id.et_password, "newpass4");
        tap(find, R.id.tv_commit);
        // Setting a new password through find password signs the user in straight away.
        assertEquals("1004", userAfterLogin());

        logout();
        // The password screen opened earlier is still there under the closed find screen, so it is
        // filled in again after the logout.
        type(password, R.id.et_phone, "13800000004");
        type(password, R.id.et_password, "newpass4");
        agree(password);
        tap(password, R.id.tv_commit);
        assertEquals("1004", userAfterLogin());
    }

    @Test
    public void loginInputsAndRefusals() {
        LoginSmsCodeActivity login = loginScreen();
        // A seven-digit phone and an unchecked agreement: the first toast shows that the agreement
        // is checked before the phone.
        type(login, R.id.et_phone, "1380000");
        type(login, R.id.et_verify_code, "123456");
        tap(login, R.id.tv_commit);
        assertEquals("请勾选协议", toast());
        agree(login);
        tap(login, R.id.tv_commit);
        assertEquals("请输入正确的手机号", toast());

        type(login, R.id.et_phone, "13800000005");
        typeCode(login, "13800000005");
        // Types a code that cannot match the one the server made: 111111 if that code is 000000,
        // and 000000 otherwise.
        type(login, R.id.et_verify_code, "000000".equals(server.smsCode("13800000005")) ? "111111" : "000000");
        tap(login, R.id.tv_commit);
        // A refused code gives no user to wait for, so the looper is settled and the user is
        // checked to still be missing.
        settle();
        assertNull("a wrong code is refused", BaseApplication.getInstance().getUser_2());

        tap(login, R.id.tv_login_password);
        LoginPasswordActivity password = launchNext();
        type(password, R.id.et_phone, "13800000005");
        type(password, R.id.et_password, "wrong-password");
        agree(password);
        tap(password, R.id.tv_commit);
        settle();
        assertEquals("账号或密码错误", toast());
        assertNull(BaseApplication.getInstance().getUser_2());
    }

    @Test
    public void passwordLoginAndQqLoginThroughThePhoneBind() {
        // tv_login_third leads to the phone-and-password screen whose callback also takes QQ and
        // WeChat logins.
        tap(loginScreen(), R.id.tv_login_third);
        LoginLorvaRiaActivity login = launchNext();
        type(login, R.id.et_phone, "13800000002");
        type(login, R.id.et_password, "123456");
        agree(login);
        tap(login, R.id.tv_commit);
        assertEquals("1002", userAfterLogin());

        logout();
        Map<String, String> qq = new HashMap<>();
        qq.put("logintype", "2");
        qq.put("uid", "qq-openid-77");
        qq.put("nickName", "QQ网友");
        // The screen's QQ callback is called directly with an openid that no account is bound to
        // yet, so the app asks for a phone bind.
        login.onCallback(SHARE_MEDIA.QQ, qq);
        // peekNextStartedActivity waits for the bind screen's start without removing it, so
        // launchNext can still take it.
        await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        LoginBindThirdAccountActivity bind = launchNext();
        type(bind, R.id.et_phone, "13900000077");
        typeCode(bind, "13900000077");
        agree(bind);
        tap(bind, R.id.tv_commit);
        String uid = userAfterLogin();
        // The phone typed in the bind becomes the user's shouji.
        assertEquals("13900000077", BaseApplication.getInstance().getUser_2().getShouji());

        logout();
        login.onCallback(SHARE_MEDIA.QQ, qq);
        // Now that the openid is bound, the same callback data signs in at once, with no bind
        // screen, as the same uid.
        assertEquals("the bound QQ signs in at once", uid, userAfterLogin());
    }

    @Test
    public void passportLoginBindsTheAccountAndTheServerTakesTheSession() throws Exception {
        tap(loginScreen(), R.id.tv_login_passport);
        LoginChooseSmsActivity sms = launchNext();
        assertNull("the passport login has no further entries", viewWithText(sms, "通行证登录"));
        tap(sms, R.id.tv_login_password);
        LoginChoosePasswordActivity password = launchNext();
        type(password, R.id.et_phone, "13800000002");
        type(password, R.id.et_password, "pass1002");
        agree(password);
        tap(password, R.id.tv_commit);
        // The passport login answers with the bind screen, which shows the account's name before
        // it is confirmed.
        await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        LoginChooseBindActivity bind = launchNext();
        assertEquals("评测师老王", ((TextView) bind.findViewById(R.id.tv_name)).getText().toString());
        tap(bind, R.id.tv_commit);
        assertEquals("1002", userAfterLogin());
        // Checks beyond the app's own state that the token saved by this login opens uid 1002's
        // session on the server.
        assertTrue(serverAcceptsSession("1002"));
    }

    @Test
    public void passportFindPassword() {
        tap(loginScreen(), R.id.tv_login_passport);
        LoginChooseSmsActivity sms = launchNext();
        tap(sms, R.id.tv_login_password);
        LoginChoosePasswordActivity password = launchNext();
        tap(password, R.id.tv_find_password);
        LoginChooseFindPasswordActivity find = launchNext();
        type(find, R.id.et_phone, "13800000001");
        // The tap helper is not used here, because it idles after the click and would let the
        // answer arrive before the phone field is emptied.
        CommonUtils.isFastDoubleClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        find.findViewById(R.id.tv_send_sms).performClick();
        type(find, R.id.et_phone, ""); // emptied before the answer comes: the label shows the number the code went to
        settle();
        // The label masks the number the code went to: 13800000001 shows as 138****0001, with the
        // first three and last four digits kept.
        assertEquals("验证码已发送至 +86 138****0001", ((TextView) find.findViewById(R.id.tv_label2)).getText().toString());
        type(find, R.id.et_phone, "13800000001");
        // The code was already requested above, so it is read from the server directly; typeCode
        // would request another.
        type(find, R.id.et_verify_code, server.smsCode("13800000001"));
        type(find, R.id.et_password, "newpass1");
        tap(find, R.id.tv_commit);
        assertEquals("1001", userAfterLogin());

        logout();
        type(password, R.id.et_phone, "13800000001");
        type(password, R.id.et_password, "newpass1");
        agree(password);
        tap(password, R.id.tv_commit);
        assertEquals("the passport takes the new password", "1001", userAfterLogin());
    }

    @Test
    public void scannedCodeConfirmsTheLogin() {
        // Opens MainActivity with tab extra 4, the tab that holds the iv_mine_scan button.
        MainActivity main = launch(MainActivity.class, new Intent(app(), MainActivity.class).putExtra("tab", 4));
        main.findViewById(R.id.iv_mine_scan).performClick();
        assertEquals("logged out: the login gate", LoginSmsCodeActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        login("13800000006");
        // The uuid offered here is the one the auth screen must later carry in its uuid extra.
        ZXingScannerView.offer("qr-uuid-42");
        main.findViewById(R.id.iv_mine_scan).performClick();
        LoginScanActivity scan = launchNext();
        // The scan screen finishes as soon as it has read a code and starts LoginAuthActivity.
        assertTrue(scan.isFinishing());
        LoginAuthActivity auth = launchNext();
        assertEquals("qr-uuid-42", auth.getIntent().getStringExtra("uuid"));
        tap(auth, R.id.tv_submit);
        // The auth screen finishes only once the server has confirmed, so its finishing state is
        // awaited.
        await(auth::isFinishing);
        assertTrue("the server confirmed the login", auth.isFinishing());
    }
}
