/*
 * Holds typed references to thirty views found inside an inflated card layout whose root is a
 * CardView. inflate turns the layout resource into a view tree and hands its root to bind. bind
 * searches that tree for each required child in a fixed sequence and builds the binding only once
 * every lookup has succeeded. If any child is absent, binding stops at that view and a
 * NullPointerException naming its resource is thrown, so a caller never receives a partly filled
 * binding.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.ui.common.widget.ExLynkTextView;

public final class CardDetailsBinding implements ViewBinding {
   /**
    * Kept private and reached through getRoot, which returns it typed as CardView so callers need
    * no cast.
    */
   @NonNull
   private final CardView root;

   @NonNull
   public final TextView amountText;

   @NonNull
   public final TextView carrierText;

   @NonNull
   public final TextView codeText;

   @NonNull
   public final LinearLayout detailsLayout;

   @NonNull
   public final TextView dateText;

   @NonNull
   public final TextView destinationText;

   /**
    * Typed only as View, so callers get no widget-specific methods on it, and any kind of view
    * carrying that id satisfies bind.
    */
   @NonNull
   public final View divider;

   @NonNull
   public final TextView driverText;

   @NonNull
   public final TextView durationText;

   @NonNull
   public final TextView endText;

   @NonNull
   public final TextView hoursText;

   @NonNull
   public final TextView labelText;

   /**
    * Unlike the neighbouring text fields, this one is typed as ExLynkTextView. bind assigns the
    * found view to that type, so the layout must declare that class, or a subclass, at this id or
    * the assignment fails with a ClassCastException.
    */
   @NonNull
   public final ExLynkTextView messageView;

   @NonNull
   public final TextView milesText;

   @NonNull
   public final TextView noteText;

   @NonNull
   public final TextView odometerText;

   @NonNull
   public final TextView originText;

   @NonNull
   public final TextView rateText;

   @NonNull
   public final TextView remarksText;

   @NonNull
   public final TextView startText;

   @NonNull
   public final TextView statusText;

   @NonNull
   public final TextView timeText;

   @NonNull
   public final TextView valueText;

   @NonNull
   public final TextView vehicleText;

   @NonNull
   public final ImageView badgeIcon;

   @NonNull
   public final LinearLayout badgeLayout;

   @NonNull
   public final TextView badgeText;

   @NonNull
   public final TextView countText;

   @NonNull
   public final TextView locationText;

   @NonNull
   public final TextView totalText;

   /**
    * Parameters arrive in the order bind looks the views up, not in field order. Most are
    * TextView, so two swapped arguments still compile and silently point fields at the wrong
    * views. Any new view must be added at matching positions in both lists.
    */
   private CardDetailsBinding(@NonNull CardView root, @NonNull TextView amountText,
       @NonNull LinearLayout detailsLayout, @NonNull TextView labelText, @NonNull TextView valueText,
       @NonNull TextView noteText, @NonNull TextView statusText, @NonNull TextView dateText,
       @NonNull View divider, @NonNull TextView timeText, @NonNull TextView codeText,
       @NonNull ExLynkTextView messageView, @NonNull LinearLayout badgeLayout,
       @NonNull TextView badgeText, @NonNull TextView countText, @NonNull TextView totalText,
       @NonNull TextView rateText, @NonNull TextView hoursText, @NonNull TextView milesText,
       @NonNull ImageView badgeIcon, @NonNull TextView startText, @NonNull TextView endText,
       @NonNull TextView durationText, @NonNull TextView originText,
       @NonNull TextView destinationText, @NonNull TextView vehicleText,
       @NonNull TextView driverText, @NonNull TextView carrierText, @NonNull TextView locationText,
       @NonNull TextView odometerText, @NonNull TextView remarksText) {
      this.root = root;
      this.amountText = amountText;
      this.detailsLayout = detailsLayout;
      this.labelText = labelText;
      this.valueText = valueText;
      this.noteText = noteText;
      this.statusText = statusText;
      this.dateText = dateText;
      this.divider = divider;
      this.timeText = timeText;
      this.codeText = codeText;
      this.messageView = messageView;
      this.badgeLayout = badgeLayout;
      this.badgeText = badgeText;
      this.countText = countText;
      this.totalText = totalText;
      this.rateText = rateText;
      this.hoursText = hoursText;
      this.milesText = milesText;
      this.badgeIcon = badgeIcon;
      this.startText = startText;
      this.endText = endText;
      this.durationText = durationText;
      this.originText = originText;
      this.destinationText = destinationText;
      this.vehicleText = vehicleText;
      this.driverText = driverText;
      this.carrierText = carrierText;
      this.locationText = locationText;
      this.odometerText = odometerText;
      this.remarksText = remarksText;
   }

   /**
    * Returns the same CardView instance that bind received, so adding it to or removing it from a
    * hierarchy affects every holder of this binding.
    */
   @Override
   @NonNull
   public CardView getRoot() {
      return root;
   }

   @NonNull
   public static CardDetailsBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflating with attachToRoot false makes LayoutInflater return the card itself while still
      // using parent, when given, to build its layout parameters. Attachment is done separately
      // below, so bind always receives the card root rather than the parent.
      View root = inflater.inflate(2131558603, parent, false);
      // Only this flag decides whether the card is added to parent; with false the caller receives
      // a detached card and must add it.
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

   @NonNull
   public static CardDetailsBinding bind(@NonNull View rootView) {
      int id;
      // The labelled block is a single exit for every failed lookup. Each step stores its id
      // before searching, and a break jumps past the return with id still holding that value. For
      // example, if the first nine lookups succeed and the search for codeText returns null, id
      // keeps codeText's value and the exception names that resource.
      missingId: {
        id = 2131361870;
        // findChildViewById searches the descendants of rootView and infers the target type from
        // the local variable. Each local's declared type is therefore what the layout has to
        // provide at that id.
        TextView amountText = ViewBindings.findChildViewById(rootView, id);
        if (amountText == null) {
          break missingId;
        }

        id = 2131361934;
        LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
        if (detailsLayout == null) {
          break missingId;
        }

        id = 2131361935;
        TextView labelText = ViewBindings.findChildViewById(rootView, id);
        if (labelText == null) {
          break missingId;
        }

        id = 2131361936;
        TextView valueText = ViewBindings.findChildViewById(rootView, id);
        if (valueText == null) {
          break missingId;
        }

        id = 2131361937;
        TextView noteText = ViewBindings.findChildViewById(rootView, id);
        if (noteText == null) {
          break missingId;
        }

        id = 2131361938;
        TextView statusText = ViewBindings.findChildViewById(rootView, id);
        if (statusText == null) {
          break missingId;
        }

        id = 2131361939;
        TextView dateText = ViewBindings.findChildViewById(rootView, id);
        if (dateText == null) {
          break missingId;
        }

        id = 2131362101;
        // Any view type satisfies this lookup because the local is declared as plain View.
        View divider = ViewBindings.findChildViewById(rootView, id);
        if (divider == null) {
          break missingId;
        }

        id = 2131362105;
        TextView timeText = ViewBindings.findChildViewById(rootView, id);
        if (timeText == null) {
          break missingId;
        }

        id = 2131362169;
        TextView codeText = ViewBindings.findChildViewById(rootView, id);
        if (codeText == null) {
          break missingId;
        }

        id = 2131362186;
        ExLynkTextView messageView = ViewBindings.findChildViewById(rootView, id);
        if (messageView == null) {
          break missingId;
        }

        id = 2131362260;
        LinearLayout badgeLayout = ViewBindings.findChildViewById(rootView, id);
        if (badgeLayout == null) {
          break missingId;
        }

        id = 2131362261;
        TextView badgeText = ViewBindings.findChildViewById(rootView, id);
        if (badgeText == null) {
          break missingId;
        }

        id = 2131362262;
        TextView countText = ViewBindings.findChildViewById(rootView, id);
        if (countText == null) {
          break missingId;
        }

        id = 2131362287;
        TextView totalText = ViewBindings.findChildViewById(rootView, id);
        if (totalText == null) {
          break missingId;
        }

        id = 2131362305;
        TextView rateText = ViewBindings.findChildViewById(rootView, id);
        if (rateText == null) {
          break missingId;
        }

        id = 2131362479;
        TextView hoursText = ViewBindings.findChildViewById(rootView, id);
        if (hoursText == null) {
          break missingId;
        }

        id = 2131362485;
        TextView milesText = ViewBindings.findChildViewById(rootView, id);
        if (milesText == null) {
          break missingId;
        }

        id = 2131362685;
        ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
        if (badgeIcon == null) {
          break missingId;
        }

        id = 2131362799;
        TextView startText = ViewBindings.findChildViewById(rootView, id);
        if (startText == null) {
          break missingId;
        }

        id = 2131362961;
        TextView endText = ViewBindings.findChildViewById(rootView, id);
        if (endText == null) {
          break missingId;
        }

        id = 2131363018;
        TextView durationText = ViewBindings.findChildViewById(rootView, id);
        if (durationText == null) {
          break missingId;
        }

        id = 2131363065;
        TextView originText = ViewBindings.findChildViewById(rootView, id);
        if (originText == null) {
          break missingId;
        }

        id = 2131363066;
        TextView destinationText = ViewBindings.findChildViewById(rootView, id);
        if (destinationText == null) {
          break missingId;
        }

        id = 2131363156;
        TextView vehicleText = ViewBindings.findChildViewById(rootView, id);
        if (vehicleText == null) {
          break missingId;
        }

        id = 2131363276;
        TextView driverText = ViewBindings.findChildViewById(rootView, id);
        if (driverText == null) {
          break missingId;
        }

        id = 2131363389;
        TextView carrierText = ViewBindings.findChildViewById(rootView, id);
        if (carrierText == null) {
          break missingId;
        }

        id = 2131363497;
        TextView locationText = ViewBindings.findChildViewById(rootView, id);
        if (locationText == null) {
          break missingId;
        }

        id = 2131363518;
        TextView odometerText = ViewBindings.findChildViewById(rootView, id);
        if (odometerText == null) {
          break missingId;
        }

        id = 2131363600;
        TextView remarksText = ViewBindings.findChildViewById(rootView, id);
        if (remarksText == null) {
          break missingId;
        }

        // The cast requires the root passed to bind to be a CardView. Any other root type fails
        // here with a ClassCastException, even after all thirty children were found.
        return new CardDetailsBinding((CardView) rootView, amountText, detailsLayout, labelText,
            valueText, noteText, statusText, dateText, divider, timeText, codeText, messageView,
            badgeLayout, badgeText, countText, totalText, rateText, hoursText, milesText, badgeIcon,
            startText, endText, durationText, originText, destinationText, vehicleText, driverText,
            carrierText, locationText, odometerText, remarksText);
      }
      // Turns the numeric id left by the failed step into its resource name, so the exception
      // message identifies the view by the name getResourceName returns.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
