/*
 * Tests the static image and preference helpers: trimming to the inked area, framing with a border
 * and an offset shadow, preference defaults, and sampling a large photo down to the screen size.
 * The class is not a Screens subclass, so it names its own Robolectric runner; it borrows only
 * Screens.picture.
 */
package com.fennevo.photowriteplus.util;

import static com.fennevo.photowriteplus.screen.Screens.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void trimmingKeepsEveryInkedPixelAndGivesNullForABlankBitmap() {
        Bitmap ink = picture(20, 10, Color.TRANSPARENT);
        // An all-transparent bitmap has no inked pixel and trims to null.
        assertNull(Utilities.createTrimmedBitmap(ink));
        ink.setPixel(3, 2, Color.RED);
        ink.setPixel(15, 7, Color.BLUE);
        // The ink at (3,2) and (15,7) gives a box 15-3+1 = 13 wide and 7-2+1 = 6 high, with the
        // two pixels at its corners.
        Bitmap trimmed = Utilities.createTrimmedBitmap(ink);
        assertEquals(13, trimmed.getWidth());
        assertEquals(6, trimmed.getHeight());
        assertEquals(Color.RED, trimmed.getPixel(0, 0));
        assertEquals(Color.BLUE, trimmed.getPixel(12, 5));
    }

    @Test
    public void theFrameGrowsByTheBorderOnEverySideAndTheShadowTowardsTheLowerRight() {
        Bitmap source = picture(4, 3, Color.RED);
        // For a 4x3 source with border 2 and shadow 3, the bordered image is 8x7, covering x 0..7
        // and y 0..6. The source sits inside it at x 2..5, y 2..4. The shadow is that box moved 3
        // right and 3 down (x 3..10, y 3..9), so the result is 11x10.
        Bitmap framed = Utilities.createBorderShadowBitmap(source, Color.BLUE, 2, Color.GRAY, 3);
        assertEquals(4 + 2 * 2 + 3, framed.getWidth());
        assertEquals(3 + 2 * 2 + 3, framed.getHeight());
        assertEquals(Color.BLUE, framed.getPixel(0, 0));
        assertEquals(Color.RED, framed.getPixel(2, 2));
        assertEquals(Color.RED, framed.getPixel(5, 4));
        assertEquals(Color.BLUE, framed.getPixel(7, 6));
        assertEquals(Color.GRAY, framed.getPixel(10, 9));
        assertEquals(Color.GRAY, framed.getPixel(3, 9));
        // (10,0) lies above the shadow's top at y 3, and (2,9) lies left of its edge at x 3, so
        // both stay transparent.
        assertEquals(Color.TRANSPARENT, framed.getPixel(10, 0));
        assertEquals(Color.TRANSPARENT, framed.getPixel(2, 9));

        // With zero border and zero shadow, the result has the source's own size and pixels.
        Bitmap plain = Utilities.createBorderShadowBitmap(source, Color.BLUE, 0, Color.GRAY, 0);
        assertEquals(4, plain.getWidth());
        assertEquals(3, plain.getHeight());
        assertEquals(Color.RED, plain.getPixel(3, 2));
    }

    @Test
    public void everyPrefHasADefaultThatTheScreensParse() {
        Context context = RuntimeEnvironment.getApplication();
        String[] keys = {"text_size", "text_orientation", "text_color", "sign_width", "sign_opacity", "sign_color",
                "border_width", "shadow_width", "border_color", "shadow_color"};
        for (String key : keys) {
            // parseInt throws on a non-numeric default, which would fail the test for that key.
            Integer.parseInt(Utilities.getPrefs(key, context));
        }
        assertEquals("default", Utilities.getPrefs("font_type", context));
        // A value set through setPrefs is read back unchanged by getPrefs.
        Utilities.setPrefs("text_size", "33", context);
        assertEquals("33", Utilities.getPrefs("text_size", context));
    }

    @Test
    public void aLargePhotoIsSampledDownToTheScreenAndAMissingOneIsNull() {
        Context context = RuntimeEnvironment.getApplication();
        // The photo is three times the screen in each direction, and it must load no larger than
        // the screen; a missing file gives null.
        Utilities.writeInTemporaryLocation(picture(Utilities.screenWidth * 3, Utilities.screenHeight * 3, Color.RED));
        Bitmap photo = Utilities.getAllowedPhotoBitmap(Utilities.TEMP_LOCATION, context);
        assertTrue(photo.getWidth() <= Utilities.screenWidth && photo.getHeight() <= Utilities.screenHeight);
        assertNull(Utilities.getAllowedPhotoBitmap(Utilities.TEMP_LOCATION + ".missing", context));
    }
}
