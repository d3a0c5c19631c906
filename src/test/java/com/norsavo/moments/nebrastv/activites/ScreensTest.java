/*
 * Robolectric tests that open the app's screens with no server running and check what each one
 * shows and where its buttons lead: the splash timer, the points on Home, the help pictures, the
 * rewarded video screen and recreation on rotation. The helpers open and started are
 * package-visible statics that ServerJobsTest imports. Tests that need a viewer first store one
 * with DatabaseHelper.do_login, after which the screens are expected to show 10 points.
 */
package com.norsavo.moments.nebrastv.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavo.moments.nebrastv.Handler.DatabaseHelper;
import com.norsavo.moments.nebrastv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/** The screens that need no server: each opened as the manifest joins them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * setup() takes the activity through create, start and resume until it is visible, so its
     * layout and listeners are in place before the test touches it.
     */
    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The class name of the screen that {@code from} started last, as the manifest resolves it. */
    static String started(Activity from) {
        // Robolectric removes the intent it returns here, so each call sees only a screen started
        // since the previous call, and null when none was.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Resolving against the package manager turns an intent by action or by class into the
        // class the manifest maps it to.
        return next == null ? null
                : next.resolveActivity(from.getPackageManager()).getClassName();
    }

    @Test
    public void splashWithNothingStoredOpensLoginAfterThreeSeconds() {
        // The launch intent comes from the manifest's launcher entry, so this checks that Splash
        // is the screen the app opens with.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.norsavo.moments.nebrastv");
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();

        // After 2900 ms nothing has started and after 3000 ms Login has, so the splash delay lies
        // between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(started(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Login.class.getName(), started(splash));
    }

    @Test
    public void homeShowsStoredPointsAndOpensEachScreen() {
        new DatabaseHelper(RuntimeEnvironment.getApplication()).do_login("962791234567", "secret");
        Home home = open(Home.class);
        assertEquals("10", ((TextView) home.findViewById(R.id.points)).getText().toString());

        // The arrays pair up by index: clicking buttons[i] must start screens[i].
        int[] buttons = {R.id.info, R.id.help, R.id.purchase, R.id.adsp};
        Class<?>[] screens = {Info.class, Help.class, Purchase_points.class, Adcolony.class};
        for (int i = 0; i < buttons.length; i++) {
            // Each started call consumes its intent, so every check sees only the screen that the
            // latest click opened.
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), started(home));
        }
        // Purchase_points is opened directly to check that it builds and shows a window.
        assertTrue(open(Purchase_points.class).getWindow().getDecorView().isShown());
    }

    @Test
    public void loginRegistrationAndHomeAreRecreatedOnRotation() {
        new DatabaseHelper(RuntimeEnvironment.getApplication()).do_login("962791234567", "secret");
        for (Class<? extends Activity> screen : List.of(Login.class, Registration.class, Home.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            Activity before = controller.get();
            // A copy of the current configuration with the orientation flipped: landscape becomes
            // portrait, anything else becomes landscape.
            Configuration turned = new Configuration(before.getResources().getConfiguration());
            turned.orientation = turned.orientation == Configuration.ORIENTATION_LANDSCAPE
                    ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
            // Robolectric recreates the activity unless the manifest says it handles the change
            // itself, so a new instance shows that none of the three does.
            controller.configurationChange(turned);
            assertNotSame(before, controller.get());
        }
    }

    @Test
    public void infoShowsTheChannelsDescription() {
        String text = ((TextView) open(Info.class).findViewById(R.id.info)).getText().toString();
        assertTrue(text.startsWith("تطبيق قناة النبراس الفضائية"));
    }

    @Test
    public void helpNextCyclesThroughFiveImagesAndWraps() {
        Help help = open(Help.class);
        ImageView helper = help.findViewById(R.id.helper);
        // Six checks for five pictures: after the fifth click the first picture comes back.
        int[] images = {R.drawable.help_01, R.drawable.help_02, R.drawable.help_03,
                R.drawable.help_04, R.drawable.help_05, R.drawable.help_01};
        for (int image : images) {
            // getCreatedFromResId tells which drawable resource the view now holds.
            assertEquals(image, shadowOf(helper.getDrawable()).getCreatedFromResId());
            help.findViewById(R.id.next).performClick();
        }
    }

    @Test
    public void rewardedVideoShowsStoredCoinsAndOffersWatchOnceLoaded() {
        new DatabaseHelper(RuntimeEnvironment.getApplication()).do_login("962791234567", "secret");
        // Only create() runs, and RewardedVideoAd posts its load callback to the main looper, so
        // until the looper runs the watch button is still hidden.
        Adcolony video = Robolectric.buildActivity(Adcolony.class).create().get();
        Button watch = video.findViewById(R.id.btn);
        assertEquals("Coins: 10", ((TextView) video.findViewById(R.id.coin_count_text)).getText().toString());
        assertEquals(View.INVISIBLE, watch.getVisibility());

        // Running the looper delivers the load callback, after which the watch button is shown and
        // enabled and the Home button is visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, watch.getVisibility());
        assertTrue(watch.isEnabled());
        assertEquals(View.VISIBLE, video.findViewById(R.id.Home).getVisibility());
    }
}
