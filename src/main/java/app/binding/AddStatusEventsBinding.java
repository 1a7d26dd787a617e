/*
 * Wraps an inflated layout whose root is a ConstraintLayout and exposes its status-events view and
 * toolbar as typed fields. Callers either inflate the layout through one of the two inflate
 * overloads, which both end in bind, or call bind on a view tree they already have. bind resolves
 * both children before constructing, so a returned instance always holds non-null references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.ui.events_constructor.indicate.AddStatusEventsView;

public final class AddStatusEventsBinding implements ViewBinding {
   @NonNull
   private final ConstraintLayout root;

   @NonNull
   public final AddStatusEventsView statusEventsView;

   @NonNull
   public final Toolbar toolbar;

   private AddStatusEventsBinding(@NonNull ConstraintLayout root,
       @NonNull AddStatusEventsView statusEventsView, @NonNull Toolbar toolbar) {
      this.root = root;
      this.statusEventsView = statusEventsView;
      this.toolbar = toolbar;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return root;
   }

   @NonNull
   public static AddStatusEventsBinding inflate(@NonNull LayoutInflater inflater) {
      // The one-argument form inflates with no parent and without attaching, so the caller gets a
      // detached tree to add itself.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static AddStatusEventsBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing false keeps LayoutInflater returning the layout's own root rather than the parent;
      // attaching, when asked, happens on the next line instead.
      View root = inflater.inflate(2131558456, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

   @NonNull
   public static AddStatusEventsBinding bind(@NonNull View rootView) {
      int id;
      // Each lookup first stores its id, so when a break leaves the block, id names exactly the
      // view that was missing and the message below reports it.
      missingId: {
        id = 2131362542;
        AddStatusEventsView statusEventsView = ViewBindings.findChildViewById(rootView, id);
        if (statusEventsView == null) {
          break missingId;
        }

        id = 2131363508;
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
          break missingId;
        }

        return new AddStatusEventsBinding((ConstraintLayout) rootView, statusEventsView, toolbar);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
