package com.obnotix.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpsServer;

import feed.CrashFeedServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    // Starts the app from its launch intent, as a device does.
    private static Activity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.obnotix.reader");
        // setup runs the create-to-resume lifecycle, so the login views exist before logIn looks
        // them up.
        return Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    }

    private static Intent logIn(Activity login, String code) {
        ((EditText) login.findViewById(R.id.etUserId)).setText(code);
        login.findViewById(R.id.btnLogin).performClick();
        // Returns null when the click started nothing, and consumes the intent, so a later call
        // never sees an earlier one.
        return shadowOf(login).getNextStartedActivity();
    }

    private static ActivityController<MainActivity> mainScreen() {
        // MainActivity is built from the intent login really started, so it gets whatever that
        // intent carries.
        Intent next = logIn(launch(), "YOUR_ACCESS_CODE");
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    @Test
    public void rightCodeOpensMainScreenAndFinishesLogin() {
        Activity login = launch();
        // The surrounding spaces and newline must not matter, so the code is trimmed before it is
        // compared.
        Intent next = logIn(login, "  YOUR_ACCESS_CODE \n");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongCodeShowsErrorAndStays() {
        Activity login = launch();
        // Empty, wrong case and one extra character all fail, so the match is exact and
        // case-sensitive, not a prefix match.
        for (String code : Arrays.asList("", "your_access_code", "YOUR_ACCESS_CODE1")) {
            assertNull(logIn(login, code));
            assertEquals("Wrong Password", ((EditText) login.findViewById(R.id.etUserId)).getError().toString());
            assertFalse(login.isFinishing());
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The second can roll over between before and after, so either instant's text passes; for
     * example, 12:00:00.9 and 12:00:01.0 accept both "Time: 12:00:00" and "Time: 12:00:01".
     */
    private static void assertShowsNow(String label, String pattern, String shown, Date before, Date after) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        List<String> now = Arrays.asList(label + format.format(before), label + format.format(after));
        assertTrue(shown + " not in " + now, now.contains(shown));
    }

    @Test
    public void clockShowsDateTimeAndDayEachSecondUntilDestroyed() {
        ActivityController<MainActivity> screen = mainScreen();
        Activity main = screen.get();
        // Idling without advancing time leaves the bare labels, so the first update comes only
        // after a one-second delay.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Date:", text(main, R.id.dateText));
        assertEquals("Time:", text(main, R.id.timeText));
        assertEquals("Day:", text(main, R.id.dayText));

        for (int tick = 0; tick < 2; tick++) {
            ((TextView) main.findViewById(R.id.timeText)).setText("");
            Date before = new Date();
            // This advances only the looper's clock; new Date() reads the real clock, so before
            // and after bracket the time the app read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Date after = new Date();
            assertShowsNow("Date: ", "dd/MM/yyyy", text(main, R.id.dateText), before, after);
            assertShowsNow("Time: ", "HH:mm:ss", text(main, R.id.timeText), before, after);
            assertShowsNow("Day: ", "EEE", text(main, R.id.dayText), before, after);
        }
        screen.destroy();
        ((TextView) main.findViewById(R.id.timeText)).setText("");
        // The text stays empty two seconds after destroy, so the repeating update must be removed
        // when the activity is destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", text(main, R.id.timeText));
    }

    // Clicks Get and lets the main looper run until crashText shows the expected text, or 5 s pass.
    private static String get(Activity main, String expected) throws InterruptedException {
        main.findViewById(R.id.btnGet).performClick();
        // The loop polls at most 100 times, 50 ms apart, for about 5 s, and stops as soon as the
        // text matches.
        for (int i = 0; i < 100 && !text(main, R.id.crashText).equals(expected); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The last text is returned even if it never matched, so the failing assert shows what the
        // screen held.
        return text(main, R.id.crashText);
    }

    @Test
    public void getShowsFirstLineOfTheFeedEachClick() throws Exception {
        Path value = Files.createTempFile("crash", ".txt");
        HttpsServer server = CrashFeedServer.start(value);
        try {
            Activity main = mainScreen().get();
            // Only the first of the two lines is expected on screen.
            Files.write(value, "2.47x\n1.03x\n".getBytes());
            assertEquals("2.47x", get(main, "2.47x"));
            // Rewriting the file between clicks shows that each click fetches again rather than
            // reusing the first value.
            Files.write(value, "11.5x\n".getBytes());
            assertEquals("11.5x", get(main, "11.5x"));
        } finally {
            // stop(0) closes at once, freeing port 443 for the next test's server.
            server.stop(0);
        }
    }

    @Test
    public void failingFeedShowsErrorAndAppGoesOn() throws Exception {
        Path value = Files.createTempFile("crash", ".txt");
        // With the file gone, the server answers 404.
        Files.delete(value);
        HttpsServer server = CrashFeedServer.start(value);
        try {
            Activity main = mainScreen().get();
            assertEquals("Could not get crash value", get(main, "Could not get crash value"));
            // The second click must succeed after the failure, so one failed fetch leaves Get
            // working.
            Files.write(value, "3.10x\n".getBytes());
            assertEquals("3.10x", get(main, "3.10x"));
        } finally {
            server.stop(0);
        }
    }
}
