/*
 * Binds the log_info layout: a LinearLayout root with three texts, a toolbar, editable log and
 * co-driver info views, a RecyclerView of log entries and a ScrollView. The fields use short
 * names, while the IDs of the texts and the toolbar carry a log prefix. As a result, bind's
 * lookups and any missing-ID message use names such as logToolbar that differ from the field
 * names. bind resolves the eight views in order and throws on the first absent one, and inflate
 * always hands its freshly inflated root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;
import com.galdanor.eld.ui.log.info.view.EditableCoDriverInfoView;
import com.galdanor.eld.ui.log.info.view.EditableLogInfoView;

public final class LogInfoBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final EditableCoDriverInfoView coDriverInfo;

  public final TextView firstText;

  public final RecyclerView logList;

  public final EditableLogInfoView logInfo;

  public final ScrollView scrollView;

  public final TextView secondText;

  public final TextView thirdText;

  public final Toolbar toolbar;

  /**
   * Parameters run in lookup order. The three TextView arguments are adjacent and interchangeable
   * to the compiler, so their order must match firstText, secondText, thirdText.
   */
  private LogInfoBinding(LinearLayout rootView, TextView firstText, TextView secondText,
      TextView thirdText, Toolbar toolbar, EditableCoDriverInfoView coDriverInfo,
      RecyclerView logList, EditableLogInfoView logInfo, ScrollView scrollView) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.toolbar = toolbar;
    this.coDriverInfo = coDriverInfo;
    this.logList = logList;
    this.logInfo = logInfo;
    this.scrollView = scrollView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LogInfoBinding bind(View rootView) {
    int id;
    missingId: {
      // A layout lacking this view reports logFirstText in the exception, not firstText.
      id = R.id.logFirstText;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.logSecondText;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.logThirdText;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // The toolbar field is filled from logToolbar, not from a plain toolbar ID.
      id = R.id.logToolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.coDriverInfo;
      EditableCoDriverInfoView coDriverInfo = ViewBindings.findChildViewById(rootView, id);
      if (coDriverInfo == null) {
        break missingId;
      }

      id = R.id.logList;
      RecyclerView logList = ViewBindings.findChildViewById(rootView, id);
      if (logList == null) {
        break missingId;
      }

      id = R.id.logInfo;
      EditableLogInfoView logInfo = ViewBindings.findChildViewById(rootView, id);
      if (logInfo == null) {
        break missingId;
      }

      // scrollView is looked up last, so a layout missing both it and an earlier view reports only
      // the earlier one.
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all eight
      // lookups have passed.
      return new LogInfoBinding((LinearLayout) rootView, firstText, secondText, thirdText, toolbar,
          coDriverInfo, logList, logInfo, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * A null parent with no attachment leaves the caller to place the returned root.
   */
  public static LogInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LogInfoBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating unattached returns log_info's own root for bind; addView then attaches it only on
    // request, and it throws if parent is null.
    View root = inflater.inflate(R.layout.log_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
