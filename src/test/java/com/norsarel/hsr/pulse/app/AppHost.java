package com.norsarel.hsr.pulse.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.norsarel.hsr.pulse.console.ConsoleActivity;
import com.norsarel.hsr.pulse.login.PasscodeActivity;
import com.norsarel.hsr.pulse.underbelly.model.DatabaseHelper;
import com.norsarel.hsr.pulse.underbelly.model.InsightOpenHelperManager;
import com.norsarel.pcr.pulse.login.RegionSelectionActivity;
import com.norsarel.pcr.pulse.login.SelectCompanyActivity;

import com.norsarel.pcr.pulse.R;
import com.norsarel.pcr.pulse.constants.LoginConstants;
import com.norsarel.pulse.web.PulseRequestManager;
import com.norsarel.pulse.web.stub.PulseServiceStub;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * The app in its host for tests (a JUnit rule): the web service stand-in on a free port of 127.0.0.1 with the app's
 * API_URL preference pointing at it, the launch from MainActivity, activities followed as the app starts them,
 * and sign-in through the app's own screen.
 */
public class AppHost extends ExternalResource {
    private static final List<Throwable> CRASHES = new CopyOnWriteArrayList<>();
    public PulseServiceStub server;
    private final List<ActivityController<? extends Activity>> shown = new ArrayList<>(), left = new ArrayList<>();

