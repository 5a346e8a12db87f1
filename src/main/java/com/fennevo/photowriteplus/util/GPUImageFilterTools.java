/*
 * Builds the Filter screen's list of GPUImage filters on a background thread and hands it to an
 * `OnGpuFilterAddedListener` on the UI thread. Each entry pairs a label with its own new filter
 * instance. `FilterAdjuster` turns a 0..100 seek-bar value into the chosen filter's parameter by
 * linear interpolation between a start and an end set for each type. `canAdjust` tests the same
 * thirteen types that `adjust` handles, so a new adjustable filter must be added to both.
 */
package com.fennevo.photowriteplus.util;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * The filters that the Filter screen offers, and the mapping of its seek bar onto each filter's
 * own value.
 */
public class GPUImageFilterTools {

    /**
     * Receives the finished list in `onPostExecute`, which runs on the UI thread.
     */
    public interface OnGpuFilterAddedListener {
        void onFilterAdded(ArrayList<FilterList2> lists);
    }

    /** A filter with the label shown under its tile. */
    public static class FilterList2 {
        private final String filtername;
        /**
         * Each entry holds its own instance, so tuning one tile's filter leaves the others
         * unchanged.
         */
        private final GPUImageFilter filtertype;

        public FilterList2(String filtername, GPUImageFilter filtertype) {
            this.filtername = filtername;
            this.filtertype = filtertype;
        }

        public String getFiltername() {
            return filtername;
        }

        public GPUImageFilter getFiltertype() {
            return filtertype;
        }
    }

    /** Builds the list of filters, the unfiltered picture first, and hands it to the listener. */
    public static class getAllFilters extends AsyncTask<String, Void, ArrayList<FilterList2>> {
        /**
         * The constructor accepts a `Context` but does not keep it.
         */
        private final OnGpuFilterAddedListener listener;

        public getAllFilters(Context context, OnGpuFilterAddedListener listener) {
            this.listener = listener;
        }

        @Override
        protected ArrayList<FilterList2> doInBackground(String... params) {
            ArrayList<FilterList2> lists = new ArrayList<>();
            // A plain `GPUImageFilter` passes the picture through unchanged; it goes first so
            // position 0 is the unfiltered picture.
            lists.add(new FilterList2("Normal", new GPUImageFilter()));
            lists.add(new FilterList2("Grayscale", new GPUImageGrayscaleFilter()));
            lists.add(new FilterList2("Sepia", new GPUImageSepiaFilter()));
            lists.add(new FilterList2("Invert", new GPUImageColorInvertFilter()));
            lists.add(new FilterList2("Contrast", new GPUImageContrastFilter()));
            lists.add(new FilterList2("Brightness", new GPUImageBrightnessFilter()));
            lists.add(new FilterList2("Saturation", new GPUImageSaturationFilter()));
            lists.add(new FilterList2("Exposure", new GPUImageExposureFilter()));
            lists.add(new FilterList2("Gamma", new GPUImageGammaFilter()));
            lists.add(new FilterList2("Hue", new GPUImageHueFilter()));
            lists.add(new FilterList2("Sharpen", new GPUImageSharpenFilter()));
            lists.add(new FilterList2("Vignette", new GPUImageVignetteFilter()));
            lists.add(new FilterList2("Posterize", new GPUImagePosterizeFilter()));
            lists.add(new FilterList2("Pixelation", new GPUImagePixelationFilter()));
            lists.add(new FilterList2("Sketch", new GPUImageSketchFilter()));
            lists.add(new FilterList2("Toon", new GPUImageToonFilter()));
            lists.add(new FilterList2("Emboss", new GPUImageEmbossFilter()));
            return lists;
        }

        @Override
        protected void onPostExecute(ArrayList<FilterList2> lists) {
            // Runs on the UI thread after `doInBackground`; a null listener would throw here.
            listener.onFilterAdded(lists);
        }
    }

