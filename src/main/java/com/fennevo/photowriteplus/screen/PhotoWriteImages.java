/*
 * Shows every file in Utilities.PHOTO_DIR as a grid of thumbnails. paths and select are parallel,
 * indexed by grid position. A long press marks a cell, a tap on a marked cell unmarks it, and a
 * tap on an unmarked cell opens ImageEditorActivity for that path. The delete button asks for
 * confirmation, removes each marked file, then restarts the activity so the directory is scanned
 * again. onRestart also restarts it, so coming back from the editor reloads the list.
 */
package com.fennevo.photowriteplus.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fennevo.photowriteplus.R;
import com.fennevo.photowriteplus.util.Utilities;

import java.io.File;
import java.util.ArrayList;

public class PhotoWriteImages extends AppCompatActivity implements View.OnClickListener {
    LinearLayout back;
    ImageView delete;
    GridView grid;
    /**
     * One flag per entry in paths, sized once in getSdcardImages. It is never resized, so a rescan
     * needs a new activity instance.
     */
    boolean select[];
    /**
     * Bounds the loops over select in onClick and in the delete dialog.
     */
    int noofimg;
    public static String TAG = "PhotoWriteImages";
    File[] listFile;
    ArrayList<String> paths = new ArrayList<String>();
    ImageAdapter ima;
    /**
     * Overwritten by each getView call, so it refers only to the thumbnail built last.
     */
    Bitmap ThumbImage;
    Vibrator vibe;
    Toolbar toolbar;
    private AdView adView;


    // Called when the activity is restarted, even before it becomes visible.
    @Override
    protected void onRestart() {
        // Finishing and starting the same intent builds a fresh instance, which rescans PHOTO_DIR
        // and clears all marks.
        super.onRestart();
        finish();
        startActivity(getIntent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwimages);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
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
        // Gives the 50 ms vibration when a cell is first marked by a long press.
        vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        back = (LinearLayout) findViewById(R.id.back);
        delete = (ImageView) findViewById(R.id.delete);
        grid = (GridView) findViewById(R.id.grid);

        // Has to run before the adapter is created, since getCount reads paths and getView reads
        // select.
        getSdcardImages();
        ima = new ImageAdapter();
        grid.setAdapter(ima);

        back.setOnClickListener(this);
        delete.setOnClickListener(this);
    }

