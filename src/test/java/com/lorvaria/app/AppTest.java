package com.lorvaria.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import car.network.utils.MMKVUtils;
import standin.server.StandInServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the screen tests: one stand-in server for the test class, a signed-in user, waiting for the app's
 * requests, and finding what a screen shows. Subclasses are Robolectric tests.
 */
public abstract class AppTest {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Runs what a test left posted, e.g. ButterKnife's re-enabling of clicks after a click: a task dropped when the
     * test ends would leave every later click of the run ignored.
     */
    @After
    public void runPosted() {
        shadowOf(getMainLooper()).idle();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until done holds (the server answers on other threads), at most about 5 s. */
    protected static void await(BooleanSupplier done) {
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

    /** Lets the requests that are under way come back (about 0.5 s). */
    protected static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    /** Signs in the seeded user of the phone with its password through the app's login call. */
    protected static UserDetail login(String phone) {
        ApiConstact.IApiView view = new ApiConstact.IApiView() {
            @Override
            public void onData(int flag, Object obj) {
            }

            @Override
            public void showLoading(String content) {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void showError(int errorCode, String msg) {
            }

            @Override
            public void tokenInValid() {
            }
        };
        ApiPresenter presenter = new ApiPresenter(view, new ApiConstact.ApiModel());
        presenter.login(phone, "123456", "1", "", "", "", "", "");
        await(() -> BaseApplication.getInstance().getUser_2() != null);
        presenter.onDetachView();
        UserDetail user = BaseApplication.getInstance().getUser_2();
        assertNotNull("login of " + phone, user);
        return user;
    }

    protected static void logout() {
        BaseApplication.getInstance().setUserDetail(null);
        MMKVUtils.getInstance().remove("token");
    }

    /** Builds and shows the screen of the intent, then lets its first requests come back. */
    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** Shows the screen that the app started last (after a click or a start() call). */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launchNext() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        try {
            return launch((Class<T>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the visible text views under root, in layout order. */
    protected static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts, null);
        return texts;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The first visible view under root whose text is text, or null. */
    protected static TextView viewWithText(View root, String text) {
        List<TextView> found = new ArrayList<>();
        collect(root, null, view -> text.contentEquals(view.getText()) && found.isEmpty() && found.add(view));
        return found.isEmpty() ? null : found.get(0);
    }

    protected static TextView viewWithText(Activity activity, String text) {
        return viewWithText(activity.getWindow().getDecorView(), text);
    }

    /**
     * Clicks the first visible view that shows text, or its nearest clickable parent (a list row), failing when
     * nothing shows it, and lets the main looper run.
     */
    protected static void clickText(View root, String text) {
        View view = viewWithText(root, text);
        assertNotNull("nothing shows " + text, view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    protected static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    private interface Visitor {
        boolean visit(TextView view);
    }

    private static void collect(View view, List<String> texts, Visitor visitor) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (texts != null && text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
            if (visitor != null) {
                visitor.visit((TextView) view);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts, visitor);
            }
        }
    }
}
