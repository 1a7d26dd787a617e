/*
 * Holds final references to the twenty-one required views of the selection_layout layout. These
 * are six groups of Button, TextView and AutoCompleteTextView, plus three ConstraintLayout
 * containers. inflate creates the views from the layout, optionally attaches them to a parent, and
 * passes the root to bind. bind finds each view by id in field order and returns a binding only
 * when every one exists; otherwise it throws naming the first id it missed. The root must be a
 * LinearLayout.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galdanor.eld.R;

/**
 * All state is set once in the constructor; there are no setters and no mutable fields.
 */
public final class SelectionLayoutBinding implements ViewBinding {
  /**
   * Not itself looked up by id: bind receives it and casts it to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each Button is followed by a TextView and an AutoCompleteTextView. The binding holds the views
   * only, attaching no listeners, and sets no adapter, which an AutoCompleteTextView needs before
   * it can offer suggestions.
   */
  @NonNull
  public final Button button;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final AutoCompleteTextView dropdown1;

  @NonNull
  public final Button button3;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final AutoCompleteTextView dropdown3;

  @NonNull
  public final Button button4;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final AutoCompleteTextView dropdown4;

  @NonNull
  public final Button button10;

  @NonNull
  public final TextView textView24;

  @NonNull
  public final AutoCompleteTextView dropdown5;

  @NonNull
  public final Button button11;

  @NonNull
  public final TextView textView25;

  @NonNull
  public final AutoCompleteTextView dropdown6;

  @NonNull
  public final Button button14;

  @NonNull
  public final TextView textView28;

  @NonNull
  public final AutoCompleteTextView dropdown7;

  /**
   * Typed ConstraintLayout, not LinearLayout, whatever its name; the same holds for linearLayout2
   * and linearLayout4.
   */
  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final ConstraintLayout linearLayout2;

  @NonNull
  public final ConstraintLayout linearLayout4;

  /**
   * Parameter order matches bind's lookup order, root first. Many parameters share a type, so a
   * reordering here must be mirrored in the call inside bind; the compiler cannot catch a swap.
   */
  private SelectionLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull TextView textView7, @NonNull AutoCompleteTextView dropdown1,
      @NonNull Button button3, @NonNull TextView textView9,
      @NonNull AutoCompleteTextView dropdown3, @NonNull Button button4,
      @NonNull TextView textView10, @NonNull AutoCompleteTextView dropdown4,
      @NonNull Button button10, @NonNull TextView textView24,
      @NonNull AutoCompleteTextView dropdown5, @NonNull Button button11,
      @NonNull TextView textView25, @NonNull AutoCompleteTextView dropdown6,
      @NonNull Button button14, @NonNull TextView textView28,
      @NonNull AutoCompleteTextView dropdown7,
      @NonNull ConstraintLayout linearLayout, @NonNull ConstraintLayout linearLayout2,
      @NonNull ConstraintLayout linearLayout4) {
    this.rootView = rootView;
    this.button = button;
    this.textView7 = textView7;
    this.dropdown1 = dropdown1;
    this.button3 = button3;
    this.textView9 = textView9;
    this.dropdown3 = dropdown3;
    this.button4 = button4;
    this.textView10 = textView10;
    this.dropdown4 = dropdown4;
    this.button10 = button10;
    this.textView24 = textView24;
    this.dropdown5 = dropdown5;
    this.button11 = button11;
    this.textView25 = textView25;
    this.dropdown6 = dropdown6;
    this.button14 = button14;
    this.textView28 = textView28;
    this.dropdown7 = dropdown7;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.linearLayout4 = linearLayout4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout parameters from parent; the
    // add happens below only on request.
    View root = inflater.inflate(R.layout.selection_layout, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectionLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any null lookup breaks out to the throw below, with id still set to the view
    // being looked for.
    missingId: {
      id = R.id.button;
      // findChildViewById searches the views below rootView and yields null for an absent id. The
      // result is cast to the local's type, so a view of another class under this id throws
      // ClassCastException.
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.dropdown1;
      AutoCompleteTextView dropdown1 = ViewBindings.findChildViewById(rootView, id);
      if (dropdown1 == null) {
        break missingId;
      }

      id = R.id.button3;
      Button button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.dropdown3;
      AutoCompleteTextView dropdown3 = ViewBindings.findChildViewById(rootView, id);
      if (dropdown3 == null) {
        break missingId;
      }

      id = R.id.button4;
      Button button4 = ViewBindings.findChildViewById(rootView, id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.dropdown4;
      AutoCompleteTextView dropdown4 = ViewBindings.findChildViewById(rootView, id);
      if (dropdown4 == null) {
        break missingId;
      }

      id = R.id.button10;
      Button button10 = ViewBindings.findChildViewById(rootView, id);
      if (button10 == null) {
        break missingId;
      }

      id = R.id.textView24;
      TextView textView24 = ViewBindings.findChildViewById(rootView, id);
      if (textView24 == null) {
        break missingId;
      }

      id = R.id.dropdown5;
      AutoCompleteTextView dropdown5 = ViewBindings.findChildViewById(rootView, id);
      if (dropdown5 == null) {
        break missingId;
      }

      id = R.id.button11;
      Button button11 = ViewBindings.findChildViewById(rootView, id);
      if (button11 == null) {
        break missingId;
      }

      id = R.id.textView25;
      TextView textView25 = ViewBindings.findChildViewById(rootView, id);
      if (textView25 == null) {
        break missingId;
      }

      id = R.id.dropdown6;
      AutoCompleteTextView dropdown6 = ViewBindings.findChildViewById(rootView, id);
      if (dropdown6 == null) {
        break missingId;
      }

      id = R.id.button14;
      Button button14 = ViewBindings.findChildViewById(rootView, id);
      if (button14 == null) {
        break missingId;
      }

      id = R.id.textView28;
      TextView textView28 = ViewBindings.findChildViewById(rootView, id);
      if (textView28 == null) {
        break missingId;
      }

      id = R.id.dropdown7;
      AutoCompleteTextView dropdown7 = ViewBindings.findChildViewById(rootView, id);
      if (dropdown7 == null) {
        break missingId;
      }

      // The three containers are checked last, so one of them is reported missing only when all
      // eighteen views before it were found.
      id = R.id.linearLayout;
      ConstraintLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      ConstraintLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      ConstraintLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      // Only reached once all twenty-one views exist; the root cast needs a LinearLayout.
      return new SelectionLayoutBinding((LinearLayout) rootView, button, textView7, dropdown1,
          button3, textView9, dropdown3, button4, textView10, dropdown4, button10, textView24,
          dropdown5, button11, textView25, dropdown6, button14, textView28, dropdown7, linearLayout,
          linearLayout2, linearLayout4);
    }
    // Example: if dropdown4 and button14 are both absent, the dropdown4 lookup breaks first, id
    // names dropdown4, and button14 is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing found before the failure is kept; callers get either a complete binding or this
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
