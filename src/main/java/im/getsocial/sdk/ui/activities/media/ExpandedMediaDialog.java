/*
 * Shows one activity post's image or video full screen in a translucent dialog, with a header
 * (author name, posted time, back and more buttons) and a footer (like and comment counters) laid
 * over the media. The post must be set with setActivityPost before the dialog is created, because
 * onCreateDialog reads it at once. Images come from the image loader and can be pinch-zoomed. For
 * videos, loadMedia creates a MediaPlayer, and once the TextureView's surface exists the file is
 * downloaded to cache, prepared asynchronously and started. Root-view touches go to a separate
 * listener that reads and writes this dialog's zoom, translation, pointer and resumed fields.
 */
package im.getsocial.sdk.ui.activities.media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import im.getsocial.sdk.Callback;
import im.getsocial.sdk.GetSocialException;
import im.getsocial.sdk.activities.ActivityPost;
import im.getsocial.sdk.internal.common.di.Inject;
import im.getsocial.sdk.internal.common.di.Injector;
import im.getsocial.sdk.internal.common.log.Logger;
import im.getsocial.sdk.internal.common.log.LoggerFactory;
import im.getsocial.sdk.internal.image.ImageLoader;
import im.getsocial.sdk.internal.time.Clock;
import im.getsocial.sdk.internal.util.Utils;
import im.getsocial.sdk.ui.R;
import im.getsocial.sdk.ui.activities.feed.ActivitiesScreen;
import im.getsocial.sdk.ui.internal.helpers.ButtonFeedback;
import im.getsocial.sdk.ui.internal.helpers.UiHelper;
import im.getsocial.sdk.ui.internal.theme.ThemeManager;
import im.getsocial.sdk.ui.internal.theme.model.ButtonConfig;
import im.getsocial.sdk.ui.internal.views.AssetButton;
import im.getsocial.sdk.ui.internal.views.ButtonStyler;
import im.getsocial.sdk.ui.internal.views.LoadingIndicator;

import java.io.IOException;
import java.io.InputStream;

public class ExpandedMediaDialog extends DialogFragment implements TextureView.SurfaceTextureListener {

    private static final Logger logger = LoggerFactory.getLogger(ExpandedMediaDialog.class);

    /**
     * Filled by Injector.inject in onCreateDialog and used to format the posted time.
     */
    @Inject
    Clock clock;

    RelativeLayout headerLayout;
    RelativeLayout footerLayout;
    /**
     * Every media, counter and overlay method reads this without a null check, so it must be set
     * before onCreateDialog runs.
     */
    ActivityPost activityPost;
    ActivitiesScreen.PostView.Listener postListener;
    /**
     * Set true when the video download or setDataSource fails, and cleared just before a data
     * source is set.
     */
    boolean loadFailed;
    
    private TextureView contentVideo;
    private TextView userNameView;
    private TextView postedTimeView;
    private TextView commentsCountView;
    private TextView commentsView;
    private TextView likesCountView;
    private TextView likesView;
    private LinearLayout likesContainer;
    private LinearLayout commentsContainer;
    private AssetButton likeButton;
    private AssetButton moreButton;
    private AssetButton backButton;
    private UiHelper uiHelper;
    ImageView contentImage;
    View rootView;
    ImageView playPauseImage;
    /**
     * Whether this code last started playback. pauseVideo acts only when it is true, and
     * updatePlayButton picks the icon from it.
     */
    boolean playing;
    /**
     * True from onAttach or onResume until onPause or onDetach. The touch listener consumes but
     * ignores touches while it is false.
     */
    boolean resumed;
    ScaleGestureDetector scaleDetector;
    /**
     * Pinch zoom applied to the image, kept between 1 and 5 by ScaleListener. At exactly 1, drags
     * dismiss the dialog instead of panning.
     */
    float zoomScale = 1f;
    /**
     * Pointer position at the previous touch event, updated on every move so each move measures
     * only its own delta.
     */
    float touchStartX;
    float touchStartY;
    float translationX;
    float translationY;
    int activePointerId = MotionEvent.INVALID_POINTER_ID;
    GestureDetector gestureDetector;
    /**
     * Created only for video posts in loadMedia, which releases the one before, and released and
     * nulled in onDestroy. onResume and the surface callback create a new one when it is null.
     */
    MediaPlayer mediaPlayer;

