/*
 * Copies plain text to the system clipboard and reads it back.
 */
package com.landaren;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ClipboardTools {

    /**
     * This field is static, so it is shared by all instances. getTextFromClipboard works only
     * after copyTextToClipboard has set it.
     */
    public static ClipboardManager clipboard;
    public static Handler handler;

    public void copyTextToClipboard (Context ctx, String text)
        throws Exception {
        clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("data", text);
        clipboard.setPrimaryClip(clip);
    }

    public String getTextFromClipboard() {
        if (clipboard == null || !clipboard.hasPrimaryClip() || !clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            // Returns the four-letter string "null", not a null reference.
            return "null";
        }

        ClipData primaryClip = clipboard.getPrimaryClip();
        // Only the first clip item is read.
        ClipData.Item item = primaryClip.getItemAt(0);
        return item.getText().toString();
    }

    public ClipboardTools() throws Exception{
        // Looper.prepare throws if the thread already has a looper, so it is called only when the
        // thread has none.
        if(Looper.myLooper() ==null){
            Looper.prepare();
        }
    }
}