    /** Maps a percentage (the seek bar's 0..100) onto the filter's own range. */
    public static class FilterAdjuster {
        /**
         * The instance being tuned; each setter changes it in place, so whatever renders with it
         * picks up the new value.
         */
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        /**
         * True for exactly the types `adjust` below gives a setter, so a caller can hide the seek
         * bar for the rest.
         */
        public boolean canAdjust() {
            return filter instanceof GPUImageSepiaFilter || filter instanceof GPUImageContrastFilter
                    || filter instanceof GPUImageBrightnessFilter || filter instanceof GPUImageSaturationFilter
                    || filter instanceof GPUImageExposureFilter || filter instanceof GPUImageGammaFilter
                    || filter instanceof GPUImageHueFilter || filter instanceof GPUImageSharpenFilter
                    || filter instanceof GPUImageVignetteFilter || filter instanceof GPUImagePosterizeFilter
                    || filter instanceof GPUImagePixelationFilter || filter instanceof GPUImageToonFilter
                    || filter instanceof GPUImageEmbossFilter;
        }

        /**
         * Picks the setter by runtime type; other types are left unchanged. At 50, contrast gets
         * 2.0 and brightness 0.0; at 25, exposure gets -10 + 20 × 0.25 = -5.0.
         */
        public void adjust(int percentage) {
            // Posterize truncates to int: 0 gives 1 level, 100 gives 50, and 3 gives 1 + 49 × 0.03
            // = 2.47, so 2.
            if (filter instanceof GPUImageSepiaFilter) {
                ((GPUImageSepiaFilter) filter).setIntensity(range(percentage, 0f, 2f));
            } else if (filter instanceof GPUImageContrastFilter) {
                ((GPUImageContrastFilter) filter).setContrast(range(percentage, 0f, 4f));
            } else if (filter instanceof GPUImageBrightnessFilter) {
                ((GPUImageBrightnessFilter) filter).setBrightness(range(percentage, -1f, 1f));
            } else if (filter instanceof GPUImageSaturationFilter) {
                ((GPUImageSaturationFilter) filter).setSaturation(range(percentage, 0f, 2f));
            } else if (filter instanceof GPUImageExposureFilter) {
                ((GPUImageExposureFilter) filter).setExposure(range(percentage, -10f, 10f));
            } else if (filter instanceof GPUImageGammaFilter) {
                ((GPUImageGammaFilter) filter).setGamma(range(percentage, 0f, 3f));
            } else if (filter instanceof GPUImageHueFilter) {
                ((GPUImageHueFilter) filter).setHue(range(percentage, 0f, 360f));
            } else if (filter instanceof GPUImageSharpenFilter) {
                ((GPUImageSharpenFilter) filter).setSharpness(range(percentage, -4f, 4f));
            } else if (filter instanceof GPUImageVignetteFilter) {
                ((GPUImageVignetteFilter) filter).setVignetteStart(range(percentage, 0f, 1f));
            } else if (filter instanceof GPUImagePosterizeFilter) {
                ((GPUImagePosterizeFilter) filter).setColorLevels((int) range(percentage, 1f, 50f));
            } else if (filter instanceof GPUImagePixelationFilter) {
                ((GPUImagePixelationFilter) filter).setPixel(range(percentage, 1f, 100f));
            } else if (filter instanceof GPUImageToonFilter) {
                ((GPUImageToonFilter) filter).setThreshold(range(percentage, 0f, 1f));
            } else if (filter instanceof GPUImageEmbossFilter) {
                ((GPUImageEmbossFilter) filter).setIntensity(range(percentage, 0f, 4f));
            }
        }

        /**
         * Linear map without clamping: `range(75, -4, 4)` = -4 + 8 × 0.75 = 2.0. A percentage
         * outside 0..100 goes past the ends.
         */
        private static float range(int percentage, float start, float end) {
            return start + (end - start) * percentage / 100f;
        }
    }
}
