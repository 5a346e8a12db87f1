/*
 * Tests the grid of saved photos. Two editor saves give two cells. A long press marks a cell, and
 * a tap either unmarks a marked cell or opens the editor on that cell's photo. Delete warns when
 * nothing is marked and otherwise removes only the marked files after confirmation. Leaving with
 * back must not leave any view showing a recycled thumbnail.
 */
package com.fennevo.photowriteplus.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import com.fennevo.photowriteplus.R;
import com.fennevo.photowriteplus.util.Utilities;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class PhotoWriteImagesTest extends Screens {

    @Test
    public void longPressMarksTapUnmarksOrOpensAndDeleteRemovesTheMarked() {
        ImageEditorActivity editor = editor();
        // The photos folder starts empty, so two saves give the grid exactly two cells.
        editor.findViewById(R.id.save).performClick();
        editor.findViewById(R.id.save).performClick();
        editor.findViewById(R.id.photos).performClick();
        PhotoWriteImages photos = launch(PhotoWriteImages.class, shadowOf(editor).getNextStartedActivity());
        ListAdapter adapter = photos.grid.getAdapter();
        assertEquals(2, adapter.getCount());
        // Both cells are built without a view to reuse, so they are separate views.
        View first = adapter.getView(0, null, photos.grid), second = adapter.getView(1, null, photos.grid);

        photos.findViewById(R.id.delete).performClick();
        assertEquals("Please select an image to delete", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A tap on an unmarked cell opens the editor on that cell's path.
        second.performClick();
        Intent opened = shadowOf(photos).getNextStartedActivity();
        assertEquals(ImageEditorActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(photos.paths.get(1), opened.getStringExtra("image_path"));

        first.performLongClick();
        View mark = first.findViewById(R.id.selector);
        assertEquals(View.VISIBLE, mark.getVisibility());
        // A cell reused for another position shows that position's mark.
        assertEquals(View.GONE, adapter.getView(1, first, photos.grid).findViewById(R.id.selector).getVisibility());
        assertEquals(View.VISIBLE, adapter.getView(0, first, photos.grid).findViewById(R.id.selector).getVisibility());
        // Measured as the grid measures a cell: a set column width, a free height.
        first.measure(View.MeasureSpec.makeMeasureSpec(106, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        first.layout(0, 0, first.getMeasuredWidth(), first.getMeasuredHeight());
        // The cell must take a real height from its column width, and the mark must cover the
        // whole cell.
        assertTrue(first.getHeight() > 1);
        assertEquals(first.getWidth(), mark.getWidth());
        assertEquals(first.getHeight(), mark.getHeight());
        // A tap on a marked cell only unmarks it and starts nothing.
        first.performClick();
        assertEquals(View.GONE, first.findViewById(R.id.selector).getVisibility());
        assertNull(shadowOf(photos).getNextStartedActivity());

        first.performLongClick();
        photos.findViewById(R.id.delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The deletion is confirmed, and idle() runs its main-thread part; only the second photo's
        // file is left in the folder.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertArrayEquals(new String[]{new File(photos.paths.get(1)).getName()}, new File(Utilities.PHOTO_DIR).list());
    }

    @Test
    public void backLetsGoOfTheThumbnails() {
        ImageEditorActivity editor = editor();
        editor.findViewById(R.id.save).performClick();
        editor.findViewById(R.id.photos).performClick();
        PhotoWriteImages photos = launch(PhotoWriteImages.class, shadowOf(editor).getNextStartedActivity());
        // idle() lets the thumbnails finish loading before back, so any bitmap they release is
        // already on screen.
        idle();
        photos.onBackPressed();
        // The whole window is walked, because a closing screen can still be drawn.
        assertNoRecycledBitmapShown(photos.getWindow().getDecorView());
    }
}
