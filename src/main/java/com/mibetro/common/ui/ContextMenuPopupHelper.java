/*
 * Shows a popup menu at the touch point on a long press and stops the release of that press from
 * acting as a tap. One instance is set as both the touch and long-click listener of a view.
 * onTouch records the latest touch point, onLongClick opens the popup there within the viewport,
 * and the ACTION_UP ending the long press is consumed while any pressed link span and text
 * selection are cleared. Subclasses supply the content through createPopupView, which runs inside
 * this constructor, before a subclass's own field initializers.
 */
package com.mibetro.common.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.Selection;
import android.text.Spannable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mibetro.common.util.text.LinkTouchMovementMethod;

public abstract class ContextMenuPopupHelper implements OnLongClickListener, OnTouchListener {
    private PopupWindow popupWindow;

    private int mPopupCoordX;
    private int mPopupCoordY;

    private Rect mViewport;
    private View mPopupView;

    /**
     * Set by onLongClick and cleared by the next ACTION_DOWN or by the consumed ACTION_UP.
     */
    protected boolean isLongClick;
    protected final Context mContext;

    public ContextMenuPopupHelper(Context context, Rect viewport) {
        mContext = context;
        mViewport = viewport;
        mPopupView = createPopupView();
        isLongClick = false;
    }

    protected View getPopupView() {
        return mPopupView;
    }

    protected final void closePopup() {
        if ((popupWindow != null) && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event updates the anchor, so onLongClick uses the latest touch position in view
        // coordinates.
        mPopupCoordX = (int) event.getX();
        mPopupCoordY = (int) event.getY();

        // Swallowing the up that ends a long press keeps the view from treating it as a click or a
        // link tap.
        if ((event.getAction() == MotionEvent.ACTION_UP) && isLongClick) {

            isLongClick = false;
            if (v instanceof TextView) {
                final TextView textView = (TextView) v;

                if (textView.getMovementMethod() instanceof LinkTouchMovementMethod) {
                    ((LinkTouchMovementMethod) textView.getMovementMethod()).clearPressedSpan();
                }
                if (textView.getText() instanceof Spannable) {
                    Selection.removeSelection((Spannable) textView.getText());
                }
            }
            return true;

        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            isLongClick = false;
        }

        // All other events go to the view's own handling, so normal taps and selection still work.
        return v.onTouchEvent(event);
    }

    @Override
    public boolean onLongClick(View v) {
        // Dismisses any popup that is still open, so at most one popup is shown at a time.
        closePopup();
        isLongClick = true;

        popupWindow = new PopupWindow(mPopupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // The transparent background drawable lets touches outside the focusable popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final int x, y;
        int coordView[] = new int[2];
        v.getLocationOnScreen(coordView);
        // Converts the view-relative touch point to screen coordinates, which showAtLocation
        // needs.
        x = mPopupCoordX + coordView[0];
        y = mPopupCoordY + coordView[1];

        // Measured without limits to get the content's natural size before it is shown.
        mPopupView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Centred horizontally on the touch and raised 1.5 heights above it, e.g. a 200x80 popup
        // for a touch at (500, 900) is placed at (400, 780); it is then pulled back inside the
        // viewport's right, left and top edges, but the bottom edge is not checked.
        int offsetX = x - mPopupView.getMeasuredWidth() / 2;
        int offsetY = y - mPopupView.getMeasuredHeight() * 3 / 2;
        if (offsetX + mPopupView.getMeasuredWidth() > mViewport.right) {
            offsetX = mViewport.right - mPopupView.getMeasuredWidth();
        } else if (offsetX < mViewport.left) {
            offsetX = mViewport.left;
        }
        if (offsetY < mViewport.top) {
            offsetY = mViewport.top;
        }

        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, offsetX, offsetY);
        return true;
    }

    /**
     * returns content view for popup window
     *
     * @return content view for popup window
     */
    public abstract View createPopupView();
}
