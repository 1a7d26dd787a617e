/*
 * Binds a LinearLayout-rooted screen with a header container, toolbar, title, subtitle and detail
 * texts, an icon view, a row made of layout, icon and text, a footer of layout, icon and text, and
 * an included sub-layout. The single-argument inflate delegates to the three-argument one with no
 * parent. That one inflates without attaching, optionally adds the root to parent, and calls bind.
 * bind looks up thirteen children in a fixed order; the included one is found as a plain View and
 * then wrapped by RootOnlyBinding.bind, so its own binding nests inside this one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.ui.common.view.inset.HorizontalInsetAwareConstraintLayout;

public final class MainContentBinding implements ViewBinding {
   @NonNull
   private final LinearLayout root;

   @NonNull
   public final TextView detailText;

   @NonNull
   public final HorizontalInsetAwareConstraintLayout footerLayout;

   @NonNull
   public final TextView footerText;

   @NonNull
   public final AppCompatImageView iconView;

   /**
    * Holds the binding object returned by RootOnlyBinding.bind for the included view, not the View
    * found at its id.
    */
   @NonNull
   public final RootOnlyBinding includedRow;

   @NonNull
   public final HorizontalInsetAwareConstraintLayout rowLayout;

   @NonNull
   public final ImageView rowIcon;

   @NonNull
   public final TextView rowText;

   @NonNull
   public final TextView subtitleText;

   @NonNull
   public final TextView titleText;

   @NonNull
   public final Toolbar toolbar;

   @NonNull
   public final HorizontalInsetAwareConstraintLayout headerLayout;

   @NonNull
   public final ImageView footerIcon;

   /**
    * Parameter order follows bind's lookup order, which differs from the field declaration order.
    * Three parameters share the HorizontalInsetAwareConstraintLayout type and several share
    * TextView or ImageView, so a misplaced argument would still compile.
    */
   private MainContentBinding(@NonNull LinearLayout root,
       @NonNull HorizontalInsetAwareConstraintLayout headerLayout,
       @NonNull RootOnlyBinding includedRow, @NonNull AppCompatImageView iconView,
       @NonNull TextView titleText, @NonNull Toolbar toolbar, @NonNull TextView subtitleText,
       @NonNull TextView detailText, @NonNull HorizontalInsetAwareConstraintLayout rowLayout,
       @NonNull ImageView rowIcon, @NonNull TextView rowText,
       @NonNull HorizontalInsetAwareConstraintLayout footerLayout, @NonNull TextView footerText,
       @NonNull ImageView footerIcon) {
      this.root = root;
      this.detailText = detailText;
      this.footerLayout = footerLayout;
      this.footerText = footerText;
      this.iconView = iconView;
      this.includedRow = includedRow;
      this.rowLayout = rowLayout;
      this.rowIcon = rowIcon;
      this.rowText = rowText;
      this.subtitleText = subtitleText;
      this.titleText = titleText;
      this.toolbar = toolbar;
      this.headerLayout = headerLayout;
      this.footerIcon = footerIcon;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return root;
   }

   @NonNull
   public static MainContentBinding inflate(@NonNull LayoutInflater inflater) {
      // Convenience form for callers with no parent: the returned tree is detached and gets no
      // parent-derived layout parameters.
      return inflate(inflater, null, false);
   }

   @NonNull
   public static MainContentBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(2131558457, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

   @NonNull
   public static MainContentBinding bind(@NonNull View rootView) {
      int id;
      // Each step records its id before searching, so when a break exits the block, the error
      // below names the view that was absent. For instance, if headerLayout and the included view
      // are found but iconView is not, id still holds iconView's value.
      missingId: {
        id = 2131362142;
        HorizontalInsetAwareConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
        if (headerLayout == null) {
          break missingId;
        }

        id = 2131362143;
        // Found as a plain View, since the next step hands it to RootOnlyBinding.bind rather than
        // storing it directly.
        View includedRow = ViewBindings.findChildViewById(rootView, id);
        if (includedRow == null) {
          break missingId;
        }
        // This runs before the remaining lookups, so RootOnlyBinding.bind is called even when a
        // later child turns out to be missing and binding fails.
        RootOnlyBinding binding_includedRow = RootOnlyBinding.bind(includedRow);

        id = 2131362144;
        AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
        if (iconView == null) {
          break missingId;
        }

        id = 2131362146;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
          break missingId;
        }

        id = 2131362716;
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
          break missingId;
        }

        id = 2131363333;
        TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
        if (subtitleText == null) {
          break missingId;
        }

        id = 2131363334;
        TextView detailText = ViewBindings.findChildViewById(rootView, id);
        if (detailText == null) {
          break missingId;
        }

        id = 2131363335;
        HorizontalInsetAwareConstraintLayout rowLayout = ViewBindings.findChildViewById(rootView, id);
        if (rowLayout == null) {
          break missingId;
        }

        id = 2131363336;
        ImageView rowIcon = ViewBindings.findChildViewById(rootView, id);
        if (rowIcon == null) {
          break missingId;
        }

        id = 2131363337;
        TextView rowText = ViewBindings.findChildViewById(rootView, id);
        if (rowText == null) {
          break missingId;
        }

        id = 2131363338;
        HorizontalInsetAwareConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
        if (footerLayout == null) {
          break missingId;
        }

        id = 2131363339;
        TextView footerText = ViewBindings.findChildViewById(rootView, id);
        if (footerText == null) {
          break missingId;
        }

        id = 2131363340;
        ImageView footerIcon = ViewBindings.findChildViewById(rootView, id);
        if (footerIcon == null) {
          break missingId;
        }

        // rootView is cast to LinearLayout, so the layout's root must be that type.
        return new MainContentBinding((LinearLayout) rootView, headerLayout, binding_includedRow,
            iconView, titleText, toolbar, subtitleText, detailText, rowLayout, rowIcon, rowText,
            footerLayout, footerText, footerIcon);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
