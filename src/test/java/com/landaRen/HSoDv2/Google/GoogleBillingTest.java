/*
 * Tests GoogleBilling end to end against a local HTTP server that stands for the game's backend.
 * pay starts GoogleBillingActivity, the test hands it Google Play's answer, and the purchase must
 * reach the game as a log line under the tag "Unity", reach the backend as a data and sign query,
 * and then be consumed. Notifications the backend refuses are kept by OrderNotificationHandler;
 * restart() empties its static in-memory set so that only what was saved survives, as across a
 * process restart.
 */
package com.landaRen.HSoDv2.Google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.util.IabHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleBillingTest {
    /**
     * Query strings the backend got, in arrival order; synchronized because the server's handler
     * runs on its own thread, not the test's.
     */
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    /**
     * The status the backend answers with; volatile because the server thread reads it, and a test
     * sets 503 to make a notification fail.
     */
    private volatile int backendStatus = 200;
    private HttpServer backend;
    private Activity game;
    private GoogleBilling billing;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; pay() reads it back from getAddress().
        backend = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backend.createContext("/notify", exchange -> {
            received.add(exchange.getRequestURI().getRawQuery());
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(backendStatus, -1);
            exchange.close();
        });
        backend.start();
        // the backend notification runs at once, so that the tests see its end
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The field is static, so notifications held by an earlier test would otherwise leak into
        // this one.
        restart();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        billing = new GoogleBilling();
        billing.initial(game, true);
    }

    @After
    public void tearDown() {
        backend.stop(0);
    }

    // What a restart loses: the notifications held in memory, not those saved.
    private static void restart() throws Exception {
        // The field is read with a null instance, so it must stay static, and it must be a
        // Collection for clear() to work.
        Field tasks = OrderNotificationHandler.class.getDeclaredField("notificationTasks");
        tasks.setAccessible(true);
        ((Collection<?>) tasks.get(null)).clear();
    }

    private GoogleBillingActivity pay(String productId) {
        // The URL carries the server's chosen port; pay must start an activity, which the shadow
        // records so that the test can build it with that intent.
        billing.pay("http://127.0.0.1:" + backend.getAddress().getPort() + "/notify", productId, "user7", "Shop", "OnPaid");
        Intent started = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(GoogleBillingActivity.class, started).setup().get();
    }

    // Google Play's purchase screen answers: bought
    private static Intent bought(String productId) {
        // The JSON is what the IabHelper stub parses for productId; the signature is carried
        // through unchecked.
        return new Intent()
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + productId + "\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "c2ln");
    }

    /**
     * Every character other than letters and digits is escaped, so {"productId":"gem"} becomes
     * %7B%22productId%22%3A%22gem%22%7D; callers pass the product id already escaped, gem_pack as
     * gem%5Fpack.
     */
    private static String order(String encodedProductId) {
        return "data=%7B%22productId%22%3A%22" + encodedProductId + "%22%7D&sign=c2ln";
    }

    private List<String> unityMessages() {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * A fresh helper sees the same purchases, because the stub keeps owned purchases in one static
     * map shared by all helpers.
     */
    private boolean owned(String productId) {
        boolean[] has = new boolean[1];
        new IabHelper(game, "").queryInventoryAsync((result, inventory) -> has[0] = inventory.hasPurchase(productId));
        return has[0];
    }

    @Test
    public void purchaseGoesToGameAndBackendThenIsConsumed() {
        GoogleBillingActivity activity = pay("gem_pack");
        activity.onActivityResult(GoogleBillingActivity.RC_REQUEST, Activity.RESULT_OK, bought("gem_pack"));

        // The game gets the same query string that the backend got, as the argument of
        // Shop.OnPaid.
        assertEquals(Arrays.asList("Shop.OnPaid(" + order("gem%5Fpack") + ")"), unityMessages());
        assertEquals(Arrays.asList(order("gem%5Fpack")), received);
        // Consumed once notified, so a later purchase of the same product can go ahead.
        assertFalse(owned("gem_pack"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledPurchaseOrNoExtrasSendNothingAndFinish() {
        GoogleBillingActivity activity = pay("gem_pack");
        activity.onActivityResult(GoogleBillingActivity.RC_REQUEST, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());

        // An activity started without the billing extras finishes at once.
        assertTrue(Robolectric.buildActivity(GoogleBillingActivity.class).setup().get().isFinishing());
        // Neither the cancelled purchase nor the activity without extras told the game or the
        // backend anything.
        assertEquals(Collections.emptyList(), unityMessages());
        assertEquals(Collections.emptyList(), received);
    }

    @Test
    public void purchaseStillOwnedIsConsumedBeforeTheFlow() {
        // A purchase bought through another helper and never consumed, so the stub still counts it
        // as owned.
        IabHelper earlier = new IabHelper(game, "");
        earlier.launchPurchaseFlow(game, "gem_pack", 1, (result, purchase) -> { }, "user7");
        earlier.handleActivityResult(1, Activity.RESULT_OK, bought("gem_pack"));

        GoogleBillingActivity activity = pay("gem_pack");
        // GoogleBillingActivity consumed the leftover while starting, before its own purchase
        // flow.
        assertFalse(owned("gem_pack"));
        activity.onActivityResult(GoogleBillingActivity.RC_REQUEST, Activity.RESULT_OK, bought("gem_pack"));
        // Only the new purchase reaches the game; the consumed leftover is not reported.
        assertEquals(1, unityMessages().size());
    }

    @Test
    public void failedNotificationIsSavedAndSentWithTheNextAfterARestart() throws Exception {
        backendStatus = 503;
        // The backend received the request but answered 503, so the notification counts as failed
        // and is kept.
        pay("gem").onActivityResult(GoogleBillingActivity.RC_REQUEST, Activity.RESULT_OK, bought("gem"));
        assertEquals(Arrays.asList(order("gem")), received);

        restart();
        billing = new GoogleBilling();
        billing.initial(game, false);
        backendStatus = 200;
        received.clear();
        pay("coin").onActivityResult(GoogleBillingActivity.RC_REQUEST, Activity.RESULT_OK, bought("coin"));
        // Sending the new notification also sends the saved failed one, and the saved one goes
        // first.
        assertEquals(Arrays.asList(order("gem"), order("coin")), received);

        // both were sent: nothing is left to send after another restart
        restart();
        billing.initial(game, false);
        received.clear();
        // The task sends whatever is still pending; both earlier notifications were accepted, so
        // nothing goes out.
        new NotifyBackendTask().execute();
        assertEquals(Collections.emptyList(), received);
    }

    @Test
    public void urlEncodeKeepsLettersAndDigitsAndEscapesTheRest() {
        // Letters and digits pass, and everything else, the space included, becomes % and two
        // uppercase hex digits, unlike URLEncoder, which gives + for a space and keeps -.
        assertEquals("aZ09%20%2D%7E%26%3D", Utilities.urlEncode("aZ09 -~&="));
        // null encodes to the empty string instead of failing.
        assertEquals("", Utilities.urlEncode(null));
    }
}
