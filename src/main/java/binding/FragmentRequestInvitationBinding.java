package binding;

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
import com.galdanor.eld.R;
import com.galdanor.eld.ui.common.widget.TextInputLayout;

/**
 * View binding for the screen that asks a fleet manager, by email, for an invitation.
 */
public final class FragmentRequestInvitationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView invitationRequestDesc;

  @NonNull
  public final TextInputLayout requestInviteEmail;

  private FragmentRequestInvitationBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar toolbar,
      @NonNull TextView invitationRequestDesc,
      @NonNull TextInputLayout requestInviteEmail) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.invitationRequestDesc = invitationRequestDesc;
    this.requestInviteEmail = requestInviteEmail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRequestInvitationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRequestInvitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_request_invitation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRequestInvitationBinding bind(@NonNull View rootView) {
    // The first required view that is absent is named in the exception.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.invitation_request_desc;
      TextView invitationRequestDesc = ViewBindings.findChildViewById(rootView, id);
      if (invitationRequestDesc == null) {
        break missingId;
      }

      id = R.id.request_invite_email;
      TextInputLayout requestInviteEmail = ViewBindings.findChildViewById(rootView, id);
      if (requestInviteEmail == null) {
        break missingId;
      }

      return new FragmentRequestInvitationBinding((LinearLayout) rootView, toolbar, invitationRequestDesc, requestInviteEmail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
