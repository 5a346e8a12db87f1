/*
 * Checks `CropImage` from the editor: the square option and done write a square PNG to
 * `TEMP_LOCATION` and return its path, and the editor adopts it as a square red picture. The
 * second test runs the shared rotation-during-save check.
 */
package com.fennevo.photowriteplus.screen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.fennevo.photowriteplus.R;
import com.fennevo.photowriteplus.util.Utilities;

import org.junit.Test;

public class CropImageTest extends Screens {

    @Test
    public void aSquareCropBecomesThePicture() {
        ImageEditorActivity editor = editorOn(picture(60, 40, Color.RED));
        CropImage crop = open(editor, R.id.crop, CropImage.class);
        crop.findViewById(R.id.square).performClick();
        crop.findViewById(R.id.done).performClick();
        // Lets the save finish before the file is decoded.
        idle();

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertEquals(Utilities.TEMP_LOCATION, shadowOf(crop).getResultIntent().getStringExtra("imagepath"));
        Bitmap saved = BitmapFactory.decodeFile(Utilities.TEMP_LOCATION);
        // A square crop gives equal sides.
        assertEquals(saved.getWidth(), saved.getHeight());
        giveBack(editor, crop);
        assertEquals(saved.getWidth(), editor.picture.getWidth());
        assertEquals(saved.getWidth(), editor.picture.getHeight());
        // Every source pixel is red, so any corner of the crop must be red.
        assertEquals(Color.RED, editor.picture.getPixel(0, 0));
    }

    @Test
    public void aRotationMidSaveLeavesTheCropToTheSave() {
        rotateWhileSaving(open(editorOn(picture(60, 40, Color.RED)), R.id.crop, CropImage.class));
    }
}
