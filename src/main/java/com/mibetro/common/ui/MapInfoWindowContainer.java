/*
 * Keeps a floating bubble anchored above a map marker. After inflation the XML children move into
 * an inner container, and onMeasure records the size used for placement. setMap starts a
 * main-thread runnable that each frame projects the marker to screen coordinates. When that point
 * has moved, the runnable sets this view's margins so it sits centred over the marker, above the
 * pin. The loop stops on detach and restarts on attach, and setMarker and setPinHeight only store
 * values the loop reads.
 */
package com.mibetro.common.ui;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mibetro.common.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import timber.log.Timber;

/**
 * Container that keeps itself positioned above a map marker.
 */
public class MapInfoWindowContainer extends LinearLayout {

    /**
     * Size used for placement, taken from onMeasure, so both are 0 until the first measure pass.
     */
    private int mWidth;
    private int mHeight;
    private Marker mMarker;
    private int mPinHeight;
    private  Handler mHandler;

    private LinearLayout mContainer;
    private final Context mContext;

    private GoogleMap mMap;
    private PositionUpdaterRunnable mUpdater;


    public MapInfoWindowContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {

        //--- retrieve all added views
        int childCount = getChildCount();
        View[] childViews = new View[childCount];
        for (int i = 0; i < childCount; i++) {
            childViews[i] = getChildAt(i);
        }

        // Detaching first leaves the inflated layout as the only direct child, with the old
        // children moved into its container below.
        detachAllViewsFromParent();

        //--- inflate layout
        View view = LayoutInflater.from(mContext).inflate(R.layout.ui_map_info_window_container, this, true);

        //--- find views
        mContainer = view.findViewById(R.id.container);
        mContainer.setOrientation(getOrientation());

        //--- add all views
        for (int i = 0; i < childCount; i++) {
            addView(childViews[i]);
        }
        super.onFinishInflate();

        mWidth = getWidth();
        mHeight = getHeight();

        Timber.e("w/h:" + mWidth + "x" + mHeight);
    }

    @Override
    public void onMeasure(int w, int h) {
        super.onMeasure(w, h);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();

        Timber.e("w/h:" + mWidth + "x" + mHeight);
    }

    /**
     * mContainer exists only after onFinishInflate, so this must not be called earlier.
     */
    @Override
    public void addView(View child) {
        //redirect view to containing
        mContainer.addView(child);
    }

    public void setMap(GoogleMap map) {
        mMap = map;
        // A main-looper handler, so the updater runs on the UI thread where it may change layout
        // params.
        mHandler = new Handler(Looper.getMainLooper());

        mUpdater = new PositionUpdaterRunnable();
        mHandler.post(mUpdater);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before posting keeps a single pending copy of the updater. Both fields stay
        // null until setMap has run, so nothing is posted before then.
        if (mHandler != null && mUpdater != null) {
            mHandler.removeCallbacks(mUpdater);
            mHandler.post(mUpdater);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mHandler != null) {
            // A null token clears every pending callback on this handler, which ends the
            // rescheduling loop.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }

    public void setMarker(Marker marker) {
        mMarker = marker;
    }

    public void setPinHeight(int pinHeight) {
        mPinHeight = pinHeight;
    }

    private class PositionUpdaterRunnable implements Runnable {
        private Point lastPosition;

        public PositionUpdaterRunnable() {
            this.lastPosition = null;
        }

        @Override
        public void run() {
            // If the view is hidden or the map or marker is missing, no placement happens, but the
            // runnable still reschedules itself below.
            if (getVisibility() == VISIBLE && mMap != null && mMarker != null) {

                Point markerLocation = mMap.getProjection().toScreenLocation(mMarker.getPosition());
                if (lastPosition != null && lastPosition.equals(markerLocation.x, markerLocation.y)) {
                    // Skip the layout update while the marker stays at the same screen position
                } else {

                    updateMapInfoWindow(markerLocation);
                    lastPosition = markerLocation;
                }
            }
            // Reschedules about every 16 ms, roughly one frame at 60 fps, until the view is
            // detached from its window.
            mHandler.postDelayed(this, 16);
        }

        private void updateMapInfoWindow(Point markerLocation) {

            // Requires the parent to supply MarginLayoutParams. Setting them back triggers a new
            // layout.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) MapInfoWindowContainer.this.getLayoutParams();
            Timber.e("w/h:" + mWidth + "x" + mHeight + "; pos: (" + markerLocation.x + ", " + markerLocation.y + "); pinHeight: " + mPinHeight);
            // Example: marker at (500, 800), width 200, height 120 and pin 40 give left 400 and
            // top 640. The view is centred horizontally, with its bottom edge 40 px above the
            // marker point.
            params.leftMargin = markerLocation.x - mWidth/2;
            params.topMargin = markerLocation.y - mHeight - mPinHeight;
            MapInfoWindowContainer.this.setLayoutParams(params);
        }
    }

    public void centerInParent() {

        int parentWidth = ((View) getParent()).getWidth();
        int parentHeight = ((View) getParent()).getHeight();


        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) MapInfoWindowContainer.this.getLayoutParams();
        // Example: a 1080x1920 parent and a 200x120 view give left 440 and top 840, so the view is
        // centred horizontally with its bottom edge on the parent's vertical middle.
        params.leftMargin = (parentWidth - mWidth)/2;
        params.topMargin = parentHeight/2 - mHeight;
        MapInfoWindowContainer.this.setLayoutParams(params);

    }
}
