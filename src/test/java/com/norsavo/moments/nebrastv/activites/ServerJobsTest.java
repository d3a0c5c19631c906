/*
 * Robolectric tests that drive the screens which call the channel's servers, with StandInServer
 * answering as the HTTP proxy. A new server starts before each test on the port in the
 * http.proxyPort system property and stops after it, so its viewers and messages begin empty every
 * time. Each test seeds the server's viewers or the local store through DatabaseHelper, clicks
 * through a screen, and then checks the toast, the screen started, the server's records and the
 * stored points. Points and messages are sent off the main thread, so those results are polled
 * with await.
 */
package com.norsavo.moments.nebrastv.activites;

import static com.norsavo.moments.nebrastv.activites.ScreensTest.open;
import static com.norsavo.moments.nebrastv.activites.ScreensTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.reward.RewardItem;
import com.norsavo.moments.nebrastv.Handler.DatabaseHelper;
import com.norsavo.moments.nebrastv.Handler.SQLHandler;
import com.norsavo.moments.nebrastv.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.StandInServer;
import server.StandInServer.Message;

/** The jobs that talk to the channel's API and SMS gateway, through the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    /**
     * Full international number; Login builds it from country choice 0 plus "791234567".
     */
    private static final String VIEWER = "962791234567";
    /**
     * The field is initialised for each test instance, and the tests read it to check what the
     * screens stored.
     */
    private final DatabaseHelper database = new DatabaseHelper(RuntimeEnvironment.getApplication());
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Integer.getInteger gives null when the property is unset, and unboxing that null throws,
        // so the property must be set for every test.
        server = new StandInServer(Integer.getInteger("http.proxyPort"));
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The app sends points and messages from threads of its own: wait for them to arrive. */
    private static void await(BooleanSupplier arrived) throws InterruptedException {
        // At most 500 polls 10 ms apart, about five seconds; the final assertTrue fails the test
        // if the condition still does not hold.
        for (int i = 0; i < 500 && !arrived.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(arrived.getAsBoolean());
    }

    private static void fill(Activity screen, String phone, String password) {
        ((EditText) screen.findViewById(R.id.phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
    }

    /** Picks a country code, then opens the dropdown again, which draws the other rows, and closes it. */
    private static void choose(Activity screen, int position) {
        Spinner country = screen.findViewById(R.id.country);
        // Idling after setSelection runs what the selection posted to the main looper before the
        // dropdown opens.
        country.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        country.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing the popup leaves no dropdown open over the screen for the clicks that follow.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
    }

    private static String toast() {
        // The latest toast is never cleared here, so each check should follow an action that shows
        // a new toast.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void splashWithStoredViewerTakesServerPointsAndOpensHome() {
        // 25 differs from the default 10 a viewer gets, so 25 on Home can only have come from the
        // server.
        server.register(VIEWER, "secret").points = 25;
        database.do_login(VIEWER, "secret");
        Splash splash = open(Splash.class);
        // Three seconds covers the splash delay measured in ScreensTest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(Home.class.getName(), started(splash));
        assertEquals(25, database.get_point());
        assertEquals("25", ((TextView) open(Home.class).findViewById(R.id.points)).getText().toString());
    }

    @Test
    public void loginChecksPasswordAndFieldsAndLeadsNewViewersToRegistration() {
        server.register(VIEWER, "secret").points = 40;
        Login login = open(Login.class);
        // A known number with the wrong password gets the error toast and opens nothing.
        fill(login, "791234567", "wrong");
        login.findViewById(R.id.done).performClick();
        assertEquals("خطأ في رقم الهاتف أو كلمة المرور", toast());
        assertNull(started(login));

        // An empty phone field is refused before any login check, and the link to registration is
        // visible.
        fill(login, "", "secret");
        login.findViewById(R.id.done).performClick();
        assertEquals("الرجاء تعبئة البيانات كاملة", toast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.newuser).getVisibility());
        login.findViewById(R.id.newuser).performClick();
        assertEquals(Registration.class.getName(), started(login));

        // Country choice 0 with "791234567" yields VIEWER as the stored number, and the 40 points
        // come from the server.
        choose(login, 0);
        fill(login, "791234567", "secret");
        login.findViewById(R.id.done).performClick();
        assertEquals(Home.class.getName(), started(login));
        assertEquals(VIEWER, database.getMsisdn());
        assertEquals(40, database.get_point());
    }

    @Test
    public void registrationRegistersTheChosenNumberWithItsPasswordOnce() {
        Registration registration = open(Registration.class);
        // Choice 2 with "7901234567" gives "9647901234567", the key checked on the server below.
        choose(registration, 2);
        fill(registration, "", "mine");
        registration.findViewById(R.id.done).performClick();
        assertEquals("الرجاء تعبئة البيانات كاملة", toast());
        // No viewer is registered while a field is empty.
        assertTrue(server.viewers.isEmpty());

        fill(registration, "7901234567", "mine");
        registration.findViewById(R.id.done).performClick();
        assertEquals("mine", server.viewers.get("9647901234567").password);
        assertEquals(Home.class.getName(), started(registration));
        assertEquals("9647901234567", database.getMsisdn());

        // The same number again: the server answers that it exists, so the duplicate toast shows
        // and no screen starts; started gives null because the earlier Home intent was already
        // taken.
        registration.findViewById(R.id.done).performClick();
        assertEquals("هذا الرقم موجود من قبل الرجاء إدخال رقم جديد", toast());
        assertNull(started(registration));
    }

    @Test
    public void homeSendsHexMessagesForFivePointsEachUntilPointsRunOut() throws Exception {
        // The viewer starts with the default 10 points, and each message costs 5.
        server.register(VIEWER, "secret");
        database.do_login(VIEWER, "secret");
        Home home = open(Home.class);
        EditText message = home.findViewById(R.id.message);
        home.findViewById(R.id.send).performClick();
        assertEquals(" الرجاء كتابة رسالة ", toast());

        message.setText("مرحبا بكم");
        home.findViewById(R.id.send).performClick();
        // Four hex digits per character: nine characters give 36 digits.
        Message sent = new Message(VIEWER, "06450631062d062806270020062806430645");
        // The first message takes 10 down to 5 on the server.
        await(() -> server.messages.equals(List.of(sent)) && server.viewers.get(VIEWER).points == 5);
        assertEquals("5", ((TextView) home.findViewById(R.id.points)).getText().toString());
        assertEquals(5, database.get_point());
        assertEquals("تم إرسال الرسالة بنجاح أرسل رسالة أخرى لقناة النبراس", message.getHint().toString());

        message.setText("hi");
        home.findViewById(R.id.send).performClick();
        // The second message takes the last 5, leaving 0.
        await(() -> server.messages.size() == 2 && server.viewers.get(VIEWER).points == 0);
        message.setText("again");
        // With 0 points the send is refused and the typed text stays in the field.
        home.findViewById(R.id.send).performClick();
        assertEquals("نقاطك لا تكفي احصل على نقاط أخرى لتتمكن من إرسال الرسالة", toast());
        assertEquals("again", message.getText().toString());
        // The pause gives a send that should not happen time to reach the server before the count
        // is checked.
        Thread.sleep(200);
        assertEquals(2, server.messages.size());
        assertEquals(0, database.get_point());
    }

    @Test
    public void rewardedVideoAddsTenPointsOnlyWhenTheRewardIsEarned() throws Exception {
        server.register(VIEWER, "secret");
        database.do_login(VIEWER, "secret");
        Adcolony video = open(Adcolony.class);
        TextView coins = video.findViewById(R.id.coin_count_text);
        // RewardedVideoAd.show has an empty body here, so the click brings no reward and the count
        // stays 10.
        video.findViewById(R.id.btn).performClick();
        assertEquals("Coins: 10", coins.getText().toString());

        // onRewarded is called directly: 10 + 10 gives 20 on screen, in the store and, once the
        // send thread is done, on the server.
        video.onRewarded(new RewardItem() {
        });
        assertEquals("Coins: 20", coins.getText().toString());
        assertEquals(20, database.get_point());
        await(() -> server.viewers.get(VIEWER).points == 20);
        video.findViewById(R.id.Home).performClick();
        assertEquals(Home.class.getName(), started(video));

        // a helper that has not read the count yet adds to the stored count, and so does a loss
        new DatabaseHelper(video).Add_point();
        // Add_point adds 10: 20 becomes 30.
        assertEquals(30, database.get_point());
        new DatabaseHelper(video).Lose_points();
        // Lose_points takes 5: 30 becomes 25.
        assertEquals(25, database.get_point());
    }

    @Test
    public void serverOutOfReachEndsEachWaitAndKeepsTheStoredPoints() throws Exception {
        server.register(VIEWER, "secret").points = 25;
        database.do_login(VIEWER, "secret");
        // Stopping the server leaves the proxy port with no listener, so each request fails to
        // connect.
        server.stop();
        // The calls run on a worker so that a hang ends as a TimeoutException after 30 seconds
        // instead of stalling the test.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            assertNotEquals("OK", worker.submit(() -> new SQLHandler().login_server(VIEWER, "secret"))
                    .get(30, TimeUnit.SECONDS));
            // get_server_data must return despite the failure; its effect is judged only by the
            // store afterwards.
            worker.submit(database::get_server_data).get(30, TimeUnit.SECONDS);
        } finally {
            // shutdownNow interrupts the worker if a get timed out and left a call running.
            worker.shutdownNow();
        }
        // do_login stored 10 and the server's 25 never reached the store, so 10 remains.
        assertEquals(10, database.get_point());
    }
}
