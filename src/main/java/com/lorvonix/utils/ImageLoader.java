package com.lorvonix.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * Loads images into views through Universal Image Loader, cached in memory and on disk.
 */
public class ImageLoader {
    private final com.nostra13.universalimageloader.core.ImageLoader loader;

    public ImageLoader(Activity activity) {
        loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (!loader.isInited()) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
            loader.init(new ImageLoaderConfiguration.Builder(activity.getApplicationContext())
                    .defaultDisplayImageOptions(options)
                    .build());
        }
    }

    /**
     * size is the width and height in pixels the image is decoded for.
     */
    public void displayImage(String url, ImageView imageView, int size) {
        loader.displayImage(url, imageView, new ImageSize(size, size));
    }
}
