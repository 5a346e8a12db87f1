/*
 * A screen that puts an adjustable border and shadow around a photo and hands back a saved copy.
 * onCreate reads the four start values from preferences, loads the photo named by the "image_path"
 * extra into bitmap and draws the first preview into bm. Every change to a width or colour
 * rebuilds bm from the unchanged bitmap with all four current values, so edits never stack on an
 * earlier preview. Done starts a background save that trims bm, writes it and returns
 * Utilities.TEMP_LOCATION under "imagepath" with RESULT_OK. Back and destroy recycle both bitmaps.
 */
package com.fennevo.photowriteplus.screen;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fennevo.photowriteplus.R;
import com.fennevo.photowriteplus.util.Utilities;

import yuku.ambilwarna.AmbilWarnaDialog;

public class AddBorder extends AppCompatActivity implements View.OnClickListener {

    public static String TAG = "AddBorder";
    LinearLayout back;
    ImageView placeholder, colorBorder , colorShadow;
    SeekBar seekBorder,seekShadow;
    /**
     * Widths stay in 0 to 20, the seek bar range, and the colours are the packed int form the
     * colour dialog takes and returns.
     */
    int border_width, border_color , shadow_width , shadow_color;
    String imagepath;
    TextView done, borderwidth,shadowwidth;
    /**
     * bitmap is the loaded source and is never drawn on; bm is the current preview, and it is also
     * what saveImage trims and writes.
     */
    Bitmap bitmap , bm;
    private AdView adView;
    /**
     * Kept so onDestroy can try to cancel a save that is still running.
     */
    AsyncTask saveTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_border);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Below API 19 the toolbar is hidden. From 19 up it becomes the action bar only when the
        // layout has one.
        if(Build.VERSION.SDK_INT >=19){
            if (myToolbar != null) {
                setSupportActionBar(myToolbar);
            }
        }else
        {
            myToolbar.setVisibility(View.GONE);
        }

        adView = (AdView) findViewById(R.id.adMob);
        // check for network connectivity
        if (Utilities.isConnectionAvailable(this)) {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        // Each preference must hold a decimal integer string, since parseInt throws
        // NumberFormatException on anything else.
        border_width = Integer.parseInt(Utilities.getPrefs("border_width",getApplicationContext()));
        shadow_width = Integer.parseInt(Utilities.getPrefs("shadow_width",getApplicationContext()));
        border_color = Integer.parseInt(Utilities.getPrefs("border_color",getApplicationContext()));
        shadow_color = Integer.parseInt(Utilities.getPrefs("shadow_color",getApplicationContext()));

        // The caller must put "image_path" in the extras. This screen reads no other input from
        // the intent.
        imagepath = getIntent().getExtras().getString("image_path");

        back = (LinearLayout) findViewById(R.id.back);
        done = (TextView) findViewById(R.id.done);
        placeholder = (ImageView) findViewById(R.id.placeholder);
        seekBorder = (SeekBar) findViewById(R.id.seekBorder);
        seekShadow = (SeekBar) findViewById(R.id.seekShadow);
        colorBorder = (ImageView) findViewById(R.id.colorBorder);
        colorShadow = (ImageView) findViewById(R.id.colorShadow);
        borderwidth = (TextView) findViewById(R.id.borderwidth);
        shadowwidth = (TextView) findViewById(R.id.shadowwidth);

        back.setOnClickListener(this);
        done.setOnClickListener(this);
        colorBorder.setOnClickListener(this);
        colorShadow.setOnClickListener(this);

        bitmap = Utilities.getAllowedPhotoBitmap(imagepath,AddBorder.this);

        bm = Utilities.createBorderShadowBitmap(bitmap,border_color,border_width,shadow_color,shadow_width);
        placeholder.setImageBitmap(bm);

        seekBorder.setMax(20);//limits maximum border width to 20.
        // The change listener is attached further down, so this setProgress does not redraw; the
        // preview was already built above.
        seekBorder.setProgress(border_width);
        borderwidth.setText("Border width: " + border_width);
        findViewById(R.id.bor_plus).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The step stops at the seek bar maximum. For example, at 20 a press changes
                // nothing, and at 19 it moves to 20. setProgress then fires onProgressChanged,
                // which redraws the preview.
                if (border_width < 20) {
                    border_width++;
                    seekBorder.setProgress(border_width);
                    borderwidth.setText("Border width: " + border_width);
                }
            }
        });
        findViewById(R.id.bor_minus).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The step stops at zero, so a press at 0 leaves the width at 0.
                if (border_width > 0) {
                    border_width--;
                    seekBorder.setProgress(border_width);
                    borderwidth.setText("Border width: " + border_width);
                }
            }
        });


        seekShadow.setMax(20);//limits maximum shadow width to 20.
        seekShadow.setProgress(shadow_width);
        shadowwidth.setText("Shadow width: " + shadow_width);
        findViewById(R.id.sh_plus).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Same limit as the border step: 20 at most, and setProgress redraws through the
                // shadow listener.
                if (shadow_width < 20) {
                    shadow_width++;
                    seekShadow.setProgress(shadow_width);
                    shadowwidth.setText("Shadow width: " + shadow_width);
                }
            }
        });
        findViewById(R.id.sh_minus).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The shadow width never goes below 0.
                if (shadow_width > 0) {
                    shadow_width--;
                    seekShadow.setProgress(shadow_width);
                    shadowwidth.setText("Shadow width: " + shadow_width);
                }
            }
        });

        seekBorder.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int bordersize , boolean b) {
                // The fromUser flag is ignored, so changes made by the plus and minus buttons
                // redraw the preview just as drags do.
                border_width = bordersize;
                borderwidth.setText("Border width: " + border_width);
                bm = Utilities.createBorderShadowBitmap(bitmap, border_color, border_width,shadow_color,shadow_width);
                placeholder.setImageBitmap(bm);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The secondary progress marks the value where the user last let go.
                seekBar.setSecondaryProgress(seekBar.getProgress());
            }
        });

        seekShadow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int shadowsize , boolean b) {
                // The shadow width set here is used with the current border values, so both
                // effects are always drawn together.
                shadow_width = shadowsize;
                shadowwidth.setText("Shadow width: " + shadow_width);
                bm = Utilities.createBorderShadowBitmap(bitmap, border_color, border_width,shadow_color,shadow_width);
                placeholder.setImageBitmap(bm);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekBar.setSecondaryProgress(seekBar.getProgress());
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.back:
                finish();
                break;
            case R.id.done:
                saveImage();
                break;
            case R.id.colorBorder:
                // The dialog opens on the current border colour. Cancel leaves it as it was; OK
                // stores the new colour and redraws from the source.
                AmbilWarnaDialog csb = new AmbilWarnaDialog(this, border_color, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override public void onCancel(AmbilWarnaDialog dialog) {
                    }
                    @Override public void onOk(AmbilWarnaDialog dialog, int color) {
                        border_color = color;
                        bm = Utilities.createBorderShadowBitmap(bitmap, border_color, border_width,shadow_color,shadow_width);
                        placeholder.setImageBitmap(bm);
                    }
                });
                csb.show();
                break;
            case R.id.colorShadow://shadow color
                // Works like the border picker but sets the shadow colour.
                AmbilWarnaDialog csc= new AmbilWarnaDialog(this, shadow_color, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override public void onCancel(AmbilWarnaDialog dialog) {
                    }
                    @Override public void onOk(AmbilWarnaDialog dialog, int color) {
                        shadow_color = color;
                        bm = Utilities.createBorderShadowBitmap(bitmap, border_color, border_width,shadow_color,shadow_width);
                        placeholder.setImageBitmap(bm);
                    }
                });
                csc.show();
                break;
            default:
                break;
        }
    }


    private void saveImage() {
        // The progress dialog cannot be dismissed, which keeps the user from editing while the
        // save runs.
        saveTask = new AsyncTask(){
            ProgressDialog bar;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                bar = new ProgressDialog(AddBorder.this);
                bar.setCancelable(false);
                bar.setMessage("Please Wait...");
                bar.show();
            }
            @Override
            protected Object doInBackground(Object[] objects) {
                // This runs off the main thread. bm is replaced by its trimmed form, and that
                // trimmed copy is what gets written.
                bm = Utilities.createTrimmedBitmap(bm);
                Utilities.writeInTemporaryLocation(bm);
                return null;
            }
            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                bar.dismiss();
                // The image is already written, so the trimmed copy is freed before the screen
                // returns. The caller receives only the fixed temporary path, not the original
                // image_path.
                bm.recycle();
                bm = null;
                Intent in = new Intent();
                in.putExtra("imagepath", Utilities.TEMP_LOCATION);
                setResult(RESULT_OK, in);
                finish();
            }
        }.execute();


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() finishes the activity; the null checks here and in onDestroy keep
        // each bitmap from being recycled twice. The preview lets go of bm first, as it may still
        // be drawn while the screen closes.
        placeholder.setImageBitmap(null);
        if(bitmap != null)
        {
            bitmap.recycle();
            bitmap = null;
        }

        if(bm != null)
        {
            bm.recycle();
            bm = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The save works only on bm, so the source can be freed here whatever state the save task
        // is in.
        if(bitmap != null)
        {
            bitmap.recycle();
            bitmap = null;
        }

        // A save still running (the screen rotated) keeps bm for its write; cancelled, it skips
        // onPostExecute, which would act on this destroyed screen.
        if(bm != null && (saveTask == null || !saveTask.cancel(false)))
        {
            bm.recycle();
            bm = null;
        }
    }
}
