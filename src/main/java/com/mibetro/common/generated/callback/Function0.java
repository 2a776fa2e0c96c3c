/*
 * Adapts a Listener into a Kotlin no-argument function: invoke forwards the source id fixed at
 * construction, so one listener can serve several callbacks and tell them apart by that id.
 */
package com.mibetro.common.generated.callback;

import kotlin.Unit;

public final class Function0 implements kotlin.jvm.functions.Function0<Unit> {
    final Listener mListener;
    final int mSourceId;
    public Function0(Listener listener, int index) {
        mListener = listener;
        mSourceId = index;
    }
    @Override
    public Unit invoke() {
        return mListener._internalCallbackInvoke(mSourceId);
    }
    public interface Listener {
        Unit _internalCallbackInvoke(int sourceId);
    }
}
