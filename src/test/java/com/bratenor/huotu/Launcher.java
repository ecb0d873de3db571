/*
 * Boots the app under Robolectric from the launcher SplashActivity and follows each activity it
 * starts until none follows. It then prints the screen class and its visible texts, and draws the
 * decor view into a PNG. Every hop advances the main looper's clock, so timed navigation fires
 * without real waiting.
 */
package com.bratenor.huotu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the stub server, then App and the launcher SplashActivity under
 * Robolectric, following the screens the app opens; prints the one it reaches and saves a PNG.
 * Set -Dfirst.open=false to start as a returning user.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTestBase {

    @Test
    public void start() throws Exception {
        if (!Boolean.parseBoolean(System.getProperty("first.open", "true"))) {
            prefs().put("IS_NOT_FIRST_OPEN_APP", true);
        }
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At most five hops. Each one advances seven seconds and then starts whatever activity the
        // current screen asked for.
        for (int i = 0; i < 5; i++) {
            advance(7000);
            Intent next = nextStarted(screen);
            // Nothing was started, so the current screen is the last one.
            if (next == null) {
                break;
            }
            screen = start(next);
        }
        // Lets the final screen's delayed work run before it is read and drawn.
        advance(1500);
        View root = screen.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println("Texts:" + texts);
        // The bitmap takes the decor view's laid-out size, in pixels, from the test's screen
        // qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Without -Dshot.dir the file goes to target/screen.png.
        File shot = new File(System.getProperty("shot.dir", "target"), "screen.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + shot.getAbsolutePath());
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Invisible and gone views are skipped together with all of their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts are kept, giving output such as " [Skip 4] [OK]".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
