/*
 * Builds a hint bubble around the child views declared in XML. After inflation it pulls those
 * children out, inflates its own layout with a container and two arrows, and reattaches the
 * children inside the container. The pointer_position attribute picks which arrow is used. The
 * pointer_offset attribute, or a later setPointableView call, gives the horizontal point the arrow
 * lines up with. The container gets a shadowed background, and the arrow's margin is pulled in by
 * the shadow elevation so the arrow meets the bubble.
 */
package com.mibetro.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mibetro.common.R;

/**
 * Used to set hint to some view. Can set pointer
 *
 * XML properties:
 *      <ul>
 *      <li> app:pointer_position - position of arrow (top or bottom)
 *      <li> app:pointer_offset - offsetX of arrow (can be used to setup arrow to specific view)
 *      </ul>
 *
 */
public class HintView extends LinearLayout {
    private LinearLayout mContainer;
    private ImageView mPointer;

    /**
     * Set only in the constructor. onFinishInflate uses it to pick the arrow view and the side
     * whose margin is pulled in.
     */
    private PointerPosition mPointerPosition;

    /**
     * Horizontal pixel position the arrow centres on. It starts from the pointer_offset attribute
     * and is replaced by setPointableView.
     */
    private int mPoint;
    private final Context mContext;

    /**
     * Position of hint pointer.
     */
    public enum PointerPosition {
        TOP(1),
        BOTTOM(3);

        private final int value;

        PointerPosition(int val) {
            this.value = val;
        }

        public int getValue() {
            return value;
        }

        /**
         * Matches on the stored int. Any unmatched value, for example 2, falls back to TOP, so the
         * result is never null and the switch in onFinishInflate always finds an arrow.
         */
        public static PointerPosition valueOf(int value) {
            for (PointerPosition position : PointerPosition.values()) {
                if (position.value == value)
                    return position;
            }
            return TOP;
        }
    }

    public HintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HintView);
        // Defaults to 0 when pointer_offset is absent.
        mPoint = (int)array.getDimension(R.styleable.HintView_pointer_offset, 0);
        mPointerPosition = PointerPosition.valueOf(array.getInt(R.styleable.HintView_pointer_position, PointerPosition.TOP.getValue()));
        array.recycle();
    }

    @Override
    protected void onFinishInflate() {

        //--- retrieve all added views
        int childCount = getChildCount();
        View[] childViews = new View[childCount];
        for (int i = 0; i < childCount; i++) {
            childViews[i] = getChildAt(i);
        }

        // Detaching first takes the XML children out of this layout's own child list, so they can
        // be re-added to the inner container instead.
        detachAllViewsFromParent();

        //--- inflate layout
        View view = LayoutInflater.from(mContext).inflate(R.layout.ui_hint_view, this, true);

        //--- find views
        mContainer = view.findViewById(R.id.hintContainer);
        mContainer.setOrientation(getOrientation());
        switch (mPointerPosition) {
            case TOP:
                mPointer = view.findViewById(R.id.hintPointerTop);
                break;
            case BOTTOM:
                mPointer = view.findViewById(R.id.hintPointerBottom);
                break;
        }

        //--- add all views
        for (int i = 0; i < childCount; i++) {
            // Goes through the overridden addView, so each child lands in mContainer rather than
            // in this layout.
            addView(childViews[i]);
        }

        //do not forward clicks
        setClickable(true);

        // Must run after mPointer is assigned above, because it edits the arrow's layout params.
        setShadowBackground(mPointerPosition == PointerPosition.TOP);
        super.onFinishInflate();
    }

    /**
     * Only the one-argument addView is redirected. mContainer is set only in onFinishInflate, so
     * this must not be called before inflation finishes.
     */
    @Override
    public void addView(View child) {
        //redirect view to containing
        mContainer.addView(child);
    }

    /**
     * Centres the arrow on the given view: a view at screen x 100 with width 40 gives mPoint 120.
     * A null view, or a centre at or left of 0, hides the arrow instead.
     */
    public void setPointableView(View view) {
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int width = view.getWidth();

            mPoint = location[0] + width/2;
            if (mPoint > 0) {
                setPointerOffset();
                mPointer.setVisibility(VISIBLE);
            } else {
                mPointer.setVisibility(GONE);
            }
        } else {
            mPointer.setVisibility(GONE);
        }
    }

    private void setPointerOffset() {
        if (mPointer != null) {
            ViewGroup.MarginLayoutParams params = ((MarginLayoutParams) getLayoutParams());
            ViewGroup.MarginLayoutParams posParams = (MarginLayoutParams) mPointer.getLayoutParams();
            int widthDrawableImage = mPointer.getDrawable().getIntrinsicWidth();
            // Centres the arrow drawable on mPoint, relative to this hint's own left margin, which
            // requires MarginLayoutParams. Example: mPoint 120, drawable width 20 and hint left
            // margin 16 give 120 - 10 - 16 = 94.
            posParams.leftMargin = mPoint - widthDrawableImage/2 - params.leftMargin;
        }
    }

    private void setShadowBackground(boolean isTop) {
        boolean drawBottomShadow = false;
        ShadowedBackgroundUtil.setBackground(mContainer,
                R.color.hint_background,
                R.dimen.corner_radius,
                R.color.text_view_background,
                R.dimen.hint_shadow_elevation,
                drawBottomShadow);

        //--- bring top/bottom margins for pointer to compensate shadow elevation
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) mPointer.getLayoutParams();
        // With an elevation of 4 px the margin becomes -4. That pulls the arrow 4 px into the
        // bubble on the side facing it: the bottom margin for a top arrow, the top margin for a
        // bottom arrow.
        int negativeMarginDisplacement = -getResources().getDimensionPixelSize(R.dimen.hint_shadow_elevation);
        if (isTop) {
            marginLayoutParams.bottomMargin = negativeMarginDisplacement;
        } else {
            marginLayoutParams.topMargin = negativeMarginDisplacement;
        }

    }
}
