/*
 * Crops the picture named by the "image_path" extra and hands the result back to the caller.
 * onCreate loads the picture into a crop view and starts it at a 10:10 ratio; the square, original
 * and custom buttons then change how the crop window is constrained. Done takes the cropped bitmap
 * and saves it through an AsyncTask that writes it to Utilities.TEMP_LOCATION, then finishes with
 * RESULT_OK and that path under "imagepath". The fields bitmap, croppedImage and saveTask are
 * shared by the click handler, the save task, onBackPressed and onDestroy, which recycle whichever
 * bitmaps are still held.
 */
package com.fennevo.photowriteplus.screen;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fennevo.photowriteplus.R;
import com.fennevo.photowriteplus.util.Utilities;

/**
 * 
 * @category: this class is used to crop the image according to requiremnt
 */

public class CropImage extends AppCompatActivity implements View.OnClickListener {

    TextView done;
    Button square, original, custom;
    LinearLayout back;
    CropImageView cropImageView;
    Bitmap bitmap, croppedImage;
    private static final String ASPECT_RATIO_X = "ASPECT_RATIO_X";
    /**
     * Using 10 for both sides gives a 1:1 ratio, which the square button and onCreate rely on.
     */
    private static final int DEFAULT_ASPECT_RATIO_VALUES = 10;
    private static final String ASPECT_RATIO_Y = "ASPECT_RATIO_Y";
    private static final int ON_TOUCH = 1;
    private static final int ROTATE_NINETY_DEGREES = 90;
    /**
     * These start at the 1:1 default and are carried through activity recreation by the two state
     * methods below.
     */
    private int mAspectRatioX = DEFAULT_ASPECT_RATIO_VALUES;
    private int mAspectRatioY = DEFAULT_ASPECT_RATIO_VALUES;
    private AdView adView;
    AsyncTask saveTask;

    /**
     * Saves the state upon rotating the screen/restarting the activity
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt(ASPECT_RATIO_X, mAspectRatioX);
        bundle.putInt(ASPECT_RATIO_Y, mAspectRatioY);
    }

    /**
     * Restores the saved state upon rotating the screen/restarting the activity
     */
    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // onRestoreInstanceState only runs with a bundle that onSaveInstanceState filled, so both
        // keys are present here.
        mAspectRatioX = bundle.getInt(ASPECT_RATIO_X);
        mAspectRatioY = bundle.getInt(ASPECT_RATIO_Y);
    }

    String imagepath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_crop_image);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (Build.VERSION.SDK_INT >= 19) {

            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }

        } else {
            toolbar.setVisibility(View.GONE);
        }

        adView = (AdView) findViewById(R.id.adMob);
        // Initiate a generic request to load it with an ad
        if (Utilities.isConnectionAvailable(CropImage.this)) {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        done = (TextView) findViewById(R.id.done);
        back = (LinearLayout) findViewById(R.id.back);
        square = (Button) findViewById(R.id.square);
        custom = (Button) findViewById(R.id.custom);
        original = (Button) findViewById(R.id.original);

        back.setOnClickListener(this);
        done.setOnClickListener(this);
        square.setOnClickListener(this);
        custom.setOnClickListener(this);
        original.setOnClickListener(this);

        Bundle extras = getIntent().getExtras();
        // The screen must be started with an "image_path" extra; an intent with no extras at all
        // makes getExtras return null, and this line throws.
        imagepath = extras.getString("image_path");

        // Kept in a field because the original button reads its pixel size and the teardown
        // methods recycle it.
        bitmap = Utilities.getAllowedPhotoBitmap(imagepath, this);

        cropImageView = (CropImageView) findViewById(R.id.CropImageView);
        cropImageView.setImageBitmap(bitmap);
        cropImageView.setAspectRatio(DEFAULT_ASPECT_RATIO_VALUES,
                DEFAULT_ASPECT_RATIO_VALUES);
    }

    /**
     * Walks the view tree depth first; EditText and Button both extend TextView, so the cast holds
     * for every matched child, and any other ViewGroup is searched the same way.
     */
    public void setFont(ViewGroup container, Typeface font) {
        final int count = container.getChildCount();

        for (int i = 0; i < count; ++i) {
            final View child = container.getChildAt(i);

            if (child instanceof TextView || child instanceof EditText
                    || child instanceof Button)
                ((TextView) child).setTypeface(font);

            else if (child instanceof ViewGroup)
                setFont((ViewGroup) child, font);
        }
    }

    /*
     * performs click events on views like square,original,custom crop options
	 */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
                CropImage.this.finish();
                break;

            case R.id.done:
                // Stored in a field rather than a local so the background save can write it and
                // onDestroy can decide whether to recycle it.
                croppedImage = cropImageView.getCroppedImage();
                saveImage();
                break;

            case R.id.square:
                cropImageView.setAspectRatio(DEFAULT_ASPECT_RATIO_VALUES, DEFAULT_ASPECT_RATIO_VALUES);
                cropImageView.setFixedAspectRatio(true);
                break;

            case R.id.original:

                // Locks the window to the picture's own proportions, e.g. a 4000 by 3000 bitmap
                // gives a 4:3 window.
                cropImageView.setAspectRatio(bitmap.getWidth(), bitmap.getHeight());
                cropImageView.setFixedAspectRatio(true);

                break;

            case R.id.custom:

                // Only unlocks the ratio; the last ratio values stay set on the view for when a
                // fixed mode is chosen again.
                cropImageView.setFixedAspectRatio(false);
                break;
        }
    }

    private void saveImage() {
        // Held in a field so onDestroy can try to cancel a save that is still running.
        saveTask = new AsyncTask() {

            ProgressDialog bar;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                bar = new ProgressDialog(CropImage.this);
                bar.setCancelable(false);
                bar.setMessage("Please Wait...");
                bar.show();
            }

            @Override
            protected Object doInBackground(Object[] params) {
                // Runs off the UI thread, so the write does not block the screen while the
                // progress dialog is up.
                Utilities.writeInTemporaryLocation(croppedImage);
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                bar.dismiss();
                // The bitmap is recycled only after the write has finished in doInBackground.
                croppedImage.recycle();
                croppedImage = null;

                Intent resultIntent = new Intent();
                // Callers read the path under "imagepath", which differs from the "image_path" key
                // this screen is started with.
                resultIntent.putExtra("imagepath", Utilities.TEMP_LOCATION);
                setResult(RESULT_OK, resultIntent);
                CropImage.this.finish();
            }
        }.execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Both bitmaps are recycled again in onDestroy; the null checks make the second pass a
        // no-op. The crop view lets go of bitmap first, as it may still be drawn while the screen
        // closes.
        cropImageView.setImageBitmap(null);
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }

        if (croppedImage != null) {
            croppedImage.recycle();
            croppedImage = null;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }

        // A save still running (the screen rotated) keeps croppedImage for its write; cancelled,
        // it skips onPostExecute, which would act on this destroyed screen.
        if (croppedImage != null && (saveTask == null || !saveTask.cancel(false))) {
            croppedImage.recycle();
            croppedImage = null;
        }

    }


}
