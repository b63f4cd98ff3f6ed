package com.wellaro.wobai.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.wellaro.wobai.R;

/**
 * 图片加载(Glide)
 */
public class GlideUtil {

    private static final int USER_IMAGE_SIZE = 200;

    /**
     * Loads an avatar from url, cropped to a square of USER_IMAGE_SIZE pixels; ic_avatar shows
     * while it loads and where there is no picture (an empty face) or it cannot be loaded.
     */
    public static void loadUserImageViewSize(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).override(USER_IMAGE_SIZE, USER_IMAGE_SIZE).centerCrop()
                .placeholder(R.drawable.ic_avatar).error(R.drawable.ic_avatar).into(imageView);
    }

    /**
     * Loads url (a web address or a file path) into imageView.
     */
    public static void loadImageView(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Loads the drawable resId into imageView and hands the view back.
     */
    public static <T extends ImageView> T glideLoad(boolean skipMemoryCache, T imageView, Context context, int resId) {
        Glide.with(context).load(resId).skipMemoryCache(skipMemoryCache).into(imageView);
        return imageView;
    }

    /**
     * Loads the address the caller stored in the view's R.id.glide_tag tag and hands the view
     * back.
     */
    public static <T extends ImageView> T downLoader(boolean skipMemoryCache, T imageView, Context context) {
        Object url = imageView.getTag(R.id.glide_tag);
        Glide.with(context).load(url == null ? null : url.toString()).skipMemoryCache(skipMemoryCache)
                .centerCrop().into(imageView);
        return imageView;
    }

    /**
     * Cancels any load into imageView and frees what it shows.
     */
    public static void clearImg(ImageView imageView) {
        Glide.clear(imageView);
    }
}
