/*
 * Adapts a Listener into a View.OnClickListener that forwards each click with the clicked view and
 * the source id fixed at construction, so one listener can serve many views and tell them apart by
 * that id.
 */
package com.mibetro.common.generated.callback;

import android.view.View;

public final class OnClickListener implements View.OnClickListener {
    final Listener mListener;
    final int mSourceId;
    public OnClickListener(Listener listener, int index) {
        mListener = listener;
        mSourceId = index;
    }
    @Override
    public void onClick(View arg0) {
        mListener._internalCallbackOnClick(mSourceId, arg0);
    }
    public interface Listener {
        void _internalCallbackOnClick(int sourceId, View arg0);
    }
}
