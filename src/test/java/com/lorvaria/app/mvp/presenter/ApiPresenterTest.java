/*
 * Drives ApiPresenter against a fresh server per test and records what it hands its view. onData
 * is recorded by flag, error messages in order, and a refused token as a flag. Each test starts a
 * call, then idles the main looper until the expected flag or a failure arrives, because answers
 * are posted there from background threads. The tests cover a plain list answer, a token the
 * server never issued, a server that is down, and login by SMS code, where a wrong code must leave
 * no user signed in.
 */
package com.lorvaria.app.mvp.presenter;

import com.lorvaria.app.BaseApplication;
import com.lorvaria.app.bean.NewsChannel;
import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.mvp.contact.ApiConstact;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import car.network.utils.MMKVUtils;
import standin.server.StandInServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Requests of ApiPresenter through car.network to the stand-in server, and back to the view. */
@RunWith(RobolectricTestRunner.class)
public class ApiPresenterTest {
    private static final String PHONE = "13800138000";
    /**
     * Set to null by a test that stops the server early, so tearDown does not stop it twice.
     */
    private StandInServer server;
    private RecordingView view;
    private ApiPresenter presenter;

    @Before
    public void setUp() {
        server = StandInServer.start();
        view = new RecordingView();
        presenter = new ApiPresenter(view, new ApiConstact.ApiModel());
    }

    @After
    public void tearDown() {
        presenter.onDetachView();
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void homeChannelListArrivesInOnDataFilled() {
        presenter.getHomeChannelList();
        // Waits for flag 139 or any error. After an error the cast gives null, and the test fails
        // with a NullPointerException at channels.isEmpty().
        await(() -> view.data.containsKey(139) || !view.errors.isEmpty());

        @SuppressWarnings("unchecked")
        List<NewsChannel> channels = (List<NewsChannel>) view.data.get(139);
        assertFalse(channels.isEmpty());
        for (NewsChannel channel : channels) {
            assertFalse(channel.getName().isEmpty());
        }
    }

    @Test
    public void tokenTheServerDidNotIssueReachesTokenInValid() {
        // Stored under the key where a successful login keeps its issued token (see the last
        // test), so this value is what getUserInfo sends.
        MMKVUtils.getInstance().encode("token", "not-issued");
        UserDetail user = new UserDetail();
        user.setUid("1");
        presenter.getUserInfo(user);
        // Also stopping on 96 or an error keeps a wrong path from using the whole wait.
        await(() -> view.tokenInvalid || view.data.containsKey(96) || !view.errors.isEmpty());

        assertTrue(view.tokenInvalid);
        assertFalse(view.data.containsKey(96));
    }

    @Test
    public void failedRequestReachesShowError() {
        // The server is down before the call, so the request fails and must reach showError
        // exactly once.
        server.stop();
        server = null;
        presenter.getHomeChannelList();
        await(() -> !view.errors.isEmpty() || view.data.containsKey(139));

        assertEquals(1, view.errors.size());
        assertFalse(view.data.containsKey(139));
    }

    @Test
    public void loginTakesTheIssuedCodeAndRefusesAnother() {
        presenter.getMobileCode(PHONE, "1");
        await(() -> view.data.containsKey(19) || !view.errors.isEmpty());
        String code = server.smsCode(PHONE);
        assertNotNull(code);

        // Picks a code sure to differ from the issued one: 000000, or 111111 if the issued code is
        // itself 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        presenter.login(PHONE, "", "3", "", "", wrong, "", "");
        await(() -> !view.errors.isEmpty() || view.data.containsKey(172));
        // The first error must be the server's wrong-code message, and no user may have been
        // stored.
        assertEquals("验证码错误", view.errors.get(0));
        assertNull(BaseApplication.getInstance().getUser_2());

        // Same presenter, now with the issued code. errors already holds an entry, so this wait is
        // on 172 alone.
        presenter.login(PHONE, "", "3", "", "", code, "", "");
        await(() -> view.data.containsKey(172));
        UserDetail user = (UserDetail) view.data.get(172);
        assertFalse(user.getUid().isEmpty());
        assertEquals(user.getUid(), BaseApplication.getInstance().getUser_2().getUid());
        // The answer's token is what the app stored under the same key the token test writes to.
        assertEquals(user.getToken(), MMKVUtils.getInstance().decodeString("token"));
    }

    private static void await(BooleanSupplier done) {
        // This class does not extend AppTest, so it keeps its own loop with the same 200 × 25 ms
        // bound and final idle.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    private static class RecordingView implements ApiConstact.IApiView {
        /**
         * Keyed by flag, so a later onData with the same flag replaces the earlier object.
         */
        final Map<Integer, Object> data = new HashMap<>();
        final List<String> errors = new ArrayList<>();
        boolean tokenInvalid;

        @Override
        public void onData(int flag, Object obj) {
            data.put(flag, obj);
        }

        @Override
        public void showLoading(String content) {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void showError(int errorCode, String msg) {
            errors.add(msg);
        }

        @Override
        public void tokenInValid() {
            tokenInvalid = true;
        }
    }
}
