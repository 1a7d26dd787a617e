package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for a layout inflated straight into a given parent, so the parent itself serves as the
 * root.
 */
public final class ViewAatypeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final TextView label;

  private ViewAatypeBinding(@NonNull View rootView, @NonNull ImageView firstIcon,
      @NonNull ImageView secondIcon, @NonNull TextView label) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.label = label;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The parent is required because the layout's views are added directly into it.
   */
  @NonNull
  public static ViewAatypeBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to the parent, so the new views become its children.
    inflater.inflate(2131558730, parent);
    // Binds against the parent, since the inflated views now live under it; the parent is kept as
    // the root.
    return ViewAatypeBinding.bind(parent);
  }

  @NonNull
  public static ViewAatypeBinding bind(@NonNull View rootView) {
    int id;
    // Breaks out on the first missing view, leaving its id for the error.
    missingId: {
      id = 2131361807;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = 2131361808;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = 2131361809;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new ViewAatypeBinding(rootView, firstIcon, secondIcon, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
