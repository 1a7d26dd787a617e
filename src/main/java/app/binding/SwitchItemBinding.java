/*
 * Binds a layout that is inflated straight into an existing parent and whose only required child
 * is a SwitchCompat. Because inflate attaches the layout to parent, parent itself becomes the root
 * that bind searches and getRoot returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SwitchItemBinding implements ViewBinding {
   @NonNull
   private final View root;

   @NonNull
   public final SwitchCompat switchView;

   private SwitchItemBinding(@NonNull View root, @NonNull SwitchCompat switchView) {
      this.root = root;
      this.switchView = switchView;
   }

   @Override
   @NonNull
   public View getRoot() {
      return root;
   }

   @NonNull
   public static SwitchItemBinding inflate(@NonNull LayoutInflater inflater,
       @NonNull ViewGroup parent) {
      // The explicit check turns a null parent into a NullPointerException with the message
      // "parent" before any inflation happens.
      if (parent == null) {
        throw new NullPointerException("parent");
      }
      // The two-argument inflate attaches the inflated views to parent, so nothing needs adding
      // separately, and its return value is not used.
      inflater.inflate(2131558595, parent);
      return bind(parent);
    }

   @NonNull
   public static SwitchItemBinding bind(@NonNull View rootView) {
      int id;
      missingId: {
        id = 2131363123;
        SwitchCompat switchView = ViewBindings.findChildViewById(rootView, id);
        if (switchView == null) {
          break missingId;
        }

        // There is no cast here: the root stays a plain View because it is the caller's parent,
        // whatever its type.
        return new SwitchItemBinding(rootView, switchView);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
