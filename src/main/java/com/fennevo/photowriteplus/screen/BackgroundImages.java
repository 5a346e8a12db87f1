/*
 * Shows a grid of asset thumbnails and returns the name of the one tapped to the calling screen.
 * The "type" extra picks one of four fixed name lists (background, smiley, sticker or frame) and
 * sets the heading to match. ImageAdapter decodes each bound item through Utilities and sets it on
 * a recycled cell. Tapping a cell puts the item's name in the result as "ImageId" with RESULT_OK
 * and closes the screen. The back control and the system back key close it without setting a
 * result.
 */
package com.fennevo.photowriteplus.screen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fennevo.photowriteplus.R;
import com.fennevo.photowriteplus.util.Utilities;

public class BackgroundImages extends AppCompatActivity{
    public static String TAG = BackgroundImages.class.getSimpleName();
    /**
     * Computed once, when the class is initialized, from whatever Utilities.screenWidth holds at
     * that moment; a width of 1080 gives 216-pixel columns.
     */
    private static final int COLWIDTH = Utilities.screenWidth / 5;

    LinearLayout back;
    GridView grid;
    String type;
    TextView heading;
    /**
     * Points at one of the four name arrays below, chosen in onCreate from the "type" extra; the
     * adapter reads it for the count, the items and the thumbnails.
     */
    String[] drawables;
    String[] backgrounds = {"bg_12", "bg_13", "bg_14", "bg_15", "bg_16", "bg_17", "bg_18", "bg_19", "bg_20", "bg_21",
            "bg_22", "bg_23", "bg_24", "bg_25", "bg_26", "bg_27", "bg_28", "bg_29", "bg_30"};

    String[] smileys = {"emotion1", "emotion2", "emotion3",
            "emotion4", "emotion5", "emotion6", "emotion7", "emotion8",
            "emotion9", "emotion10", "emotion11", "emotion12", "emotion13",
            "emotion14", "emotion15", "emotion16", "emotion17", "emotion18",
            "emotion19", "emotion20", "emotion21", "emotion22", "emotion23",
            "emotion24", "emotion25", "emotion26", "emotion27", "emotion28",
            "emotion29", "emotion30", "emotion31", "emotion32", "emotion33",
            "emotion34", "emotion35", "emotion36", "emotion37", "emotion38",
            "emotion39", "emotion40",

            "emotion41", "emotion42", "emotion43", "emotion44", "emotion45",
            "emotion46", "emotion47", "emotion48"
    };

    String[] stickers = {"sticker1", "sticker2", "sticker3", "sticker4", "sticker5",
            "sticker6", "sticker7", "sticker8", "sticker9", "sticker10",
            "sticker13", "sticker14", "sticker15", "sticker16", "sticker17",
            "sticker18", "sticker19", "sticker20", "sticker21", "sticker22",
            "sticker23",

            "sticker56", "sticker57", "sticker58", "sticker59", "sticker60",
            "sticker61", "sticker62", "sticker63", "sticker64", "sticker65",
            "sticker66", "sticker67", "sticker68", "sticker69", "sticker70",
            "sticker71", "sticker72", "sticker73", "sticker74", "sticker75",
            "sticker76", "sticker77", "sticker78", "sticker79", "sticker80",
            "sticker81", "sticker82", "sticker83", "sticker84", "sticker85",
            "sticker86", "sticker87", "sticker88", "sticker89", "sticker90"
    };

    String[] frames = {"frame1", "frame2", "frame3", "frame4", "frame5", "frame6",
            "frame7", "frame8", "frame9", "frame10", "frame11"};

    private AdView adView;
    /**
     * Holds only the thumbnail decoded most recently by getView, since each bind replaces it.
     */
    Bitmap bitmap = null;
    BitmapFactory.Options options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.background_images);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the action bar only on API 19 and above; older devices hide it
        // instead.
        if (Build.VERSION.SDK_INT >= 19) {
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
        } else {
            toolbar.setVisibility(View.GONE);
        }

        adView = (AdView)findViewById(R.id.adMob);
        // The banner is made visible and loaded only when a connection is available.
        if(Utilities.isConnectionAvailable(BackgroundImages.this)){
            adView.setVisibility(View.VISIBLE);
            //Load adview with the ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

            adView.loadAd(adRequest);
        }

        type = getIntent().getExtras().getString("type");

        heading = (TextView) findViewById(R.id.heading);

        back = (LinearLayout) findViewById(R.id.back);
        grid = (GridView) findViewById(R.id.grid);
        grid.setColumnWidth(COLWIDTH);

        // The type string is matched exactly and case-sensitively against the four known values.
        if (type.equals("background")) {
            drawables = backgrounds;
            heading.setText("Select Background");
        } else if (type.equals("smiley")) {
            drawables = smileys;
            heading.setText("Select Smiley");
        } else if (type.equals("sticker")) {
            drawables = stickers;
            heading.setText("Select Sticker");
        } else if (type.equals("frame")) {
            drawables = frames;
            heading.setText("Select Frames");
        }
        ima = new ImageAdapter();
        grid.setAdapter(ima);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inScaled = false;
        options.inSampleSize = 8;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This frees only the last decoded thumbnail, not every bitmap shown in the grid. The grid
        // drops its cells first, as the one showing it may still be drawn while the screen closes.
        grid.setAdapter(null);
        // Nulling the field after recycle keeps onDestroy from recycling the same bitmap a second
        // time.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Frees the last thumbnail if onBackPressed has not already done so, as when the screen
        // closes after a tap or through the back control.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    ImageAdapter ima;
    /**
     * Stored in each cell's tag, so a recycled cell finds its ImageView without another lookup.
     */
    class ViewHolder {
        ImageView imageview;
    }

    public class ImageAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public ImageAdapter() {
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return drawables.length;
        }

        public Object getItem(int position) {
            return drawables[position];
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only a new cell is inflated and sized; a recycled cell keeps the layout set here and
            // only has its tag, image and listener replaced.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.image_gallery, null);
                holder.imageview = (ImageView) convertView.findViewById(R.id.thumb);

                // Square thumbnails one fifth of the screen width, 216 by 216 pixels at a width of
                // 1080, with 2-pixel margins and padding; CENTER_INSIDE shrinks a larger image to
                // fit without cropping.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(Utilities.screenWidth / 5, Utilities.screenWidth / 5);
                lp.setMargins(2, 2, 2, 2);
                holder.imageview.setLayoutParams(lp);
                holder.imageview.setPadding(2, 2, 2, 2);
                holder.imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The tag is reset on every bind because cells are reused for other positions; the
            // click handler reads the name from it, so a tap returns the item shown now.
            holder.imageview.setTag(drawables[position]);

            String path = Utilities.getFilepathFromAsset(BackgroundImages.this, drawables[position]);
            // Each bind overwrites the bitmap field, so it tracks only the latest decode.
            bitmap = Utilities.getAllowedPhotoBitmap(path, BackgroundImages.this);
            holder.imageview.setImageBitmap(bitmap);
            holder.imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String ids = (String) v.getTag();
                    Intent in = new Intent();
                    in.putExtra("ImageId", ids);
                    // The tapped item's name is returned as "ImageId".
                    setResult(RESULT_OK, in);
                    finish();
                }
            });
            return convertView;
        }
    }
}
