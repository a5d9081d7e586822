/*
 * Checks the splash screen's three-second delay: which screen it opens with and without a stored
 * login, and that leaving during the delay opens none.
 */
package pellavan.in.PureLab.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import pellavan.in.PureLab.StandInTestBase;

public class SplashScreenTest extends StandInTestBase {

    @Test
    public void withoutStoredLoginTheSplashOpensLoginAfterThreeSeconds() {
        SplashScreen splash = launch(SplashScreen.class);
        // 2900 ms and then 100 ms more pin the start to the 3000 ms mark: nothing before it,
        // LoginActivity at it.
        idleFor(2900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleFor(100);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Launching the target with the same intent checks that it can start from what the splash
        // sent.
        launch(LoginActivity.class, next);
    }

    @Test
    public void withStoredLoginTheSplashOpensTheMainScreen() {
        storeLogin("demo", "demo123");
        SplashScreen splash = launch(SplashScreen.class);
        idleFor(3000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        launch(MainActivity.class, next);
    }

    @Test
    public void backDuringTheDelayLeavesTheAppWithoutOpeningAScreen() {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        idleFor(1000);
        splash.get().getOnBackPressedDispatcher().onBackPressed();
        // The activity is fully torn down before the delay ends, and 3000 more ms then pass with
        // no screen started.
        splash.pause().stop().destroy();
        idleFor(3000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
