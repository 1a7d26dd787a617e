package binding;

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

/**
 * View binding for the list of pending invitations with the button that asks for a new one.
 */
public final class FragmentSelectInvitationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView selectInvitationDesc;

  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final Button requestInviteButton;

  private FragmentSelectInvitationBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar toolbar,
      @NonNull TextView selectInvitationDesc,
      @NonNull RecyclerView recyclerList,
      @NonNull Button requestInviteButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.selectInvitationDesc = selectInvitationDesc;
    this.recyclerList = recyclerList;
    this.requestInviteButton = requestInviteButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectInvitationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectInvitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_select_invitation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectInvitationBinding bind(@NonNull View rootView) {
    // The first required view that is absent is named in the exception.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.select_invitation_desc;
      TextView selectInvitationDesc = ViewBindings.findChildViewById(rootView, id);
      if (selectInvitationDesc == null) {
        break missingId;
      }

      id = R.id.recycler_list;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = R.id.request_invite_button;
      Button requestInviteButton = ViewBindings.findChildViewById(rootView, id);
      if (requestInviteButton == null) {
        break missingId;
      }

      return new FragmentSelectInvitationBinding((LinearLayout) rootView, toolbar, selectInvitationDesc, recyclerList, requestInviteButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
