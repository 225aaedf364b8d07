/*
 * Drives the app through two launches under Robolectric, resolving the launcher Intent to its
 * activity class, building that activity and idling the main looper each time. The first launch
 * expects the welcome layout to be visible and leaves it by a finger tap on Continue. The second
 * launch expects that layout to be gone and pumps the looper until the splash starts another
 * activity. After each launch, home checks that the started activity is HomeActivity and that the
 * splash is finishing, then builds Home from that same Intent. Screenshots carry numbered names,
 * so their files sort in the order the screens appear.
 */
package com.eltator.collagelayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.eltator.collagelayout.contentserver.ContentServer;
import com.eltator.collagelayout.screen.home.HomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README, "Start"): runs the app from its launcher as a user meets it, and writes a
 * screenshot of each screen it reaches to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartTest {

    @Test(timeout = 60000)
    public void launcherGoesThroughTheSplashToHome() throws Exception {
        // Started before the first launch, so it is already running for both launches that follow.
        ContentServer.start();
        Context app = RuntimeEnvironment.getApplication();
        // Resolved once and reused, so both runs start the activity the package manager reports as
        // the launcher rather than a class the test names.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

        // First launch: the welcome view; Continue goes on, as the ad never loads.
        Activity splash = launch(launcher);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.layout_first_splash).getVisibility());
        screen(splash, "1-splash-welcome");
        Touch.tap(splash.findViewById(R.id.layout_continue));
        screen(home(splash), "2-home");

        // A later launch: the logo animation, then Home once the ad has failed.
        splash = launch(launcher);
        assertEquals(View.GONE, splash.findViewById(R.id.layout_first_splash).getVisibility());
        // Each turn advances the looper clock by 100 ms and sleeps 50 ms of real time, so both
        // scheduled callbacks and other threads progress. The peek leaves the Intent in place for
        // home to take. Only the 60 s timeout bounds the loop. The check on turn 12 comes after 13
        // idles, at about 1.3 s of looper time.
        for (int i = 0; shadowOf(splash).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            if (i == 12) screen(splash, "3-splash-animation");
        }
        screen(home(splash), "4-home");
    }

    private Activity launch(Intent launcher) throws Exception {
        // Narrowing the loaded class to Activity lets buildActivity take whatever class the
        // launcher names.
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
        // setup runs create, start and resume; idling then runs what those steps posted, so the
        // returned activity is in its first visible state.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Activity home(Activity splash) {
        // Consumes the Intent that the polling loop only peeked at.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Built from the splash's own Intent, so Home gets any extras the splash set. The
        // one-second idle lets its posted work finish before a screenshot is taken.
        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return home;
    }

    private void screen(Activity activity, String name) throws Exception {
        Touch.screenshot(activity.getWindow().getDecorView(), name);
    }
}
