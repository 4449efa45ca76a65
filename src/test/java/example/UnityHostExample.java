/*
 * Runs every bridge once, one after another, on one Robolectric activity and prints the results
 * instead of asserting them. The Google Play purchase stops at a cancelled purchase screen,
 * GoogleIABObject only reports set-up and inventory, Alipay answers with the stub's cancel, and
 * the WeChat calls only log their requests, so nothing is paid or shared.
 */
package example;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.google.iab.GoogleIABObject;
import com.landaRen.HSoDv2.Google.GoogleBilling;
import com.landaRen.HSoDv2.Google.GoogleBillingActivity;
import com.landaRen.android_hsod2.AlipayDelegate;
import com.landaRen.android_hsod2.WeChatDelegate;
import com.landaRen.android_hsod2.WeixinPayDelegate;
import com.landaren.ClipboardTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the game's part: each call that the game's C# makes, once, in the README's order,
 * on an activity that stands for the game's. What comes back is printed; the game's messages
 * ("Unity") and WeChat's requests ("WeChat") are printed from the log as they come.
 * Run: mvn -q test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void play() throws Exception {
        // Sends Robolectric's log to standard output, which is how the Unity and WeChat lines get
        // printed.
        ShadowLog.stream = System.out;
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Handler handler = new Handler(Looper.getMainLooper());

        ClipboardTools clipboard = new ClipboardTools();
        clipboard.copyTextToClipboard(game, "invite code 42");
        System.out.println("clipboard read: " + clipboard.getTextFromClipboard());

        GoogleBilling billing = new GoogleBilling();
        billing.initial(game, false);
        // No server listens at this URL; with the purchase cancelled, no notification is sent to
        // it.
        billing.pay("http://127.0.0.1:8080/notify", "gem_pack", "user7", "Shop", "OnGooglePaid");
        GoogleBillingActivity purchase = Robolectric.buildActivity(GoogleBillingActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        // Google Play's purchase screen can't run here: it answers that nothing was bought
        purchase.onActivityResult(10001 /* the purchase flow's request code */, Activity.RESULT_CANCELED, null);
        System.out.println("Google Play purchase, unpaid: activity finished " + purchase.isFinishing()
                + ", nothing sent to the game");

        GoogleIABObject iab = new GoogleIABObject(false, game, "", msg -> System.out.println("game's ILogger: " + msg),
                result -> System.out.println("GoogleIABObject set-up: " + result));
        // The cancelled purchase above put nothing in the stub's owned map, so this prints
        // gem_pack as not owned.
        iab.queryInventoryAsync((result, inventory) -> System.out.println("GoogleIABObject inventory: " + result
                + ", owns gem_pack " + inventory.hasPurchase("gem_pack")));

        new AlipayDelegate(game, handler).pay("order=42", "Shop", "OnAlipay");
        // Waits up to about five seconds so that the run doesn't end before Alipay's message, a 2
        // for the stub's cancel, is logged.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("Unity").isEmpty(); i++) {
            Thread.sleep(50); // Alipay answers on a thread of its own
        }

        // The pay request is only logged under WeChat; no answer comes, because no
        // WXPayEntryActivity is started.
        new WeixinPayDelegate(game, handler, "wxapp").pay("wxapp", "partner", "prepay", "Sign=WXPay", "nonce",
                "1700000000", "signed", "Shop", "OnWeixinPaid");

        WeChatDelegate wechat = new WeChatDelegate(game, "wxapp");
        wechat.ShareWithText("come play", 0);
        File image = new File(game.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(480, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The 480 by 240 image goes out with a 120 by 60 thumbnail, and the log shows its size in
        // bytes.
        wechat.ShareWithImage(image.getPath(), 1);
    }
}
