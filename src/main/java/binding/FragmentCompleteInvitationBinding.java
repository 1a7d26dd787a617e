package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galdanor.eld.R;

/**
 * View binding for the last invitation screen: what happens next, and the button that finishes.
 */
public final class FragmentCompleteInvitationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView completeInvitationHintTv;

  @NonNull
  public final Button completeInvitationFinishBtn;

  private FragmentCompleteInvitationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentView,
      @NonNull TextView messageText,
      @NonNull TextView completeInvitationHintTv,
      @NonNull Button completeInvitationFinishBtn) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.messageText = messageText;
    this.completeInvitationHintTv = completeInvitationHintTv;
    this.completeInvitationFinishBtn = completeInvitationFinishBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompleteInvitationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompleteInvitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_complete_invitation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompleteInvitationBinding bind(@NonNull View rootView) {
    // The first required view that is absent is named in the exception.
    int id;
    missingId: {
      id = R.id.content_view;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.complete_invitation_hint_tv;
      TextView completeInvitationHintTv = ViewBindings.findChildViewById(rootView, id);
      if (completeInvitationHintTv == null) {
        break missingId;
      }

      id = R.id.complete_invitation_finish_btn;
      Button completeInvitationFinishBtn = ViewBindings.findChildViewById(rootView, id);
      if (completeInvitationFinishBtn == null) {
        break missingId;
      }

      return new FragmentCompleteInvitationBinding((LinearLayout) rootView, contentView, messageText, completeInvitationHintTv, completeInvitationFinishBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