    @Override
    protected void before() throws Exception {
        // App Center's crash handler, once MainActivity starts it, ends the JVM on an uncaught exception unless it can
        // hand the exception on: it is kept here instead, and fails the running test
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> CRASHES.add(e));
        }
        server = PulseServiceStub.start(0, Paths.get("stubs/server/data.json"));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(LoginConstants.API_URL, server.getUrl()).commit();
        // installed apps hold the normal permissions that their manifest asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
    }

    @Override
    protected void after() {
        server.stop();
        endProcess();
        if (!CRASHES.isEmpty()) {
            AssertionError crash = new AssertionError("uncaught exception on a background thread", CRASHES.get(0));
            CRASHES.clear();
            throw crash;
        }
    }

    /**
     * Robolectric keeps one class loader for the tests of a run, so the app's statics outlive a test as they would
     * never outlive its process: close the database helpers still held and drop the Pulse instance, as the end of
     * the app's process does.
     */
    private static void endProcess() {
        // the polls still scheduled stop first, before the databases they write to are closed; the loaders' background
        // work ends with the process, not after it
        com.norsarel.pcr.pulse.tasks.TaskManager.getInstance().reset();
        try {
            // the request queue's threads stop too: they build their requests' addresses from the app and keep its answers
            Field manager = PulseRequestManager.class.getDeclaredField("instance");
            manager.setAccessible(true);
            Object requestManager = manager.get(null);
            if (requestManager != null) {
                Field queue = PulseRequestManager.class.getDeclaredField("queue");
                queue.setAccessible(true);
                RequestQueue requests = (RequestQueue) queue.get(requestManager);
                requests.stop();
                Field cache = RequestQueue.class.getDeclaredField("mCacheDispatcher"), network = RequestQueue.class.getDeclaredField("mDispatchers");
                cache.setAccessible(true);
                network.setAccessible(true);
                List<Thread> dispatchers = new ArrayList<>(Arrays.asList((Thread[]) network.get(requests)));
                dispatchers.add((Thread) cache.get(requests));
                for (Thread dispatcher : dispatchers) {
                    if (dispatcher != null) dispatcher.join(10000);
                }
            }
            Field executor = Class.forName("androidx.loader.content.ModernAsyncTask").getDeclaredField("THREAD_POOL_EXECUTOR");
            executor.setAccessible(true);
            ThreadPoolExecutor loaders = (ThreadPoolExecutor) executor.get(null);
            await(() -> loaders.getActiveCount() == 0 && loaders.getQueue().isEmpty());
            java.lang.reflect.Field field = InsightOpenHelperManager.class.getDeclaredField("dbHelpers");
            field.setAccessible(true);
            java.util.Map<?, ?> helpers = (java.util.Map<?, ?>) field.get(null);
            synchronized (helpers) {
                for (Object reference : helpers.values()) {
                    java.lang.reflect.Field object = reference.getClass().getDeclaredField("object");
                    object.setAccessible(true);
                    ((DatabaseHelper) object.get(reference)).close();
                }
                helpers.clear();
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        Pulse.resetInstance();
        // the other process-wide singletons (calendar, lifecycle, models, request queue) go with the process
        for (Class<?> singleton : new Class<?>[] {com.norsarel.pcr.pulse.tasks.TaskManager.class, LifeCycleManager.class,
                com.norsarel.pcr.pulse.calendar.GlobalCalendar.class, com.norsarel.pcr.pulse.login.model.LoginDataModel.class,
                PCRUserDataManager.class, com.norsarel.hsr.pulse.realtime.model.RealTimeDataModel.class,
                com.norsarel.hsr.pulse.forecourt.model.ForecourtDataModel.class, com.norsarel.hsr.pulse.itemTrends.ItemTrendsData.class,
                com.norsarel.pulse.web.PulseRequestManager.class}) {
            try {
                java.lang.reflect.Field instance = singleton.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Launches MainActivity as the launcher does and follows the activities it starts. */
    public Activity launch() {
        return start(new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Starts the activity that the intent names, as the system would, and follows the activities it starts. */
    public Activity start(Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(intent), intent).setup();
        shown.add(controller);
        return follow(controller.get());
    }

    /** The screen is turned: the system destroys it and builds it again from its saved state */
    public Activity turn(Activity activity) {
        for (ActivityController<? extends Activity> controller : shown) {
            if (controller.get() == activity) return controller.recreate().get();
        }
        throw new AssertionError("not shown: " + activity);
    }

    /**
     * The user leaves the app (Home): the activities shown are paused and stopped, the finished ones destroyed,
     * as the system has done with them by then.
     */
    public void leaveApp() {
        for (ActivityController<? extends Activity> controller : shown) {
            controller.pause().stop();
            if (controller.get().isFinishing()) controller.destroy();
            else left.add(controller);
        }
        shown.clear();
    }

    /** The user comes back to the app, which shows the given activity again; returns what it then starts. */
    public Activity comeBack(Activity activity) {
        for (ActivityController<? extends Activity> controller : left) {
            if (controller.get() == activity) shown.add(controller.restart().resume());
        }
        left.removeAll(shown);
        ShadowLooper.idleMainLooper();
        return follow(activity);
    }

    /** Starts each activity that the given one (and then the next) starts, as the system would; returns the last. */
    public Activity follow(Activity activity) {
        Intent next;
        while ((next = nextActivity(activity)) != null) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(next), next).setup();
            shown.add(controller);
            activity = controller.get();
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    private static Intent nextActivity(Activity activity) {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() == null) {
            // system screens (e.g. the permission dialog) are not followed
        }
        return next;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The day the given number of days from today in the pattern: the stand-in dates its data from today */
    public static String day(int days, String pattern) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(pattern).format(day.getTime());
    }

    /** Runs the main looper, letting the app's background requests answer, until the condition holds (10 s at most). */
    public static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Types the credentials into the sign-in screen and presses "Sign in"; returns the screen reached. */
    public Activity signIn(Activity login, String user, String password) {
        ((TextView) login.findViewById(R.id.userTextView)).setText(user);
        ((TextView) login.findViewById(R.id.passwordTextView)).setText(password);
        ShadowLooper.idleMainLooper();
        login.findViewById(R.id.signInButton).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null || login.isFinishing());
        return follow(login);
    }

    /**
     * Launches, signs in as manager/pulse123, picks the first company, the first region (if the app asks) and sets
     * the passcode 1234 (if asked), all through the app's own screens; returns the console reached.
     */
    public Activity toConsole() {
        Activity screen = signIn(launch(), "manager", "pulse123");
        if (screen instanceof SelectCompanyActivity) screen = pickRow(screen, 0);
        if (screen instanceof RegionSelectionActivity) screen = pickRow(screen, 0);
        if (screen instanceof PasscodeActivity) screen = setPasscode(screen, "1234");
        if (!(screen instanceof ConsoleActivity)) throw new IllegalStateException("reached " + screen + " instead of the console");
        return screen;
    }

    /** Clicks the given row of the screen's list and returns the screen reached once the app has answered. */
    public Activity pickRow(Activity screen, int position) {
        ListView list = (ListView) find(screen.getWindow().getDecorView(), ListView.class);
        ShadowLooper.idleMainLooper();
        shadowOf(list).performItemClick(position);
        await(() -> shadowOf(screen).peekNextStartedActivity() != null || screen.isFinishing());
        return follow(screen);
    }

    /** Types the passcode on both pages of the set-passcode screen; returns the screen reached. */
    public Activity setPasscode(Activity screen, String passcode) {
        for (int page : new int[] {R.id.passcode_page1, R.id.passcode_page2}) {
            ViewGroup group = screen.findViewById(page);
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof EditText) ((EditText) group.getChildAt(i)).setText(passcode);
            }
            ShadowLooper.idleMainLooper();
        }
        return follow(screen);
    }

    /** The first view of the given type under the root, depth first (null if none). */
    public static View find(View root, Class<? extends View> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
