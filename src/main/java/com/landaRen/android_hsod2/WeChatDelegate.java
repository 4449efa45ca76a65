/*
 * Shares text or an image to WeChat through a single IWXAPI, which is created and registered in
 * the constructor. For images, it checks that the file exists, decodes it, and attaches a scaled
 * PNG thumbnail. Each request is tagged with a transaction string made from the content type and
 * the current time, and is sent with the scene value the caller gives.
 */
package com.landaRen.android_hsod2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class WeChatDelegate
{
	private static int PIC_WIDTH = 120;
	private IWXAPI api;

	public WeChatDelegate(Activity activity, String appKey)
	{
		// The false argument turns off the SDK's signature check.
		api = WXAPIFactory.createWXAPI(activity, appKey, false);
		api.registerApp(appKey);
	}

	public void ShareWithText(String text, int wxScene)
	{
		// Null text becomes empty text, so the request can still be built.
		if(text == null)
		{
			text = "";
		}
		WXTextObject textObj = new WXTextObject();
		textObj.text = text;

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		// The text also fills the description.
		msg.description = text;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text");
		req.message = msg;
		req.scene = wxScene;
		api.sendReq(req);
	}

	public void ShareWithImage(String imagePath, int wxScene)
	{
		// If the file is missing, the method returns and nothing is sent.
		if (!new File(imagePath).exists())
		{
			return;
		}

		WXImageObject imgObj = new WXImageObject();
		imgObj.setImagePath(imagePath);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		Bitmap bmp = BitmapFactory.decodeFile(imagePath);
		// The thumbnail is 120 pixels wide and keeps the aspect ratio. For example, 1080x1920
		// gives 120 x (int)(120*1.777…) = 120x213.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, PIC_WIDTH, (int) (PIC_WIDTH * (bmp.getHeight() * 1.0 / bmp.getWidth())), true);
		// The full-size bitmap is freed here, and the thumbnail is freed inside bmpToByteArray
		// because needRecycle is true.
		bmp.recycle();
		msg.thumbData = bmpToByteArray(thumbBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		req.scene = wxScene;
		api.sendReq(req);
	}

	private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle)
	{
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		// The bytes are copied out before the stream is closed. Closing a ByteArrayOutputStream
		// has no effect on the data.
		byte[] result = output.toByteArray();
		try
		{
			output.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 构造一个唯一的标识
	 *
	 * @param type 分享的内容类型
	 * @return 唯一的标识
	 */
	private	String buildTransaction(final String type)
	{
		// For example, "img" plus the current milliseconds. The prefix tells the content kind, and
		// the time makes the value change between calls made in different milliseconds.
		return type + System.currentTimeMillis();
	}
}
