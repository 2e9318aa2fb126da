package com.lorvaria.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvaria.app.bean.UserDetail;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.utils.CommonUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import car.network.utils.MMKVUtils;
import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import standin.server.StandInServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the screen tests: one stand-in server for the test class, a signed-in user, waiting for the app's
 * requests, and finding what a screen shows. Subclasses are Robolectric tests.
 */
public abstract class AppTest {
    protected static StandInServer server;

    /**
     * The app's requests run on RxJava's io scheduler (NetworkApiImpl, BasePresenter, the presenters), its slow reads
     * of a file on the new-thread one, and both answer on the main looper. Here the two count their tasks under way,
     * so that a test can wait until each request has come back and its answer has been handled.
     */
    private static final AtomicInteger requests = new AtomicInteger();
    private static final Executor IO_THREADS = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "test-io");
        thread.setDaemon(true);
        return thread;
    });
    private static final Scheduler IO = Schedulers.from(task -> {
        requests.incrementAndGet();
        IO_THREADS.execute(() -> {
            try {
                task.run();
            } finally {
                requests.decrementAndGet();
            }
        });
    });

    static {
        RxJavaPlugins.setIoSchedulerHandler(io -> IO);
        RxJavaPlugins.setNewThreadSchedulerHandler(newThread -> IO);
    }

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Starts each test signed out (the app keeps its user in a static field, which outlives a test) and its clock a
     * second after a tap: the screens' double-tap guard (CommonUtils) keeps the time of the last tap, which may be
     * of an earlier test's clock, and would ignore this test's first tap.
     */
    @Before
    public void freshStart() {
        logout();
        CommonUtils.isFastDoubleClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Ends each test only when the requests it started have come back and their answers have been handled: a late
     * answer would otherwise land in the next test (e.g. store its user again after that test signed out). Also
     * runs what a test left posted, e.g. ButterKnife's re-enabling of clicks after a click: a task dropped when the
     * test ends would leave every later click of the run ignored.
     */
    @After
    public void finishRequests() {
        awaitRequests();
    }

    /** Runs the main looper until no request is under way and nothing is left to run now (at most about 10 s). */
    private static void awaitRequests() {
        idle(400, () -> requests.get() == 0 && shadowOf(getMainLooper()).isIdle());
        assertEquals("requests still under way", 0, requests.get());
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until done holds (the server answers on other threads), at most about 5 s. */
    protected static void await(BooleanSupplier done) {
        idle(200, done);
    }

    /** Lets the requests that are under way come back, and the requests that their answers start. */
    protected static void settle() {
        awaitRequests();
    }

    private static void idle(int rounds, BooleanSupplier done) {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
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
        logout();
        ask(172, presenter -> presenter.login(phone, "123456", "1", "", "", "", "", ""));
        UserDetail user = BaseApplication.getInstance().getUser_2();
        assertNotNull("login of " + phone, user);
        return user;
    }

    /** What a presenter call hands its view: flag -> data, -1 -> the error shown, -2 -> a refused token. */
    protected static Map<Integer, Object> ask(int flag, Consumer<ApiPresenter> call) {
        Map<Integer, Object> got = new HashMap<>();
        ApiConstact.IApiView view = new ApiConstact.IApiView() {
            @Override
            public void onData(int f, Object obj) {
                got.put(f, obj);
            }

            @Override
            public void showLoading(String content) {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void showError(int errorCode, String msg) {
                got.put(-1, msg);
            }

            @Override
            public void tokenInValid() {
                got.put(-2, true);
            }
        };
        ApiPresenter presenter = new ApiPresenter(view, new ApiConstact.ApiModel());
        call.accept(presenter);
        await(() -> got.containsKey(flag) || got.containsKey(-1) || got.containsKey(-2));
        presenter.onDetachView();
        return got;
    }

    /** Signs out once the requests under way have come back, so that no late answer signs a user in again. */
    protected static void logout() {
        awaitRequests();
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
        await(() -> shadowOf(app()).peekNextStartedActivity() != null); // some screens start it on a server's answer
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        try {
            return launch((Class<T>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A screen to start the next one from (the screens start theirs from an activity). */
    protected static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The next intent the app started for that screen (skipping intents it sent elsewhere), or null. */
    protected static Intent started(Class<?> screen) {
        for (Intent next; (next = shadowOf(app()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
        }
        return null;
    }

    /** Shows the screen of that class that the app started next, failing when it started none. */
    protected static <T extends Activity> T next(Class<T> screen) {
        await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent next = started(screen);
        assertNotNull(screen.getSimpleName() + " was not started", next);
        return launch(screen, next);
    }

    /**
     * Fills the picture grid of the screen up to max through its add cell, deletes the first picture and checks that
     * the grid's change notices add up to the cells it has then (the add cell is back).
     */
    protected static void deleteFromAFullPictureGrid(Activity screen, int max) throws IOException {
        shadowOf(app()).grantPermissions("android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO");
        List<LocalMedia> pictures = new ArrayList<>();
        for (int i = 0; i < max; i++) {
            File file = new File(app().getCacheDir(), "grid" + i + ".jpg");
            Files.write(file.toPath(), new byte[]{(byte) i});
            LocalMedia picture = new LocalMedia();
            picture.setPath(file.getPath());
            pictures.add(picture);
        }
        PictureSelector.offer(pictures);
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        grid.getChildAt(0).findViewById(R.id.iv_pic).performClick();
        settle();
        assertEquals(max, grid.getAdapter().getItemCount());
        int[] cells = {max};
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                cells[0] += itemCount;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                cells[0] -= itemCount;
            }
        });
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        grid.getChildAt(0).findViewById(R.id.iv_delete_pic).performClick();
        assertEquals(grid.getAdapter().getItemCount(), cells[0]);
    }

    /** The window of the dialog shown last, once its requests have come back, failing when there is none. */
    protected static View dialogView() {
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog.getWindow().getDecorView();
    }

    /** Whether a toast of this test showed text (the app's toasts are custom views). */
    protected static boolean toasted(String text) {
        for (Toast toast : shadowOf(app()).getShownToasts()) {
            if (toast.getView() != null && texts(toast.getView()).contains(text)) {
                return true;
            }
        }
        return false;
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
     * nothing shows it, and lets the requests that the click started come back.
     */
    protected static void clickText(View root, String text) {
        View view = viewWithText(root, text);
        assertNotNull("nothing shows " + text, view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    protected static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** Waits until the screen shows text (at most about 5 s); the screen, for chaining. */
    protected static <T extends Activity> T shows(T activity, String text) {
        await(() -> viewWithText(activity, text) != null);
        return activity;
    }

    /** The text of the toast shown last (the app's custom toast view), or null. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    /** The screen's fragment of the type, at any depth, failing when there is none. */
    protected static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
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
