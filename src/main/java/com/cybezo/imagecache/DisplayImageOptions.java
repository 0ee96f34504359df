/*
 * Wraps universal-image-loader's options: each Builder setter forwards to the library's own
 * builder, while the scale type, which the library options do not carry, is kept beside them.
 * build() creates the library options once and stores both in package-private final fields that
 * ImageCacheManager reads when it shows or loads an image.
 */
package com.cybezo.imagecache;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * How an image is shown: placeholders, caching, decoding, a fade-in, and the view's scale type.
 */
public class DisplayImageOptions {
    /**
     * Package-private so ImageCacheManager can pass it straight to the library.
     */
    final com.nostra13.universalimageloader.core.DisplayImageOptions options;
    final ImageView.ScaleType scaleType;

    private DisplayImageOptions(Builder builder) {
        options = builder.builder.build();
        scaleType = builder.scaleType;
    }

    public static class Builder {
        private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder =
                new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        /**
         * Left null unless scaleType is called, in which case ImageCacheManager leaves the view's
         * scale type unchanged.
         */
        private ImageView.ScaleType scaleType;

        public Builder setLoadingDrawable(Drawable drawable) {
            // One drawable serves as loading, failure and empty-address image together.
            builder.showImageOnLoading(drawable).showImageOnFail(drawable).showImageForEmptyUri(drawable);
            return this;
        }

        public Builder setLoadingResId(int resId) {
            builder.showImageOnLoading(resId);
            return this;
        }

        public Builder setFailResId(int resId) {
            builder.showImageOnFail(resId);
            return this;
        }

        public Builder setEmptyResId(int resId) {
            builder.showImageForEmptyUri(resId);
            return this;
        }

        public Builder cacheInMemory(boolean cache) {
            builder.cacheInMemory(cache);
            return this;
        }

        public Builder cacheOnDisk(boolean cache) {
            builder.cacheOnDisk(cache);
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config config) {
            builder.bitmapConfig(config);
            return this;
        }

        public Builder considerExifParams(boolean consider) {
            builder.considerExifParams(consider);
            return this;
        }

        /**
         * The image fades in over durationMillis once loaded (the effect value is not used).
         */
        public Builder setDisplayEffect(int effect, long durationMillis) {
            // The long duration is narrowed to int, so 300 gives a 300 ms fade, while values above
            // Integer.MAX_VALUE wrap.
            builder.displayer(new FadeInBitmapDisplayer((int) durationMillis));
            return this;
        }

        public Builder scaleType(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        /**
         * The library options are fixed here; changing this Builder afterwards does not change an
         * already built instance.
         */
        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}
