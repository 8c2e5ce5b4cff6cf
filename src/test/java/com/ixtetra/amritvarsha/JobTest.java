package com.ixtetra.amritvarsha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.media3.session.MediaSession;
import androidx.room.RoomDatabase;

import com.android.billingclient.api.BillingClient;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.exoplayer.Media3AudioPlayerService;
import com.ixtetra.amritvarsha.login.HeartbeatService;
import com.ixtetra.amritvarsha.login.LoginActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import backend.LocalBackend;
import okhttp3.OkHttpClient;

/**
 * Base of the job tests: each test gets a fresh app (Robolectric), the backend stand-in restarted
 * from its data file and the Firestore stand-in seeded from it. Helpers start activities as a user
 * does and wait on the app's background work while running the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class JobTest {

    /** A seeded account of the backend stand-in (stubs/backend/catalogue.json). */
    protected static final String EMAIL = "asha@example.com";
    protected static final String PASSWORD = "asha-pass-1";
    protected static final String DEVICE_ID = "5e1ec7ed0device";

    private static final List<ActivityController<?>> launched = new ArrayList<>();
    private static final List<ServiceController<HeartbeatService>> heartbeats = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        // The device's ANDROID_ID, which a real device always has; the app reads it through
        // Settings.System, which a device answers from Settings.Secure.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, DEVICE_ID);
        Settings.System.putString(resolver, Settings.Secure.ANDROID_ID, DEVICE_ID);
        LocalBackend.start();
        for (Map.Entry<String, Map<String, Object>> doc : LocalBackend.firestoreDocuments().entrySet()) {
            String[] path = doc.getKey().split("/");
            FirebaseFirestore.getInstance().collection(path[0]).document(path[1]).set(doc.getValue());
        }
        idle();
    }

    /**
     * The app's process ends after each test: the app's work still running on its threads is let
     * finish, and what it posts to the main thread runs, while the test's screens still stand; then
     * its activities are destroyed, its heartbeat stops, its media sessions go, what work they left
     * is let finish too (a process's end leaves none to write into the next test's stores), its
     * images go, and the Firestore stand-in forgets its documents and listeners.
     * The app's singletons outlive a test (Robolectric keeps the classes loaded between tests), so
     * they are dropped too: the next test's app builds its own database, clients and players, as a
     * fresh process would.
     */
    @After
    @SuppressWarnings("unchecked")
    public void endProcess() throws Exception {
        awaitAppThreads(true);
        for (ActivityController<?> controller : launched) {
            Lifecycle.State state = ((ComponentActivity) controller.get()).getLifecycle().getCurrentState();
            if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                controller.pause();
            }
            if (state.isAtLeast(Lifecycle.State.STARTED)) {
                controller.stop();
            }
            if (state != Lifecycle.State.DESTROYED) {
                controller.destroy();
            }
        }
        launched.clear();
        for (ServiceController<HeartbeatService> heartbeat : heartbeats) {
            heartbeat.destroy();
        }
        heartbeats.clear();
        Field sessions = MediaSession.class.getDeclaredField("SESSION_ID_TO_SESSION_MAP");
        sessions.setAccessible(true);
        for (MediaSession session : new ArrayList<>(((Map<String, MediaSession>) sessions.get(null)).values())) {
            session.release();
        }
        awaitAppThreads(false);
        Glide.tearDown();
        for (String store : Arrays.asList("listeners", "documents")) {
            Field field = FirebaseFirestore.class.getDeclaredField(store);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(FirebaseFirestore.getInstance())).clear();
        }

        List<Path> classFiles;
        try (Stream<Path> walk = Files.walk(Paths.get("target/classes/com/ixtetra/amritvarsha"))) {
            classFiles = walk.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
        }
        for (Path file : classFiles) {
            String path = file.toString();
            Class<?> type = Class.forName(path.substring("target/classes/".length(), path.length() - 6)
                    .replace('/', '.'), false, getClass().getClassLoader());
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                Class<?> held = field.getType();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
                        && !Application.class.isAssignableFrom(held)
                        && (held == type || RoomDatabase.class.isAssignableFrom(held)
                        || held == OkHttpClient.class || held == BillingClient.class
                        || BroadcastReceiver.class.isAssignableFrom(held))) {
                    field.setAccessible(true);
                    Object value = field.get(null);
                    if (value instanceof RoomDatabase) {
                        ((RoomDatabase) value).close();
                    }
                    field.set(null, null);
                }
            }
        }
    }

    /**
     * Waits, up to ten seconds, until no other thread runs the app's code. Two looks in a row, 10 ms
     * apart, must find none, so that a pool passing from one of the app's tasks to the next queued
     * one is not taken for idle. With runMainLooper, what is due on the main looper runs before each
     * look, so that what the threads post there runs too.
     */
    private static void awaitAppThreads(boolean runMainLooper) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        while (quiet < 2 && System.currentTimeMillis() < end) {
            if (runMainLooper) {
                idle();
            }
            boolean busy = Thread.getAllStackTraces().entrySet().stream()
                    .anyMatch(thread -> thread.getKey() != Thread.currentThread() && Arrays.stream(thread.getValue())
                            .anyMatch(frame -> frame.getClassName().startsWith("com.ixtetra.amritvarsha.")));
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(10);
        }
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, letting background threads work meanwhile. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        fail("timed out waiting for " + what);
    }

    /** The next activity that the given one started, as its intent. */
    protected static Intent waitForStarted(Activity from, Class<? extends Activity> expected) {
        final Intent[] started = new Intent[1];
        waitFor(expected.getSimpleName() + " to start", () -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(expected.getName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** The fragment on top of MainActivity's frame. */
    protected static Fragment top(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /** Waits until a fragment of the type is on top of MainActivity's frame, with its view, and returns it. */
    protected static <T extends Fragment> T waitForScreen(MainActivity main, Class<T> type) {
        waitFor(type.getSimpleName(), () -> type.isInstance(top(main)) && top(main).getView() != null);
        return type.cast(top(main));
    }

    /** The tab of the strip with that name, or null. */
    protected static TabLayout.Tab tab(TabLayout tabs, String name) {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (name.contentEquals(tabs.getTabAt(i).getText())) return tabs.getTabAt(i);
        }
        return null;
    }

    protected static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        launched.add(controller);
        return controller.setup();
    }

    protected static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        assertNotNull(field);
        field.setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        assertEquals(true, view.performClick());
    }

    /** Gives the account a year's subscription from today, as the store would once paid; the stand-in never does. */
    protected static void subscribe(String emailOrMobile) {
        LocalDate today = LocalDate.now(ZoneId.of("Asia/Kolkata"));
        LocalBackend.editAccount(emailOrMobile, account -> {
            account.subStart = today.toString();
            account.subEnd = today.plusYears(1).toString();
        });
    }

    /** Records a paid purchase of the item (type audio, recording or book) on the account. */
    protected static void purchase(String emailOrMobile, String type, int itemId, String name) {
        LocalBackend.editAccount(emailOrMobile, account -> account.purchases.put(new JSONObject(Map.of(
                "id", account.purchases.length() + 1, "item_id", itemId, "name", name, "type", type))));
    }

    /** Signs in through LoginActivity as a user does and returns the MainActivity it opens. */
    protected static ActivityController<MainActivity> signIn(String emailOrMobile, String password) {
        Activity login = launch(LoginActivity.class, new Intent()).get();
        type(login, R.id.email, emailOrMobile);
        type(login, R.id.password, password);
        click(login, R.id.email_sign_in_button);
        return launchMain(waitForStarted(login, MainActivity.class));
    }

    /**
     * Starts MainActivity with the intent the app built. Android creates a bound service on
     * bindService; Robolectric is told which binder each of the app's services hands out.
     */
    protected static ActivityController<MainActivity> launchMain(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<HeartbeatService> heartbeat = Robolectric.buildService(HeartbeatService.class).create();
        heartbeats.add(heartbeat);
        for (Service service : Arrays.asList(Robolectric.buildService(Media3AudioPlayerService.class).create().get(),
                heartbeat.get())) {
            Class<? extends Service> type = service.getClass();
            Intent bind = new Intent(app, type);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                    new ComponentName(app, type), service.onBind(bind));
        }
        return launch(MainActivity.class, intent);
    }
}