    /**
     * Adds one path to paths and one false flag to select for each entry listFiles returns, so
     * indices in paths, select and the grid line up. If PHOTO_DIR is not a directory, noofimg
     * stays 0 and select stays null; if it cannot be listed, noofimg is 0. The loops over noofimg
     * then do nothing.
     */
    public void getSdcardImages() {
        File file = new File(Utilities.PHOTO_DIR);
        if (file.isDirectory()) {
            listFile = file.listFiles();
            noofimg = listFile == null ? 0 : listFile.length;
            select = new boolean[noofimg];
            for (int i = 0; i < noofimg; i++) {
                paths.add(listFile[i].getAbsolutePath());
                select[i] = false;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.delete:
                // Stops at the first marked cell. With none marked, only a toast is shown and no
                // dialog opens.
                boolean flag = false;
                for (int i = 0; i < noofimg; i++) {
                    if (select[i]) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    Toast.makeText(getApplicationContext(), "Please select an image to delete", Toast.LENGTH_SHORT).show();
                } else {
                    deleteImageDialog(PhotoWriteImages.this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only deletes a file that exists. paths is not changed here, so the entry stays in the grid
     * until the activity is rebuilt.
     */
    public void deleteImage(String imagepath) {
        File file = new File(imagepath);
        if (file.exists()) {
            file.delete();
            ima.notifyDataSetChanged();
        }
    }

    public void deleteImageDialog(Activity act) {
        try {
            LayoutInflater li = LayoutInflater.from(act);
            final View promptsView = li.inflate(R.layout.alertdialog, null);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(act);
            alertDialogBuilder.setView(promptsView);
            final TextView tv = (TextView) promptsView.findViewById(R.id.message);
            tv.setText("Confirm Deletion");
            alertDialogBuilder
                    .setPositiveButton("Confirm",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Deletes each marked path, then restarts the activity so the
                                    // grid and select match what is left on disk.
                                    for (int i = 0; i < noofimg; i++) {
                                        if (select[i]) {
                                            deleteImage(paths.get(i));
                                        }
                                    }
                                    dialog.cancel();
                                    finish();
                                    startActivity(getIntent());
                                }
                            })
                    .setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            // Not cancelable, so only Confirm or Cancel can close the dialog.
            alertDialog.setCancelable(false);
            alertDialog.show();

            // Buttons are styled after show(), once the dialog has built them.
            Button positive_button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            positive_button.setBackgroundColor(act.getResources().getColor(R.color.white));
            positive_button.setTextColor(act.getResources().getColor(R.color.blue));
            positive_button.setTypeface(null, Typeface.BOLD);

            Button negative_button = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            negative_button.setBackgroundColor(act.getResources().getColor(R.color.white));
            negative_button.setTextColor(act.getResources().getColor(R.color.blue));
            negative_button.setTypeface(null, Typeface.BOLD);

        } catch (Exception e) {
            Utilities.writeIntoLog(TAG, "deleteImageDialog Exception:" + e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // ThumbImage refers only to the most recently built thumbnail. The grid drops its cells
        // first, as the one showing it may still be drawn while the screen closes.
        grid.setAdapter(null);
        if (ThumbImage != null && !ThumbImage.isRecycled()) {
            ThumbImage.recycle();
            ThumbImage = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the last thumbnail is held in a field, so it is the only one recycled here.
        if (ThumbImage != null && !ThumbImage.isRecycled()) {
            ThumbImage.recycle();
            ThumbImage = null;
        }
    }

    /**
     * Builds one cell per entry in paths. Click and long-click listeners are set again on every
     * getView call so they use the current position.
     */
    public class ImageAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public ImageAdapter() {
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            // Items are identified by position, and the path for a position is paths.get(position).
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.image_gallery, null);
                holder.imageview = (ImageView) convertView.findViewById(R.id.thumb);
                holder.selector = (ImageView) convertView.findViewById(R.id.selector);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A reused cell shows the mark of its new position.
            holder.selector.setVisibility(select[position] ? View.VISIBLE : View.GONE);

            // Each cell loads the full photo, then ThumbnailUtils scales and center-crops it to
            // 200x200.
            Bitmap srcBitmap = Utilities.getAllowedPhotoBitmap(paths.get(position), PhotoWriteImages.this);
            ThumbImage = ThumbnailUtils.extractThumbnail(srcBitmap, 200, 200);
            holder.imageview.setImageBitmap(ThumbImage);
            final ViewHolder finalHolder = holder;

            // A long press only marks, never unmarks. Returning true consumes the press, so the
            // click listener does not also fire.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Log.i("", "LongClick");
                    if (!select[position]) {
                        finalHolder.selector.setVisibility(View.VISIBLE);
                        vibe.vibrate(50);
                        select[position] = true;
                    }
                    return true;
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i("", "click");
                    // A tap on a marked cell clears its mark. An unmarked cell opens the editor
                    // with its path as "image_path".
                    if (select[position]) {
                        finalHolder.selector.setVisibility(View.GONE);
                        select[position] = false;
                    } else {
                        String filepath = paths.get(position);
                        Intent in = new Intent(PhotoWriteImages.this, ImageEditorActivity.class);
                        in.putExtra("image_path", filepath);
                        Log.i("filepath", "filepath:" + filepath);
                        startActivity(in);
                    }
                }
            });
            return convertView;
        }
    }

    class ViewHolder {
        ImageView imageview;
        ImageView selector;
    }
}
