/*
 * Wraps a ConstraintLayout-rooted layout that contains a single required RecyclerView. inflate
 * creates the tree without letting the inflater attach it, adds it to parent only when
 * attachToParent is true, and passes the root to bind. bind fails with a NullPointerException
 * naming the list's resource if the RecyclerView is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListContentBinding2 implements ViewBinding {
   @NonNull
   private final ConstraintLayout root;

   @NonNull
   public final RecyclerView recyclerView;

   private ListContentBinding2(@NonNull ConstraintLayout root, @NonNull RecyclerView recyclerView) {
      this.root = root;
      this.recyclerView = recyclerView;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return root;
   }

   @NonNull
   public static ListContentBinding2 inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(2131558591, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

   @NonNull
   public static ListContentBinding2 bind(@NonNull View rootView) {
      int id;
      missingId: {
        id = 2131362615;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
          break missingId;
        }

        // The root must be a ConstraintLayout; the cast fails with a ClassCastException otherwise,
        // even when the list was found.
        return new ListContentBinding2((ConstraintLayout) rootView, recyclerView);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
