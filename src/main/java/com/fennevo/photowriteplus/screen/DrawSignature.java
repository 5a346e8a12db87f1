/*
 * Lets the user draw a signature and returns it as a trimmed image. Pen colour, width (0 to 20)
 * and opacity (0 to 255) come from saved preferences and can be changed with the plus and minus
 * buttons, seek bars and a colour picker; withOpacity merges colour and opacity into the pen
 * paint. The inner MyView draws the stroke being made live and commits each finished stroke to an
 * offscreen bitmap; eraser mode gives the pen paint a CLEAR transfer mode so committed strokes cut
 * transparent holes. Done copies parentView's drawing cache, trims the transparent margins in an
 * AsyncTask, writes the result to Utilities.TEMP_LOCATION and finishes with its path under
 * "imagepath". The activity and MyView share mPaint, _delpaint, _erasing, backgroundWhite and
 * isSignatureDrawn.
 */
package com.fennevo.photowriteplus.screen;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fennevo.photowriteplus.R;
import com.fennevo.photowriteplus.util.Utilities;

import yuku.ambilwarna.AmbilWarnaDialog;

/*
 * @category: this class is used as a activity with canavs, user 
 * has to sign on canavs and he can change color of paint
 * and thickness of line
 */

public class DrawSignature extends AppCompatActivity implements View.OnClickListener {
    /**
     * Created and added to parentView at the end of onCreate, after the pen paint exists.
     */
    MyView mview;
    /**
     * The pen paint, used both for the live path and for committing strokes; it is replaced when
     * the background is switched, and MyView reads this field on every draw.
     */
    private Paint mPaint;
    public static String TAG = "DrawSignature";
    private RelativeLayout parentView;
    TextView done, linewidth, opacity;
    LinearLayout pencil, clearall, eraser, back, colorimage, background;
    ImageView erasericon, pencilicon;
    SeekBar seekLine, seekOpacity;
    FrameLayout frame;
    /**
     * Used only to preview the live path while erasing: a copy of the pen paint recoloured to the
     * frame's background colour.
     */
    private Paint _delpaint;

    /**
     * The picked colour; its own alpha is always replaced by the opacity through withOpacity.
     */
    int sign_color;
    int sign_width;
    int sign_opacity;

