/*
 * Provides a collapsible panel inflated from view_drop_down: a header that toggles a drop-down
 * area, and an empty space that closes it when tapped. Every constructor runs initView, which
 * reads colors, inflates, wires click listeners and prepares animations. expand and collapse start
 * a delayed transition first and then change visibilities, so the transition framework animates
 * the change on KitKat and later, while older releases switch instantly. The transition listeners
 * flip the transitioning flag, and the optional DropDownListener is told of each change.
 */
package com.zentera.brirotro.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.transition.ChangeBounds;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zentera.brirotro.R;

public class DropDownView extends RelativeLayout {

    /**
     * Used for the collapse transition and the empty-space fade; the expand transition keeps the
     * TransitionSet default duration.
     */
    private static final long ANIMATION_DURATION = 250L;

    /**
     * Child indices: setHeaderView clears the header from index 0, while setExpandedView keeps
     * child 0 of the drop-down container and replaces children from index 1.
     */
    private static final int HEADER_INDEX = 0, EXPANDED_INDEX = 1;

    private ViewGroup headerContainer;

    private LinearLayout dropDownContainer;

    private View emptySpace;

    /**
     * Null until setExpandedView is called; expand and collapse do nothing while it is null.
     */
    @Nullable
    private View expandedView;

    private boolean expanded;

    // true while a transition runs; expand/collapse requests are ignored then
    boolean transitioning;

    /**
     * A value of 0 means unset and is replaced with a default in readStyleAttributes.
     */
    private int headerColor, emptySpaceColor;

    /**
     * Order matters: colors are read before setupViews applies them, and findViews must fill the
     * view fields before setupViews and createAnimations use them.
     */
    private void initView(Context context, AttributeSet attrs) {
        readStyleAttributes(context, attrs);

        inflate(getContext(), R.layout.view_drop_down, this);
        findViews();
        setupViews();

        createAnimations();
    }

    public DropDownView(Context context) {
        super(context);
        initView(context, null);
    }

