// A small stand-in for inline-youtube-view's YouTubePlayerView, written from its callers (HomeAdapter, ShareActivity):
// it shows the video's thumbnail with a play icon, and a tap opens the video in the YouTube app or the browser.
package com.flipkart.youtubeview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.flipkart.youtubeview.models.ImageLoader;

public class YouTubePlayerView extends FrameLayout {
    private ImageView thumb;
    private String videoId;
    private ImageLoader imageLoader;

    // Callers pass null; the stand-in reports no player states
    public interface PlayerStateListener {
    }

    public YouTubePlayerView(Context context) {
        super(context);
        init(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        thumb = new ImageView(context);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ImageView play = new ImageView(context);
        play.setImageResource(android.R.drawable.ic_media_play);
        addView(play, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoId != null) {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.youtube.com/watch?v=" + videoId)));
                }
            }
        });
    }

    /**
     * Shows the thumbnail of videoId; apiKey, webViewUrl, playerType, listener and fragment are not needed
     * by the stand-in. Safe to call again with another id when a list row is re-bound.
     */
    public void initPlayer(String apiKey, String videoId, String webViewUrl, int playerType,
                           PlayerStateListener listener, Fragment fragment, ImageLoader imageLoader) {
        this.videoId = videoId;
        this.imageLoader = imageLoader;
        thumb.setImageDrawable(null);
        if (getWidth() > 0 && getHeight() > 0) {
            loadThumb();
        }
    }

    // Not laid out yet at initPlayer: the thumbnail loads once the size is known
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (videoId != null && w > 0 && h > 0) {
            loadThumb();
        }
    }

    // Without an exact height (wrap_content) the view takes the video's 16:9
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * 9 / 16, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void loadThumb() {
        imageLoader.loadImage(thumb, "https://img.youtube.com/vi/" + videoId + "/0.jpg", getHeight(), getWidth());
    }
}
