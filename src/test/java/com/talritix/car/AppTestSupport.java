package com.talritix.car;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.talritix.car.http.HttpRequestUtils_New;
import com.talritix.car.utils.sharedUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import truckserver.Store;
import truckserver.TruckServer;

/**
 * Runs the app under Robolectric against the backend replacement: a fresh server state and a
 * logged-out user before each test, and helpers to drive screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    @Before
    public void startBackend() throws Exception {
        TruckServer.start();
        TruckServer.reset();
        Field prefs = sharedUtils.class.getDeclaredField("mySharedPreferences");
        prefs.setAccessible(true);
        ((SharedPreferences) prefs.get(null)).edit().clear().commit();
    }

    protected static Store store() {
        return TruckServer.store();
    }

    /** Runs the main looper until the condition holds (loopj answers on it). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Lets the server's answers in flight arrive: at least 300 ms, and until no request is open. */
    protected static void settle() throws Exception {
        long start = System.currentTimeMillis();
        int quiet = 0;
        while (System.currentTimeMillis() - start < 20000
                && (quiet < 3 || System.currentTimeMillis() - start < 300)) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = busy(HttpRequestUtils_New.mAsyncHttpClient) || busy(HttpRequestUtils_New.mAsyncHttp) ? 0 : quiet + 1;
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean busy(AsyncHttpClient client) {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) client.getThreadPool();
        return pool.getCompletedTaskCount() < pool.getTaskCount();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        if (!screen.getName().equals(next.getComponent().getClassName())) {
            fail("started " + next.getComponent().getClassName());
        }
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    protected static void logIn(String phone, String userId) {
        sharedUtils.setIsLogin(true);
        sharedUtils.setUserId(userId);
        sharedUtils.setUserTell(phone);
    }

    protected static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Types the phone and password on the login screen and taps 登录. */
    protected static void logInWith(Activity login, String phone, String password) {
        type(login, R.id.user_name_edt, phone);
        type(login, R.id.password_edt, password);
        click(login, R.id.login_btn);
    }

    /** The shown view with the text, the topmost first (also in a list's row not laid out). */
    public static View findShown(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = findShown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown view with the text, the topmost first (e.g. an AlertView's button). */
    public static void tapText(View root, String text) {
        View view = findShown(root, text);
        assertNotNull("nothing shows " + text, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tapText(Activity screen, String text) {
        tapText(screen.getWindow().getDecorView(), text);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