    @Override
    @SuppressLint("InflateParams")
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Must run first so clock is set before the posted time is formatted below.
        Injector.inject(this);
        
        // Makes the host window translucent behind the dialog. loadMedia switches it to opaque
        // when the post has a video.
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // Forces hardware acceleration on the dialog window, which the TextureView used for video
        // needs in order to draw.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        rootView = getActivity().getLayoutInflater().inflate(R.layout.expanded_media_view, null);
        dialog.setContentView(rootView);

        userNameView = rootView.findViewById(R.id.text_view_user_name);
        postedTimeView = rootView.findViewById(R.id.text_view_posted_time);
        contentImage = rootView.findViewById(R.id.content_image);
        contentVideo = rootView.findViewById(R.id.content_video);
        userNameView.setText(activityPost.getAuthor().getDisplayName());
        headerLayout = rootView.findViewById(R.id.media_content_header);
        footerLayout = rootView.findViewById(R.id.container_likes_comments);
        playPauseImage = rootView.findViewById(R.id.video_play_pause_image);

        commentsCountView = rootView.findViewById(R.id.text_view_comments_count);
        commentsCountView.setContentDescription("Comments count");
        commentsView = rootView.findViewById(R.id.text_view_comments);
        commentsView.setContentDescription("Comments");
        
        likesCountView = rootView.findViewById(R.id.text_view_likes_count);
        likesCountView.setContentDescription("Likes count");
        likesView = rootView.findViewById(R.id.text_view_likes);
        likesView.setContentDescription("Likes");

        likeButton = rootView.findViewById(R.id.button_like);
        likeButton.setContentDescription("Like");

        moreButton = rootView.findViewById(R.id.button_more);
        moreButton.setContentDescription("More option");

        backButton = rootView.findViewById(R.id.button_back);
        backButton.setContentDescription("Back");
        
        // Runs only after all views are found, because it toggles image, video, play/pause, header
        // and footer visibility.
        loadMedia();

        String postedAgo = Utils.formatTimeAgo(activityPost.getCreatedAt(), clock);
        postedTimeView.setText(postedAgo);
        postedTimeView.setContentDescription(Utils.toContentDescription(postedAgo));

        likesContainer = rootView.findViewById(R.id.container_likes);
        commentsContainer = rootView.findViewById(R.id.container_comments);

