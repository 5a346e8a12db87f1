/*
 * Lets the user compose a text overlay and hands it, with its style, back to the calling screen.
 * onCreate restores size, orientation, font and colour from stored preferences. It wires an
 * EditText, two seek bars with plus/minus buttons, a font picker dialog and a colour dialog, and
 * each change is mirrored live onto the preview TextView. The fields text_size, text_orientation,
 * font_type and text_color hold the current choice and are shared by all these listeners. The done
 * handler packs them, with the preview's text and width, into the result Intent, and the font list
 * is read from assets/fonts in onCreate.
 */
package com.fennevo.photowriteplus.screen;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.fennevo.photowriteplus.R;
import com.fennevo.photowriteplus.util.Utilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import yuku.ambilwarna.AmbilWarnaDialog;

public class AddText extends AppCompatActivity implements View.OnClickListener {
    public static String TAG = AddText.class.getSimpleName();
    LinearLayout back;
    TextView heading, size, orientation, font, fonttype, color;
    TextView done, preview;
    EditText text;
    SeekBar seekSize, seekOrien;
    /**
     * text_size stays within 0 to 70, the size bar's range; text_orientation stays within -180 to
     * 180 because its bar stores it offset by 180.
     */
    int text_size, text_orientation;
    AlertDialog alertDialog;
    /**
     * File names found directly under assets/fonts, such as "Sample.ttf"; the grid adapter reads
     * this array by position, so it is filled in onCreate before any font dialog can open.
     */
    String[] ttf_files;
    GridAdapter ga;
    /**
     * Holds either the literal "default" or one of the file names from ttf_files, and is returned
     * unchanged under "TypeFace".
     */
    String font_type;
    /**
     * Colour as a packed ARGB int, the form setTextColor and the colour dialog both use.
     */
    int text_color;
    private AdView adView;
    ImageView colorimage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);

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
        // The banner is made visible and loaded only when a connection is available; otherwise it
        // keeps the visibility the layout gives it.
        if(Utilities.isConnectionAvailable(AddText.this)){
            adView.setVisibility(View.VISIBLE);
            //Load adview with the ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

            adView.loadAd(adRequest);
        }

        ttf_files = getAllFilesFromAssets();
        back = (LinearLayout) findViewById(R.id.back);
        done = (TextView) findViewById(R.id.done);
        preview = (TextView) findViewById(R.id.preview);
        heading = (TextView) findViewById(R.id.heading);
        text = (EditText) findViewById(R.id.text);
        size = (TextView) findViewById(R.id.size);
        orientation = (TextView) findViewById(R.id.orientation);
        seekSize = (SeekBar) findViewById(R.id.seekSize);
        seekOrien = (SeekBar) findViewById(R.id.seekOrien);
        font = (TextView) findViewById(R.id.font);
        fonttype = (TextView) findViewById(R.id.fonttype);
        color = (TextView) findViewById(R.id.color);
        colorimage = (ImageView) findViewById(R.id.colorimage);

        // Each stored value is parsed as an int, so a preference holding non-numeric text makes
        // Integer.parseInt throw NumberFormatException and the screen fails to open.
        text_size = Integer.parseInt(Utilities.getPrefs("text_size", getApplicationContext()));
        text_orientation = Integer.parseInt(Utilities.getPrefs("text_orientation", getApplicationContext()));
        font_type = Utilities.getPrefs("font_type", getApplicationContext()).trim();
        text_color = Integer.parseInt(Utilities.getPrefs("text_color", getApplicationContext()));

        // The literal "default" selects the system typeface; any other value is taken as a file
        // name under assets/fonts.
        if (font_type.equals("default")) {
            fonttype.setTypeface(Typeface.DEFAULT);
            preview.setTypeface(Typeface.DEFAULT);
        } else {
            fonttype.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + font_type));
            preview.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + font_type));
        }
        preview.setTextColor(text_color);

        // An "extra_text" extra pre-fills both the editor and the preview and changes the heading;
        // a "heading" extra, checked next, overrides whatever heading was set here.
        if (getIntent().hasExtra("extra_text")) {
            heading.setText("Add Greeting");
            preview.setText(getIntent().getExtras().getString("extra_text"));
            text.setText(getIntent().getExtras().getString("extra_text"));
        }

        if (getIntent().hasExtra("heading")) {
            heading.setText(getIntent().getExtras().getString("heading"));
        }

        back.setOnClickListener(this);
        done.setOnClickListener(this);
        fonttype.setOnClickListener(this);
        colorimage.setOnClickListener(this);

        // Each edit copies the whole current text onto the preview, which is the view the done
        // handler later reads.
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                preview.setText(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        /**
         * SeekBar for Size Setting
         */
        seekSize.setMax(70);
        // The restored size is set before the change listener below is attached, so this first
        // setProgress does not pass through onProgressChanged.
        seekSize.setProgress(text_size);
        size.setText("Size: " + text_size);
        preview.setTextSize(text_size);
        findViewById(R.id.size_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons step by one and stop at the bar's limits of 0 and 70; setProgress
                // keeps the bar's thumb in step with the value.
                if (text_size < 70) {
                    text_size++;
                    seekSize.setProgress(text_size);
                    size.setText("Size: " + text_size);
                    preview.setTextSize(text_size);
                }
            }
        });
        findViewById(R.id.size_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (text_size > 0) {
                    text_size--;
                    seekSize.setProgress(text_size);
                    size.setText("Size: " + text_size);
                    preview.setTextSize(text_size);
                }
            }
        });

        /**
         * SeekBar for Orientation Setting
         */
        seekOrien.setMax(360);
        // The bar runs 0 to 360 while the angle runs -180 to 180, so progress is the angle plus
        // 180: an angle of 30 is progress 210. The preview is rotated by the negated angle, here
        // -30 degrees.
        seekOrien.setProgress(text_orientation + 180);
        orientation.setText("Orientation: " + text_orientation);
        preview.setRotation(-text_orientation);
        findViewById(R.id.or_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at progress 360, an angle of 180; the minus button below stops at progress
                // 0, an angle of -180.
                if (text_orientation + 180 < 360) {
                    text_orientation++;
                    seekOrien.setProgress(text_orientation + 180);
                    orientation.setText("Orientation: " + text_orientation);
                    preview.setRotation(-text_orientation);
                }
            }
        });
        findViewById(R.id.or_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (text_orientation + 180 > 0) {
                    text_orientation--;
                    seekOrien.setProgress(text_orientation + 180);
                    orientation.setText("Orientation: " + text_orientation);
                    preview.setRotation(-text_orientation);
                }
            }
        });

        seekSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The secondary progress marks where the user released the thumb.
                seekBar.setSecondaryProgress(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                size.setText("Size: " + progress);
                preview.setTextSize(progress);
                text_size = progress;
            }
        });

        seekOrien.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekBar.setSecondaryProgress(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Reverses the 180 offset: progress 90 gives an angle of -90 and a preview
                // rotation of +90 degrees.
                orientation.setText("Orientation: " + (progress - 180));
                preview.setRotation(-progress + 180);
                text_orientation = progress - 180;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.done:
                // The preview, not the EditText, is the source of the returned text, with leading
                // and trailing spaces trimmed.
                String string = preview.getText().toString().trim();
                // Blank text finishes without setResult, so the caller receives the default
                // cancelled result and no extras.
                if (string.length() > 0) {
                    Intent resultIntent = new Intent();
                    Log.i("text:", string);
                    resultIntent.putExtra("Text", string);
                    resultIntent.putExtra("Size", text_size);
                    // TextWidth is the preview's laid-out width in pixels at the moment of the
                    // tap.
                    resultIntent.putExtra("TextWidth", preview.getWidth());
                    resultIntent.putExtra("TypeFace", font_type);
                    resultIntent.putExtra("Color", text_color);
                    resultIntent.putExtra("Orientation", text_orientation);

                    setResult(RESULT_OK, resultIntent);
                }
                finish();
                break;

            case R.id.fonttype:
                showCustomMenu(AddText.this);
                break;

            case R.id.colorimage:

                // The colour dialog opens on the current colour; only OK changes text_color and
                // the preview, while cancelling leaves both as they were.
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, text_color, new AmbilWarnaDialog.OnAmbilWarnaListener() {

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        preview.setTextColor(color);
                        text_color = color;
                    }
                });
                dialog.show();
                break;

            default:
                break;
        }
    }

    /**
     * Shows the font grid in a dialog kept in alertDialog, which a grid cell dismisses after a
     * pick; a new GridAdapter over ttf_files is built on each call.
     */
    private void showCustomMenu(AddText act) {
        LayoutInflater li = LayoutInflater.from(act);
        final View promptsView = li.inflate(R.layout.custom_menu_layout, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(act);

        alertDialogBuilder.setView(promptsView);
        GridView grid = (GridView) promptsView.findViewById(R.id.grid);
        ga = new GridAdapter();
        grid.setAdapter(ga);

        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);

        // Sized to four fifths of the screen in each direction, dividing first: a width of 1080
        // gives 1080 / 5 * 4 = 864 pixels. The size is applied after the dialog is shown.
        alertDialog.getWindow().setLayout(Utilities.screenWidth / 5 * 4, Utilities.screenHeight / 5 * 4);
    }

    /**
     * Keeps only names ending in ".ttf" or ".TTF", so a mixed-case extension is skipped. If
     * listing fails, the error is printed and an empty array is returned, which leaves the font
     * grid empty.
     */
    private String[] getAllFilesFromAssets() {
        List<String> fileNames = new ArrayList<>();

        try {
            String[] list = getAssets().list("fonts");
            if (list != null) {
                for (int i = 0; i < list.length; ++i) {
                    if (list[i].endsWith(".ttf") || list[i].endsWith(".TTF"))
                        fileNames.add(list[i]);
                }
            }

        } catch (IOException e) {
            // Failed to read available fonts
            e.printStackTrace();
        }
        return fileNames.toArray(new String[fileNames.size()]);
    }

    /**
     * Exposes ttf_files to the font grid, one cell per file, with the position serving as both
     * index and id.
     */
    private class GridAdapter extends BaseAdapter {
        public GridAdapter() {
            super();
        }

        @Override
        public int getCount() {
            return ttf_files.length;
        }

        @Override
        public Object getItem(int position) {
            return ttf_files[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(AddText.this);
            // A new cell is inflated on every call; convertView is not reused.
            View view = inflater.inflate(R.layout.textview_lyout, null);
            TextView textView = (TextView) view.findViewById(R.id.text1);

            // File name without the ".ttf" extension
            String newFileName = ttf_files[position].substring(0, ttf_files[position].length() - 4);
            textView.setText(newFileName);
            // Each cell shows its name in its own font, in bold, so the list previews every
            // typeface.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + ttf_files[position]);
            textView.setTypeface(typeface, Typeface.BOLD);
            // The position is copied to a final local so the click listener can read it later.
            final int i = position;
            textView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A pick applies the font to the picker label and the preview, records its
                    // file name in font_type for the result, then closes the dialog opened by
                    // showCustomMenu.
                    Typeface type = Typeface.createFromAsset(getAssets(), "fonts/" + ttf_files[i]);
                    fonttype.setTypeface(type);
                    preview.setTypeface(type);
                    font_type = ttf_files[i];
                    alertDialog.dismiss();
                }
            });

            return textView;
        }
    }
}
