/*
 * Walks the app screen by screen against a BackendStub loaded from stubs/backend/data.json. The
 * api and offers URL properties are set before any activity is built. Each launch starts from a
 * splash intent and keeps building whatever activity the previous one started, until a screen
 * starts nothing. Each screen is printed and rendered before its next intent is taken. The second
 * launch runs on the store and preferences the first one left.
 */
package com.valbevan.android.bakuatm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendStub;

import com.valbevan.android.bakuatm.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command, the host's part: starts the back-end stand-in on the sample data,
 * launches the splash twice (first launch, then a later one) and starts each screen the app asks
 * for; every screen reached prints its visible texts and is drawn to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendStub stub = new BackendStub(Paths.get("stubs/backend/data.json"));
        System.setProperty("bakuatm.api.url", stub.baseUrl());
        System.setProperty("bakuatm.offers.url", stub.baseUrl() + "/offers");
        new File("target/screens").mkdirs();
        int screen = 0;
        // The screen counter carries over between launches, so file names never repeat, e.g.
        // 1-SplashActivity, then later screens numbered 2, 3 and so on.
        for (int launch = 0; launch < 2; launch++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
            // Ends when getNextStartedActivity returns null, meaning the screen asked for nothing
            // within the wait.
            while (intent != null) {
                Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent()
                        .getClassName()).asSubclass(Activity.class), intent).setup().get();
                // At most 60 steps of 100 ms looper time, about 6 s, each with a 20 ms real sleep
                // so requests on other threads can answer.
                for (int i = 0; i < 60 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(20);
                }
                String name = ++screen + "-" + activity.getClass().getSimpleName();
                System.out.println("== " + name);
                View root = activity.getWindow().getDecorView();
                printTexts(root);
                // Exact 480×800 measure and layout give the decor view the bitmap's size before it
                // is drawn.
                root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 480, 800);
                Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
                    // PNG is lossless, so the quality value 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
        stub.stop();
    }

    /**
     * Walks the tree depth first and prints each shown TextView with non-empty text; other groups
     * are searched child by child.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
