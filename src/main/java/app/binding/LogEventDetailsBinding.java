/*
 * Collects the thirty-three child views of the log_event_details layout into final fields:
 * twenty-six DetailItemView rows, three Groups, a Barrier, the content ConstraintLayout, the log
 * graph and the toolbar. The inflate overloads build the tree and hand its root to bind. bind
 * checks every id in a fixed order and either constructs the binding with a LinearLayout root or
 * throws a NullPointerException naming the first id it could not find. The constructor runs only
 * after all lookups succeed, so no field is ever null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.common.view.loggraph.LogGraphRootView;
import com.galdanor.eld.ui.log.events.details.DetailItemView;

public final class LogEventDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A ConstraintLayout helper that positions against the edge of the views it references; it is a
   * View, so it is found by id like the rows.
   */
  @NonNull
  public final Barrier barrier;

  /**
   * A descendant of the LinearLayout root rather than the root itself, so it is found by its own
   * id like any other child.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * The DetailItemView fields are ordered by their spelled-out names, not by number, so neighbours
   * such as detailEight and detailNine sit far apart; the constructor uses the same order.
   */
  @NonNull
  public final DetailItemView detailEight;

  @NonNull
  public final DetailItemView detailEighteen;

  @NonNull
  public final DetailItemView detailEleven;

  @NonNull
  public final DetailItemView detailFifteen;

  @NonNull
  public final DetailItemView detailFive;

  @NonNull
  public final DetailItemView detailFour;

  @NonNull
  public final DetailItemView detailFourteen;

  @NonNull
  public final DetailItemView detailNine;

  @NonNull
  public final DetailItemView detailNineteen;

  @NonNull
  public final DetailItemView detailOne;

  @NonNull
  public final DetailItemView detailSeven;

  @NonNull
  public final DetailItemView detailSeventeen;

  @NonNull
  public final DetailItemView detailSix;

  @NonNull
  public final DetailItemView detailSixteen;

  @NonNull
  public final DetailItemView detailTen;

  @NonNull
  public final DetailItemView detailThirteen;

  @NonNull
  public final DetailItemView detailThree;

  @NonNull
  public final DetailItemView detailTwelve;

  @NonNull
  public final DetailItemView detailTwo;

  @NonNull
  public final DetailItemView detailTwenty;

  @NonNull
  public final DetailItemView detailTwentyFive;

  @NonNull
  public final DetailItemView detailTwentyFour;

  @NonNull
  public final DetailItemView detailTwentyOne;

  @NonNull
  public final DetailItemView detailTwentySix;

  @NonNull
  public final DetailItemView detailTwentyThree;

  @NonNull
  public final DetailItemView detailTwentyTwo;

  /**
   * A Group applies its visibility to every view it references, so one call on it shows or hides
   * that whole set.
   */
  @NonNull
  public final Group groupDetails;

  @NonNull
  public final Group groupExtra;

  @NonNull
  public final Group groupFooter;

  /**
   * Found by R.id.log_graph, which bind checks between detail_eight and detail_nine.
   */
  @NonNull
  public final LogGraphRootView logGraph;

  /**
   * Bound from R.id.toolbar, whereas several bindings in this package read R.id.toolbar_view.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * With twenty-six DetailItemView parameters of one type, an argument shifted by one position in
   * bind still compiles and binds the wrong row to a field.
   */
  private LogEventDetailsBinding(@NonNull LinearLayout rootView, @NonNull Barrier barrier,
      @NonNull ConstraintLayout contentLayout, @NonNull DetailItemView detailEight,
      @NonNull DetailItemView detailEighteen, @NonNull DetailItemView detailEleven,
      @NonNull DetailItemView detailFifteen, @NonNull DetailItemView detailFive,
      @NonNull DetailItemView detailFour, @NonNull DetailItemView detailFourteen,
      @NonNull DetailItemView detailNine, @NonNull DetailItemView detailNineteen,
      @NonNull DetailItemView detailOne, @NonNull DetailItemView detailSeven,
      @NonNull DetailItemView detailSeventeen, @NonNull DetailItemView detailSix,
      @NonNull DetailItemView detailSixteen, @NonNull DetailItemView detailTen,
      @NonNull DetailItemView detailThirteen, @NonNull DetailItemView detailThree,
      @NonNull DetailItemView detailTwelve, @NonNull DetailItemView detailTwo,
      @NonNull DetailItemView detailTwenty, @NonNull DetailItemView detailTwentyFive,
      @NonNull DetailItemView detailTwentyFour, @NonNull DetailItemView detailTwentyOne,
      @NonNull DetailItemView detailTwentySix, @NonNull DetailItemView detailTwentyThree,
      @NonNull DetailItemView detailTwentyTwo, @NonNull Group groupDetails,
      @NonNull Group groupExtra, @NonNull Group groupFooter, @NonNull LogGraphRootView logGraph,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.contentLayout = contentLayout;
    this.detailEight = detailEight;
    this.detailEighteen = detailEighteen;
    this.detailEleven = detailEleven;
    this.detailFifteen = detailFifteen;
    this.detailFive = detailFive;
    this.detailFour = detailFour;
    this.detailFourteen = detailFourteen;
    this.detailNine = detailNine;
    this.detailNineteen = detailNineteen;
    this.detailOne = detailOne;
    this.detailSeven = detailSeven;
    this.detailSeventeen = detailSeventeen;
    this.detailSix = detailSix;
    this.detailSixteen = detailSixteen;
    this.detailTen = detailTen;
    this.detailThirteen = detailThirteen;
    this.detailThree = detailThree;
    this.detailTwelve = detailTwelve;
    this.detailTwo = detailTwo;
    this.detailTwenty = detailTwenty;
    this.detailTwentyFive = detailTwentyFive;
    this.detailTwentyFour = detailTwentyFour;
    this.detailTwentyOne = detailTwentyOne;
    this.detailTwentySix = detailTwentySix;
    this.detailTwentyThree = detailTwentyThree;
    this.detailTwentyTwo = detailTwentyTwo;
    this.groupDetails = groupDetails;
    this.groupExtra = groupExtra;
    this.groupFooter = groupFooter;
    this.logGraph = logGraph;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view passed to bind, already cast to LinearLayout, so callers can use it as
    // content or add it to a container without casting.
    return rootView;
  }

  @NonNull
  public static LogEventDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root without layout params from its XML until it is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogEventDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for that parent
    // type while leaving insertion to the caller's flag.
    View root = inflater.inflate(R.layout.log_event_details, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogEventDetailsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // Success returns from inside the block, so the statements after it run only on failure.
    missingId: {
      // The groups and rows are checked before the toolbar, so a layout missing both group_details
      // and toolbar reports group_details.
      id = R.id.group_details;
      Group groupDetails = ViewBindings.findChildViewById(rootView, id);
      if (groupDetails == null) {
        break missingId;
      }

      id = R.id.detail_one;
      // Row ids run from detail_one to detail_twenty_six and map to the field with the same number
      // spelled out, e.g. detail_twenty_one to detailTwentyOne.
      DetailItemView detailOne = ViewBindings.findChildViewById(rootView, id);
      if (detailOne == null) {
        break missingId;
      }

      id = R.id.detail_two;
      DetailItemView detailTwo = ViewBindings.findChildViewById(rootView, id);
      if (detailTwo == null) {
        break missingId;
      }

      id = R.id.detail_three;
      DetailItemView detailThree = ViewBindings.findChildViewById(rootView, id);
      if (detailThree == null) {
        break missingId;
      }

      // findChildViewById searches each child's whole subtree, so rows nested inside this layout
      // are still found from rootView.
      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.detail_four;
      DetailItemView detailFour = ViewBindings.findChildViewById(rootView, id);
      if (detailFour == null) {
        break missingId;
      }

      id = R.id.detail_five;
      DetailItemView detailFive = ViewBindings.findChildViewById(rootView, id);
      if (detailFive == null) {
        break missingId;
      }

      id = R.id.detail_six;
      DetailItemView detailSix = ViewBindings.findChildViewById(rootView, id);
      if (detailSix == null) {
        break missingId;
      }

      id = R.id.detail_seven;
      DetailItemView detailSeven = ViewBindings.findChildViewById(rootView, id);
      if (detailSeven == null) {
        break missingId;
      }

      id = R.id.detail_eight;
      DetailItemView detailEight = ViewBindings.findChildViewById(rootView, id);
      if (detailEight == null) {
        break missingId;
      }

      id = R.id.log_graph;
      LogGraphRootView logGraph = ViewBindings.findChildViewById(rootView, id);
      if (logGraph == null) {
        break missingId;
      }

      id = R.id.detail_nine;
      DetailItemView detailNine = ViewBindings.findChildViewById(rootView, id);
      if (detailNine == null) {
        break missingId;
      }

      id = R.id.detail_ten;
      DetailItemView detailTen = ViewBindings.findChildViewById(rootView, id);
      if (detailTen == null) {
        break missingId;
      }

      id = R.id.detail_eleven;
      DetailItemView detailEleven = ViewBindings.findChildViewById(rootView, id);
      if (detailEleven == null) {
        break missingId;
      }

      id = R.id.detail_twelve;
      DetailItemView detailTwelve = ViewBindings.findChildViewById(rootView, id);
      if (detailTwelve == null) {
        break missingId;
      }

      id = R.id.detail_thirteen;
      DetailItemView detailThirteen = ViewBindings.findChildViewById(rootView, id);
      if (detailThirteen == null) {
        break missingId;
      }

      id = R.id.detail_fourteen;
      DetailItemView detailFourteen = ViewBindings.findChildViewById(rootView, id);
      if (detailFourteen == null) {
        break missingId;
      }

      id = R.id.detail_fifteen;
      DetailItemView detailFifteen = ViewBindings.findChildViewById(rootView, id);
      if (detailFifteen == null) {
        break missingId;
      }

      id = R.id.detail_sixteen;
      DetailItemView detailSixteen = ViewBindings.findChildViewById(rootView, id);
      if (detailSixteen == null) {
        break missingId;
      }

      id = R.id.detail_seventeen;
      DetailItemView detailSeventeen = ViewBindings.findChildViewById(rootView, id);
      if (detailSeventeen == null) {
        break missingId;
      }

      id = R.id.detail_eighteen;
      DetailItemView detailEighteen = ViewBindings.findChildViewById(rootView, id);
      if (detailEighteen == null) {
        break missingId;
      }

      id = R.id.detail_nineteen;
      DetailItemView detailNineteen = ViewBindings.findChildViewById(rootView, id);
      if (detailNineteen == null) {
        break missingId;
      }

      // detail_twenty to detail_twenty_six are all required; a layout that drops any one of them
      // cannot be bound at all.
      id = R.id.detail_twenty;
      DetailItemView detailTwenty = ViewBindings.findChildViewById(rootView, id);
      if (detailTwenty == null) {
        break missingId;
      }

      id = R.id.detail_twenty_one;
      DetailItemView detailTwentyOne = ViewBindings.findChildViewById(rootView, id);
      if (detailTwentyOne == null) {
        break missingId;
      }

      id = R.id.detail_twenty_two;
      DetailItemView detailTwentyTwo = ViewBindings.findChildViewById(rootView, id);
      if (detailTwentyTwo == null) {
        break missingId;
      }

      id = R.id.detail_twenty_three;
      DetailItemView detailTwentyThree = ViewBindings.findChildViewById(rootView, id);
      if (detailTwentyThree == null) {
        break missingId;
      }

      id = R.id.detail_twenty_four;
      DetailItemView detailTwentyFour = ViewBindings.findChildViewById(rootView, id);
      if (detailTwentyFour == null) {
        break missingId;
      }

      id = R.id.detail_twenty_five;
      DetailItemView detailTwentyFive = ViewBindings.findChildViewById(rootView, id);
      if (detailTwentyFive == null) {
        break missingId;
      }

      id = R.id.detail_twenty_six;
      DetailItemView detailTwentySix = ViewBindings.findChildViewById(rootView, id);
      if (detailTwentySix == null) {
        break missingId;
      }

      // R.id.toolbar here; a layout that gives its toolbar the id toolbar_view fails at this
      // lookup.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.group_extra;
      Group groupExtra = ViewBindings.findChildViewById(rootView, id);
      if (groupExtra == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.group_footer;
      Group groupFooter = ViewBindings.findChildViewById(rootView, id);
      if (groupFooter == null) {
        break missingId;
      }

      // Arguments must line up with the constructor's parameters, not the lookup order above; when
      // adding a row, insert it at the matching position in the fields, the constructor and this
      // call.
      return new LogEventDetailsBinding((LinearLayout) rootView, barrier, contentLayout,
          detailEight, detailEighteen, detailEleven, detailFifteen, detailFive, detailFour,
          detailFourteen, detailNine, detailNineteen, detailOne, detailSeven, detailSeventeen,
          detailSix, detailSixteen, detailTen, detailThirteen, detailThree, detailTwelve, detailTwo,
          detailTwenty, detailTwentyFive, detailTwentyFour, detailTwentyOne, detailTwentySix,
          detailTwentyThree, detailTwentyTwo, groupDetails, groupExtra, groupFooter, logGraph,
          toolbar);
    }
    // id was last set to the failed lookup's id, e.g. barrier when everything up to group_extra
    // was found; getResourceName turns it into the package:id/entry name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
