/*
 * Puts the map fragment's content view inside a frame that reports every touch to mListener before
 * normal dispatch, while getView still returns the unwrapped content.
 */
package com.mibetro.common.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps the map view so touch events are reported to a listener before normal dispatch
 */
public class LocationMapFragment extends Hilt_LocationMapFragment {

    private View.OnTouchListener mListener;
    private View mOriginalContentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mOriginalContentView = super.onCreateView(inflater, container, savedInstanceState);
        FrameLayout frameLayout = new TouchableWrapper(getActivity());
        frameLayout.addView(mOriginalContentView);
        return frameLayout;
    }

    /**
     * Returns the inner content view, not the TouchableWrapper frame returned from onCreateView,
     * and is null before onCreateView runs.
     */
    @Override
    public View getView() {
        return mOriginalContentView;
    }

    private class TouchableWrapper extends FrameLayout {

        public TouchableWrapper(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            if (mListener != null)
                mListener.onTouch(mOriginalContentView, ev);
            // The listener's return value is ignored, so it cannot consume the event; dispatch
            // always continues to the map.
            return super.dispatchTouchEvent(ev);
        }
    }
}
