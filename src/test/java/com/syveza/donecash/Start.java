/*
 * Follows the launch path one activity at a time, creating each one with the intent that reached
 * it. Any activity that finishes in onCreate is passed over in favour of the intent it started.
 * The first one that stays is brought to visible, the main looper is drained, and the decor view
 * is walked for its texts and then drawn to a PNG.
 */
package com.syveza.donecash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start in its host, Robolectric: opens the launcher activity, follows the activity
 * that it hands on to, prints the texts that the screen shows and draws it in target/screen.png.
 * Not a test: mvn test's default includes leave it out; README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // This is the same intent a home-screen launcher would send for this package.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity;
        while (true) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // Passing the intent delivers any extras the previous screen put on it.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).create();
            activity = controller.get();
            if (!activity.isFinishing()) {
                // visible() attaches the window so the decor view gets measured; createBitmap
                // below rejects a zero width or height.
                controller.start().postCreate(null).resume().visible();
                break;
            }
            System.out.println(screen.getSimpleName() + " hands on to the next screen");
            // A screen that finishes must have started another one, or the next pass has no
            // component to read.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or the stream cannot be opened.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Drawn in target/screen.png");
    }

    private static void print(View view) {
        // Views that are invisible or gone are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText prints its hint in parentheses, so a blank field still shows what
            // it asks for; buttons print here too because Button extends TextView.
            String shown = text.getText().length() == 0 && text instanceof EditText
                    ? "(" + text.getHint() + ")" : text.getText().toString();
            System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
