/*
 * Shows an image in a container sized as a fraction of this view's inner width or height, next to
 * a content area. The constructor reads style attributes, inflates the information_view layout
 * into itself, then inflates a separate image layout into the image container and looks up its
 * image_view child. Once inflation is done, children added to this view go into the content
 * container. On each measure pass the container's width (horizontal mode) or height (vertical
 * mode) is recomputed from the measure spec size minus padding, times the fraction, before the
 * LinearLayout measures.
 */
package com.galdanor.appcomponents.ui.common;

import com.galdanor.appcomponents.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;


public class InformationView extends LinearLayout {

  /**
   * Null while the superclass constructor and the layout inflation run, so addView attaches the
   * layout's own children to this view directly during that time.
   */
  @Nullable private LinearLayout contentContainer;
  @Nullable private FrameLayout imageContainer;
  private ImageView imageView;
  private ScaleDirection scaleDirection = ScaleDirection.HORIZONTAL;
  private float fraction = 0.5f;
  private final ImageGravity imageGravity;

  public InformationView(Context context) {
    this(context, null);
  }

  public InformationView(Context context, AttributeSet attrs) {
    this(context, attrs, R.attr.informationViewStyle);
  }

  public InformationView(Context context, AttributeSet attrs, int defStyleAttr) {
    this(context, attrs, defStyleAttr, 0);
  }

  public InformationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);

    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InformationView, defStyleAttr, defStyleRes);

    // -1 marks that no image attribute was given, which setImage treats as "leave the image
    // alone".
    final int imageLayoutId = typedArray.getResourceId(
        R.styleable.InformationView_image,
        -1
    );

    // A base and parent base of 1 make a value such as 30% or 30%p come back as 0.3; the default
    // is 0.5 when the attribute is absent.
    fraction = typedArray.getFraction(
        R.styleable.InformationView_imageFraction,
        1,
        1,
        0.5f
    );

    // The stored int indexes the enum by ordinal: 0 gives HORIZONTAL and 1 gives VERTICAL; any
    // other value throws ArrayIndexOutOfBoundsException.
    scaleDirection = ScaleDirection.values()[typedArray.getInt(
        R.styleable.InformationView_scaleDirection,
        0
    )];

    imageGravity = ImageGravity.values()[typedArray.getInt(
        R.styleable.InformationView_imageGravity,
        0
    )];

    // A custom layout must contain an ImageView with id image_view, or inflateImageView throws
    // IllegalArgumentException.
    final int imageViewLayoutId = typedArray.getResourceId(
        R.styleable.InformationView_imageLayout,
        R.layout.information_view_image
    );

    typedArray.recycle();

    inflate(context, R.layout.information_view, this);
    contentContainer = findViewById(R.id.content_container);
    imageContainer = findViewById(R.id.image_container);
    // Must run after imageGravity is assigned and after the main layout is inflated, because
    // inflateImageView reads the gravity and adds the layout to imageContainer.
    imageView = inflateImageView(context, imageViewLayoutId);

    setImage(imageLayoutId);
  }

  private ImageView inflateImageView(Context context, int imageViewLayoutId) {
    // Inflated without a parent, then added with its own wrap-content params: centred for CENTER,
    // or at the bottom and centred horizontally for BOTTOM.
    final View imageLayout = inflate(context, imageViewLayoutId, null);
    FrameLayout.LayoutParams imageLayoutLayoutParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT
    );

    if (imageGravity == ImageGravity.CENTER) {
      imageLayoutLayoutParams.gravity = Gravity.CENTER;

    } else {
      imageLayoutLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    imageContainer.addView(imageLayout, imageLayoutLayoutParams);
    // Searches only the inflated image layout, which may be the image view itself or one of its
    // descendants.
    View imageView = imageLayout.findViewById(R.id.image_view);

    if (imageView == null) {
      throw new IllegalArgumentException("A view with image_view id was not found in custom imageLayout!");
    }

    if (!(imageView instanceof ImageView)) {
      throw new IllegalArgumentException("A view with image_view id is not an ImageView instance!");
    }

    return (ImageView) imageView;
  }

  /**
   * Example: a width of 400px with 16px padding on each side and a fraction of 0.5 gives (400 -
   * 32) * 0.5 = 184px, and the cast truncates toward zero. Only one dimension is set; the other
   * keeps its layout value.
   */
  private void updateImageContainerLayoutParams(int selfWidth, int selfHeight) {
    if (scaleDirection == ScaleDirection.HORIZONTAL) {
      int containerWidth = selfWidth -
          getPaddingStart() - getPaddingEnd();

      imageContainer.getLayoutParams().width = (int) (containerWidth * fraction);

    } else {
      int containerHeight = selfHeight - getPaddingTop() - getPaddingBottom();

      imageContainer.getLayoutParams().height = (int) (containerHeight * fraction);
    }
  }

  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    // Null only until the constructor finds the content container, so the layout's own children
    // stay direct children.
    if (contentContainer == null) {
      super.addView(child, index, params);
      return;
    }

    contentContainer.addView(child, index, params);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Updated before super.onMeasure so the LinearLayout measures the container at its new size.
    // With an UNSPECIFIED spec the size is only a hint and may be 0, which gives a size of 0.
    updateImageContainerLayoutParams(
        MeasureSpec.getSize(widthMeasureSpec),
        MeasureSpec.getSize(heightMeasureSpec)
    );

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public void setImage(int resourceId) {
    if (resourceId != -1) {
      // Searches this view's whole hierarchy, so the first view with id image_view that is found
      // receives the drawable.
      View imageView = findViewById(R.id.image_view);

      ((ImageView)imageView).setImageResource(resourceId);
    }
  }

  public void setImageFraction(float imageFraction) {
    this.fraction = imageFraction;

    // Uses the current size, which is 0 before the first layout; the next onMeasure recomputes the
    // size from the measure spec anyway.
    updateImageContainerLayoutParams(getWidth(), getHeight());
    imageContainer.requestLayout();
  }

  public void setOnImageClickListener(OnClickListener listener) {
    imageView.setOnClickListener(listener);
  }

  public void setOnImageLongClickListener(OnLongClickListener listener) {
    imageView.setOnLongClickListener(listener);
  }

  private enum ScaleDirection {
    HORIZONTAL,
    VERTICAL
  }

  private enum ImageGravity {
    CENTER,
    BOTTOM
  }
}
