/*
 * Configures the global ImageLoader singleton at process start, before any screen runs. onCreate
 * keeps the application as mContext and then calls initImageLoader with it. getImageLoaderInstance
 * caches that same singleton in a static field for other callers. initImageLoader is static, so
 * code holding any Context can call it.
 */
package com.midaza.nfc.base;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class BaseApplication extends Application {

    protected Context mContext;

    private static ImageLoader imageLoader;

    public BaseApplication() {

    }

    /*
    * 初始化
     * */
    public void onCreate() {
        super.onCreate();
        mContext = this;
        initImageLoader(this);
    }

    /**
     * 初始化ImageLoader
     *
     * @param context
     */
    public static void initImageLoader(Context context) {
        // The disk cache lives in a named subdirectory that StorageUtils resolves under the app's
        // own cache directory.
        final File cacheDir = StorageUtils.getOwnCacheDirectory(context, "wanbu/imageloader");
        // Defaults for every display call: images are cached in memory and on disk. RGB_565 stores
        // 2 bytes per pixel instead of 4, and IN_SAMPLE_INT downsamples by whole-number factors;
        // both reduce the memory each bitmap uses.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).considerExifParams(false)
                .build();
        // Disk entries are named by the MD5 of their URI. Limits: disk 50*1024*1024 = 52,428,800
        // bytes and 100 files; memory 2*1024*1024 = 2,097,152 bytes. Two threads load images, and
        // debug logging is on.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .defaultDisplayImageOptions(defaultOptions).discCache(new UnlimitedDiscCache(cacheDir))
                .discCacheSize(50 * 1024 * 1024)
                .discCacheFileCount(100)
                .memoryCache(new WeakMemoryCache()).memoryCache(new LruMemoryCache(2 * 1024 * 1024)).memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .threadPoolSize(2)
                .writeDebugLogs().build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Lazily stores ImageLoader.getInstance(), the same singleton that initImageLoader configured,
     * so callers share one loader.
     */
    public static ImageLoader getImageLoaderInstance() {
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
        }
        return imageLoader;
    }

}
