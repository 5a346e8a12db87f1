/*
 * Robolectric tests for the signature drawing screen, built on the shared Screens helpers. The
 * stroke helper feeds the drawing view a full touch gesture so that there is ink on it, and
 * penAlpha reads the screen's private pen to check the opacity it draws with. The tests check four
 * things: what Done does with and without ink, how pen, eraser and clear-all switch modes and
 * icons, how the background button toggles the paper colour, and how an inked bitmap is trimmed to
 * its bounding box.
 */
package com.fennevo.photowriteplus.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;

import com.fennevo.photowriteplus.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DrawSignatureTest extends Screens {

    /**
     * Sends one down, move and up sequence with rising event times (0, 10, 20 ms), drawing from
     * (10,10) to (60,40) and lifting at the last point, so the view records exactly one stroke.
     */
    private static void stroke(DrawSignature screen) {
        screen.mview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        screen.mview.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        screen.mview.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 60, 40, 0));
    }

    /**
     * The pen is a private field, so it is read through reflection; Color.alpha takes the top byte
     * of the pen's ARGB colour.
     */
    private static int penAlpha(DrawSignature screen) throws Exception {
        Field paint = DrawSignature.class.getDeclaredField("mPaint");
        paint.setAccessible(true);
        return Color.alpha(((Paint) paint.get(screen)).getColor());
    }

    @Test
    public void doneWithNothingDrawnWarnsAndAfterAStrokeStartsTheSave() {
        // open clicks the editor's signature button and launches the intent the editor started, so
        // the screen runs on the editor's request.
        DrawSignature screen = open(editor(), R.id.signature, DrawSignature.class);
        screen.findViewById(R.id.done).performClick();
        assertEquals("You Have Not Drawn any Signature", ShadowToast.getTextOfLatestToast());
        // With nothing drawn, Done only shows the toast; no progress dialog appears.
        assertNull(ShadowDialog.getLatestDialog());

        stroke(screen);
        screen.findViewById(R.id.done).performClick();
        // After a stroke, Done opens a progress dialog, which shows that the save has begun.
        assertEquals("Please Wait...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
    }

    @Test
    public void penEraserAndClearAllSwitchModesAndIcons() throws Exception {
        DrawSignature screen = launch(DrawSignature.class, new Intent());
        // The pen keeps the opacity bar's alpha over the opaque default colour.
        screen.seekOpacity.setProgress(100);
        // In eraser mode the eraser button is disabled and the pencil is enabled; the grey eraser
        // and white pencil icons mark the active mode.
        screen.findViewById(R.id.eraser).performClick();
        assertTrue(screen._erasing);
        assertFalse(screen.eraser.isEnabled());
        assertTrue(screen.pencilicon.isEnabled());
        assertEquals(R.drawable.eraser_grey, shadowOf(screen.erasericon.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.pencil_white, shadowOf(screen.pencilicon.getDrawable()).getCreatedFromResId());

        screen.findViewById(R.id.pencil).performClick();
        assertFalse(screen._erasing);
        assertTrue(screen.eraser.isEnabled());
        assertFalse(screen.pencilicon.isEnabled());
        assertEquals(R.drawable.eraser_white, shadowOf(screen.erasericon.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.pencil_grey, shadowOf(screen.pencilicon.getDrawable()).getCreatedFromResId());
        assertEquals(100, penAlpha(screen));
        // Swapping the paper colour must not reset the pen's opacity: the alpha stays at 100
        // before and after.
        screen.findViewById(R.id.background).performClick();
        assertEquals(100, penAlpha(screen));

        // The screen is put back into eraser mode and given ink, so that clear-all can be seen to
        // undo both.
        screen.findViewById(R.id.eraser).performClick();
        stroke(screen);
        screen.findViewById(R.id.clearall).performClick();
        // Clear-all leaves eraser mode and forgets the stroke, so a later Done warns again as if
        // nothing were drawn.
        assertFalse(screen._erasing);
        assertEquals(R.drawable.eraser_white, shadowOf(screen.erasericon.getDrawable()).getCreatedFromResId());
        screen.findViewById(R.id.done).performClick();
        assertEquals("You Have Not Drawn any Signature", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backgroundSwapsThePaperBetweenWhiteAndBlack() {
        DrawSignature screen = launch(DrawSignature.class, new Intent());
        // The paper starts white, so one click turns it black and a second click turns it white
        // again.
        screen.findViewById(R.id.background).performClick();
        assertEquals(Color.BLACK, ((ColorDrawable) screen.frame.getBackground()).getColor());
        screen.findViewById(R.id.background).performClick();
        assertEquals(Color.WHITE, ((ColorDrawable) screen.frame.getBackground()).getColor());
    }

    @Test
    public void trimmingKeepsTheFirstAndLastInkedColumnAndRow() throws Exception {
        DrawSignature screen = launch(DrawSignature.class, new Intent());
        Bitmap ink = picture(100, 50, Color.TRANSPARENT);
        ink.setPixel(10, 20, Color.BLACK);
        ink.setPixel(89, 30, Color.BLACK);
        // The screen's private trimming method is called through reflection on a 100x50
        // transparent bitmap with ink at (10,20) and (89,30). The bounding box spans columns
        // 10..89 (80 wide) and rows 20..30 (11 high). The two inked pixels land on the opposite
        // corners, (0,0) and (79,10).
        Method trim = DrawSignature.class.getDeclaredMethod("createTrimmedBitmap", Bitmap.class);
        trim.setAccessible(true);
        Bitmap trimmed = (Bitmap) trim.invoke(screen, ink);
        assertEquals(80, trimmed.getWidth());
        assertEquals(11, trimmed.getHeight());
        assertEquals(Color.BLACK, trimmed.getPixel(0, 0));
        assertEquals(Color.BLACK, trimmed.getPixel(79, 10));
    }
}
