/*
 * Paints a background into the strip a row has been shifted out of by the horizontal offset dX. It
 * then passes the same arguments on to the base class's u. The drawable is created once and given
 * new bounds on every call.
 */
package com.galdanor.eld.ui.alert.adapter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class AlertSwipeCallback extends com.cuttingedge.adapter2recycler.Adapter.b_2 {

    private Drawable backgroundDrawable = new ColorDrawable(Color.TRANSPARENT);

    @Override
    public void u(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                  float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View itemView = viewHolder.itemView;
        // With negative dX, for example a row whose right edge is at 1080 moved by -200, the
        // bounds run from 880 to 1080: the area the row has left, at the row's full height.
        backgroundDrawable.setBounds(
                (int) (itemView.getRight() + dX),
                itemView.getTop(),
                itemView.getRight(),
                itemView.getBottom()
        );
        backgroundDrawable.draw(c);
        super.u(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
