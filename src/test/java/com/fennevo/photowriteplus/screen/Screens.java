package com.fennevo.photowriteplus.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fennevo.photowriteplus.R;
import com.fennevo.photowriteplus.util.Utilities;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Joins the screens as the app does: the editor starts them and takes their results. */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {

    @Before
    public void setUpHost() {
        // GPUImageView needs GL ES 2.0; background work runs at once, its result on the next idle.
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = 0x20000;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File[] photos = new File(Utilities.PHOTO_DIR).listFiles();
        for (int i = 0; photos != null && i < photos.length; i++) {
            photos[i].delete();
        }
    }

    static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // AppCompat's TintResources takes the JVM's class loader, which here holds the framework
        // outside Robolectric's sandbox: drawables loaded by class name (a progress spinner) must
        // come from the sandbox.
        ReflectionHelpers.setField(activity.getResources(), "mClassLoader", activity.getClassLoader());
        ReflectionHelpers.setField(activity.getResources(), "mDrawableInflater", null);
        return activity;
    }

    static ImageEditorActivity editor() {
        return launch(ImageEditorActivity.class, new Intent());
    }

    /** Opens the editor on a saved photo, as the photos screen does. */
    static ImageEditorActivity editorOn(Bitmap photo) {
        Utilities.writeInTemporaryLocation(photo);
        return launch(ImageEditorActivity.class, new Intent().putExtra("image_path", Utilities.TEMP_LOCATION));
    }

    /** Clicks a button of the caller and starts the screen that it asked for. */
    static <T extends Activity> T open(Activity caller, int button, Class<T> screen) {
        caller.findViewById(button).performClick();
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return launch(screen, started);
    }

    /** Hands the finished screen's result back to its caller. */
    static void giveBack(Activity caller, Activity screen) {
        idle();
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps Done, then rotates the screen before its background save has run, and lets it run. */
    static void rotateWhileSaving(Activity screen) {
        List<Runnable> save = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(save::add);
        screen.findViewById(R.id.done).performClick();
        screen.recreate();
        idle();
        save.get(0).run();
        idle();
    }

    /** A closing screen may still be drawn: no view of it may show a recycled bitmap. */
    static void assertNoRecycledBitmapShown(View view) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            Bitmap shown = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            assertFalse(shown != null && shown.isRecycled());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            assertNoRecycledBitmapShown(((ViewGroup) view).getChildAt(i));
        }
    }

    public static Bitmap picture(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
