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
import com.galdanor.eld.ui.common.view.inset.HorizontalInsetAwareConstraintLayout;

/**
 * View binding for the invitation-required screen: two choices, joining as a company driver or as an owner-operator.
 */
public final class FragmentInvitationRequiredBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView invitationRequiredDesc;

  @NonNull
  public final HorizontalInsetAwareConstraintLayout insetLayoutOne;

  @NonNull
  public final TextView companyDriverDesc;

  @NonNull
  public final HorizontalInsetAwareConstraintLayout insetLayoutTwo;

  @NonNull
  public final TextView ownerOperatorDesc;

  private FragmentInvitationRequiredBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar toolbar,
      @NonNull TextView invitationRequiredDesc,
      @NonNull HorizontalInsetAwareConstraintLayout insetLayoutOne,
      @NonNull TextView companyDriverDesc,
      @NonNull HorizontalInsetAwareConstraintLayout insetLayoutTwo,
      @NonNull TextView ownerOperatorDesc) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.invitationRequiredDesc = invitationRequiredDesc;
    this.insetLayoutOne = insetLayoutOne;
    this.companyDriverDesc = companyDriverDesc;
    this.insetLayoutTwo = insetLayoutTwo;
    this.ownerOperatorDesc = ownerOperatorDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInvitationRequiredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInvitationRequiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_invitation_required, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInvitationRequiredBinding bind(@NonNull View rootView) {
    // The first required view that is absent is named in the exception.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.invitation_required_desc;
      TextView invitationRequiredDesc = ViewBindings.findChildViewById(rootView, id);
      if (invitationRequiredDesc == null) {
        break missingId;
      }

      id = R.id.inset_layout_one;
      HorizontalInsetAwareConstraintLayout insetLayoutOne = ViewBindings.findChildViewById(rootView, id);
      if (insetLayoutOne == null) {
        break missingId;
      }

      id = R.id.company_driver_desc;
      TextView companyDriverDesc = ViewBindings.findChildViewById(rootView, id);
      if (companyDriverDesc == null) {
        break missingId;
      }

      id = R.id.inset_layout_two;
      HorizontalInsetAwareConstraintLayout insetLayoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (insetLayoutTwo == null) {
        break missingId;
      }

      id = R.id.owner_operator_desc;
      TextView ownerOperatorDesc = ViewBindings.findChildViewById(rootView, id);
      if (ownerOperatorDesc == null) {
        break missingId;
      }

      return new FragmentInvitationRequiredBinding((LinearLayout) rootView, toolbar, invitationRequiredDesc, insetLayoutOne, companyDriverDesc, insetLayoutTwo, ownerOperatorDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
