/*
 * Tests the filter screen opened from the editor: its tiles must match the filter list from
 * GPUImageFilterTools, and picking a filter must show or hide the adjustment bar and the tile's
 * selection mark. The tests also check that a saved picture goes back to the editor. Background
 * loading runs at once because Screens overrides the executor, and its results arrive on the next
 * idle().
 */
package com.fennevo.photowriteplus.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.fennevo.photowriteplus.R;
import com.fennevo.photowriteplus.util.GPUImageFilterTools;
import com.fennevo.photowriteplus.util.GPUImageFilterTools.FilterList2;
import com.fennevo.photowriteplus.util.Utilities;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;

public class FilterTest extends Screens {

    @Test
    public void aPickedFilterIsAdjustedAndTheSavedPictureComesBack() {
        ImageEditorActivity editor = editor();
        Filter filter = open(editor, R.id.filter, Filter.class);
        final List<FilterList2> listed = new ArrayList<>();
        // The loader is run again with a callback that fills listed, which gives the expected tile
        // order and names.
        new GPUImageFilterTools.getAllFilters(filter, listed::addAll).execute(new String[0]);
        idle();

        assertEquals(listed.size(), filter.linear.getChildCount());
        // emboss ends as the index of the tile whose filter is an emboss filter.
        int emboss = -1;
        for (int i = 0; i < listed.size(); i++) {
            TextView name = (TextView) filter.linear.getChildAt(i).findViewById(R.id.fname);
            assertEquals(listed.get(i).getFiltername(), name.getText().toString());
            emboss = listed.get(i).getFiltertype() instanceof GPUImageEmbossFilter ? i : emboss;
        }
        View seekBar = filter.findViewById(R.id.seekBar);

        filter.linear.getChildAt(emboss).performClick();
        assertEquals(View.VISIBLE, seekBar.getVisibility());
        assertEquals(View.VISIBLE, filter.v[emboss].findViewById(R.id.selector).getVisibility());
        GPUImageEmbossFilter picked = (GPUImageEmbossFilter) filter.image.getFilter();
        ((android.widget.SeekBar) seekBar).setProgress(100);
        assertEquals(4f, picked.getIntensity(), 0.001f);

        // The first tile is the unfiltered picture: nothing to adjust.
        filter.linear.getChildAt(0).performClick();
        assertEquals(View.GONE, seekBar.getVisibility());
        assertEquals(View.GONE, filter.v[emboss].findViewById(R.id.selector).getVisibility());
        // The first tile's image tag holds the filter object itself, and the same instance is
        // applied to the image.
        assertSame(filter.linear.getChildAt(0).findViewById(R.id.fimage).getTag(), filter.image.getFilter());

        // A 30x20 picture is written to the temporary file and reported as saved. The screen
        // answers RESULT_OK with that path under "imagepath", and giveBack makes the editor load
        // it, so its width becomes 30.
        Utilities.writeInTemporaryLocation(picture(30, 20, Color.RED));
        filter.onPictureSaved(Uri.fromFile(new File(Utilities.TEMP_LOCATION)));
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        assertEquals(Utilities.TEMP_LOCATION, shadowOf(filter).getResultIntent().getStringExtra("imagepath"));
        giveBack(editor, filter);
        assertEquals(30, editor.picture.getWidth());
    }
}
