/*
 * Binds a search screen layout rooted in a CoordinatorLayout, giving typed access to its app bar,
 * search input, search icon, divider, result list, content container and a DefectsSearchView.
 * inflate produces the tree, using the parent only for layout parameters, optionally attaches it,
 * then hands the root to bind. bind resolves the seven children one at a time in a fixed order and
 * throws a NullPointerException naming the first missing one, so a returned binding has every
 * field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.ui.common.view.inset.HorizontalInsetAwareConstraintLayout;
import com.galdanor.eld.ui.common.widget.TextInputLayout;
import com.galdanor.eld.ui.dvir.modify.defects.create.DefectsSearchView;
import com.google.android.material.appbar.AppBarLayout;

public final class DefectsSearchBinding implements ViewBinding {
   @NonNull
   private final CoordinatorLayout root;

   @NonNull
   public final RecyclerView recyclerView;

   @NonNull
   public final AppBarLayout appBar;

   @NonNull
   public final HorizontalInsetAwareConstraintLayout contentLayout;

   @NonNull
   public final View divider;

   @NonNull
   public final TextInputLayout inputLayout;

   @NonNull
   public final ImageView searchIcon;

   @NonNull
   public final DefectsSearchView searchView;

   /**
    * Constructor parameters follow bind's lookup order rather than the field declarations; keep
    * both in step when adding a view.
    */
   private DefectsSearchBinding(@NonNull CoordinatorLayout root, @NonNull RecyclerView recyclerView,
       @NonNull AppBarLayout appBar, @NonNull ImageView searchIcon, @NonNull DefectsSearchView searchView,
       @NonNull View divider, @NonNull TextInputLayout inputLayout,
       @NonNull HorizontalInsetAwareConstraintLayout contentLayout) {
      this.root = root;
      this.recyclerView = recyclerView;
      this.appBar = appBar;
      this.searchIcon = searchIcon;
      this.searchView = searchView;
      this.divider = divider;
      this.inputLayout = inputLayout;
      this.contentLayout = contentLayout;
   }

   @Override
   @NonNull
   public CoordinatorLayout getRoot() {
      return root;
   }

   @NonNull
   public static DefectsSearchBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot is false, so the returned view is the layout root; if attachToParent is true,
      // that root is then added to parent explicitly.
      View root = inflater.inflate(2131558589, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

   @NonNull
   public static DefectsSearchBinding bind(@NonNull View rootView) {
      int id;
      // id is reassigned before each search, so on a break it holds the id that failed, which the
      // code after the block turns into the error message.
      missingId: {
        id = 2131362258;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
          break missingId;
        }

        id = 2131363231;
        AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
        if (appBar == null) {
          break missingId;
        }

        id = 2131363232;
        ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
        if (searchIcon == null) {
          break missingId;
        }

        id = 2131363233;
        // The layout must declare DefectsSearchView, or a subclass, at this id. A view of another
        // type fails the inferred cast with a ClassCastException rather than the missing-view
        // error.
        DefectsSearchView searchView = ViewBindings.findChildViewById(rootView, id);
        if (searchView == null) {
          break missingId;
        }

        id = 2131363234;
        View divider = ViewBindings.findChildViewById(rootView, id);
        if (divider == null) {
          break missingId;
        }

        id = 2131363235;
        TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
        if (inputLayout == null) {
          break missingId;
        }

        id = 2131363236;
        HorizontalInsetAwareConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
        if (contentLayout == null) {
          break missingId;
        }

        // rootView is cast to CoordinatorLayout here, so bind only succeeds on a tree whose root
        // has that type.
        return new DefectsSearchBinding((CoordinatorLayout) rootView, recyclerView, appBar,
            searchIcon, searchView, divider, inputLayout, contentLayout);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
