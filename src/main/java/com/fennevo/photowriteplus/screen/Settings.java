/*
 * Shows an Android settings screen for text and signature drawing. It loads each value from stored
 * preferences into fields and lets the user change them with seek bars, plus and minus buttons,
 * color pickers and a font grid. onCreate reads the stored values, sets each seek bar's range and
 * starting position, and attaches the listeners, and every control edits the same shared fields.
 * Pressing done writes all fields back to preferences and finishes with RESULT_OK, while back
 * finishes without saving. The font grid shows the .ttf files found under assets/fonts, which are
 * collected once in onCreate.
 */
package com.fennevo.photowriteplus.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

/**
 * The activity itself handles clicks on back, done, the font label and the four color swatches
 * through onClick, while the plus and minus buttons use their own anonymous listeners set up in
 * onCreate.
 */
public class Settings extends AppCompatActivity implements View.OnClickListener
{

	SeekBar seekSize , seekOrien, seekLine,seekBorder, seekShadow  , seekOpacity  ;
	TextView size, orientation, font,color,fonttype ,linewidth,opacity, shadowwidth, borderwidth;
	ImageView textcolorimage,signcolorimage,colorBorder,colorShadow;
	TextView done;

	/**
	 * Working copies of every setting, filled from preferences in onCreate and written back only
	 * when done is pressed; the color fields hold packed int colors as passed to and returned by
	 * AmbilWarnaDialog.
	 */
	int text_size, text_color,text_orientation, sign_width, sign_opacity ,border_width ,sign_color, shadow_width, border_color, shadow_color;

	/**
	 * Either the literal "default", meaning the system typeface, or a file name inside
	 * assets/fonts.
	 */
	String font_type;

	/**
	 * One field is shared by all four color pickers, so it always refers to the picker opened most
	 * recently.
	 */
	AmbilWarnaDialog dialog;

