package com.melvitec.cinemark;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): Robolectric, as the host, launches the manifest's launcher activity against
 * the SOAP server replacement, follows it to the home screen, prints what the home screen lists
 * and saves a screenshot to target/home.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestSupport {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        final Activity splash = launch(launcher);
        waitFor(splash::isFinishing);

        final Activity home = launch(nextStarted());
        waitFor(() -> imagesLoaded(home.findViewById(R.id.main_container)));
        // Past Picasso's fade-in, so the pictures are drawn whole.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        System.out.println("HOME SCREEN\n" + StartTest.texts(home.findViewById(R.id.main_container)));

        View window = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", "home.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }

    /** Whether the carousel and the posters have their pictures from the server, not placeholders. */
    private static boolean imagesLoaded(View container) {
        List<View> images = new ArrayList<>();
        collect(container, images);
        boolean carousel = false, posters = false;
        for (View image : images) {
            Drawable picture = ((ImageView) image).getDrawable();
            if (picture == null || !picture.getClass().getSimpleName().equals("PicassoDrawable")) return false;
            carousel |= image.getId() == R.id.highlight_image;
            posters |= image.getId() == R.id.iv_movie;
        }
        return carousel && posters;
    }

    private static void collect(View view, List<View> images) {
        if (view.getId() == R.id.highlight_image || view.getId() == R.id.iv_movie) images.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            collect(((ViewGroup) view).getChildAt(i), images);
    }
}
