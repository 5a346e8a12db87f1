/*
 * Shows the picture whose path arrives as the "image_path" extra in a GPUImageView, with a row of
 * small filter previews below it. A background task supplies the filter list and addDatatoMenu
 * builds the preview row. Tapping a preview puts that preview's filter object on the main image
 * and stores it in mFilter and mFilterAdjuster, which the seek bar then uses to change the
 * filter's strength. Done saves the filtered picture, and onPictureSaved returns its file path to
 * the caller under "imagepath" before closing.
 */
package com.fennevo.photowriteplus.screen;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fennevo.photowriteplus.R;
import com.fennevo.photowriteplus.util.GPUImageFilterTools;
import com.fennevo.photowriteplus.util.Utilities;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class Filter extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, GPUImageView.OnPictureSavedListener {
    LinearLayout back;
    TextView done;
    GPUImageView image;
    String imagepath;
    public static String TAG = "Filter";
    /**
     * bitmap feeds the main view and smallBitmap feeds every preview; onDestroy recycles both.
     */
    Bitmap bitmap, smallBitmap;
    private GPUImageFilter mFilter;
    /**
     * Stays null until a preview is tapped, so onProgressChanged has to check it before adjusting.
     */
    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    HorizontalScrollView scrollView;
    LinearLayout linear;
    /**
     * Holds one inflated item per filter, at the same index as the filter list, so a tap can clear
     * the selection mark on every item.
     */
    View v[];
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the action bar only on API 19 and up; on older versions it is
        // hidden.
        if (Build.VERSION.SDK_INT >= 19) {
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
        } else {
            toolbar.setVisibility(View.GONE);
        }
        adView = (AdView) this.findViewById(R.id.adMob);
        // The ad view is only shown and loaded when Utilities reports a connection.
        if (Utilities.isConnectionAvailable(this)) {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        back = (LinearLayout) findViewById(R.id.back);
        done = (TextView) findViewById(R.id.done);
        back.setOnClickListener(this);
        done.setOnClickListener(this);
        ((SeekBar) findViewById(R.id.seekBar)).setOnSeekBarChangeListener(this);
        image = (GPUImageView) findViewById(R.id.gpuimage);
        image.setBackgroundColor(0);

        // The starting intent has to carry extras with "image_path", because getExtras() is
        // dereferenced directly.
        imagepath = getIntent().getExtras().getString("image_path");
        Utilities.writeIntoLog(TAG, "imagepath:" + imagepath);

        bitmap = Utilities.getAllowedPhotoBitmap(imagepath, Filter.this);
        // The aspect ratio keeps the view's shape matched to the picture, e.g. a 1200x800 bitmap
        // gives 1.5.
        float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
        image.setRatio(ratio);
        image.setImage(bitmap);

        // Scaled to exactly 100x100 whatever the aspect ratio, so a 1200x800 picture is squeezed
        // into a square. One copy is shared by all previews.
        smallBitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);

        scrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        linear = (LinearLayout) findViewById(R.id.linear);
        // The task hands its list to addDatatoMenu through the callback. That method posts its
        // view work to the UI thread, so it does not depend on which thread the callback runs on.
        new GPUImageFilterTools.getAllFilters(Filter.this, new GPUImageFilterTools.OnGpuFilterAddedListener() {
            @Override
            public void onFilterAdded(ArrayList<GPUImageFilterTools.FilterList2> lists) {
                addDatatoMenu(lists);
            }
        }).execute(new String[0]);
        // Animates scrollX from 0 to 0 over 800 ms, which leaves the preview row at its leftmost
        // position.
        ObjectAnimator anim = ObjectAnimator.ofInt(scrollView, "scrollX", 0, 0);
        anim.setDuration(800);
        anim.start();
    }

    private void addDatatoMenu(final ArrayList<GPUImageFilterTools.FilterList2> lists) {
        v = new View[lists.size()];
        // Each item is a quarter of Utilities.screenWidth wide, so about four previews fit across
        // before the row scrolls.
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Utilities.screenWidth / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(2, 2, 10, 2);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < lists.size(); i++) {
                    v[i] = getLayoutInflater().inflate(R.layout.filter_item, null);
                    final GPUImageView img = (GPUImageView) v[i].findViewById(R.id.fimage);
                    final TextView text = (TextView) v[i].findViewById(R.id.fname);
                    v[i].setLayoutParams(lp);
                    img.setPadding(2, 2, 2, 2);
                    // Every preview renders the shared smallBitmap through its own filter.
                    img.setImage(smallBitmap);
                    img.setFilter(lists.get(i).getFiltertype());
                    img.requestRender();
                    // The filter object is kept as the tag so a tap reuses that same instance on
                    // the main image.
                    img.setTag(lists.get(i).getFiltertype());
                    text.setText(lists.get(i).getFiltername());
                    final int finalI = i;
                    v[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v2) {
                            // Clearing every mark before showing the tapped one keeps at most one
                            // preview marked.
                            for (int k = 0; k < lists.size(); k++) {
                                v[k].findViewById(R.id.selector).setVisibility(View.GONE);
                            }
                            v[finalI].findViewById(R.id.selector).setVisibility(View.VISIBLE);
                            mFilter = (GPUImageFilter) img.getTag();
                            image.setFilter(mFilter);
                            // A new adjuster is built for each selection. The seek bar shows only
                            // when this filter can be adjusted.
                            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
                            findViewById(R.id.seekBar).setVisibility(mFilterAdjuster.canAdjust() ? View.VISIBLE : View.GONE);
                            image.requestRender();
                        }
                    });
                    linear.addView(v[i]);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.done:
                // Saving is asynchronous; the result comes back through onPictureSaved.
                saveGPUImage();
                break;
            default:
                break;
        }
    }

    private void saveGPUImage() {
        // Every save uses the fixed name "temp" inside Utilities.APP_DIR.
        String fileName = "temp";
        image.saveToPictures(Utilities.APP_DIR, fileName, this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Before any preview is picked, moving the seek bar only re-renders the unfiltered image.
        if (mFilterAdjuster != null) {
            mFilterAdjuster.adjust(progress);
        }
        image.requestRender();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each bitmap is recycled and nulled so a repeated call skips it.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (smallBitmap != null) {
            smallBitmap.recycle();
            smallBitmap = null;
        }
    }

    @Override
    public void onPictureSaved(Uri uri) {
        Toast.makeText(this, "Saved: " + uri.toString(), Toast.LENGTH_SHORT).show();
        // The saved Uri is turned into a file path, which is returned under "imagepath", a
        // different key from the "image_path" this screen reads.
        String filepath = Utilities.getRealPathFromURI(getApplicationContext(), uri);
        Intent in = new Intent();
        in.putExtra("imagepath", filepath);
        setResult(Activity.RESULT_OK, in);
        finish();
    }
}