    /**
     * Gates the done button; set by any touch on the drawing view and cleared by clearDrawing or
     * by a trim that finds no ink.
     */
    private boolean isSignatureDrawn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.draw_signature);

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
        if (Utilities.isConnectionAvailable(DrawSignature.this)) {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        frame = (FrameLayout) findViewById(R.id.frame);
        frame.setBackgroundColor(Color.WHITE);
        back = (LinearLayout) findViewById(R.id.back);
        done = (TextView) findViewById(R.id.done);
        back.setOnClickListener(this);
        done.setOnClickListener(this);

        pencil = (LinearLayout) findViewById(R.id.pencil);
        pencil.setOnClickListener(this);
        clearall = (LinearLayout) findViewById(R.id.clearall);
        clearall.setOnClickListener(this);
        eraser = (LinearLayout) findViewById(R.id.eraser);
        eraser.setOnClickListener(this);
        colorimage = (LinearLayout) findViewById(R.id.color);
        colorimage.setOnClickListener(this);
        background = (LinearLayout) findViewById(R.id.background);
        background.setOnClickListener(this);
        linewidth = (TextView) findViewById(R.id.lineWidth);
        opacity = (TextView) findViewById(R.id.opacity);
        seekLine = (SeekBar) findViewById(R.id.seekLine);
        seekOpacity = (SeekBar) findViewById(R.id.seekOpacity);
        erasericon = (ImageView) findViewById(R.id.erasericon);
        pencilicon = (ImageView) findViewById(R.id.pencilicon);

        // get color, line thickness and opacity from the saved preferences
        sign_color = Integer.parseInt(Utilities.getPrefs("sign_color",
                getApplicationContext()));
        // Like sign_color above, each preference must hold a decimal integer string, or parseInt
        // throws a NumberFormatException.
        sign_width = Integer.parseInt(Utilities.getPrefs("sign_width",
                getApplicationContext()));
        sign_opacity = Integer.parseInt(Utilities.getPrefs("sign_opacity",
                getApplicationContext()));

        // Matches the cap of 20 the plus button enforces.
        seekLine.setMax(20);
        // The progress is set before the seek listener is attached, so no callback fires here
        // while mPaint is still null. The initial stroke width comes from
        // setInitialPaintSettings instead.
        seekLine.setProgress(sign_width);
        linewidth.setText("Line width: " + sign_width);

        findViewById(R.id.line_plus).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Clicks arrive after onCreate has attached the seek listener, so this
                        // setProgress also updates both paints' widths through onProgressChanged.
                        if (sign_width < 20) {
                            sign_width++;
                            seekLine.setProgress(sign_width);
                            linewidth.setText("Line width: " + sign_width);
                        }

                    }
                });

        findViewById(R.id.line_minus).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Stops at 0 so the progress never goes below the seek bar's range.
                        if (sign_width > 0) {
                            sign_width--;
                            seekLine.setProgress(sign_width);
                            linewidth.setText("Line width: " + sign_width);
                        }

                    }
                });

        // As with the width bar, progress is set before the listener exists, so the opening
        // opacity reaches the paint through setInitialPaintSettings.
        seekOpacity.setMax(255);
        seekOpacity.setProgress(sign_opacity);
        opacity.setText("Opacity: " + sign_opacity);

        findViewById(R.id.op_plus).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Stepping here also runs the opacity listener, which reapplies the alpha
                        // to the pen colour.
                        if (sign_opacity < 255) {
                            sign_opacity++;
                            seekOpacity.setProgress(sign_opacity);
                            opacity.setText("Opacity: " + sign_opacity);
                        }

                    }
                });

        findViewById(R.id.op_minus).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (sign_opacity > 0) {
                            sign_opacity--;
                            seekOpacity.setProgress(sign_opacity);
                            opacity.setText("Opacity: " + sign_opacity);
                        }

                    }
                });

        // Must run before MyView is created and before any progress change, since both use mPaint
        // and _delpaint.
        setInitialPaintSettings();

        seekLine.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // update the secondary progress
                seekBar.setSecondaryProgress(seekBar.getProgress());

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                linewidth.setText("Line width: " + progress);
                // A width of 0 gives a hairline stroke, one pixel wide whatever the scale.
                mPaint.setStrokeWidth(progress);
                // Kept in step so the eraser preview is as wide as the strokes it clears.
                _delpaint.setStrokeWidth(progress);
                sign_width = progress;
            }
        });

        seekOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // update the secondary progress
                seekBar.setSecondaryProgress(seekBar.getProgress());

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                opacity.setText("Opacity: " + progress);
                sign_opacity = progress;
                // The alpha is rebuilt from sign_color, so opacity changes never build up; e.g.
                // opacity 64 turns the colour into 0x40 in the top byte.
                mPaint.setColor(withOpacity(sign_color));
            }
        });

        mview = new MyView(this);
        parentView = (RelativeLayout) findViewById(R.id.parent);
        parentView.addView(mview);

    }

    // Set initial color, size and texture settings
    private void setInitialPaintSettings() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);

        int color = withOpacity(sign_color);

        mPaint.setColor(color);
        // A "Color" extra, when present, replaces the colour as given, without withOpacity; with
        // no extra the computed colour stays.
        mPaint.setColor(getIntent().getIntExtra("Color", color));
        mPaint.setStrokeWidth(getIntent().getFloatExtra("Thickness",
                sign_width));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        // The copy takes the width, style, joins and caps before the colour is set to white.
        _delpaint = new Paint(mPaint);
        _delpaint.setColor(Color.WHITE);
        // Matches the white frame set in onCreate, so setErase picks the right preview colour.
        backgroundWhite = true;

    }

    /**
     * The colour's own alpha gives way to the opacity: multiplying by 0x01000000 moves it into the
     * top (alpha) byte, and an opacity of 0 becomes alpha 1 rather than 0. For example, 0xFFFF0000
     * with opacity 128 gives 0x80FF0000.
     */
    private int withOpacity(int color) {
        return (color & 0x00FFFFFF) + Math.max(sign_opacity, 1) * 0x01000000;
    }

    /*
     * This method captures the drawn signature on canvas
     */

    private void getBitmapOfDrawnSignature() {
        new AsyncTask() {

            ProgressDialog bar;
            Bitmap signBitmap;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // parentView's own background is cleared before the capture so it does not fill
                // the pixels that the trim treats as empty.
                parentView.setBackgroundColor(Color.TRANSPARENT);
                // The cache is drawn here, on the UI thread that draws the view.
                parentView.setDrawingCacheEnabled(true);
                parentView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

                // createBitmap makes a copy, which is why the cache can be switched off and
                // destroyed right after.
                signBitmap = Bitmap
                        .createBitmap(parentView.getDrawingCache());
                parentView.setDrawingCacheEnabled(false);
                parentView.destroyDrawingCache();
                bar = new ProgressDialog(DrawSignature.this);
                bar.setCancelable(false);
                bar.setMessage("Please Wait...");
                bar.show();
            }

            @Override
            protected Object doInBackground(Object[] params) {

                // The trim reads every pixel, so it runs in the background while the dialog blocks
                // input.
                signBitmap = createTrimmedBitmap(signBitmap);
                if (signBitmap != null) {
                    Utilities.writeInTemporaryLocation(signBitmap);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                bar.dismiss();

                // A null bitmap means the trim found no ink; the screen stays open so the user can
                // draw.
                if (signBitmap != null) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("imagepath", Utilities.TEMP_LOCATION);
                    setResult(RESULT_OK, resultIntent);
                    DrawSignature.this.finish();
                    signBitmap.recycle();
                    signBitmap = null;
                } else {
                    Toast.makeText(getApplicationContext(),
                            "You Have Not Drawn any Signature",
                            Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }

    /*
     * Trims the empty unused area
     */
    private Bitmap createTrimmedBitmap(Bitmap bmp) {
        // Scans every pixel, so the cost grows with width times height. left and top are the
        // distances from the first inked column and row to the origin. right and bottom are the
        // image size minus the last inked column and row. For example, a 100-pixel-wide cache
        // inked in columns 10 to 89 gives left 10, right 11 and width 80, both ends included.
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();
        // The scan covers the whole bitmap, so these bounds are simply the origin and full size.
        int smallX = 0, largeX = imgWidth, smallY = 0;
        int largeY = imgHeight;
        // All four start at the full size, so any inked pixel lowers them, and untouched values
        // signal an empty image.
        int left = imgWidth, right = imgWidth, bottom = imgHeight, top = imgHeight;

        Log.i(TAG, "left:" + left + " right:" + right + " top:" + top
                + " bottom:" + bottom);

        for (int x = smallX; x < imgWidth; x++) {
            for (int y = smallY; y < imgHeight; y++) {

                // Any pixel whose value is not fully zero counts as ink, including
                // near-transparent antialiased edges.
                if (bmp.getPixel(x, y) != Color.TRANSPARENT) {

                    if ((x - smallX) < left)
                        left = (x - smallX);
                    if ((largeX - x) <= right)
                        right = (largeX - x);
                    if ((y - smallY) < top)
                        top = (y - smallY);
                    if ((largeY - y) <= bottom)
                        bottom = (largeY - y);
                }
            }
        }
        Utilities.writeIntoLog(TAG, "left:" + left + " right:" + right
                + " top:" + top + " bottom:" + bottom);

        // If left == source.getWidth () means the bitmap is completely
        // transparent
        // So return null for further processing
        Bitmap bitmap = null;
        // With no inked pixel both left and top keep their starting values; clearing the flag
        // makes the next done show the message without capturing.
        if ((left == imgWidth && top == imgHeight)) {
            isSignatureDrawn = false;
        } else {
            // Rows follow the same rule as columns; e.g. a 50-pixel-high cache inked in rows 5 to
            // 44 gives top 5, bottom 6 and height 40.
            bitmap = Bitmap.createBitmap(bmp, left, top, imgWidth - left
                    - right + 1, imgHeight - top - bottom + 1);
        }

        return bitmap;
    }

    /**
     * Chooses which paint onDraw uses for the live path; only setErase changes it.
     */
    boolean _erasing = false;

    private AdView adView;
    /**
     * Tracks the frame colour so the eraser preview matches it; flipped only by the background
     * button.
     */
    boolean backgroundWhite;

    /*
     * performs click event on various views like eraser,color etc options
     */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                DrawSignature.this.finish();
                break;

            case R.id.done:
                if (isSignatureDrawn) {
                    getBitmapOfDrawnSignature();
                } else {
                    Toast.makeText(getApplicationContext(),
                            "You Have Not Drawn any Signature",
                            Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.color:
                // The picker opens on the current colour; onOk stores the new RGB in sign_color so
                // later opacity changes keep it.
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, sign_color,
                        new AmbilWarnaDialog.OnAmbilWarnaListener() {
                            @Override
                            public void onOk(AmbilWarnaDialog dialog, int color) {
                                // The picked colour takes the opacity bar's alpha, as the bar
                                // maps it. Picking a colour also switches back to pen mode.
                                mPaint.setColor(withOpacity(color));
                                sign_color = color;
                                erasericon.setImageResource(R.drawable.eraser_white);
                                eraser.setEnabled(true);
                                setErase(false);
                                pencilicon
                                        .setImageResource(R.drawable.pencil_grey);
                                pencilicon.setEnabled(false);

                            }

                            @Override
                            public void onCancel(AmbilWarnaDialog dialog) {

                            }
                        });

                dialog.show();
                break;

            case R.id.pencil:
                // Restores sign_color with the opacity bar's alpha.
                mPaint.setColor(withOpacity(sign_color));
                erasericon.setImageResource(R.drawable.eraser_white);
                eraser.setEnabled(true);
                setErase(false);
                pencilicon.setImageResource(R.drawable.pencil_grey);
                pencilicon.setEnabled(false);
                break;

            case R.id.eraser:
                // Acts only when not yet erasing; the eraser view stays disabled until pen mode is
                // restored.
                if (_erasing == false) {
                    setErase(true);
                    erasericon.setImageResource(R.drawable.eraser_grey);
                    eraser.setEnabled(false);
                    pencilicon.setEnabled(true);
                    pencilicon.setImageResource(R.drawable.pencil_white);
                }
                break;

            case R.id.clearall:
                // Clearing also returns the screen to pen mode, so the next stroke draws.
                mview.clearDrawing();
                erasericon.setImageResource(R.drawable.eraser_white);
                eraser.setEnabled(true);
                setErase(false);
                pencilicon.setEnabled(false);
                pencilicon.setImageResource(R.drawable.pencil_grey);

                break;

            case R.id.background:
                // The paint is rebuilt from sign_color, the opacity and the width. Committed strokes
                // sit on a transparent bitmap above the frame, so switching the frame colour does not
                // alter them.
                mPaint = new Paint();
                mPaint.setAntiAlias(true);
                mPaint.setDither(true);

                mPaint.setColor(withOpacity(sign_color));
                mPaint.setStrokeWidth(getIntent().getFloatExtra("Thickness",
                        sign_width));
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeJoin(Paint.Join.ROUND);
                mPaint.setStrokeCap(Paint.Cap.ROUND);
                // backgroundWhite is flipped before setErase so a rebuilt eraser preview takes the
                // new frame colour; passing _erasing puts the current mode back onto the fresh
                // paint, e.g. re-adding CLEAR if erasing was on.
                if (backgroundWhite) {
                    frame.setBackgroundColor(Color.BLACK);
                    backgroundWhite = false;
                    setErase(_erasing);
                } else {
                    frame.setBackgroundColor(Color.WHITE);
                    backgroundWhite = true;
                    setErase(_erasing);
                }
                break;
        }
    }

    /**
     * The preview copy is taken before CLEAR is set, so the live eraser path shows in the frame
     * colour while the committed stroke clears pixels in mBitmap.
     */
    public void setErase(boolean on) {
        if (on) {
            if (backgroundWhite) {
                _delpaint = new Paint(mPaint);
                _delpaint.setColor(Color.WHITE);
            } else {
                _delpaint = new Paint(mPaint);
                _delpaint.setColor(Color.BLACK);
            }

            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            _erasing = true;
        } else {
            // Removing the transfer mode is enough to draw again; the colour set on the paint is
            // left as it was.
            mPaint.setXfermode(null);
            _erasing = false;
        }
    }

    // Class to deal with the drawing canvas
    public class MyView extends View {

        /**
         * Holds all committed strokes on a transparent background, so the frame colour shows
         * through behind them.
         */
        private Bitmap mBitmap;
        private Canvas mCanvas;
        private Path mPath;
        private Paint mBitmapPaint;

        public MyView(Context c) {
            super(c);
            mPath = new Path();
            mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // A new blank bitmap is made on every size change, so strokes committed at an earlier
            // size are not kept.
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.TRANSPARENT);
            canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);

            // Only the stroke in progress is drawn with a paint chosen by mode; finished strokes
            // come from mBitmap.
            if (_erasing) {
                canvas.drawPath(mPath, _delpaint);
            } else {
                canvas.drawPath(mPath, mPaint);
            }
        }

        private float mX, mY;
        /**
         * Moves under 4 pixels on both axes are ignored, e.g. a step of 3 by 3 adds nothing to the
         * path.
         */
        private static final float TOUCH_TOLERANCE = 4;

        private void touch_start(float x, float y) {
            mPath.reset();
            mPath.moveTo(x, y);
            mX = x;
            mY = y;
        }

        private void touch_move(float x, float y) {
            float dx = Math.abs(x - mX);
            float dy = Math.abs(y - mY);
            if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                // Curves through the last point to the midpoint of the new one, e.g. from (0,0) to
                // (10,4) the control point is (0,0) and the end is (5,2).
                mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
                mX = x;
                mY = y;
            }
        }

        private void touch_up() {
            // Closes the path at the last accepted point, since quadTo stops at midpoints.
            mPath.lineTo(mX, mY);
            // commit the path to our offscreen
            mCanvas.drawPath(mPath, mPaint);
            // kill this so we don't double draw
            mPath.reset();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();

            // Any touch, even a tap with no movement, counts as a drawn signature.
            isSignatureDrawn = true;

            // Other actions are ignored, so only the down, move and up steps of a gesture reach
            // the path.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touch_start(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    touch_move(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    touch_up();
                    invalidate();
                    break;
            }
            // Returning true claims the gesture, so the view keeps getting the move and up events.
            return true;
        }

        public void clearDrawing() {
            // Sets every pixel to fully transparent, the same state as a freshly created bitmap.
            mBitmap.eraseColor(0);
            mPath.reset();

            // invalidate: redraw the canvas
            invalidate();
            isSignatureDrawn = false;
        }
    }
}
