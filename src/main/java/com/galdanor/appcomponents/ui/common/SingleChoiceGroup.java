/*
 * Tracks one checked Checkable among its descendants by view id and reports each change to an
 * optional group listener. The hierarchy listener installed in the constructor gives each
 * Checkable added directly, or inside an added ViewGroup, an id if it has none, and subscribes it
 * to the child listener. When a child becomes checked, the child listener unchecks the previously
 * recorded view. addView separately handles children that arrive already checked. The
 * protectFromCheckedChange flag mutes the child listener while the group changes check states
 * itself.
 */
package com.galdanor.appcomponents.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class SingleChoiceGroup extends RelativeLayout {
  /**
   * -1 (View.NO_ID) means nothing is checked; any other value is a view id looked up with
   * findViewById.
   */
  private int checkedId = -1;
  /**
   * Raised around the group's own setChecked calls so that ChildCheckedChangeListener ignores the
   * callbacks they may fire.
   */
  private boolean protectFromCheckedChange = false;
  private Checkable.CheckedChangeListener childOnCheckedChangeListener = new ChildCheckedChangeListener();
  private PassThroughHierarchyChangeListener passThroughListener = new PassThroughHierarchyChangeListener();
  private GroupCheckedChangeListener onCheckedChangeListener;

  public SingleChoiceGroup(Context context) {
    this(context, null);
  }

  public SingleChoiceGroup(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SingleChoiceGroup(Context context, AttributeSet attrs, int defStyleAttr) {
    this(context, attrs, defStyleAttr, 0);
  }

  public SingleChoiceGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    // Calls super directly because the override below only stores the caller's listener inside the
    // pass-through one.
    super.setOnHierarchyChangeListener(passThroughListener);
  }

  /**
   * Runs before the child is attached. A child arriving checked becomes the selection, and the
   * view checked before it is unchecked under protection. ViewGroups are searched recursively.
   */
  private void addChildView(View view) {
    if (view instanceof Checkable) {
      Checkable checkable = (Checkable) view;

      if (checkable.isChecked()) {
        protectFromCheckedChange = true;

        if (checkedId != -1) {
          setCheckedStateForView(checkedId, false);
        }

        protectFromCheckedChange = false;
        setCheckedId(checkable.getId());
      }

    } else if (view instanceof ViewGroup) {
      addViewGroup((ViewGroup) view);
    }
  }

  private void addViewGroup(ViewGroup container) {
    for (int i = 0; i < container.getChildCount(); i++) {
      View view = container.getChildAt(i);
      addChildView(view);
    }
  }

  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    addChildView(child);
    super.addView(child, index, params);
  }

  /**
   * Checking the current id does nothing, and check(-1) unchecks the current view and reports -1.
   * Example: with checkedId 5, check(7) unchecks view 5, checks view 7 and reports 7.
   */
  public void check(int id) {
    if (id != -1 && (id == checkedId)) {
      return;
    }

    if (checkedId != -1) {
      setCheckedStateForView(checkedId, false);
    }

    if (id != -1) {
      setCheckedStateForView(id, true);
    }

    setCheckedId(id);
  }

  private void setCheckedId(int id) {
    checkedId = id;
    if (onCheckedChangeListener != null) {
      onCheckedChangeListener.onCheckedChanged(this, id);
    }
  }

  /**
   * Ids that are not found, or that belong to views that are not Checkable, are ignored; the
   * search covers all descendants.
   */
  private void setCheckedStateForView(int viewId, boolean checked) {
    View checkedView = findViewById(viewId);
    if (checkedView != null && checkedView instanceof Checkable) {
      ((Checkable) checkedView).setChecked(checked);
    }
  }

  /**
   * Does nothing and notifies no one when nothing is checked.
   */
  public void clearCheck() {
    if (getCheckedId() != -1) {
      check(-1);
    }
  }

  public int getCheckedId() {
    return checkedId;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    // Re-applies a selection recorded while children were inflated, then notifies the group
    // listener once inflation is complete.
    if (checkedId != -1) {
      protectFromCheckedChange = true;
      setCheckedStateForView(checkedId, true);
      protectFromCheckedChange = false;
      setCheckedId(checkedId);
    }
  }

  @Override
  public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
    // Stores the caller's listener for forwarding rather than replacing the pass-through listener,
    // which has to stay installed to wire up children.
    passThroughListener.onHierarchyChangeListener = listener;
  }

  public void setOnCheckedChangeListener(GroupCheckedChangeListener listener) {
    onCheckedChangeListener = listener;
  }

  /**
   * Handles a check change the group did not make itself: unchecks the previous selection under
   * protection, then records the child's id.
   */
  private class ChildCheckedChangeListener implements Checkable.CheckedChangeListener {

    @Override
    public void onCheckedChanged(Checkable compoundButton, boolean checked) {
      if (protectFromCheckedChange) {
        return;
      }

      protectFromCheckedChange = true;
      if (checkedId != -1) {
        setCheckedStateForView(checkedId, false);
      }
      protectFromCheckedChange = false;
      int id = compoundButton.getId();
      setCheckedId(id);
    }
  }

  private class PassThroughHierarchyChangeListener implements ViewGroup.OnHierarchyChangeListener {
    private ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener;

    private void addChildView(View view) {
      if (view instanceof Checkable) {
        // Gives id-less checkables a generated id so the group can find them again with
        // findViewById.
        if (view.getId() == -1) {
          view.setId(generateViewId());
        }

        ((Checkable) view).setOnCheckedChangeListener(childOnCheckedChangeListener);

      } else if (view instanceof ViewGroup) {
        addViewGroup((ViewGroup) view);
      }
    }

    private void addViewGroup(ViewGroup container) {
      for (int i = 0; i < container.getChildCount(); i++) {
        addChildView(container.getChildAt(i));
      }
    }

    private void removeChildView(View view) {
      // Detaching the listener stops a removed view from changing the selection; checkedId is left
      // as it was.
      if (view instanceof Checkable) {
        ((Checkable) view).setOnCheckedChangeListener(null);

      } else if (view instanceof ViewGroup) {
        removeViewGroup((ViewGroup) view);

      }
    }

    private void removeViewGroup(ViewGroup container) {
      for (int i = 0; i < container.getChildCount(); i++) {
        removeChildView(container.getChildAt(i));
      }
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
      // Only direct children are wired here; addViewGroup walks the descendants they already
      // contain.
      if (parent == SingleChoiceGroup.this) {
        addChildView(child);
      }

      // The caller's listener receives every event, whatever the parent.
      if (onHierarchyChangeListener != null) {
        onHierarchyChangeListener.onChildViewAdded(parent, child);
      }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
      if (parent == SingleChoiceGroup.this) {
        removeChildView(child);
      }

      if (onHierarchyChangeListener != null) {
        onHierarchyChangeListener.onChildViewRemoved(parent, child);
      }
    }
  }

  public interface GroupCheckedChangeListener {
    void onCheckedChanged(SingleChoiceGroup group, int checkedId);
  }

  /**
   * Views must implement this interface to take part, so the group can attach its listener and
   * read their ids.
   */
  public interface Checkable extends android.widget.Checkable {

    void setOnCheckedChangeListener(CheckedChangeListener listener);

    int getId();

    interface CheckedChangeListener {
      void onCheckedChanged(Checkable buttonView, boolean isChecked);
    }
  }
}
