/*
 * Checks `AddText` end to end. Typed text mirrors into the preview, the size and turn buttons step
 * by one from 20 and 0, and the font dialog lists two faces. Done returns those values, which the
 * editor then draws. Text of only spaces finishes with a cancelled result and no intent.
 */
package com.fennevo.photowriteplus.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.fennevo.photowriteplus.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AddTextTest extends Screens {

    @Test
    public void typedTextWithItsSizeTurnAndFontIsWrittenOnThePicture() {
        ImageEditorActivity editor = editor();
        AddText screen = open(editor, R.id.text, AddText.class);
        screen.text.setText("Hello");
        assertEquals("Hello", screen.preview.getText().toString());
        screen.findViewById(R.id.size_plus).performClick();
        screen.findViewById(R.id.or_minus).performClick();
        screen.findViewById(R.id.fonttype).performClick();
        GridView fonts = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid);
        assertEquals(2, fonts.getAdapter().getCount());
        // Picking position 1 must make `TypeFace` the second entry of `ttf_files`.
        fonts.getAdapter().getView(1, null, fonts).performClick();
        screen.findViewById(R.id.done).performClick();

        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Hello", result.getStringExtra("Text"));
        // 20 + 1 from `size_plus`.
        assertEquals(21, result.getIntExtra("Size", 0));
        // 0 - 1 from `or_minus`.
        assertEquals(-1, result.getIntExtra("Orientation", 0));
        assertEquals(screen.ttf_files[1], result.getStringExtra("TypeFace"));
        assertTrue(result.hasExtra("Color") && result.hasExtra("TextWidth"));
        giveBack(editor, screen);
        // After drawing, the view must show the current picture object itself.
        assertEquals(editor.picture, ((android.graphics.drawable.BitmapDrawable) editor.image.getDrawable()).getBitmap());
    }

    @Test
    public void blankTextGivesNoResult() {
        AddText screen = launch(AddText.class, new Intent());
        screen.text.setText("   ");
        screen.findViewById(R.id.done).performClick();
        // Spaces alone count as blank: the screen finishes with `RESULT_CANCELED` and no intent,
        // which the editor's early return ignores.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertNull(shadowOf(screen).getResultIntent());
    }
}
