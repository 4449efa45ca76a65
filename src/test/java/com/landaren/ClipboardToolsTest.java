/*
 * Checks that ClipboardTools reads "null" before anything is copied, and that copied text reads
 * back through a fresh instance, which works because the clipboard it uses is held in a static
 * field.
 */
package com.landaren;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClipboardToolsTest {
    @Test
    public void copiedTextReadsBackAndNothingCopiedReadsNull() throws Exception {
        // the clipboard field is static and outlives a test: start from the game's first call
        ClipboardTools.clipboard = null;
        ClipboardTools tools = new ClipboardTools();
        // Nothing copied reads as the four-letter string "null", not a null reference.
        assertEquals("null", tools.getTextFromClipboard());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        tools.copyTextToClipboard(activity, "invite code 42");
        assertEquals("invite code 42", new ClipboardTools().getTextFromClipboard());
    }
}
