package com.syveza.donecash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The app as a user meets it: from the launcher, screen after screen, with the main looper's time. */
final class App {
    /**
     * Only static helpers, so no instances.
     */
    private App() {
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("DoneCash", Context.MODE_PRIVATE);
    }

    /** A signed-up user who has signed in, as SignUp and SignIn leave the preferences. */
    static void signedIn() {
        prefs().edit().putString("name", "ann").putString("email", "ann@example.com").putString("password", "secret1")
                .putBoolean("isregistered", true).putBoolean("islogin", true).commit();
    }

    static <T extends Activity> T launch(Class<T> screen) {
        // setup() runs create, start, postCreate, resume and visible, so views are laid out and
        // have a size.
        T activity = Robolectric.buildActivity(screen).setup().get();
        // Runs what the screen posted on the main looper before the test looks at it.
        idle();
        return activity;
    }

    /** A screen opened, then left and destroyed, as Android ends a finished one. */
    static <T extends Activity> T closed(Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        idle();
        // Runs onDestroy, so tests can check what the screen stops listening to.
        controller.pause().stop().destroy();
        return controller.get();
    }

    /** The screen that the given one started, opened as Android opens it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity hands each intent out once, and null means nothing was started.
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to open, got " + intent);
        }
        // Built from the intent itself, so its extras reach the screen.
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }

    /** From the home screen, a tap on the task's button. */
    static <T extends Activity> T open(int button, Class<T> screen) {
        // Needs a signed-in user, or home finishes into SignIn and next throws.
        MainActivity home = launch(MainActivity.class);
        home.findViewById(button).performClick();
        return next(home, screen);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void after(int seconds) {
        // Moves the looper clock forward, running delayed posts that fall due within the time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static String toast() {
        // Null when no toast was shown.
        return ShadowToast.getTextOfLatestToast();
    }

    static Dialog dialog() {
        // Null when no dialog was shown.
        return ShadowDialog.getLatestDialog();
    }

    static String dialogText() {
        return ((TextView) dialog().findViewById(R.id.wincointext)).getText().toString();
    }

    /** Collect (or Get Bonus) on the reward dialog. */
    static void collect() {
        dialog().findViewById(R.id.collectid).performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
