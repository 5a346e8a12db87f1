/*
 * Tests the editor, the screen that starts every other screen. With no path it begins on a white
 * square canvas whose side is the screen width; otherwise it opens a given photo or one picked
 * through ACTION_GET_CONTENT. Each tool button starts its screen with its own request code, and
 * the crop, filter and border tools first write the canvas to the temporary file. The tests also
 * check that a returned signature is drawn at the centre, that a save adds one file, and that
 * cancelled or empty results change nothing.
 */
package com.fennevo.photowriteplus.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.fennevo.photowriteplus.R;
import com.fennevo.photowriteplus.util.Utilities;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class ImageEditorActivityTest extends Screens {

    /**
     * Clicks the button and takes the next started-for-result record from the shadow, keeping its
     * intent and request code.
     */
    private static IntentForResult click(ImageEditorActivity editor, int button) {
        editor.findViewById(button).performClick();
        return shadowOf(editor).getNextStartedActivityForResult();
    }

    @Test
    public void startsOnAWhiteCanvasOrOnAGivenOrPickedPhoto() {
        ImageEditorActivity editor = editor();
        assertEquals(Utilities.screenWidth, editor.picture.getWidth());
        assertEquals(Utilities.screenWidth, editor.picture.getHeight());
        assertEquals(Color.WHITE, editor.picture.getPixel(0, 0));

        // editorOn writes the photo to the temporary file and opens the editor on that path.
        ImageEditorActivity given = editorOn(picture(30, 20, Color.RED));
        assertEquals(30, given.picture.getWidth());
        assertEquals(Color.RED, given.picture.getPixel(5, 5));

        Intent open = click(editor, R.id.open).intent;
        assertEquals(Intent.ACTION_GET_CONTENT, open.getAction());
        assertEquals("image/*", open.getType());
        // The temporary file still holds the 30x20 red picture from editorOn, so the picked Uri
        // loads a picture 20 high.
        shadowOf(editor).receiveResult(open, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(Utilities.TEMP_LOCATION))));
        assertEquals(20, editor.picture.getHeight());
        assertEquals(Color.RED, editor.picture.getPixel(5, 5));
    }

    @Test
    public void eachButtonStartsItsScreenWithItsOwnRequestCode() {
        ImageEditorActivity editor = editor();
        Set<Integer> codes = new HashSet<>();
        // The four picker buttons all open BackgroundImages, which they tell apart by the "type"
        // extra.
        int[] pickers = {R.id.background, R.id.smiley, R.id.sticker, R.id.frame};
        String[] types = {"background", "smiley", "sticker", "frame"};
        for (int i = 0; i < pickers.length; i++) {
            IntentForResult started = click(editor, pickers[i]);
            assertEquals(BackgroundImages.class.getName(), started.intent.getComponent().getClassName());
            assertEquals(types[i], started.intent.getStringExtra("type"));
            codes.add(started.requestCode);
        }
        int[] buttons = {R.id.text, R.id.greeting, R.id.signature, R.id.crop, R.id.filter, R.id.border};
        Class<?>[] screens = {AddText.class, Greetings.class, DrawSignature.class, CropImage.class, Filter.class, AddBorder.class};
        for (int i = 0; i < buttons.length; i++) {
            IntentForResult started = click(editor, buttons[i]);
            assertEquals(screens[i].getName(), started.intent.getComponent().getClassName());
            codes.add(started.requestCode);
            // From index 3 on (crop, filter, border), the editor hands over "image_path" after
            // writing its canvas there, as the decoded width equal to the screen width shows.
            if (i >= 3) {
                assertEquals(Utilities.TEMP_LOCATION, started.intent.getStringExtra("image_path"));
                assertEquals(Utilities.screenWidth, BitmapFactory.decodeFile(Utilities.TEMP_LOCATION).getWidth());
            }
        }
        codes.add(click(editor, R.id.open).requestCode);
        // 4 pickers + 6 tools + open = 11; any two buttons that shared a request code would shrink
        // the set below 11.
        assertEquals(11, codes.size());

        editor.findViewById(R.id.photos).performClick();
        // Photos and settings are started without a result, so they appear among the plain started
        // activities.
        assertEquals(PhotoWriteImages.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        editor.findViewById(R.id.settings).performClick();
        assertEquals(Settings.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSignatureIsLaidOnThePicturesCentre() {
        ImageEditorActivity editor = editor();
        Intent request = click(editor, R.id.signature).intent;
        Utilities.writeInTemporaryLocation(picture(40, 10, Color.BLUE));
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("imagepath", Utilities.TEMP_LOCATION));
        int side = Utilities.screenWidth;
        // Robolectric's bitmap description records each bitmap drawn with its file name and
        // offset. The 40x10 signature must sit at ((side-40)/2, (side-10)/2); for a side of 480
        // that is (220,235).
        assertTrue(shadowOf(editor.picture).getDescription().contains(
                "temp.png at (" + (side - 40) / 2 + "," + (side - 10) / 2 + ")"));
    }

    @Test
    public void saveAddsOnePhotoToThePhotosFolder() {
        ImageEditorActivity editor = editor();
        editor.findViewById(R.id.save).performClick();
        File[] photos = new File(Utilities.PHOTO_DIR).listFiles();
        // setUpHost empties the photos folder, so exactly one file must exist after a single save.
        assertEquals(1, photos.length);
        assertEquals(Utilities.screenWidth, BitmapFactory.decodeFile(photos[0].getPath()).getWidth());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Saved"));
    }

    @Test
    public void aCancelledResultOrOneWithoutDataLeavesThePicture() {
        ImageEditorActivity editor = editor();
        Utilities.writeInTemporaryLocation(picture(30, 20, Color.RED));
        Intent request = click(editor, R.id.crop).intent;
        // Neither a cancelled result nor an OK result without data may replace the canvas, whose
        // height stays the screen width.
        shadowOf(editor).receiveResult(request, Activity.RESULT_CANCELED, new Intent().putExtra("imagepath", Utilities.TEMP_LOCATION));
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(Utilities.screenWidth, editor.picture.getHeight());
    }
}
