/*
 * Tests the settings screen. Its step buttons, size bar and font dialog change the values it
 * shows. Done stores them, and AddText, DrawSignature and AddBorder read them when they are next
 * launched. Back stores nothing, so a new screen still shows the defaults.
 */
package com.fennevo.photowriteplus.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.GridView;
import android.widget.TextView;

import com.fennevo.photowriteplus.R;
import com.fennevo.photowriteplus.util.Utilities;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends Screens {

    /**
     * Reads a label's text as shown on the given screen.
     */
    private static String shown(Activity screen, int label) {
        return ((TextView) screen.findViewById(label)).getText().toString();
    }

    @Test
    public void doneStoresTheValuesThatTextSignatureAndBorderOpenWith() {
        ImageEditorActivity editor = editor();
        editor.findViewById(R.id.settings).performClick();
        Settings settings = launch(Settings.class, shadowOf(editor).getNextStartedActivity());
        // Clicks each step button once: size up, orientation down, line width up, opacity down,
        // border width up, shadow width down.
        int[] buttons = {R.id.size_plus, R.id.or_minus, R.id.line_plus, R.id.op_minus, R.id.bor_plus, R.id.sh_minus};
        for (int button : buttons) {
            settings.findViewById(button).performClick();
        }
        // The size bar then sets the size to 30, replacing the single step from size_plus.
        settings.seekSize.setProgress(30);
        settings.findViewById(R.id.fonttype).performClick();
        GridView fonts = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid);
        // The first font cell in the dialog's grid is tapped, so AddText must open with
        // ttf_files[0].
        fonts.getAdapter().getView(0, null, fonts).performClick();
        int[] labels = {R.id.size, R.id.orientation, R.id.lineWidth, R.id.opacity, R.id.borderwidth, R.id.shadowwidth};
        String[] values = {"Size: 30", "Orientation: -1", "Line width: 6", "Opacity: 254", "Border width: 6", "Shadow width: 4"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(values[i], shown(settings, labels[i]));
        }
        settings.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        // Each screen is launched fresh with an empty intent, so the labels it shows can only come
        // from the stored values.
        AddText text = launch(AddText.class, new Intent());
        assertEquals(values[0], shown(text, R.id.size));
        assertEquals(values[1], shown(text, R.id.orientation));
        assertEquals(settings.ttf_files[0], text.font_type);
        DrawSignature signature = launch(DrawSignature.class, new Intent());
        assertEquals(values[2], shown(signature, R.id.lineWidth));
        assertEquals(values[3], shown(signature, R.id.opacity));
        // AddBorder is opened on an image path, so a 10x10 picture is written there first.
        Utilities.writeInTemporaryLocation(picture(10, 10, Color.RED));
        AddBorder border = launch(AddBorder.class, new Intent().putExtra("image_path", Utilities.TEMP_LOCATION));
        assertEquals(values[4], shown(border, R.id.borderwidth));
        assertEquals(values[5], shown(border, R.id.shadowwidth));
    }

    @Test
    public void backStoresNothing() {
        Settings settings = launch(Settings.class, new Intent());
        settings.findViewById(R.id.size_plus).performClick();
        // The default size is 20, so one step shows 21 before back is pressed.
        assertEquals("Size: 21", shown(settings, R.id.size));
        settings.findViewById(R.id.back).performClick();
        assertTrue(settings.isFinishing());
        // A new AddText still shows 20, which shows that back finished the screen without storing
        // anything.
        assertEquals("Size: 20", shown(launch(AddText.class, new Intent()), R.id.size));
    }
}
