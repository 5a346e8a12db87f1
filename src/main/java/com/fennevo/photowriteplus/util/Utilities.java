package com.fennevo.photowriteplus.util;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Helpers shared by every screen: the display size, the app's folders, string preferences with
 * their defaults, and the bitmap work done on pixels.
 */
public class Utilities {

    public static int screenWidth, screenHeight;

    static {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /** The app's folder name. Filter's working picture is saved under Pictures/APP_DIR. */
    public static final String APP_DIR = "WriteOnPhotos";
    private static final String BASE_DIR = Environment.getExternalStorageDirectory() + "/" + APP_DIR;
    /** The saved pictures, and nothing else. */
    public static final String PHOTO_DIR = BASE_DIR + "/Photos";
    /** The one working PNG that the editing screens write and hand back. */
    public static final String TEMP_LOCATION = BASE_DIR + "/temp.png";

    private static final String PREFS = "settings";
    private static final Map<String, String> DEFAULT_PREFS = new HashMap<>();

    static {
        DEFAULT_PREFS.put("text_size", "20");
        DEFAULT_PREFS.put("text_orientation", "0");
        DEFAULT_PREFS.put("font_type", "default");
        DEFAULT_PREFS.put("text_color", String.valueOf(0xFF000000));
        DEFAULT_PREFS.put("sign_width", "5");
        DEFAULT_PREFS.put("sign_opacity", "255");
        // Opaque, as Settings stores it; DrawSignature swaps its alpha for the opacity.
        DEFAULT_PREFS.put("sign_color", String.valueOf(0xFF000000));
        DEFAULT_PREFS.put("border_width", "5");
        DEFAULT_PREFS.put("shadow_width", "5");
        DEFAULT_PREFS.put("border_color", String.valueOf(0xFFFFFFFF));
        DEFAULT_PREFS.put("shadow_color", String.valueOf(0xFF888888));
    }

    public static boolean isConnectionAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The stored value, or the key's default when it was never set. */
    public static String getPrefs(String key, Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, DEFAULT_PREFS.get(key));
    }

    public static void setPrefs(String key, String value, Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void writeIntoLog(String tag, String message) {
        Log.i(tag, message);
    }

    /**
     * Decodes the image file, sampled down by powers of two until it fits the screen; null for a
     * missing or unreadable file.
     */
    public static Bitmap getAllowedPhotoBitmap(String path, Context context) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int sample = 1;
        while (options.outWidth / sample > metrics.widthPixels || options.outHeight / sample > metrics.heightPixels) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The path of a file holding the asset name + ".png", copied out of the assets once. */
    public static String getFilepathFromAsset(Context context, String name) {
        File file = new File(context.getCacheDir(), name + ".png");
        if (!file.exists()) {
            try (InputStream in = context.getAssets().open(name + ".png");
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                writeIntoLog("Utilities", "getFilepathFromAsset " + name + ": " + e.getMessage());
                file.delete();
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * The source inside a frame borderWidth pixels wide, casting a shadow shadowWidth pixels wide
     * towards the lower right; the rest is transparent.
     */
    public static Bitmap createBorderShadowBitmap(Bitmap source, int borderColor, int borderWidth, int shadowColor, int shadowWidth) {
        int w = source.getWidth(), h = source.getHeight();
        int framedW = w + 2 * borderWidth, framedH = h + 2 * borderWidth;
        int outW = framedW + shadowWidth, outH = framedH + shadowWidth;
        int[] pixels = new int[outW * outH];
        for (int y = 0; y < outH; y++) {
            for (int x = 0; x < outW; x++) {
                if (x < framedW && y < framedH) {
                    pixels[y * outW + x] = borderColor;
                } else if (x >= shadowWidth && y >= shadowWidth) {
                    pixels[y * outW + x] = shadowColor;
                }
            }
        }
        source.getPixels(pixels, borderWidth * outW + borderWidth, outW, 0, 0, w, h);
        Bitmap result = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, outW, 0, 0, outW, outH);
        return result;
    }

    /** The smallest part of the bitmap holding every non-transparent pixel; null when there is none. */
    public static Bitmap createTrimmedBitmap(Bitmap bmp) {
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] pixels = new int[w * h];
        bmp.getPixels(pixels, 0, w, 0, 0, w, h);
        int left = w, top = h, right = -1, bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (pixels[y * w + x] >>> 24 != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        return right < 0 ? null : Bitmap.createBitmap(bmp, left, top, right - left + 1, bottom - top + 1);
    }

    public static void writeInTemporaryLocation(Bitmap bitmap) {
        File file = new File(TEMP_LOCATION);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            writeIntoLog("Utilities", "writeInTemporaryLocation: " + e.getMessage());
        }
    }

    /** The file behind a media content uri (its DATA column), or a file uri's own path. */
    public static String getRealPathFromURI(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] columns = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(columns[0]));
            }
        }
        return null;
    }
}
