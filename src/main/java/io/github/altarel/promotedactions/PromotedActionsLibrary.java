/*
 * Builds a floating menu inside a FrameLayout. Items are inflated hidden, and the main button
 * toggles them. Opening shows each item and slides it up one step further than the one before,
 * each starting 50 ms after the last. Closing slides all of them back to 0 together and hides each
 * one when its slide ends. setup() has to come before any add call, because both need the context
 * and the layout. Adding the main button last puts it above the items in the FrameLayout's drawing
 * order.
 */
package io.github.altarel.promotedactions;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.util.ArrayList;

/**
 * A floating menu: a main button at the bottom right of a FrameLayout whose tap moves the items
 * out above it, one after another, and a second tap moves them back.
 */
public class PromotedActionsLibrary {

    private Context context;
    private FrameLayout frameLayout;
    private ArrayList<ImageButton> promotedActions = new ArrayList<ImageButton>();
    /**
     * Flipped at the start of an open or a close, not when the animation ends, so a quick second
     * tap reverses at once.
     */
    private boolean isMenuOpened = false;

    public void setup(Context activityContext, FrameLayout layout) {
        context = activityContext;
        frameLayout = layout;
    }

    public void addItem(Drawable drawable, View.OnClickListener onClickListener) {
        ImageButton button = (ImageButton) LayoutInflater.from(context)
                .inflate(R.layout.promoted_action_button, frameLayout, false);
        button.setImageDrawable(drawable);
        button.setOnClickListener(onClickListener);
        // Starts hidden; only opening makes it visible.
        button.setVisibility(View.GONE);
        promotedActions.add(button);
        frameLayout.addView(button);
    }

    public void addMainItem(Drawable drawable) {
        ImageButton button = (ImageButton) LayoutInflater.from(context)
                .inflate(R.layout.main_promoted_action_button, frameLayout, false);
        button.setImageDrawable(drawable);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isMenuOpened) {
                    closePromotedActions();
                } else {
                    openPromotedActions();
                }
            }
        });
        frameLayout.addView(button);
    }

    private void openPromotedActions() {
        isMenuOpened = true;
        // With dim78dp as the step, item i ends at -(i + 1) steps: the first item at -78 dp, the
        // third at -234 dp.
        float step = context.getResources().getDimension(R.dimen.dim78dp);
        for (int i = 0; i < promotedActions.size(); i++) {
            ImageButton button = promotedActions.get(i);
            button.setVisibility(View.VISIBLE);
            // Every open starts from 0, so opening during a close first snaps the items back to
            // the main button before they rise.
            ObjectAnimator animator = ObjectAnimator.ofFloat(button, "translationY", 0, -step * (i + 1));
            // Delays of 0, 50 and 100 ms make the items rise one after another.
            animator.setStartDelay(i * 50);
            animator.start();
        }
    }

    private void closePromotedActions() {
        isMenuOpened = false;
        for (final ImageButton button : promotedActions) {
            // Given a single value, the animator starts from the current translation, so items
            // return from wherever they are.
            ObjectAnimator animator = ObjectAnimator.ofFloat(button, "translationY", 0);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hiding waits until the slide ends, so the item stays visible while it moves
                    // back.
                    button.setVisibility(View.GONE);
                }
            });
            animator.start();
        }
    }
}
