/*
 * An ImageView that, while being measured, sizes itself to its drawable's aspect ratio. Style
 * attributes read once in the constructor choose which side to derive: height, width, both or
 * neither. They can also name an ancestor whose size, scaled by the two ratios, caps the space on
 * offer. onMeasure takes padding off the offered size, applies that cap, and computes the content
 * size from the drawable's intrinsic size. It passes that to the superclass as exact specs with
 * padding added back. Without a drawable, or when it has no intrinsic size, it measures like a
 * plain ImageView.
 */
package com.mivorio.dev680484.app766367;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    private final boolean adjustHeight;
    private final boolean adjustWidth;
    private final double heightRatio;
    private final int parentId;
    private final double widthRatio;

    public AspectRatioImageView( Context context, AttributeSet attrs ) {
        this( context, attrs, 0 );
    }

    public AspectRatioImageView( final Context context, final AttributeSet attrs, final int defStyle ) {
        super( context, attrs, defStyle );
        final TypedArray a = context.obtainStyledAttributes( attrs, R.styleable.AspectRatioImageView, defStyle, 0 );
        // adjust is a bit set: bit 1 turns on height adjustment and bit 2 width adjustment, so 3
        // means both and 0 means neither.
        this.adjustHeight = ( a.getInt( R.styleable.AspectRatioImageView_adjust, 0 ) & 1 ) == 1;
        this.adjustWidth = ( a.getInt( R.styleable.AspectRatioImageView_adjust, 0 ) & 2 ) == 2;
        // A parent id of NO_ID means no ancestor cap. Both ratios default to 1.0, and the cap is
        // only applied when at least one ratio differs from 1.0.
        this.parentId = a.getResourceId( R.styleable.AspectRatioImageView_parentId, View.NO_ID );
        this.widthRatio = a.getFloat( R.styleable.AspectRatioImageView_widthRatio, 1.0f );
        this.heightRatio = a.getFloat( R.styleable.AspectRatioImageView_heightRatio, 1.0f );
        // recycle returns the TypedArray to a shared pool, so every attribute is read before this
        // point.
        a.recycle();
    }

    protected void onMeasure( final int widthSpec, final int heightSpec ) {
        final int widthPadding = this.getPaddingLeft() + this.getPaddingRight();
        final int heightPadding = this.getPaddingTop() + this.getPaddingBottom();
        // All sizes below are content sizes: padding comes off here and is added back before the
        // exact specs are built. The spec's size is used whatever its mode.
        double width = MeasureSpec.getSize( widthSpec ) - widthPadding;
        double height = MeasureSpec.getSize( heightSpec ) - heightPadding;
        if ( this.parentId != View.NO_ID && ( this.widthRatio != 1.0 || this.heightRatio != 1.0 ) ) {
            // Walks up the ancestor views and stops at the first one whose id matches, even when
            // that one has no layout params. The window's root parent is not a view and ends it.
            for ( ViewParent vp = this.getParent(); vp instanceof View; vp = vp.getParent() ) {
                if ( ( (View) vp ).getId() == this.parentId ) {
                    final ViewGroup.LayoutParams lp = ( (View) vp ).getLayoutParams();
                    if ( lp != null ) {
                        double destW;
                        // A positive layout width is a fixed pixel size. MATCH_PARENT and
                        // WRAP_CONTENT are negative constants, so those cases, and 0, fall back to
                        // the ancestor's last measured width.
                        if ( lp.width > 0 ) {
                            destW = lp.width;
                        }
                        else {
                            destW = ( (View) vp ).getMeasuredWidth();
                        }
                        double destH;
                        if ( lp.height > 0 ) {
                            destH = lp.height;
                        }
                        else {
                            destH = ( (View) vp ).getMeasuredHeight();
                        }
                        // Example: an ancestor width of 400 with widthRatio 0.5 and 20 of padding
                        // gives destW 180. An offered content width of 300 drops to 180, while one
                        // of 150 is kept. A cap of 0 or less is ignored.
                        destW = destW * this.widthRatio - widthPadding;
                        destH = destH * this.heightRatio - heightPadding;
                        if ( destW > 0.0 && width > destW ) {
                            width = destW;
                        }
                        if ( destH > 0.0 && height > destH ) {
                            height = destH;
                        }
                    }
                    break;
                }
            }
        }
        final Drawable d = this.getDrawable();
        if ( d != null ) {
            if ( this.adjustHeight && this.adjustWidth ) {
                final double w = d.getIntrinsicWidth();
                final double h = d.getIntrinsicHeight();
                // getIntrinsicWidth and getIntrinsicHeight return -1 for a drawable with no
                // natural size, so such drawables fall through to plain measurement.
                if ( w > 0.0 && h > 0.0 ) {
                    final double widthFactor = Math.abs( width / w );
                    final double heightFactor = Math.abs( height / h );
                    // The smaller scale fits the whole drawable in the box at its own ratio. For a
                    // 300x300 box and a 200x100 drawable the factors are 1.5 and 3.0, so content
                    // is 300x150. Adding 0.5 before the int cast rounds to the nearest pixel.
                    final double factor = Math.min( widthFactor, heightFactor );
                    int measuredWidth = (int) ( w * factor + 0.5 );
                    int measuredHeight = (int) ( h * factor + 0.5 );
                    measuredWidth += widthPadding;
                    measuredHeight += heightPadding;
                    // EXACTLY makes the superclass take the computed size.
                    super.onMeasure( MeasureSpec.makeMeasureSpec( measuredWidth, MeasureSpec.EXACTLY ), MeasureSpec.makeMeasureSpec( measuredHeight, MeasureSpec.EXACTLY ) );
                }
                else {
                    super.onMeasure( widthSpec, heightSpec );
                }
            }
            else if ( this.adjustHeight ) {
                final double w = d.getIntrinsicWidth();
                if ( w > 0.0 ) {
                    final double h = d.getIntrinsicHeight();
                    // Height takes the width's scale: width 300 and a 200x100 drawable give 150.5,
                    // cast to 150. The width spec is passed through unchanged.
                    int measuredHeight = (int) ( width * h / w + 0.5 );
                    measuredHeight += heightPadding;
                    super.onMeasure( widthSpec, MeasureSpec.makeMeasureSpec( measuredHeight, MeasureSpec.EXACTLY ) );
                }
                else {
                    super.onMeasure( widthSpec, heightSpec );
                }
            }
            else if ( this.adjustWidth ) {
                final double h = d.getIntrinsicHeight();
                if ( h > 0.0 ) {
                    final double w = d.getIntrinsicWidth();
                    // Width takes the height's scale: height 100 and a 200x100 drawable give 200.
                    // The height spec is passed through unchanged.
                    int measuredWidth = (int) ( height * w / h + 0.5 );
                    measuredWidth += widthPadding;
                    super.onMeasure( MeasureSpec.makeMeasureSpec( measuredWidth, MeasureSpec.EXACTLY ), heightSpec );
                }
                else {
                    super.onMeasure( widthSpec, heightSpec );
                }
            }
            else {
                super.onMeasure( widthSpec, heightSpec );
            }
        }
        else {
            super.onMeasure( widthSpec, heightSpec );
        }
    }
}
