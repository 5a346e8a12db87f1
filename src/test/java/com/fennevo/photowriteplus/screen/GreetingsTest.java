/*
 * Tests the greetings list, a flat adapter that shows each occasion's header followed by that
 * occasion's greetings. Tapping a header starts nothing. Tapping a greeting starts AddText with
 * the greeting filled in, and the text then returns through Greetings to the editor.
 */
package com.fennevo.photowriteplus.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fennevo.photowriteplus.R;

import org.junit.Test;

public class GreetingsTest extends Screens {

    @Test
    public void greetingsAreGroupedByOccasionAndAPickedOneIsWrittenThroughAddText() {
        ImageEditorActivity editor = editor();
        Greetings greetings = open(editor, R.id.greeting, Greetings.class);
        Resources res = greetings.getResources();
        String[] sections = res.getStringArray(R.array.section);
        int[] occasions = {R.array.newyear, R.array.valentines, R.array.mothers, R.array.fathers, R.array.friendship};
        ListAdapter adapter = greetings.list.getAdapter();
        // position walks the flat adapter: a header, then its greetings, for each occasion.
        int position = 0, picked = 0;
        for (int s = 0; s < occasions.length; s++) {
            assertEquals(sections[s], ((TextView) adapter.getView(position++, null, greetings.list)).getText().toString());
            // For the third occasion, position has just passed its header and points to that
            // occasion's first greeting, so position + 1 is its second greeting (index 1, as read
            // back below).
            picked = s == 2 ? position + 1 : picked;
            for (String greeting : res.getStringArray(occasions[s])) {
                assertEquals(greeting, ((TextView) adapter.getView(position++, null, greetings.list)).getText().toString());
            }
        }
        // The total count is the headers plus every greeting, with no extra rows.
        assertEquals(position, adapter.getCount());

        // Position 0 is the first header, and tapping it must start no screen.
        greetings.list.performItemClick(null, 0, 0);
        assertNull(shadowOf(greetings).peekNextStartedActivityForResult());
        greetings.list.performItemClick(null, picked, picked);
        // AddText is launched with the very intent Greetings started, so its extra and heading
        // come from Greetings.
        AddText addText = launch(AddText.class, shadowOf(greetings).getNextStartedActivityForResult().intent);
        String greeting = res.getStringArray(R.array.mothers)[1];
        assertEquals(greeting, addText.getIntent().getStringExtra("extra_text"));
        assertEquals("Add Greeting", addText.heading.getText().toString());
        assertEquals(greeting, addText.text.getText().toString());

        addText.findViewById(R.id.done).performClick();
        // AddText's result goes back to Greetings first. Greetings then sets its own result with
        // the text under "Text" before handing it on to the editor.
        giveBack(greetings, addText);
        assertEquals(Activity.RESULT_OK, shadowOf(greetings).getResultCode());
        assertEquals(greeting, shadowOf(greetings).getResultIntent().getStringExtra("Text"));
        giveBack(editor, greetings);
    }
}
