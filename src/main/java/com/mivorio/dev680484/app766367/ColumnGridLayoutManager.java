/*
 * A grid layout manager that, on large screens, raises the requested column count until each
 * column comes close to a reference width. The RecyclerView is held weakly from attach to detach.
 * On attach the span count is recomputed from the requested count kept in spanCount. If the view
 * has no width yet, a one-shot layout listener repeats the computation after the next layout. Both
 * recomputations call the superclass setSpanCount directly, so a computed count never replaces the
 * requested one.
 */
package com.mivorio.dev680484.app766367;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager
{
    protected WeakReference<RecyclerView> recyclerRef;

    /**
     * Holds the count asked for, by the constructor or a caller's setSpanCount. A recompute starts
     * from it, not from a count it worked out before.
     */
    protected int spanCount;

    public ColumnGridLayoutManager(final Context context, final int spanCount) {
        super(context, spanCount);
        this.recyclerRef = new WeakReference<RecyclerView>( null );
    }

    /**
     * Tries the requested count and up to eight more. It keeps the one whose cell width (total
     * width over count) is nearest the desired width, which is the reference width over the
     * requested count, and stops once the difference grows again. Example: total 1200, reference
     * 600, requested 2 gives desired 300. Counts 2 to 5 give cells 600, 400, 300 and 240, with
     * differences 300, 100, 0 and 60, so 4 is returned and the loop stops at 5.
     */
    protected final int computeSpanCount( final int originalSpanCount ) {
        final RecyclerView recyclerView = this.recyclerRef.get();
        if ( recyclerView == null ) {
            return originalSpanCount;
        }
        if ( recyclerView.getWidth() == 0 ) {
            // Not laid out yet: recompute once the view has a width
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener( new SpanCountUpdater( recyclerView ) );
            return originalSpanCount;
        }
        final Context context = recyclerView.getContext();
        if ( ScreenUtils.isLargeScreen( context ) ) {
            final int totalWidth = recyclerView.getWidth();
            final int desiredColumnWidth = ScreenUtils.getReferenceWidth( context ) / originalSpanCount;
            int recommendedSpanCount = originalSpanCount;
            int lowestDiff = Integer.MAX_VALUE;
            int previousDiff = Integer.MAX_VALUE;
            for ( int i = 0; i < 9; ++i ) {
                final int cellWidth = totalWidth / ( originalSpanCount + i );
                final int diffWidth=Math.abs(cellWidth-desiredColumnWidth);
                if (diffWidth<lowestDiff) {
                    lowestDiff=diffWidth;
                    recommendedSpanCount=originalSpanCount+i;
                }
                else if (diffWidth>previousDiff) {
                    break;
                }
                previousDiff=diffWidth;
            }
            return recommendedSpanCount;
        }
        return originalSpanCount;
    }

    @Override
    public void onAttachedToWindow( final RecyclerView recyclerView ) {
        super.onAttachedToWindow( recyclerView );
        this.recyclerRef = new WeakReference<RecyclerView>( recyclerView );
        // The reference is set first because computeSpanCount reads it.
        super.setSpanCount( this.computeSpanCount( this.spanCount ) );
    }

    @Override
    public void onDetachedFromWindow( final RecyclerView recyclerView, final RecyclerView.Recycler recycler ) {
        super.onDetachedFromWindow( recyclerView, recycler );
        // With the reference cleared, computeSpanCount returns the requested count until the next
        // attach.
        this.recyclerRef = new WeakReference<RecyclerView>( null );
    }

    @Override
    public void setSpanCount( final int spanCount ) {
        super.setSpanCount( spanCount );
        // Only calls through this override record a new requested count; internal recomputations
        // go to super and leave it alone.
        this.spanCount = spanCount;
    }

    /**
     * Removes itself on its first layout callback, so it runs once, then recomputes from the
     * requested count. If the width is still 0, computeSpanCount registers a new listener.
     */
    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener
    {
        private RecyclerView recyclerView;

        public SpanCountUpdater( final RecyclerView recyclerView ) {
            this.recyclerView = recyclerView;
        }

        public final void onGlobalLayout() {
            // Below Jelly Bean only the older removeGlobalOnLayoutListener name exists.
            if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ) {
                this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener( this );
            }
            else {
                this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener( this );
            }
            ColumnGridLayoutManager.super.setSpanCount( ColumnGridLayoutManager.this.computeSpanCount( ColumnGridLayoutManager.this.spanCount ) );
        }
    }
}
