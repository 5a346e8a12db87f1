/*
 * Runs each of the four `BackgroundImages` pickers through `pick`, which checks the listed names,
 * taps one thumbnail and passes the result back to the editor. It then checks the effect on the
 * picture: a background replaces it, a smiley or sticker is drawn centred, and a frame is
 * stretched over it. The last test checks that back lets go of the thumbnails.
 */
package com.fennevo.photowriteplus.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.widget.ListAdapter;

import com.fennevo.photowriteplus.R;
import com.fennevo.photowriteplus.util.Utilities;

import org.junit.Test;

public class BackgroundImagesTest extends Screens {

    /** Opens the picker of that button, checks its names and taps the one at position. */
    private static BackgroundImages pick(ImageEditorActivity editor, int button, String[] names, int position) {
        BackgroundImages screen = open(editor, button, BackgroundImages.class);
        ListAdapter adapter = screen.grid.getAdapter();
        assertEquals(names.length, adapter.getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], adapter.getItem(i));
        }
        // The tap goes to the `thumb` view inside the item, which sets the result's `ImageId`.
        adapter.getView(position, null, screen.grid).findViewById(R.id.thumb).performClick();
        assertEquals(names[position], shadowOf(screen).getResultIntent().getStringExtra("ImageId"));
        giveBack(editor, screen);
        return screen;
    }

    @Test
    public void eachTypeListsItsOwnItemsAndTheTappedOneReachesThePicture() {
        ImageEditorActivity editor = editor();
        BackgroundImages screen = pick(editor, R.id.background, new BackgroundImages().backgrounds, 0);
        assertEquals("Select Background", screen.heading.getText().toString());
        String bg = Utilities.getFilepathFromAsset(editor, "bg_12");
        // A background replaces the picture, so the top-left pixel must match the decoded asset
        // file's.
        assertEquals(BitmapFactory.decodeFile(bg).getPixel(0, 0), editor.picture.getPixel(0, 0));

        int side = editor.picture.getWidth();
        pick(editor, R.id.smiley, new BackgroundImages().smileys, 6);
        // Robolectric's shadow bitmap records draws as text; the x offset follows `drawCentred`,
        // (side - item width) / 2, with the item 96 pixels wide here.
        assertTrue(shadowOf(editor.picture).getDescription().contains("emotion7.png at (" + (side - 96) / 2 + ","));
        pick(editor, R.id.sticker, new BackgroundImages().stickers, 21);
        assertTrue(shadowOf(editor.picture).getDescription().contains("sticker56.png at (" + (side - 96) / 2 + ","));
        pick(editor, R.id.frame, new BackgroundImages().frames, 2);
        // A frame is drawn from (0,0) at the picture's full size, matching the destination rect of
        // the FRAME branch.
        assertTrue(shadowOf(editor.picture).getDescription().contains(
                "frame3.png at (0,0) with height=" + editor.picture.getHeight() + " and width=" + side));
    }

    @Test
    public void backLetsGoOfTheThumbnails() {
        BackgroundImages screen = open(editor(), R.id.smiley, BackgroundImages.class);
        // Lets pending thumbnail loading finish, so back has loaded bitmaps to release.
        idle();
        screen.onBackPressed();
        assertNoRecycledBitmapShown(screen.getWindow().getDecorView());
    }
}