    public DropDownView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    public DropDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs);
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public DropDownView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView(context, attrs);
    }

    @Nullable
    public DropDownListener getDropDownListener() {
        return listener;
    }

    public void setDropDownListener(DropDownListener listener) {
        this.listener = listener;
    }

    private DropDownListener listener;

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Clears the header container from HEADER_INDEX before appending, so a single previous header
     * is replaced rather than stacked.
     */
    public void setHeaderView(@NonNull View view) {
        if (headerContainer.getChildCount() > HEADER_INDEX) {
            for (int i = HEADER_INDEX; i < headerContainer.getChildCount(); i++) {
                headerContainer.removeViewAt(i);
            }
        }

        headerContainer.addView(view);
    }

    public void setExpandedView(final @NonNull View view) {
        this.expandedView = view;

        if (dropDownContainer.getChildCount() > EXPANDED_INDEX) {
            for (int i = EXPANDED_INDEX; i < dropDownContainer.getChildCount(); i++) {
                dropDownContainer.removeViewAt(i);
            }
        }

        dropDownContainer.addView(view);
        // The new view matches the current state, so swapping it in while expanded shows it at
        // once.
        view.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    /**
     * 展开
     */
    public void expand() {
        // beginExpandTransition must run before the visibility changes so the transition captures
        // the starting layout; onExpand is called while isExpanded still returns false.
        if (!expanded && !transitioning && expandedView != null) {
            beginExpandTransition();

            if (listener != null) {
                listener.onExpand();
            }

            emptySpace.setVisibility(View.VISIBLE);
            expandedView.setVisibility(View.VISIBLE);
            expanded = true;
        }
    }

    /**
     * 收起
     */
    public void collapse() {
        if (expanded && !transitioning && expandedView != null) {
            // On KitKat and later the empty space is hidden by the alpha animator's end callback,
            // not here; earlier releases hide it inside beginCollapseTransition.
            beginCollapseTransition();

            expandedView.setVisibility(View.GONE);
            // onCollapse runs after the expanded view is gone but while isExpanded still returns
            // true.
            if (listener != null) {
                listener.onCollapse();
            }

            expanded = false;
        }
    }


    private ObjectAnimator alphaAnimator;
    private TransitionSet expandTransition, collapseTransition;

    /**
     * Attached to the header, so tapping it flips the state, subject to the same guards as expand
     * and collapse.
     */
    private final View.OnClickListener toggleClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (expanded) {
                collapse();
            } else {
                expand();
            }
        }
    };

    /**
     * Attached to the empty space, so tapping there only ever collapses.
     */
    private final View.OnClickListener closeClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            collapse();
        }
    };

    private void readStyleAttributes(Context context, AttributeSet attributeSet) {
        if (context != null && attributeSet != null) {
            // Indices 0 and 1 of the DropDownView styleable feed the header and empty-space
            // colors; the array is recycled in finally even if reading fails.
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.DropDownView, 0, 0);

            try {
                headerColor = typedArray.getColor(0, ContextCompat.getColor(context, R.color.colorPrimaryDark));
                emptySpaceColor = typedArray.getColor(1, Color.parseColor("#66000000"));
            } finally {
                typedArray.recycle();
            }
        }

        // Reached with the defaults when no attributes were given, as in the one-argument
        // constructor; a color attribute of exactly 0 is treated as unset too.
        if (headerColor == 0) {
            headerColor = ContextCompat.getColor(context, R.color.colorPrimaryDark);
        }

        if (emptySpaceColor == 0) {
            emptySpaceColor = Color.parseColor("#66000000");
        }
    }

    private void setupViews() {
        emptySpace.setOnClickListener(closeClickListener);
        headerContainer.setOnClickListener(toggleClickListener);

        dropDownContainer.setBackgroundColor(headerColor);
        headerContainer.setBackgroundColor(headerColor);
        emptySpace.setBackgroundColor(emptySpaceColor);
    }

    private void findViews() {
        dropDownContainer = (LinearLayout) findViewById(R.id.drop_down_container);
        emptySpace = findViewById(R.id.empty_drop_down_space);
        headerContainer = (ViewGroup) findViewById(R.id.drop_down_header);
    }

    @TargetApi(value = Build.VERSION_CODES.KITKAT)
    private void beginExpandTransition() {
        // Rooted at this whole view, so both the ChangeBounds on the drop-down container and the
        // Fade on the empty space can apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TransitionManager.beginDelayedTransition(this, expandTransition);
        }
    }

    @TargetApi(value = Build.VERSION_CODES.KITKAT)
    private void beginCollapseTransition() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The alpha animator fades the empty space while the collapse transition, rooted at
            // the drop-down container, animates its bounds.
            alphaAnimator.start();
            TransitionManager.beginDelayedTransition(dropDownContainer, collapseTransition);
        } else {
            emptySpace.setVisibility(GONE);
        }
    }

    private void createAnimations() {
        // Below KitKat these fields stay null; the begin methods check the same SDK level, so the
        // fields are never touched there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alphaAnimator = ObjectAnimator.ofFloat(emptySpace, View.ALPHA, 0f);
            alphaAnimator.setDuration(ANIMATION_DURATION);
            alphaAnimator.setInterpolator(new AccelerateInterpolator());
            alphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // Hides the empty space, then restores alpha to 1 so that the next expand
                    // shows it at full alpha rather than faded out.
                    emptySpace.setVisibility(GONE);
                    emptySpace.setAlpha(1f);
                }
            });

            expandTransition = createTransitionSet();
            collapseTransition = createTransitionSet();
            collapseTransition.setDuration(ANIMATION_DURATION);
        }
    }

    @TargetApi(value = Build.VERSION_CODES.KITKAT)
    private TransitionSet createTransitionSet() {
        // Each call builds a fresh set, so the expand and collapse transitions carry their own
        // listeners and durations.
        ChangeBounds changeBounds = new ChangeBounds();
        changeBounds.addTarget(dropDownContainer);

        Fade fade = new Fade();
        fade.addTarget(emptySpace);

        TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition(changeBounds);
        transitionSet.addTransition(fade);
        transitionSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // Keeps transitioning true from the start to the end of this set; below KitKat no set
        // exists and the flag stays false.
        transitionSet.addListener(new EmptyTransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
                super.onTransitionStart(transition);
            DropDownView.this.transitioning = true;
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                super.onTransitionEnd(transition);
            DropDownView.this.transitioning = false;
            }
        });

        return transitionSet;
    }

    /**
     * No-op implementation of every TransitionListener callback, so the listener in
     * createTransitionSet overrides only start and end.
     */
    @TargetApi(value = Build.VERSION_CODES.KITKAT)
    class EmptyTransitionListener implements Transition.TransitionListener {

        @Override
        public void onTransitionStart(Transition transition) {

        }

        @Override
        public void onTransitionEnd(Transition transition) {

        }

        @Override
        public void onTransitionCancel(Transition transition) {

        }

        @Override
        public void onTransitionPause(Transition transition) {

        }

        @Override
        public void onTransitionResume(Transition transition) {

        }
    }

    /**
     * Callbacks from expand and collapse, made only when the state actually changes.
     */
    public interface DropDownListener {
        void onExpand();

        void onCollapse();
    }
}
