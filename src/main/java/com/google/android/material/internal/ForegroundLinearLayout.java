/*
 * Draws a foreground drawable on top of a LinearLayoutCompat's normal content. The drawable is
 * placed by a gravity inside either the whole view or the area inside its padding. Layout and size
 * callbacks only set a dirty flag, and draw() recomputes the drawable's bounds once when that flag
 * is set. Drawable state, hotspot and animation callbacks are forwarded to the foreground so
 * selectors and ripples behave as they would on a view background.
 */
package com.google.android.material.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.R;

public class ForegroundLinearLayout extends LinearLayoutCompat {
    private Drawable foreground;
    /**
     * Container rectangle that is reused on every bounds recompute, so draw() allocates nothing.
     */
    private final Rect selfBounds = new Rect();
    /**
     * Output of Gravity.apply and the rectangle passed to the foreground's setBounds.
     */
    private final Rect overlayBounds = new Rect();
    /**
     * By default the foreground stretches over the whole target area.
     */
    private int foregroundGravity = Gravity.FILL;
    /**
     * When true the foreground covers the full view, padding included. When false it is inset by
     * the four padding values.
     */
    protected boolean foregroundInPadding = true;
    /**
     * Set by onLayout and onSizeChanged and cleared by draw(). Foreground bounds are recomputed
     * only while it is true.
     */
    boolean boundsChanged = false;

    public ForegroundLinearLayout(Context context) {
        this(context, null);
    }

    public ForegroundLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForegroundLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Gravity is read before the drawable, so setForeground already sees the XML gravity.
        TypedArray array = ThemeEnforcement.obtainStyledAttributes(context, attrs, R.styleable.ForegroundLinearLayout, defStyle, 0);
        this.foregroundGravity = array.getInt(R.styleable.ForegroundLinearLayout_android_foregroundGravity, this.foregroundGravity);
        Drawable drawable = array.getDrawable(R.styleable.ForegroundLinearLayout_android_foreground);
        if (drawable != null) {
            setForeground(drawable);
        }
        // Defaults to true when the attribute is absent, which matches the field's initial value.
        this.foregroundInPadding = array.getBoolean(R.styleable.ForegroundLinearLayout_foregroundInsidePadding, true);
        array.recycle();
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        Drawable drawable = this.foreground;
        if (drawable != null) {
            drawable.jumpToCurrentState();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Accepting the foreground here lets its invalidate and schedule requests reach this view;
        // otherwise animated or stateful foregrounds would not redraw.
        return super.verifyDrawable(who) || who == this.foreground;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable drawable = this.foreground;
        if (drawable != null && drawable.isStateful()) {
            // Pushes the view's current state set, such as pressed or focused, so a selector
            // foreground picks the matching image.
            this.foreground.setState(getDrawableState());
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        Drawable drawable = this.foreground;
        if (drawable != null) {
            // Moves the touch hotspot so a ripple foreground starts from the touch point.
            drawable.setHotspot(x, y);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The children are drawn first, so the foreground paints over them.
        super.draw(canvas);
        Drawable foreground = this.foreground;
        if (foreground != null) {
            if (this.boundsChanged) {
                this.boundsChanged = false;
                Rect selfBounds = this.selfBounds;
                Rect overlayBounds = this.overlayBounds;
                // Width and height come from the view's own edges, so the bounds are in view-local
                // coordinates starting at 0,0.
                int width = getRight() - getLeft();
                int height = getBottom() - getTop();
                if (this.foregroundInPadding) {
                    selfBounds.set(0, 0, width, height);
                } else {
                    selfBounds.set(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
                }
                // Example: for a 200x100 view with padding 10 that is not inside the padding,
                // selfBounds is (10,10,190,90). FILL makes overlayBounds equal to it, while
                // TOP|START with a 40x20 intrinsic size gives (10,10,50,30).
                Gravity.apply(this.foregroundGravity, foreground.getIntrinsicWidth(), foreground.getIntrinsicHeight(), selfBounds, overlayBounds);
                foreground.setBounds(overlayBounds);
            }
            foreground.draw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // ORing keeps a pending flag from onSizeChanged until draw() consumes it, even when this
        // layout pass reports no change.
        this.boundsChanged = changed | this.boundsChanged;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.boundsChanged = true;
    }

    @Override
    public void setForeground(Drawable drawable) {
        if (this.foreground != drawable) {
            if (this.foreground != null) {
                // Detaches the old drawable and cancels its scheduled frames so it can no longer
                // invalidate this view.
                this.foreground.setCallback(null);
                unscheduleDrawable(this.foreground);
            }
            this.foreground = drawable;
            if (drawable != null) {
                // Clears the will-not-draw flag so draw() runs even for a layout with no
                // background; a null foreground sets the flag again.
                setWillNotDraw(false);
                drawable.setCallback(this);
                if (drawable.isStateful()) {
                    drawable.setState(getDrawableState());
                }
                if (this.foregroundGravity == Gravity.FILL) {
                    drawable.getPadding(new Rect());
                }
            } else {
                setWillNotDraw(true);
            }
            // Asks for a relayout and a redraw so the new drawable gets bounds and appears.
            requestLayout();
            invalidate();
        }
    }

    @Override
    public Drawable getForeground() {
        return this.foreground;
    }

    @Override
    public void setForegroundGravity(int foregroundGravity) {
        if (this.foregroundGravity != foregroundGravity) {
            // A gravity with no horizontal or vertical part defaults to START or TOP. For example,
            // CENTER_VERTICAL alone becomes CENTER_VERTICAL|START.
            if ((Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK & foregroundGravity) == 0) {
                foregroundGravity |= Gravity.START;
            }
            if ((foregroundGravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                foregroundGravity |= Gravity.TOP;
            }
            this.foregroundGravity = foregroundGravity;
            if (this.foregroundGravity == Gravity.FILL && this.foreground != null) {
                Rect padding = new Rect();
                this.foreground.getPadding(padding);
            }
            requestLayout();
        }
    }

    @Override
    public int getForegroundGravity() {
        return this.foregroundGravity;
    }
}
