/*
 * Binds a ConstraintLayout-rooted form holding a label and two text-input pairs, each an edit
 * field inside its TextInputLayout wrapper. inflate builds the tree without attaching, adds it to
 * parent on request, and passes the root to bind. bind finds the five children in a fixed order
 * and throws a NullPointerException naming the first missing one, so every field of a returned
 * binding is set. TextInputLayout here is the app's own class from its widget package, while
 * TextInputEditText comes from the Material library.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.ui.common.widget.TextInputLayout;
import com.google.android.material.textfield.TextInputEditText;

public final class TextInputFormBinding2 implements ViewBinding {
   @NonNull
   private final ConstraintLayout root;

   @NonNull
   public final TextView labelText;

   @NonNull
   public final TextInputEditText noteEdit;

   @NonNull
   public final TextInputLayout noteLayout;

   @NonNull
   public final TextInputEditText valueEdit;

   @NonNull
   public final TextInputLayout valueLayout;

   /**
    * Parameters follow bind's lookup order. The two edit fields share a type, and so do the two
    * wrappers, so swapping either pair compiles but links fields to the wrong views.
    */
   private TextInputFormBinding2(@NonNull ConstraintLayout root, @NonNull TextView labelText,
       @NonNull TextInputEditText valueEdit, @NonNull TextInputLayout valueLayout,
       @NonNull TextInputEditText noteEdit, @NonNull TextInputLayout noteLayout) {
      this.root = root;
      this.labelText = labelText;
      this.valueEdit = valueEdit;
      this.valueLayout = valueLayout;
      this.noteEdit = noteEdit;
      this.noteLayout = noteLayout;
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return root;
   }

   @NonNull
   public static TextInputFormBinding2 inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(2131558605, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

   @NonNull
   public static TextInputFormBinding2 bind(@NonNull View rootView) {
      int id;
      // id is set before each search, so the error after the block reports the view that failed.
      // For example, when the label and valueEdit are found but valueLayout is missing, the
      // message names valueLayout's resource.
      missingId: {
        id = 2131363501;
        TextView labelText = ViewBindings.findChildViewById(rootView, id);
        if (labelText == null) {
          break missingId;
        }

        id = 2131363599;
        TextInputEditText valueEdit = ViewBindings.findChildViewById(rootView, id);
        if (valueEdit == null) {
          break missingId;
        }

        id = 2131363600;
        TextInputLayout valueLayout = ViewBindings.findChildViewById(rootView, id);
        if (valueLayout == null) {
          break missingId;
        }

        id = 2131363674;
        TextInputEditText noteEdit = ViewBindings.findChildViewById(rootView, id);
        if (noteEdit == null) {
          break missingId;
        }

        id = 2131363675;
        TextInputLayout noteLayout = ViewBindings.findChildViewById(rootView, id);
        if (noteLayout == null) {
          break missingId;
        }

        return new TextInputFormBinding2((ConstraintLayout) rootView, labelText, valueEdit,
            valueLayout, noteEdit, noteLayout);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
