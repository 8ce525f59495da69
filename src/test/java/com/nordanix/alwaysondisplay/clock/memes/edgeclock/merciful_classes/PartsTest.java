/*
 * Robolectric tests for shared building blocks, each test standing alone. The colour picker dialog
 * is shown and laid out at a fixed size, then its wheel is found by class name and touched. OK
 * reports the touched colour to a list, and Cancel reports nothing. Other tests check that the
 * custom text view shares one asset typeface, that ForegroundLinearLayout places its foreground
 * inside the padding, that ExtendableSavedState survives a parcel round trip, that
 * merciful_Analog_Clock accepts face resources set in code, and that LockStateHelper follows
 * whether the keyguard is secure.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_classes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.customview.view.AbsSavedState;

import com.google.android.material.internal.ForegroundLinearLayout;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.R;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_services.LockStateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import clock.savedstate.ExtendableSavedState;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: parts other code uses (colour picker, custom text view, foreground layout, saved state, lock state). */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    /**
     * Application context for the parts that need no activity.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Shows a picker that starts at red and adds each reported colour to the list. The dialog is
     * measured and laid out at exactly 480 by 1600 so the wheel has a known, non-zero size before
     * touch coordinates are computed from it.
     */
    private ColorPickerDialog showPicker(List<Integer> reported) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ColorPickerDialog dialog = new ColorPickerDialog(activity, Color.RED, reported::add);
        dialog.show();
        View decor = dialog.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 1600);
        return dialog;
    }

    /**
     * Depth-first search by simple class name, returning the first match in pre-order or null when
     * nothing matches. This lets the test reach the wheel view without a view id.
     */
    private static View find(View view, String simpleName) {
        if (view.getClass().getSimpleName().equals(simpleName)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), simpleName);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void colorPickerOkReportsWheelColourAndCancelReportsNothing() {
        List<Integer> reported = new ArrayList<>();
        ColorPickerDialog dialog = showPicker(reported);
        // Cancel is pressed first, and the looper is idled so any click handling has run before
        // the list is checked for being empty.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(reported.isEmpty());

        // A touch at 1.5 half-widths lands right of centre on the horizontal centre line, and the
        // hue reported there is about 180, within 5 degrees.
        float[] hsv = pickAt(reported, 1.5f);
        assertEquals(1, reported.size());
        assertEquals(180f, hsv[0], 5f);

        // A touch at exactly one half-width hits the disc's centre.
        hsv = pickAt(reported, 1f);
        assertEquals("the disc's centre is white", 0f, hsv[1], 0.01f);
    }

    /** Taps the wheel at this many half-widths from its left edge, half-way down, and presses OK. */
    private float[] pickAt(List<Integer> reported, float halfWidths) {
        ColorPickerDialog dialog = showPicker(reported);
        View wheel = find(dialog.getWindow().getDecorView(), "ColorWheel");
        // The centre is half the width. For example, a width of 400 gives 200, and 1.5 half-widths
        // puts x at 300.
        float centre = wheel.getWidth() / 2f;
        // The arguments are down time, event time, action, x, y and meta state. A single down is
        // enough to select a colour.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, centre * halfWidths, centre, 0));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        float[] hsv = new float[3];
        // Only the latest report is converted, because every pickAt call adds one more colour to
        // the same list.
        Color.colorToHSV(reported.get(reported.size() - 1), hsv);
        return hsv;
    }

    @Test
    public void customTextViewsShareTheAssetTypeface() {
        merciful_CustomTextVw first = new merciful_CustomTextVw(app);
        assertNotNull(first.getTypeface());
        // The typeface is the one loaded from the asset "abcd.TTF", and a second view gets the
        // very same Typeface object.
        assertEquals("abcd.TTF", shadowOf(first.getTypeface()).getFontDescription().getFamilyName());
        assertSame(first.getTypeface(), new merciful_CustomTextVw(app).getTypeface());
    }

    @Test
    public void foregroundDrawnAtGravityInsidePadding() {
        Context themed = new ContextThemeWrapper(app, R.style.Theme_AppCompat);
        // An anonymous subclass sets the protected foregroundInPadding field to false in an
        // instance initializer, so the foreground is placed inside the padding.
        ForegroundLinearLayout layout = new ForegroundLinearLayout(themed) {
            {
                foregroundInPadding = false;
            }
        };
        layout.addView(new View(themed));
        layout.setPadding(10, 10, 10, 10);
        ShapeDrawable foreground = new ShapeDrawable();
        foreground.setIntrinsicWidth(20);
        foreground.setIntrinsicHeight(10);
        layout.setForeground(foreground);
        layout.setForegroundGravity(Gravity.BOTTOM | Gravity.RIGHT);
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 100, 60);
        // Foreground bounds are read only after a draw pass.
        layout.draw(new Canvas(Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888)));
        // The 100 by 60 layout with padding 10 leaves the box 10..90 by 10..50. A 20 by 10
        // foreground at bottom-right then spans 70 to 90 horizontally and 40 to 50 vertically.
        assertEquals(new Rect(70, 40, 90, 50), foreground.getBounds());
    }

    @Test
    public void extendableSavedStateKeepsKeyBundlePairsThroughParcel() {
        // EMPTY_STATE serves as the super state, so only the keyed bundles are carried.
        ExtendableSavedState state = new ExtendableSavedState(AbsSavedState.EMPTY_STATE);
        for (int i = 1; i <= 2; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("n", i);
            state.states.put("key" + i, bundle);
        }
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // The parcel is rewound so CREATOR reads from the start of what writeToParcel wrote.
        parcel.setDataPosition(0);
        ExtendableSavedState restored = ExtendableSavedState.CREATOR.createFromParcel(parcel);
        assertEquals(2, restored.states.size());
        assertEquals(1, restored.states.get("key1").getInt("n"));
        assertEquals(2, restored.states.get("key2").getInt("n"));
    }

    @Test
    public void analogClockBuiltInCodeTakesFaceResources() {
        // The clock is created in code, with no layout attributes, and gets its face, hands and
        // second needle through setFaceResources.
        merciful_Analog_Clock clock = new merciful_Analog_Clock(app);
        clock.setFaceResources(R.drawable.flat_face, R.drawable.flat_hour_hand,
                R.drawable.flat_minute_hand, R.drawable.sec_needle);
        assertNotNull(clock.faceDrawable);
    }

    @Test
    public void lockStateFollowsSecureKeyguard() {
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        // The shadow KeyguardManager's secure flag is flipped both ways, and the helper's answer
        // follows it each time.
        shadowOf(keyguard).setIsDeviceSecure(true);
        assertTrue(LockStateHelper.isSecureLock(app));
        shadowOf(keyguard).setIsDeviceSecure(false);
        assertFalse(LockStateHelper.isSecureLock(app));
    }
}
