/*
 * Runs as a JUnit class from main, printing each failure's trace to standard error and exiting
 * with 0 on success or 1 otherwise. Server setup and Memory reset come from AppTest. The test
 * follows Bootstrap's recorded start request into the next screen, builds it, and then walks and
 * draws that screen's decor view.
 */
package com.elranix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric against the API stand-in: Bootstrap runs until the screen
 * after the splash shows; that screen's name and visible texts are printed and its picture is
 * written to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Bootstrap bootstrap = Robolectric.setupActivity(Bootstrap.class);
        // Robolectric records started activities instead of launching them, so the next screen has
        // to be built from the recorded intent.
        waitFor(() -> shadowOf(bootstrap).peekNextStartedActivity() != null);
        Intent next = shadowOf(bootstrap).getNextStartedActivity();
        // The class is resolved from the intent's component, so the test shows whichever screen
        // Bootstrap picked, and the intent's extras reach it.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // A condition that is already true makes waitFor idle the main looper once, running work
        // the new screen posted before it is read.
        waitFor(() -> true);

        View root = screen.getWindow().getDecorView();
        System.out.println(screen.getClass().getSimpleName());
        print(root);
        // The bitmap takes the decor view's current size, and NATIVE graphics mode makes the draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("target/start.png");
    }

    private static void print(View view) {
        // Returning here also skips every child of a hidden view, because the check comes before
        // the recursion.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty TextView prints its hint instead, so empty input fields still show what
            // they ask for.
            System.out.println("  " + (text.length() > 0 ? text.getText() : text.getHint()));
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
