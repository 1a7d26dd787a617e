/*
 * Turns the web_page layout, rooted at a ConstraintLayout, into final references to its eleven
 * child views, among them a WebView, a ScrollView, two Groups and a toolbar. Both inflate
 * overloads create the layout and pass the root to bind; the shorter one uses no parent. bind
 * checks each id in declaration order and throws at the first absent one, naming its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdanor.eld.R;

public final class WebPageBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView errorTextView;

  public final Button exitButton;

  /**
   * A ConstraintLayout Group draws nothing; setting its visibility applies that visibility to the
   * views it references, so those views are shown or hidden together.
   */
  public final Group groupBottomButtons;

  public final TextView messageTextView;

  /**
   * Another Group; the views it references take the visibility set on it.
   */
  public final Group progressGroup;

  public final TextView progressTextView;

  /**
   * Field and id are both spelled progresbar.
   */
  public final ProgressBar progresbar;

  public final Button reloadButton;

  /**
   * Bound from the webPageToolbar id, which differs from the field name.
   */
  public final Toolbar toolbar;

  public final WebView topMessageWebView;

  public final ScrollView topScrollView;

  private WebPageBinding(ConstraintLayout rootView, TextView errorTextView, Button exitButton,
      Group groupBottomButtons, TextView messageTextView, Group progressGroup,
      TextView progressTextView, ProgressBar progresbar, Button reloadButton, Toolbar toolbar,
      WebView topMessageWebView, ScrollView topScrollView) {
    this.rootView = rootView;
    this.errorTextView = errorTextView;
    this.exitButton = exitButton;
    this.groupBottomButtons = groupBottomButtons;
    this.messageTextView = messageTextView;
    this.progressGroup = progressGroup;
    this.progressTextView = progressTextView;
    this.progresbar = progresbar;
    this.reloadButton = reloadButton;
    this.toolbar = toolbar;
    this.topMessageWebView = topMessageWebView;
    this.topScrollView = topScrollView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Eleven lookups run in declaration order before the root is cast to ConstraintLayout, so a
   * missing child is reported before a wrong root type would be.
   */
  public static WebPageBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.errorTextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.exitButton;
      Button exitButton = ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.groupBottomButtons;
      Group groupBottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (groupBottomButtons == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.progressGroup;
      Group progressGroup = ViewBindings.findChildViewById(rootView, id);
      if (progressGroup == null) {
        break missingId;
      }

      id = R.id.progressTextView;
      TextView progressTextView = ViewBindings.findChildViewById(rootView, id);
      if (progressTextView == null) {
        break missingId;
      }

      id = R.id.progresbar;
      ProgressBar progresbar = ViewBindings.findChildViewById(rootView, id);
      if (progresbar == null) {
        break missingId;
      }

      id = R.id.reloadButton;
      Button reloadButton = ViewBindings.findChildViewById(rootView, id);
      if (reloadButton == null) {
        break missingId;
      }

      id = R.id.webPageToolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topMessageWebView;
      // The generic lookup is cast to WebView at this assignment; a different class under this id
      // throws ClassCastException here.
      WebView topMessageWebView = ViewBindings.findChildViewById(rootView, id);
      if (topMessageWebView == null) {
        break missingId;
      }

      id = R.id.topScrollView;
      ScrollView topScrollView = ViewBindings.findChildViewById(rootView, id);
      if (topScrollView == null) {
        break missingId;
      }

      return new WebPageBinding((ConstraintLayout) rootView, errorTextView, exitButton,
          groupBottomButtons, messageTextView, progressGroup, progressTextView, progresbar,
          reloadButton, toolbar, topMessageWebView, topScrollView);
    }
    // getResourceName yields the qualified package:type/entry name of the failing id for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Same as inflate(inflater, null, false): nothing is attached and no parent supplies layout
   * parameters.
   */
  public static WebPageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WebPageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the root is returned; a non-null parent still supplies its
    // layout parameters.
    View root = inflater.inflate(R.layout.web_page, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, and bind runs after the attach.
      parent.addView(root);
    }
    return bind(root);
  }
}
