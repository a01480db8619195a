/*
 * A RecyclerView that drops its adapter each time it is detached from the window. swapAdapter with
 * null and true removes and recycles the existing item views. After a reattach it shows nothing
 * until an adapter is set again.
 */
package com.mivorio.dev680484.app766367;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView
{
    public DetachingRecyclerView(final Context context) {
        super(context);
    }

    public DetachingRecyclerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.swapAdapter( null, true );
    }
}
