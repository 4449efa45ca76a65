/*
 * Drives GoogleIABObject through the IabHelper stub in the game's order: set-up, a purchase
 * answered through handleActivityResult, an inventory query, consumption, then onDestroy. The stub
 * answers each call at once on the test thread, so each listener has filled its one-slot array
 * before the next assertion reads it. Purchases sit in the stub's static owned map, so the sword
 * shows in the inventory until consumeAsync removes it.
 */
package com.google.iab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleIABObjectTest {
    @Test
    public void gameDrivesSetupPurchaseInventoryAndConsumption() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> gameLog = new ArrayList<String>();
        IabResult[] setup = new IabResult[1];
        // Set-up has already finished when the constructor returns, because the stub's startSetup
        // calls its listener synchronously.
        GoogleIABObject iab = new GoogleIABObject(true, game, "key", gameLog::add, result -> setup[0] = result);
        assertTrue(setup[0].isSuccess());

        Purchase[] bought = new Purchase[1];
        iab.launchPurchaseFlow("sword", (result, purchase) -> bought[0] = purchase, "user7");
        Intent answer = new Intent()
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"sword\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "c2ln");
        // A request code other than RC_REQUEST belongs to another flow, so the answer is left
        // unhandled and nothing is bought yet.
        assertFalse(iab.handleActivityResult(GoogleIABObject.RC_REQUEST + 1, Activity.RESULT_OK, answer));
        assertTrue(iab.handleActivityResult(GoogleIABObject.RC_REQUEST, Activity.RESULT_OK, answer));
        assertEquals("sword", bought[0].getSku());
        // Exactly three lines reached the game's logger over set-up and the purchase.
        assertEquals(3, gameLog.size());

        Inventory[] inventory = new Inventory[1];
        iab.queryInventoryAsync((result, inv) -> inventory[0] = inv);
        assertTrue(inventory[0].hasPurchase("sword"));

        IabResult[] consumed = new IabResult[1];
        iab.consumeAsync(bought[0], (purchase, result) -> consumed[0] = result);
        assertTrue(consumed[0].isSuccess());
        iab.queryInventoryAsync((result, inv) -> inventory[0] = inv);
        // Consumption removed the sword from the stub's owned map, so a fresh query no longer
        // shows it.
        assertFalse(inventory[0].hasPurchase("sword"));

        // onDestroy releases the helper, and getHelper then reads null.
        iab.onDestroy();
        assertNull(iab.getHelper());
    }
}
