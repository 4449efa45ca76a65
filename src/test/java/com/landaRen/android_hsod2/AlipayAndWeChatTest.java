/*
 * Tests the Alipay and WeChat bridges against the SDK stubs: AlipayDelegate's answer code for each
 * Alipay status, the PayReq fields WeixinPayDelegate fills, how both WXPayEntryActivity flavours
 * turn WeChat pay responses into game messages, and WeChatDelegate's text and image shares. Game
 * messages are read back from the log under the tag "Unity", and WeChat requests from the static
 * WXAPIFactory.lastReq, which setUp clears so that no test sees another's request.
 */
package com.landaRen.android_hsod2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlipayAndWeChatTest
{
	private Activity game;
	private Handler handler;

	@Before
	public void setUp()
	{
		game = Robolectric.buildActivity(Activity.class).setup().get();
		handler = new Handler(Looper.getMainLooper());
		WXAPIFactory.lastReq = null;
	}

	private static List<String> unityMessages()
	{
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
		{
			messages.add(item.msg);
		}
		return messages;
	}

	// Alipay answers on a thread of its own
	private static List<String> waitForUnityMessages(int count) throws InterruptedException
	{
		// Polls at most 100 times at 50 ms, about five seconds, then returns whatever arrived; the
		// caller's assertion catches any shortfall.
		for (int i = 0; i < 100 && unityMessages().size() < count; i++)
		{
			Thread.sleep(50);
		}
		return unityMessages();
	}

	@Test
	public void alipayAnswersCancelSuccessOrFail() throws Exception
	{
		AlipayDelegate alipay = new AlipayDelegate(game, handler);
		// No status is set, so the stub answers 6001, which the game receives as 2.
		alipay.pay("order=1", "Shop", "OnAlipay");
		// The wait must come before the next setNextResultStatus: payV2 reads the status on
		// another thread and then resets it, so an earlier set would go to the previous payment.
		waitForUnityMessages(1);
		// 9000 comes through as 1, and the 4000 below as 0.
		PayTask.setNextResultStatus("9000");
		alipay.pay("order=2", "Shop", "OnAlipay");
		waitForUnityMessages(2);
		PayTask.setNextResultStatus("4000");
		alipay.pay("order=3", "Shop", "OnAlipay");
		assertEquals(Arrays.asList("Shop.OnAlipay(2)", "Shop.OnAlipay(1)", "Shop.OnAlipay(0)"), waitForUnityMessages(3));
	}

	@Test
	public void weixinPaySendsEveryField()
	{
		// The seven PayReq values come in the order asserted below; the last two name the game
		// object and method for the answer.
		new WeixinPayDelegate(game, handler, "wxapp").pay("wxapp", "partner", "prepay", "Sign=WXPay", "nonce", "1700000000", "signed", "Shop", "OnWeixin");
		PayReq req = (PayReq) WXAPIFactory.lastReq;
		assertEquals(Arrays.asList("wxapp", "partner", "prepay", "Sign=WXPay", "nonce", "1700000000", "signed"),
				Arrays.asList(req.appId, req.partnerId, req.prepayId, req.packageValue, req.nonceStr, req.timeStamp, req.sign));
	}

	@Test
	public void payEntryActivitiesOfBothFlavoursGiveThePayResultAndFinish()
	{
		// The entry activities answer to the object and method given here, so this call must come
		// before them.
		new WeixinPayDelegate(game, handler, "wxapp").pay("wxapp", "partner", "prepay", "Sign=WXPay", "nonce", "1700000000", "signed", "Shop", "OnWeixin");
		List<Class<? extends Activity>> entries = Arrays.asList(
				com.landaRen.HSoDv2Beta.wxapi.WXPayEntryActivity.class,
				com.landaRen.HSoDv2Original.wxapi.WXPayEntryActivity.class);
		List<String> expected = new ArrayList<String>();
		for (Class<? extends Activity> entry : entries)
		{
			// 5: a pay response; 2: a share response, which is not the game's business here
			int[][] responses = {{5, 0}, {5, -2}, {5, -1}, {2, 0}};
			// errCode 0 gives 1, -2 gives 2 and -1 gives 0, the same codes Alipay's success,
			// cancel and fail give; the share response sends nothing.
			for (int[] response : responses)
			{
				Intent intent = new Intent(game, entry)
						.putExtra(WXAPIFactory.EXTRA_TYPE, response[0])
						.putExtra(WXAPIFactory.EXTRA_ERR_CODE, response[1]);
				// Every response, the share one included, finishes the entry activity.
				assertTrue(Robolectric.buildActivity(entry, intent).setup().get().isFinishing());
			}
			// Both flavours behave alike, so the expected messages repeat once for each flavour.
			expected.addAll(Arrays.asList("Shop.OnWeixin(1)", "Shop.OnWeixin(2)", "Shop.OnWeixin(0)"));
		}
		assertEquals(expected, unityMessages());
	}

	@Test
	public void shareTextToTheScene()
	{
		WeChatDelegate wechat = new WeChatDelegate(game, "wxapp");
		// The second argument becomes the request's scene unchanged.
		wechat.ShareWithText("come play", 1);
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
		assertEquals(1, req.scene);
		assertEquals("come play", ((WXTextObject) req.message.mediaObject).text);

		// null text is sent as an empty string.
		wechat.ShareWithText(null, 0);
		req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
		assertEquals("", ((WXTextObject) req.message.mediaObject).text);
	}

	@Test
	public void shareImageWithA120PxThumbnailOrNothingForAMissingFile() throws Exception
	{
		WeChatDelegate wechat = new WeChatDelegate(game, "wxapp");
		// A missing file sends nothing, so lastReq stays as setUp cleared it.
		wechat.ShareWithImage(new File(game.getCacheDir(), "missing.png").getPath(), 0);
		assertNull(WXAPIFactory.lastReq);

		File image = new File(game.getCacheDir(), "shot.png");
		try (FileOutputStream out = new FileOutputStream(image))
		{
			Bitmap.createBitmap(480, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		wechat.ShareWithImage(image.getPath(), 1);
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
		assertEquals(1, req.scene);
		assertEquals(image.getPath(), ((WXImageObject) req.message.mediaObject).imagePath);
		Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
		// From the 480 by 240 image the thumbnail is 120 by 60: width 120, height scaled by the
		// same quarter.
		assertEquals(Arrays.asList(120, 60), Arrays.asList(thumb.getWidth(), thumb.getHeight()));
	}

	@Test
	public void callbackToUnityWithAnEmptyPartSendsNothing()
	{
		// An empty message, an empty object or a null method each stop the callback.
		UnityUtils.callbackToUnity("", "Shop", "OnPaid");
		UnityUtils.callbackToUnity(UnityUtils.RESPONSE_SUCCESS, "", "OnPaid");
		UnityUtils.callbackToUnity(UnityUtils.RESPONSE_SUCCESS, "Shop", null);
		assertEquals(Collections.emptyList(), unityMessages());
	}
}
