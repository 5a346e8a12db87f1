/*
 * Drives `AddBorder` from the editor. The first test checks that the plus and minus buttons change
 * the widths and the preview size, and that done returns `TEMP_LOCATION`, whose framed and
 * shadowed picture the editor adopts. The second runs the shared rotation-during-save check and
 * confirms that back leaves no recycled bitmap shown.
 */
package com.fennevo.photowriteplus.screen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;

import com.fennevo.photowriteplus.R;
import com.fennevo.photowriteplus.util.Utilities;

import org.junit.Test;

public class AddBorderTest extends Screens {

    @Test
    public void doneHandsBackThePictureFramedAndShadowed() {
        ImageEditorActivity editor = editorOn(picture(60, 40, Color.RED));
        AddBorder border = open(editor, R.id.border, AddBorder.class);
        // The default border and shadow are 5 pixels wide; each button redraws the preview.
        border.findViewById(R.id.bor_plus).performClick();
        border.findViewById(R.id.sh_minus).performClick();
        assertEquals("Border width: 6", border.borderwidth.getText().toString());
        // Border 6 on both sides plus a shadow reduced from 5 to 4: 60 + 12 + 4 = 76.
        assertEquals(60 + 2 * 6 + 4, border.bm.getWidth());
        border.findViewById(R.id.done).performClick();
        giveBack(editor, border);

        assertEquals(Activity.RESULT_OK, shadowOf(border).getResultCode());
        assertEquals(Utilities.TEMP_LOCATION, shadowOf(border).getResultIntent().getStringExtra("imagepath"));
        assertEquals(76, editor.picture.getWidth());
        // 40 + 2 × 6 + 4 = 56.
        assertEquals(56, editor.picture.getHeight());
        // The corner is border, white by default.
        assertEquals(Color.WHITE, editor.picture.getPixel(0, 0));
        // (6,6) is the first source pixel, just inside the 6-pixel border.
        assertEquals(Color.RED, editor.picture.getPixel(6, 6));
        // The last pixel is shadow, in the default grey.
        assertEquals(Color.GRAY, editor.picture.getPixel(75, 55));
    }

    @Test
    public void aRotationMidSaveAndBackLeaveNothingRecycledInUse() {
        ImageEditorActivity editor = editorOn(picture(60, 40, Color.RED));
        rotateWhileSaving(open(editor, R.id.border, AddBorder.class));

        AddBorder border = open(editor, R.id.border, AddBorder.class);
        border.onBackPressed();
        assertNoRecycledBitmapShown(border.getWindow().getDecorView());
    }
}
