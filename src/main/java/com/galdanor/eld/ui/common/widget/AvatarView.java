/*
 * Shows a user's photo loaded with Picasso and falls back to a text placeholder. setPhoto always
 * shows the placeholder text first and cancels any pending load. When the URL is non-empty, it
 * then starts a fit-and-center-crop load whose success hides the placeholder. An optional
 * Completable set through setEntityReloader is registered with ImageReloadRegistry for each loaded
 * URL, so it has to be set before setPhoto to apply. Pending loads are cancelled on detach.
 */
package com.galdanor.eld.ui.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galdanor.appcomponents.ui.utils.DimensionUtils;
import com.galdanor.eld.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import imageloading.ImageReloadRegistry;

import javax.annotation.CheckForNull;

public class AvatarView extends RelativeLayout {
    /**
     * Placeholder text size in sp, used when the placeholderSize attribute is absent.
     */
    private static final float DEFAULT_TEXT_SIZE = 14f;
    private static final String TAG = "AvatarView";

    @NonNull
    private final ImageView imageView;
    @NonNull
    private final TextView placeholderView;

    @CheckForNull
    private io.reactivex.Completable entityReloadCompletable = null;

    public AvatarView(@NonNull Context context) {
        this(context, null);
    }

    public AvatarView(@NonNull Context context, @CheckForNull AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarView(@NonNull Context context, @CheckForNull AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AvatarView(@NonNull Context context, @CheckForNull AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Calls the overridable getLayoutId during construction. A subclass layout must therefore
        // provide both ids looked up next, and its override runs before the subclass's own fields
        // are initialised.
        inflate(context, getLayoutId(), this);
        imageView = findViewById(R.id.avatarView_image);
        placeholderView = findViewById(R.id.avatarView_textPlaceholder);
        TypedArray textViewAttrs = context.obtainStyledAttributes(attrs, R.styleable.AvatarView);
        // Converted to pixels once; for example, 14sp at a font scale of 2 gives 28px. That value
        // is then applied in pixel units, so it is not scaled a second time.
        final float defaultPlaceholderSize = DimensionUtils.spToPx(getContext(), DEFAULT_TEXT_SIZE);
        placeholderView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                textViewAttrs.getDimensionPixelSize(R.styleable.AvatarView_placeholderSize, (int) defaultPlaceholderSize));
        // The TypedArray is recycled as soon as the size has been read, as the framework requires.
        textViewAttrs.recycle();
    }

    protected int getLayoutId() {
        return R.layout.view_avatar;
    }

    private void loadImage(@NonNull String url) {
        RequestCreator requestCreator = Picasso.get().load(url);

        requestCreator.noFade();
        // Registration happens on each load, using whatever reloader was set at that moment.
        if (entityReloadCompletable != null) {
            ImageReloadRegistry.register(Uri.parse(url), entityReloadCompletable);
        }

        // fit() defers the request until the image view has been measured, so the crop matches its
        // final size.
        requestCreator
                .fit().centerCrop()
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        if (placeholderView != null) {
                            // just hide, should not delete it here
                            placeholderView.setVisibility(GONE);
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
    }

    private void setTextPlaceholder(String userName) {
        if (imageView != null) {
            imageView.setVisibility(GONE);
        }
        if (placeholderView != null) {
            placeholderView.setVisibility(VISIBLE);
            placeholderView.setText(userName);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (imageView != null) {
            // Cancels an in-flight load so its callback no longer runs against this detached view.
            Picasso.get().cancelRequest(imageView);
        }
    }


    /**
     * With a null or empty URL only the placeholder remains visible. Otherwise the image view is
     * shown at once while loading, and the placeholder stays visible until the load succeeds, or
     * for good if it fails.
     */
    public void setPhoto(@CheckForNull String url, String userName) {
        setTextPlaceholder(userName);
        if (imageView != null) {
            // Cancelling first keeps a slower earlier request from replacing the new photo.
            Picasso.get().cancelRequest(imageView);
            if (!TextUtils.isEmpty(url)) {
                imageView.setVisibility(VISIBLE);
                loadImage(url);
            }
        }
    }

    /**
     * Affects only later setPhoto calls; a load already started keeps its registration.
     */
    public void setEntityReloader(@CheckForNull io.reactivex.Completable completable) {
        entityReloadCompletable = completable;
    }
}