        // The more button and the likes and comments containers only dismiss the dialog.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });
        likesContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });
        commentsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });

        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Pausing shows the overlay so the controls stay reachable, and starting hides it. This
        // relies on mediaPlayer having been created by loadMedia, which happens only for video
        // posts.
        playPauseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(playing){
                    mediaPlayer.pause();
                    playing = false;
                    updatePlayButton();
                    headerLayout.setVisibility(View.VISIBLE);
                    footerLayout.setVisibility(View.VISIBLE);
                }  else {
                    mediaPlayer.start();
                    playing = true;
                    updatePlayButton();
                    headerLayout.setVisibility(View.GONE);
                    footerLayout.setVisibility(View.GONE);
                }
            }
        });

        // The listener gets this dialog and mutates its fields. scaleDetector and gestureDetector
        // are assigned further down in this method, before the dialog is returned and shown.
        rootView.setOnTouchListener(new RootTouchListener(this));

        uiHelper = UiHelper.forActivity(getActivity());

        uiHelper.setCommentsCount(activityPost.getCommentsCount(), commentsCountView, commentsView);
        uiHelper.styleCounter(commentsCountView, commentsView);
        uiHelper.showPlayIcon(playPauseImage);

        commentsCountView.setTextColor(Color.WHITE);
        commentsView.setTextColor(Color.WHITE);
        userNameView.setTextColor(Color.WHITE);
        postedTimeView.setTextColor(Color.WHITE);

        // The more button is shown only when the post's author is not verified.
        boolean isMoreButtonVisible = !activityPost.getAuthor().isVerified();

        // more button style
        {
            AssetButton button = moreButton;
            uiHelper.setWidth(button, 20);
            uiHelper.setHeight(button, 20);
            if (isMoreButtonVisible) {
                setButtonImages(button, "getsocial-ui-internal/more-button.bg-image-normal.png",
                        "getsocial-ui-internal/more-button.bg-image-pressed.png");
                button.setVisibility(View.VISIBLE);
            } else {
                button.setVisibility(View.GONE);
            }
            ButtonFeedback.attach(moreButton);
        }

        // back button style
        {
            AssetButton button = backButton;
            ThemeManager themeManager = ThemeManager.getInstance();
            ButtonConfig backButtonConfig = themeManager.getConfig().getHeader().getBackButton();
            ButtonStyler.setSize(button, themeManager.toPixels(backButtonConfig.getWidth()),
                    themeManager.toPixels(backButtonConfig.getHeight()));
            // The same image is passed for both states, so the back button shows no pressed image.
            setButtonImages(button, "getsocial-ui-internal/back-button.bg-image-normal.png",
                    "getsocial-ui-internal/back-button.bg-image-normal.png");
            ButtonStyler.applyStyle(button, backButtonConfig);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getDialog().dismiss();
                }
            });
            button.setContentDescription("Back");
        }

        // Must follow the uiHelper assignment above, because updateLikes calls into uiHelper.
        updateLikes();

        scaleDetector = new ScaleGestureDetector(getActivity(), new ScaleListener());
        gestureDetector = new GestureDetector(new TapGestureListener());
        
        // A retained fragment keeps activityPost, mediaPlayer and the view fields across
        // configuration changes, and onConfigurationChanged then resizes the video.
        setRetainInstance(true);
        return dialog;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops when the fragment leaves the foreground, and clearing resumed makes the
        // touch listener ignore input.
        pauseVideo();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // For image posts mediaPlayer always stays null, so each resume also reloads the image.
        if (mediaPlayer == null) {
            loadMedia();
        }
        resumed = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only video needs relayout. The image view is left to its own layout.
        if (mediaPlayer != null) {
            updateVideoLayout();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // Nulling after release lets a later onResume or surface callback build a fresh player
            // instead of using the released one.
            mediaPlayer.pause();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Touches are handled from attach onward, even before the first onResume.
        resumed = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        resumed = false;
    }

    /**
     * Shows the loading indicator over the root view, then branches on the post type. A post with
     * neither video nor image gets only the indicator.
     */
    private void loadMedia() {
        LoadingIndicator.show(rootView);
        if (activityPost.hasVideo()) {
            contentImage.setVisibility(View.GONE);
            contentVideo.setVisibility(View.VISIBLE);
            playPauseImage.setVisibility(View.VISIBLE);
            getActivity().getWindow().setFormat(PixelFormat.OPAQUE);
            // Playback setup waits for the surface: onSurfaceTextureAvailable attaches the player
            // and calls preparePlayer.
            contentVideo.setSurfaceTextureListener(this);
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            hideOverlay();
        } else if (activityPost.hasImage()) {
            contentImage.setVisibility(View.VISIBLE);
            contentVideo.setVisibility(View.GONE);

            // Load media
            ImageLoader
                    .load(activityPost.getImageUrl())
                    .execute(new Callback<Bitmap>() {
                        @Override
                        public void onSuccess(Bitmap value) {
                            // On success the bitmap is shown and the indicator hidden. On failure
                            // only an error is logged and the indicator is left as it is.
                            contentImage.setImageBitmap(value);
                            LoadingIndicator.hide(rootView);
                        }

                        @Override
                        public void onFailure(GetSocialException exception) {
                            logger.error("Couldn't load media file " + activityPost.getImageUrl());
                        }
                    });
        }
    }

    /**
     * Re-reads the like count and liked state from activityPost, so a caller can refresh the
     * footer after the post changes. White is set after styleCounter so it is the last colour
     * applied.
     */
    public final void updateLikes() {
        uiHelper.setLikesCount(activityPost.getLikesCount(), likesCountView, likesView);
        uiHelper.setLikeState(activityPost.isLikedByMe(), likeButton);

        uiHelper.styleCounter(likesCountView, likesView);

        likesCountView.setTextColor(Color.WHITE);
        likesView.setTextColor(Color.WHITE);

        ButtonFeedback.attach(likeButton);
    }

    /**
     * Must be called before onCreateDialog, which reads the post immediately.
     */
    public final void setActivityPost(ActivityPost ap) {
        activityPost = ap;
    }

    public final void setPostListener(ActivitiesScreen.PostView.Listener listener) {
        postListener = listener;
    }
    
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Wraps the texture in a Surface the MediaPlayer can render into. Any exception during
        // setup is logged, and the player is then left without a surface or data source.
        Surface s = new Surface(surface);

        System.out.println("HA enabled: " + contentVideo.isHardwareAccelerated());

        try {
            if (mediaPlayer == null) {
                loadMedia();
            }
            mediaPlayer.setSurface(s);
            preparePlayer();
        } catch (Exception e) {
            logger.error("Could not create surface for media player, error: " + e.getMessage());
        }
    }

    public final boolean isDialogShowing() {
        // getDialog is null before creation and after destruction, hence the check before
        // isShowing.
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    final void preparePlayer() {
        // Downloads the video to a local cache file with the given prefix. The callback receives
        // the local path, or null on failure.
        Utils.downloadToCache(getActivity(), activityPost.getVideoUrl(), "af-", new Utils.CacheCallback() {
            @Override
            public final void onResult(String dataSource) {

                // A result that arrives after the dialog closed is dropped, so no player work
                // happens for a gone screen.
                if (!isDialogShowing()) {
                    return;
                }
                
                // Both listeners are installed before prepareAsync so they are in place when
                // preparation finishes.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // At completion playing is still true, so pauseVideo pauses and flips the
                        // icon back to play before the overlay reappears.
                        pauseVideo();
                        headerLayout.setVisibility(View.VISIBLE);
                        footerLayout.setVisibility(View.VISIBLE);
                        if(activityPost.hasVideo())
                            playPauseImage.setVisibility(View.VISIBLE);
                    }
                });
                
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Starts playback, sizes the view to the video's aspect ratio, and
                        // switches to the pause icon. The indicator is hidden whether or not a
                        // player is still present.
                        if (mediaPlayer != null) {
                            mediaPlayer.start();
                            updateVideoLayout();
                            playing = true;
                            updatePlayButton();
                            hideOverlay();
                        }
                        LoadingIndicator.hide(rootView);
                        hideOverlay();
                    }
                });

                // A player that is already playing is reset, and loadMedia then releases it and
                // replaces the mediaPlayer field with a new player.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.reset();
                    loadMedia();
                }

                // A null path means the download failed. State changes only while the activity is
                // alive, and the indicator is hidden through runOnUiThread.
                if (dataSource == null) {
                    logger.warn("Failed to load media from " + activityPost.getVideoUrl());

                    Activity activity = getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        playing = false;
                        loadFailed = true;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingIndicator.hide(rootView);
                            }
                        });
                    }
                    return;
                }

                try {
                    loadFailed = false;
                    mediaPlayer.setDataSource(dataSource);
                    // Returns immediately. onPrepared runs later once the player is ready.
                    mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    logger.error(e);
                    logger.warn("Failed to load media from " + activityPost.getVideoUrl());

                    Activity activity = getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        playing = false;
                        loadFailed = true;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingIndicator.hide(rootView);
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * Does nothing without a player or when not playing, so onPause can call it for image posts
     * too.
     */
    final void pauseVideo(){
        if(mediaPlayer !=null && playing){
            mediaPlayer.pause();
            playing = false;
            updatePlayButton();
        }
    }

    final void updatePlayButton(){
        if(playing)
            uiHelper.showPauseIcon(playPauseImage);
        else
            uiHelper.showPlayIcon(playPauseImage);
    }

    final void hideOverlay() {
        headerLayout.setVisibility(View.GONE);
        footerLayout.setVisibility(View.GONE);

        // The play/pause image belongs to video posts only, so it is hidden only for them.
        if(activityPost.hasVideo())
            playPauseImage.setVisibility(View.GONE);
    }

    /**
     * Fits the video inside the screen, keeping its aspect ratio, using the player's video size,
     * which is known once prepared. Example: screen 1080x1920, video 1920x1080 gives widthRatio
     * 0.5625 and heightRatio 1.78, so the width wins: 1080 by 1080/1.78 = 607. A 720x1280 video
     * gives equal ratios and takes the height branch: 1920*0.5625 = 1080 by 1920.
     */
    final void updateVideoLayout() {

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        float videoW = mediaPlayer.getVideoWidth();
        float videoH = mediaPlayer.getVideoHeight();

        float widthRatio = screenWidth / videoW;
        float heightRatio = screenHeight / videoH;


        RelativeLayout.LayoutParams layoutParams;
        if (widthRatio < heightRatio) {
            // fit the video to the screen width
            layoutParams = new RelativeLayout.LayoutParams(screenWidth, (int) (screenWidth / (videoW / videoH)));
        } else {
            // fit the video to the screen height
            layoutParams = new RelativeLayout.LayoutParams(((int) (screenHeight * (videoW / videoH))), screenHeight);
        }
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // apply params
        contentVideo.setLayoutParams(layoutParams);
    }

    /**
     * Opens both asset paths, decodes them as drawables and hands their bitmaps to the button. An
     * IOException from either asset is logged and leaves the button's images unchanged.
     */
    private void setButtonImages(AssetButton button, String normal, String pressed) {
        try (InputStream normalStream = getActivity().getAssets().open(normal);
             InputStream pressedStream = getActivity().getAssets().open(pressed)) {
            Drawable normalDrawable = Drawable.createFromStream(normalStream, null);
            Drawable pressedDrawable = Drawable.createFromStream(pressedStream, null);

            Bitmap normalBitmap =((BitmapDrawable)normalDrawable).getBitmap();
            Bitmap pressedBitmap =((BitmapDrawable)pressedDrawable).getBitmap();

            button.setBitmaps(normalBitmap, pressedBitmap);

        } catch (IOException e) {
            logger.error("Error while parsing asset images" + e.getMessage());
        }
    }

    class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent event) {

            // Uses the header's visibility as the overlay state, so a tap hides the overlay if it
            // is shown and shows it otherwise. The touch listener ignores this return value.
            if(headerLayout.getVisibility() == View.VISIBLE)
                hideOverlay();
            else {
                headerLayout.setVisibility(View.VISIBLE);
                footerLayout.setVisibility(View.VISIBLE);
                if(activityPost.hasVideo())
                    playPauseImage.setVisibility(View.VISIBLE);
            }

            return false;
        }

    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Zoom multiplies by each step's factor. From 1.0 a factor of 1.2 gives 1.2; from 4.5
            // it gives 5.4, which is clamped to 5. Only the image view is scaled, never the video.
            zoomScale *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            zoomScale = Math.max(1.0f, Math.min(zoomScale, 5.0f));

            contentImage.setScaleX(zoomScale);
            contentImage.setScaleY(zoomScale);

            return true;
        }
    }

    /**
     * Handles raw touches on the dialog's root view. Every event is first fed to the dialog's scale
     * and tap detectors, then single-pointer drags are tracked through the dialog's touchStart,
     * activePointerId and translation fields. At zoom 1, a vertical move of more than 160 pixels in
     * one event animates the view away and dismisses the dialog. When zoomed, drags pan the image. It
     * returns true for every event, so the view keeps receiving the rest of the gesture.
     */
    static class RootTouchListener implements View.OnTouchListener {
        final ExpandedMediaDialog dialog;

        RootTouchListener(ExpandedMediaDialog dialog) {
            this.dialog = dialog;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touches are consumed while the dialog is not resumed, so no zoom, pan or dismiss happens
            // then.
            if (!dialog.resumed) return true;

            // Feeding the detectors first keeps isInProgress current for the move check below.
            dialog.scaleDetector.onTouchEvent(event);
            dialog.gestureDetector.onTouchEvent(event);

            final int action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    dialog.touchStartX = event.getX();
                    dialog.touchStartY = event.getY();
                    dialog.activePointerId = event.getPointerId(0);
                    break;
                }
                case MotionEvent.ACTION_MOVE: {

                    // The index is looked up by id because pointer indexes shift when other fingers
                    // lift.
                    final int pointerIndex = event.findPointerIndex(dialog.activePointerId);
                    final float currentX = event.getX(pointerIndex);
                    final float currentY = event.getY(pointerIndex);
                    // Only move if the ScaleGestureDetector isn't processing a gesture.
                    if (!dialog.scaleDetector.isInProgress()) {
                        final float distanceX = currentX - dialog.touchStartX;
                        final float distanceY = currentY - dialog.touchStartY;
                        if (dialog.zoomScale == 1f) {
                            // touchStart is reset on every move, so this is the distance since the
                            // previous event, not since the drag began. Two moves of 100 pixels each
                            // never trigger it, but one jump of 170 does.
                            if (distanceY > 160 || -distanceY > 160) {
                                // Slides the root up by a sixth of its height while shrinking it to
                                // nothing over 200 ms.
                                dialog.rootView.animate().translationY(-(dialog.rootView.getHeight() / 6)).scaleX(0).scaleY(0).setDuration(200);
                                // delay the dialog dismiss operation to match animation time
                                dialog.rootView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.getDialog().dismiss();
                                    }
                                }, 200);
                            }
                            // At zoom 1 any earlier pan is cleared, so the image returns to centre.
                            dialog.translationX = 0;
                            dialog.translationY = 0;
                            dialog.contentImage.setTranslationX(dialog.translationX);
                            dialog.contentImage.setTranslationY(dialog.translationY);
                            dialog.contentImage.setScaleX(dialog.zoomScale);
                            dialog.contentImage.setScaleY(dialog.zoomScale);
                            dialog.contentImage.invalidate();
                        } else {
                            // Pan accumulates move deltas. Moves of +10 and then +15 leave
                            // translationX at 25.
                            dialog.translationX += distanceX;
                            dialog.translationY += distanceY;
                            dialog.contentImage.setTranslationX(dialog.translationX);
                            dialog.contentImage.setTranslationY(dialog.translationY);
                            dialog.contentImage.setScaleX(dialog.zoomScale);
                            dialog.contentImage.setScaleY(dialog.zoomScale);
                            dialog.contentImage.invalidate();
                        }
                    }
                    dialog.touchStartX = currentX;
                    dialog.touchStartY = currentY;
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    dialog.activePointerId = MotionEvent.INVALID_POINTER_ID;
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    dialog.activePointerId = MotionEvent.INVALID_POINTER_ID;
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    // Extracts which pointer lifted from the action bits. If it was the tracked one,
                    // tracking switches to index 0 or 1, whichever remains.
                    final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = event.getPointerId(pointerIndex);
                    if (pointerId == dialog.activePointerId) {
                        // the active pointer went up, continue tracking with the other one
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        dialog.touchStartX = event.getX(newPointerIndex);
                        dialog.touchStartY = event.getY(newPointerIndex);
                        dialog.activePointerId = event.getPointerId(newPointerIndex);
                    }
                    break;
                }
            }
            return true;
        }
    }
}
