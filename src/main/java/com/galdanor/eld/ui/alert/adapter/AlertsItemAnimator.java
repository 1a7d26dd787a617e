/*
 * Runs resource-based view animations for rows leaving, entering and being replaced. It records in
 * animationEndTime when the latest started animation should finish, and p reports true until that
 * clock time passes. A starts a slide-out on the holder's view and D starts a slide-in.
 * animateChange slides the old row out, then slides the new row in unless the new view is already
 * animating. Moves are not animated.
 */
package com.galdanor.eld.ui.alert.adapter;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.galdanor.appcomponents.ui.common.animation.AnimationListenerAdapter;
import com.galdanor.eld.R;

import time.Clock;

public final class AlertsItemAnimator extends SimpleItemAnimator {

    private long animationEndTime;

    public AlertsItemAnimator(Context context) {
        // Both animations are loaded here only to read their durations.
        Animation removeAnim = AnimationUtils.loadAnimation(
                context, R.anim.slide_out_from_right
        );
        z(AnimationUtils.loadAnimation(context, R.anim.slide_in_left).getDuration());
        w(removeAnim.getDuration());
        x(o() + l());
        // Setting the end time to the construction instant makes p false until some animation is
        // started.
        animationEndTime = Clock.now();
    }

    @Override
    public void j(RecyclerView.ViewHolder item) {
    }

    @Override
    public void k() {
    }

    @Override
    public boolean p() {
        // True while the current clock time is before the recorded end time.
        return Clock.now() < animationEndTime;
    }

    @Override
    public void v() {
        // animation isn't delayed - start immediately
    }

    @Override
    public boolean A(RecyclerView.ViewHolder holder) {
        final Animation anim = AnimationUtils.loadAnimation(holder.itemView.getContext(),
                R.anim.slide_out_from_right);
        anim.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                E(holder);
            }
        });
        // Clearing first stops any animation already on the view before the slide-out takes its
        // place.
        holder.itemView.clearAnimation();
        holder.itemView.startAnimation(anim);
        // Records when this slide-out should be over, as now plus l(), for p to read.
        animationEndTime = Clock.now() + l();
        return false;
    }

    @Override
    public boolean D(RecyclerView.ViewHolder holder) {
        final Animation anim = AnimationUtils.loadAnimation(holder.itemView.getContext(),
                R.anim.slide_in_left);
        anim.setAnimationListener(new com.galdanor.appcomponents.ui.common.animation.AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                K(holder);
            }
        });
        holder.itemView.clearAnimation();
        holder.itemView.startAnimation(anim);
        // Records when this slide-in should be over, as now plus o(), for p to read.
        animationEndTime = Clock.now() + o();
        return false;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        // not used
        return false;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder,
                                 RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop,
                                 int toLeft, int toTop) {
        // The new view is hidden first, so it stays invisible while the old row slides out.
        newHolder.itemView.setVisibility(View.GONE);
        newHolder.itemView.clearAnimation();
        oldHolder.itemView.clearAnimation();
        final Animation outAnimation = AnimationUtils.loadAnimation(newHolder.itemView.getContext(),
                R.anim.slide_out_from_right);
        outAnimation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                G(oldHolder, true);
                // If the new view already carries an unfinished animation, no second slide-in
                // starts; the view is just made visible.
                if (newHolder.itemView.getAnimation() != null
                        && !newHolder.itemView.getAnimation().hasEnded()) {
                    newHolder.itemView.setVisibility(View.VISIBLE);
                    // When old and new are the same holder, G is called for it only once, with
                    // true.
                    if (oldHolder != newHolder) {
                        G(newHolder, false);
                    }
                } else {
                    final Animation inAnimation = AnimationUtils.loadAnimation(newHolder.itemView.getContext(),
                            R.anim.slide_in_left);
                    inAnimation.setAnimationListener(new com.galdanor.appcomponents.ui.common.animation.AnimationListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            super.onAnimationEnd(animation);
                            if (oldHolder != newHolder) {
                                G(newHolder, false);
                            }
                        }

                        @Override
                        public void onAnimationStart(Animation animation) {
                            super.onAnimationStart(animation);
                            // The new view becomes visible only as its slide-in begins, not while
                            // the old row is still leaving.
                            newHolder.itemView.setVisibility(View.VISIBLE);
                        }
                    });
                    newHolder.itemView.startAnimation(inAnimation);
                }
            }
        });
        oldHolder.itemView.startAnimation(outAnimation);
        // The recorded end time is now plus m(), measured from the start of the slide-out.
        animationEndTime = Clock.now() + m();
        return false;
    }
}