	/**
	 * Filled once in onCreate; GridAdapter reads it by index, so it must be set before the font
	 * grid is shown.
	 */
	String[] ttf_files;
	/**
	 * Kept in a field so that a click on a font item inside the adapter can dismiss the dialog.
	 */
	AlertDialog alertDialog;
	GridAdapter ga;
	LinearLayout back;
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);


		// On API 19 and later the toolbar becomes the action bar; on older versions it is hidden
		// instead.
		if (Build.VERSION.SDK_INT >= 19 ) {
			if (toolbar != null) {
				setSupportActionBar(toolbar);
			}
		}else{
			toolbar.setVisibility(View.GONE);
		}

		// Must run before the font label can be clicked, because showCustomMenu builds its adapter
		// from ttf_files.
		ttf_files = getAllFilesFromAssets();
		adView=(AdView)findViewById(R.id.adMob);

		// The ad is made visible and requested only when a connection is available; otherwise the
		// view keeps the visibility set in the layout.
		if(Utilities.isConnectionAvailable(this)){
			adView.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);

		}

		back=(LinearLayout)findViewById(R.id.back);
		done = (TextView)findViewById(R.id.done);

		size	= (TextView)findViewById(R.id.size);
		orientation	= (TextView)findViewById(R.id.orientation);
		seekSize		= (SeekBar)findViewById(R.id.seekSize);
		seekOrien		= (SeekBar)findViewById(R.id.seekOrien);
		

		font = (TextView)findViewById(R.id.font);
		fonttype = (TextView)findViewById(R.id.fonttype);
		color = (TextView)findViewById(R.id.color);
		textcolorimage = (ImageView)findViewById(R.id.textcolorimage);
		
		back.setOnClickListener(this);
		done.setOnClickListener(this);
		fonttype.setOnClickListener(this);
		textcolorimage.setOnClickListener(this);
		


		linewidth = (TextView)findViewById(R.id.lineWidth);
		opacity = (TextView)findViewById(R.id.opacity);
		signcolorimage = (ImageView)findViewById(R.id.signcolorimage);
		signcolorimage.setOnClickListener(this);
		seekLine 		= (SeekBar)findViewById(R.id.seekLine);
		seekOpacity 	= (SeekBar)findViewById(R.id.seekOpacity);
		


		borderwidth = (TextView)findViewById(R.id.borderwidth);
		shadowwidth = (TextView)findViewById(R.id.shadowwidth);
		colorBorder	= (ImageView)findViewById(R.id.bordercolorimage);
		colorBorder.setOnClickListener(this);
		colorShadow	= (ImageView)findViewById(R.id.shadowcolorimage);
		colorShadow.setOnClickListener(this);
		seekBorder 	= (SeekBar)findViewById(R.id.seekBorder);
		seekShadow 	= (SeekBar)findViewById(R.id.seekShadow);


		// Each stored value goes through Integer.parseInt, so a stored value that is not a decimal
		// integer throws NumberFormatException and the screen fails to open.
		text_size = Integer.parseInt(Utilities.getPrefs("text_size",getApplicationContext()));
		text_orientation = Integer.parseInt(Utilities.getPrefs("text_orientation",getApplicationContext()));
		font_type=Utilities.getPrefs("font_type",getApplicationContext()).trim();
		text_color 	= Integer.parseInt(Utilities.getPrefs("text_color",getApplicationContext()));
		sign_width 		= Integer.parseInt(Utilities.getPrefs("sign_width",getApplicationContext()));
		sign_opacity 	= Integer.parseInt(Utilities.getPrefs("sign_opacity",getApplicationContext()));
		sign_color 		= Integer.parseInt(Utilities.getPrefs("sign_color",getApplicationContext()));
		border_width 		= Integer.parseInt(Utilities.getPrefs("border_width",getApplicationContext()));
		shadow_width 		= Integer.parseInt(Utilities.getPrefs("shadow_width",getApplicationContext()));
		border_color 		= Integer.parseInt(Utilities.getPrefs("border_color",getApplicationContext()));
		shadow_color 		= Integer.parseInt(Utilities.getPrefs("shadow_color",getApplicationContext()));


		// The font label previews the current font: "default" uses the system typeface, and any
		// other value is loaded as assets/fonts/ plus the stored name.
		if (font_type.equals("default")){
			fonttype.setTypeface(Typeface.DEFAULT);
		}
		else {
			fonttype.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/"+ font_type));
		}


		// Text size runs from 0 to 70. The label is set by hand here because the seek listener is
		// attached only further down, so this first setProgress does not update it.
		seekSize.setMax(70);
		seekSize.setProgress(text_size);
		size.setText("Size: "+text_size);
		findViewById(R.id.size_plus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The plus and minus guards keep text_size inside the seek bar range. Once the
				// seek listeners are attached, setProgress also fires onProgressChanged, which
				// stores the same value again.
				if(text_size < 70){
					text_size++;
					seekSize.setProgress(text_size);
					size.setText("Size: "+ text_size);
				}
			}
		});
		findViewById(R.id.size_minus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(text_size > 0){
					text_size--;
					seekSize.setProgress(text_size);
					size.setText("Size: "+ text_size);
				}
			}
		});

		// the seek bar runs 0..360 for orientations -180..180
		seekOrien.setMax(360);
		// Stored orientation is shifted by 180 into seek bar progress; for example, -45 becomes
		// progress 135, and the listener below maps it back with i - 180.
		seekOrien.setProgress(text_orientation + 180);
		orientation.setText("Orientation: "+ text_orientation );
		findViewById(R.id.or_plus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checking the shifted value against 0 and 360 keeps text_orientation between -180
				// and 180.
				if((text_orientation + 180) < 360){
					text_orientation++;
					seekOrien.setProgress(text_orientation+ 180);
					orientation.setText("Orientation: "+ text_orientation);
				}
			}
		});
		findViewById(R.id.or_minus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if((text_orientation + 180) > 0){
					text_orientation--;
					seekOrien.setProgress(text_orientation + 180);
					orientation.setText("Orientation: "+ text_orientation);
				}
			}
		});


		// Line width runs from 0 to 20, and the plus and minus buttons stop at those bounds.
		seekLine.setMax(20);
		seekLine.setProgress(sign_width);
		linewidth.setText("Line width: "+ sign_width);
		findViewById(R.id.line_plus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(sign_width < 20){
					sign_width++;
					seekLine.setProgress(sign_width);
					linewidth.setText("Line width: "+ sign_width);
				}
			}
		});
		findViewById(R.id.line_minus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(sign_width > 0){
					sign_width--;
					seekLine.setProgress(sign_width);
					linewidth.setText("Line width: "+ sign_width);
				}
			}
		});

		// Opacity runs from 0 to 255, the range of one byte, and the plus and minus buttons stop
		// at those bounds.
		seekOpacity.setMax(255);
		seekOpacity.setProgress(sign_opacity);
		opacity.setText("Opacity: "+ sign_opacity);
		findViewById(R.id.op_plus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(sign_opacity < 255){
					sign_opacity++;
					seekOpacity.setProgress(sign_opacity);
					opacity.setText("Opacity: "+ sign_opacity);
				}
			}
		});
		findViewById(R.id.op_minus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(sign_opacity > 0){
					sign_opacity--;
					seekOpacity.setProgress(sign_opacity);
					opacity.setText("Opacity: "+ sign_opacity);
				}
			}
		});

		// Border width runs from 0 to 20, the same range as line width.
		seekBorder.setMax(20);
		seekBorder.setProgress(border_width);
		borderwidth.setText("Border width: " + border_width);
		findViewById(R.id.bor_plus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(border_width < 20){
					border_width++;
					seekBorder.setProgress(border_width);
					borderwidth.setText("Border width: "+ border_width);
				}
			}
		});
		findViewById(R.id.bor_minus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(border_width > 0){
					border_width--;
					seekBorder.setProgress(border_width);
					borderwidth.setText("Border width: "+ border_width);
				}
			}
		});

		// Shadow width also runs from 0 to 20.
		seekShadow.setMax(20);
		seekShadow.setProgress(shadow_width);
		shadowwidth.setText("Shadow width: " + shadow_width);
		findViewById(R.id.sh_plus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(shadow_width < 20){
					shadow_width++;
					seekShadow.setProgress(shadow_width);
					shadowwidth.setText("Shadow width: "+ shadow_width);
				}
			}
		});
		findViewById(R.id.sh_minus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(shadow_width > 0){
					shadow_width--;
					seekShadow.setProgress(shadow_width);
					shadowwidth.setText("Shadow width: "+ shadow_width);
				}
			}
		});


		// Dragging a bar updates both its label and its field. When the touch ends, the released
		// position is copied into the secondary progress so the bar marks it.
		seekSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
				size.setText("Size: " + i);
				text_size = i;
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				seekBar.setSecondaryProgress(seekBar.getProgress());
			}
		});

		seekOrien.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
				// Progress is shifted back to a signed orientation; for example, i = 90 gives -90
				// and i = 360 gives 180.
				orientation.setText("Orientation: " + (i -180));
				text_orientation = (i -180);
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				seekBar.setSecondaryProgress(seekBar.getProgress());
			}
		});

		
		
		seekLine.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
				linewidth.setText("Line width: " + i);
				sign_width = i;
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				seekBar.setSecondaryProgress(seekBar.getProgress());
			}
		});
		seekOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
				opacity.setText("Opacity: " + i);
				sign_opacity = i;
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				seekBar.setSecondaryProgress(seekBar.getProgress());
			}
		});

		
		
		seekBorder.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int bordersize, boolean b) {
				borderwidth.setText("Border width: " + bordersize);
				border_width = bordersize;
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				seekBar.setSecondaryProgress(seekBar.getProgress());
			}
		});
		seekShadow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int shadowsize, boolean b) {
				shadowwidth.setText("Shadow width: " + shadowsize);
				shadow_width = shadowsize;
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				seekBar.setSecondaryProgress(seekBar.getProgress());
			}
		});

		
		
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.done:
			// Values are stored as strings so they match the parsing done in onCreate.
			Log.i("", "done pressed");
			
			Utilities.setPrefs("text_size", text_size + "", getApplicationContext());
			Utilities.setPrefs("text_orientation", text_orientation + "", getApplicationContext());
			Utilities.setPrefs("font_type", font_type, getApplicationContext());
			Utilities.setPrefs("text_color", text_color + "", getApplicationContext());
			Utilities.setPrefs("sign_width", sign_width + "", getApplicationContext());
			Utilities.setPrefs("sign_opacity", sign_opacity + "", getApplicationContext());
			Utilities.setPrefs("sign_color", sign_color + "", getApplicationContext());
			Utilities.setPrefs("border_width", border_width + "", getApplicationContext());
			Utilities.setPrefs("shadow_width", shadow_width + "", getApplicationContext());
			Utilities.setPrefs("border_color", border_color + "", getApplicationContext());
			Utilities.setPrefs("shadow_color", shadow_color + "", getApplicationContext());
			
			// RESULT_OK tells the calling screen that settings were saved. The back branch
			// finishes without setting a result, so the caller receives the default
			// RESULT_CANCELED.
			setResult(RESULT_OK);
			finish();
			break;
			
		// Opens the font grid dialog; the choice made there changes font_type but is saved only by
		// done.
		case R.id.fonttype:
			showCustomMenu(this);
			break;
		case R.id.back:
			finish();
			break;
		case R.id.textcolorimage:	
			// The picker opens on the current text color. onOk only updates the field, which is
			// persisted on done, and cancel leaves the field unchanged.
			dialog = new AmbilWarnaDialog(this , text_color, new AmbilWarnaDialog.OnAmbilWarnaListener() {
				
				@Override
				public void onOk(AmbilWarnaDialog dialog, int color) {
					text_color = color;
				}
				
				@Override
				public void onCancel(AmbilWarnaDialog dialog) {
					
				}
			});
			dialog.show();
			break;
			
		case R.id.signcolorimage:	
			// Same pattern as the text color picker, for sign_color.
			dialog = new AmbilWarnaDialog(this , sign_color, new AmbilWarnaDialog.OnAmbilWarnaListener() {
				
				@Override
				public void onOk(AmbilWarnaDialog dialog, int color) {
					sign_color = color;
				}
				
				@Override
				public void onCancel(AmbilWarnaDialog dialog) {
					
				}
			});
			dialog.show();
			break;
			
		case R.id.bordercolorimage:	
			// Same pattern, for border_color.
			dialog = new AmbilWarnaDialog(this , border_color, new AmbilWarnaDialog.OnAmbilWarnaListener() {
				
				@Override
				public void onOk(AmbilWarnaDialog dialog, int color) {
					border_color = color;
				}
				
				@Override
				public void onCancel(AmbilWarnaDialog dialog) {
					
				}
			});
			dialog.show();
			break;
			
		case R.id.shadowcolorimage:	
			// Same pattern, for shadow_color.
			dialog = new AmbilWarnaDialog(this , shadow_color, new AmbilWarnaDialog.OnAmbilWarnaListener() {
				
				@Override
				public void onOk(AmbilWarnaDialog dialog, int color) {
					shadow_color = color;
				}
				
				@Override
				public void onCancel(AmbilWarnaDialog dialog) {
					
				}
			});
			dialog.show();
			break;
		}
		
		
	}


    /**
     * Lists the entries of assets/fonts and keeps names ending in exactly .ttf or .TTF, so
     * mixed-case endings such as .Ttf are skipped. On IOException the trace is printed and
     * whatever was collected is returned. The result is never null, only possibly empty.
     */
    private String[] getAllFilesFromAssets(){
        AssetManager assManager = getAssets();
        List<String> lstfile = new ArrayList<>();
        try {
            String[] files = assManager.list("fonts");
            if ( null != files )
            {
                for (int i = 0; i<files.length; i++)
                {
                    String filename = files[i];
                    if (  filename.endsWith(".ttf") || filename.endsWith(".TTF") )
                    {
                        lstfile.add(filename);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // toArray fills the pre-sized array, giving one element per collected font name.
        String[] file = new String[lstfile.size()];
        file = lstfile.toArray(file);
        return file;
    }


    /**
     * Builds the font picker dialog around a grid backed by a new GridAdapter and keeps a
     * reference to it in alertDialog.
     */
    private void showCustomMenu(Activity act) {
        LayoutInflater li = LayoutInflater.from(act);
        View promptsView = li.inflate(R.layout.custom_menu_layout, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(act);
        alertDialogBuilder.setView(promptsView);
        GridView grid = (GridView)promptsView.findViewById(R.id.grid);
        ga = new GridAdapter();
        grid.setAdapter(ga);
        alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);
        // The dialog is sized to four fifths of the stored screen size, dividing first; for
        // example, a width of 1080 gives 216 * 4 = 864.
        alertDialog.getWindow().setLayout((Utilities.screenWidth/5)*4, ( Utilities.screenHeight/5)*4);
    }

    /**
     * Presents ttf_files as grid cells, each showing one font's name drawn in that font.
     */
    private class GridAdapter extends BaseAdapter {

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
            // The position doubles as the id because the array has no other identity.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated on every call; convertView is not reused.
            LayoutInflater layoutinflater = LayoutInflater.from(Settings.this);
            View v = layoutinflater.inflate(R.layout.textview_lyout, null);
            TextView textview = (TextView)v.findViewById(R.id.text1);
            String ttf = ttf_files[position];

            // Drops the last four characters, the extension; for example, "Serif.ttf" is shown as
            // "Serif". A name shorter than four characters cannot appear here, because the list
            // keeps only names ending in .ttf or .TTF.
            ttf= ttf.substring(0,ttf.length()-4);
            textview.setText(ttf);

            // Each cell previews its font in bold, loaded from the same assets path that the font
            // label uses.
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/" +  ttf_files[position]);
            textview.setTypeface(tf,Typeface.BOLD);
            textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Picking a font stores its full file name, including the extension, in
                    // font_type, so onCreate can load it again from assets/fonts. It then
                    // refreshes the label preview and closes the dialog.
                    font_type =ttf_files[position];
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/" +  ttf_files[position]);
                    fonttype.setTypeface(tf);
                    alertDialog.dismiss();

                }
            });
            return textview;
        }
    }
}
