/*
 * Shows one editable bitmap, `picture`, and runs every edit through `startActivityForResult`.
 * `onClick` starts a system image picker, an asset picker or a tool screen; for crop, filter and
 * border, `edit` first writes the picture to `Utilities.TEMP_LOCATION` so the tool can read it.
 * After an accepted result, `onActivityResult` either replaces the picture through `setPicture` or
 * draws onto it in place, then shows it again in `image`. Drawing in place needs a mutable bitmap,
 * and both `setPicture` and the white fallback in `onCreate` give one. `save` writes the current
 * picture as a new PNG.
 */
package com.fennevo.photowriteplus.screen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fennevo.photowriteplus.R;
import com.fennevo.photowriteplus.util.Utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The app's start: shows the picture (the "image_path" extra's file, or a white canvas) and starts
 * each editing screen for a result that it then lays on, or puts in place of, the picture.
 */
public class ImageEditorActivity extends AppCompatActivity implements View.OnClickListener {
    public static String TAG = "ImageEditorActivity";
    /**
     * Request codes that `onActivityResult` switches on; each must stay distinct, even where two
     * share a branch, since the code alone tells which screen answered.
     */
    private static final int OPEN = 1, BACKGROUND = 2, SMILEY = 3, STICKER = 4, FRAME = 5, TEXT = 6,
            GREETING = 7, SIGNATURE = 8, CROP = 9, FILTER = 10, BORDER = 11;
    ImageView image;
    /**
     * The bitmap being edited; `Canvas` draws on it directly, so it must stay mutable, and open,
     * background, crop, filter and border results replace it outright.
     */
    Bitmap picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editor);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        image = (ImageView) findViewById(R.id.image);
        // With no extra or a missing file, `getAllowedPhotoBitmap` returns null, `setPicture`
        // ignores it and `picture` stays null, so the fallback below runs.
        setPicture(Utilities.getAllowedPhotoBitmap(getIntent().getStringExtra("image_path"), this));
        if (picture == null) {
            // Fallback is a white square as wide as the screen, for example 1080x1080 on a
            // 1080-pixel-wide display; `createBitmap` returns a mutable bitmap, so later draws
            // work.
            picture = Bitmap.createBitmap(Utilities.screenWidth, Utilities.screenWidth, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.WHITE);
        }
        image.setImageBitmap(picture);

        // Every id here must exist in the layout, as a null from `findViewById` would throw on
        // `setOnClickListener`.
        int[] buttons = {R.id.open, R.id.background, R.id.smiley, R.id.sticker, R.id.frame, R.id.text,
                R.id.greeting, R.id.signature, R.id.crop, R.id.filter, R.id.border, R.id.save,
                R.id.photos, R.id.settings};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.open:
                // The picker returns a content uri; `onActivityResult` resolves it to a file path
                // before decoding.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), OPEN);
                break;
            case R.id.background:
                pick("background", BACKGROUND);
                break;
            case R.id.smiley:
                pick("smiley", SMILEY);
                break;
            case R.id.sticker:
                pick("sticker", STICKER);
                break;
            case R.id.frame:
                pick("frame", FRAME);
                break;
            case R.id.text:
                startActivityForResult(new Intent(this, AddText.class), TEXT);
                break;
            case R.id.greeting:
                startActivityForResult(new Intent(this, Greetings.class), GREETING);
                break;
            case R.id.signature:
                startActivityForResult(new Intent(this, DrawSignature.class), SIGNATURE);
                break;
            case R.id.crop:
                edit(CropImage.class, CROP);
                break;
            case R.id.filter:
                edit(Filter.class, FILTER);
                break;
            case R.id.border:
                edit(AddBorder.class, BORDER);
                break;
            case R.id.save:
                save();
                break;
            case R.id.photos:
                startActivity(new Intent(this, PhotoWriteImages.class));
                break;
            case R.id.settings:
                startActivity(new Intent(this, Settings.class));
                break;
            default:
                break;
        }
    }

    /**
     * `BackgroundImages` serves four pickers; the type extra selects the list shown, and the
     * result carries the chosen asset name as `ImageId`.
     */
    private void pick(String type, int requestCode) {
        startActivityForResult(new Intent(this, BackgroundImages.class).putExtra("type", type), requestCode);
    }

    /** Hands the picture to an editing screen through the temporary file. */
    private void edit(Class<?> screen, int requestCode) {
        // The write must come first so the tool finds the current picture; the tool's result names
        // the file to load as `imagepath`.
        Utilities.writeInTemporaryLocation(picture);
        startActivityForResult(new Intent(this, screen).putExtra("image_path", Utilities.TEMP_LOCATION), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen, or one returning no intent, leaves the picture untouched and the
        // view as it was.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case OPEN:
                // A uri with no file behind it gives a null path, then a null bitmap, so the
                // picture stays as it was.
                setPicture(Utilities.getAllowedPhotoBitmap(Utilities.getRealPathFromURI(this, data.getData()), this));
                break;
            case BACKGROUND:
                setPicture(asset(data));
                break;
            case SMILEY:
            case STICKER:
                drawCentred(asset(data));
                break;
            case FRAME:
                Bitmap frame = asset(data);
                if (frame != null) {
                    // A null source rect takes the whole frame and the destination is the
                    // picture's bounds, so the frame is stretched over the full picture.
                    new Canvas(picture).drawBitmap(frame, null, new Rect(0, 0, picture.getWidth(), picture.getHeight()), null);
                }
                break;
            case TEXT:
            case GREETING:
                drawText(data);
                break;
            case SIGNATURE:
                // The signature comes back as a file and is centred like a smiley.
                drawCentred(Utilities.getAllowedPhotoBitmap(data.getStringExtra("imagepath"), this));
                break;
            case CROP:
            case FILTER:
            case BORDER:
                setPicture(Utilities.getAllowedPhotoBitmap(data.getStringExtra("imagepath"), this));
                break;
        }
        // Set again for every accepted result, since `setPicture` may have swapped in a different
        // bitmap object.
        image.setImageBitmap(picture);
    }

    /**
     * Copies the named asset into the cache once, then decodes it scaled to the screen; null if
     * the copy failed.
     */
    private Bitmap asset(Intent data) {
        String path = Utilities.getFilepathFromAsset(this, data.getStringExtra("ImageId"));
        return Utilities.getAllowedPhotoBitmap(path, this);
    }

    /** A mutable copy of the bitmap becomes the picture; null leaves the picture as it is. */
    private void setPicture(Bitmap bitmap) {
        if (bitmap != null) {
            // `copy` with `isMutable` true yields an ARGB_8888 bitmap that `Canvas` can draw on,
            // whatever the decoded one's config.
            picture = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
    }

    private void drawCentred(Bitmap item) {
        if (item != null) {
            // Offsets are half the size differences: a 96-pixel item on a 1080-pixel picture lands
            // at (1080-96)/2 = 492. A larger item gets a negative offset and is clipped equally on
            // both sides.
            new Canvas(picture).drawBitmap(item, (picture.getWidth() - item.getWidth()) / 2f,
                    (picture.getHeight() - item.getHeight()) / 2f, null);
        }
    }

    /** Draws AddText's result on the picture's centre, turned as its preview shows it. */
    private void drawText(Intent data) {
        String face = data.getStringExtra("TypeFace");
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Absent extras fall back to black, size 20 and no turn.
        paint.setColor(data.getIntExtra("Color", Color.BLACK));
        // The name "default" selects the system face; any other name is loaded from
        // `assets/fonts/`.
        paint.setTypeface("default".equals(face) ? Typeface.DEFAULT : Typeface.createFromAsset(getAssets(), "fonts/" + face));
        // Size is in sp; `scaledDensity` turns it into pixels, for example 20 at 2.0 gives 40 px.
        paint.setTextSize(data.getIntExtra("Size", 20) * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        float x = picture.getWidth() / 2f, y = picture.getHeight() / 2f;
        Canvas canvas = new Canvas(picture);
        // Rotates about the picture's centre by the negated `Orientation`, so the text pivots in
        // place; an `Orientation` of -1 turns the canvas 1 degree clockwise.
        canvas.rotate(-data.getIntExtra("Orientation", 0), x, y);
        // `ascent` is negative and `descent` positive; subtracting their half-sum from y centres
        // the glyphs vertically on y instead of sitting them on it.
        canvas.drawText(data.getStringExtra("Text"), x, y - (paint.ascent() + paint.descent()) / 2, paint);
    }

    /** Writes the picture as a new PNG in the photos folder. */
    private void save() {
        File dir = new File(Utilities.PHOTO_DIR);
        // The result of `mkdirs` is not checked; if the folder is missing, `createTempFile` throws
        // and the catch below reports it.
        dir.mkdirs();
        try {
            // `createTempFile` picks a fresh name with the "photo" prefix, so a save never
            // overwrites an earlier one.
            File file = File.createTempFile("photo", ".png", dir);
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument has no effect.
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Toast.makeText(this, "Saved to " + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            // On failure the picture stays in memory unchanged and only the log and the toast
            // report it.
            Utilities.writeIntoLog(TAG, "save: " + e.getMessage());
            Toast.makeText(this, "Could not save the picture", Toast.LENGTH_SHORT).show();
        }
    }
}
