/*
 * Binds the list_action layout's list, button, empty-state text and toolbar to fields in one pass.
 * The inflate overloads create the tree and delegate to bind. bind fails with a
 * NullPointerException naming the first absent id, and otherwise casts the root to LinearLayout
 * before calling the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;

public final class ListActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button listButton;

  @NonNull
  public final TextView listEmptyText;

  @NonNull
  public final RecyclerView listItem;

  /**
   * Filled from R.id.toolbar_view.
   */
  @NonNull
  public final Toolbar toolbar;

  private ListActionBinding(@NonNull LinearLayout rootView, @NonNull Button listButton,
      @NonNull TextView listEmptyText, @NonNull RecyclerView listItem, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.listButton = listButton;
    this.listEmptyText = listEmptyText;
    this.listItem = listItem;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the root is added by addView below; a null parent with
    // attachToParent true throws there.
    View root = inflater.inflate(R.layout.list_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListActionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // The RecyclerView is looked up first, so when several ids are absent the message names
      // listItem.
      id = R.id.listItem;
      RecyclerView listItem = ViewBindings.findChildViewById(rootView, id);
      if (listItem == null) {
        break missingId;
      }

      id = R.id.listButton;
      Button listButton = ViewBindings.findChildViewById(rootView, id);
      if (listButton == null) {
        break missingId;
      }

      id = R.id.listEmptyText;
      TextView listEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (listEmptyText == null) {
        break missingId;
      }

      id = R.id.toolbar_view;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Needs a LinearLayout root; the lookups above never check the root's own type.
      return new ListActionBinding((LinearLayout) rootView, listButton, listEmptyText, listItem,
          toolbar);
    }
    // id still holds the value set just before the failing lookup, e.g. listEmptyText when the
    // list and button were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
