package com.cyverio.mylocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.animation.Animation;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the manifest's launcher activity, as the phone's launcher does. */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void startBlinksTheButtonInItsFont() throws Exception {
        Activity main = launch();
        ShadowLooper.idleMainLooper();
        Button button = main.findViewById(R.id.button1);
        Animation blink = button.getAnimation();
        assertTrue(blink.hasStarted() && !blink.hasEnded());
        assertEquals(Animation.INFINITE, blink.getRepeatCount());
        assertEquals(Typeface.createFromAsset(main.getAssets(), "fonts/quikhand.ttf"), button.getTypeface());
    }
}
