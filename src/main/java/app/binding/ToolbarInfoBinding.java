/*
 * Binds a LinearLayout-rooted header layout containing a toolbar and five text views for title,
 * date, time, status and location. Both inflate overloads end in bind. The one-argument form
 * inflates with no parent; the three-argument form uses the parent only for layout parameters and
 * adds the root to it when asked. bind looks the six children up in sequence and stops with a
 * NullPointerException naming the first one not found, so a returned binding has no null fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolbarInfoBinding implements ViewBinding {
   @NonNull
   private final LinearLayout root;

   @NonNull
   public final TextView dateText;

   @NonNull
   public final TextView locationText;

   @NonNull
   public final TextView statusText;

   @NonNull
   public final TextView timeText;

   @NonNull
   public final TextView titleText;

   @NonNull
   public final Toolbar toolbar;

   /**
    * Parameters follow the lookup order in bind, not the field order. Five of them are TextView,
    * so matching positions must be kept by hand when views are added.
    */
   private ToolbarInfoBinding(@NonNull LinearLayout root, @NonNull TextView titleText,
       @NonNull TextView dateText, @NonNull TextView timeText, @NonNull TextView statusText,
       @NonNull TextView locationText, @NonNull Toolbar toolbar) {
      this.root = root;
      this.dateText = dateText;
      this.locationText = locationText;
      this.statusText = statusText;
      this.timeText = timeText;
      this.titleText = titleText;
      this.toolbar = toolbar;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return root;
   }

   @NonNull
   public static ToolbarInfoBinding inflate(@NonNull LayoutInflater inflater) {
      // With no parent, the inflated tree is returned detached and without parent-derived layout
      // parameters; the caller must add it to a hierarchy.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ToolbarInfoBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(2131558455, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

   @NonNull
   public static ToolbarInfoBinding bind(@NonNull View rootView) {
      int id;
      // On a failed lookup, the break skips the return while id still holds that step's value. For
      // example, if the three texts before statusText are found and statusText is not, the message
      // names statusText's resource.
      missingId: {
        id = 2131362656;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
          break missingId;
        }

        id = 2131362657;
        TextView dateText = ViewBindings.findChildViewById(rootView, id);
        if (dateText == null) {
          break missingId;
        }

        id = 2131362658;
        TextView timeText = ViewBindings.findChildViewById(rootView, id);
        if (timeText == null) {
          break missingId;
        }

        id = 2131362659;
        TextView statusText = ViewBindings.findChildViewById(rootView, id);
        if (statusText == null) {
          break missingId;
        }

        id = 2131362660;
        TextView locationText = ViewBindings.findChildViewById(rootView, id);
        if (locationText == null) {
          break missingId;
        }

        id = 2131362661;
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
          break missingId;
        }

        // The root is cast to LinearLayout, so bind needs a tree whose root has that type; any
        // other root fails with a ClassCastException.
        return new ToolbarInfoBinding((LinearLayout) rootView, titleText, dateText, timeText,
            statusText, locationText, toolbar);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
