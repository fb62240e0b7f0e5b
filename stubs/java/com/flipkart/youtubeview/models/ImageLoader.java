// A small stand-in for inline-youtube-view's ImageLoader, written from its callers (HomeAdapter, ShareActivity):
// the app loads the video thumbnail into the player's ImageView.
package com.flipkart.youtubeview.models;

import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(ImageView imageView, String url, int height, int width);
}
