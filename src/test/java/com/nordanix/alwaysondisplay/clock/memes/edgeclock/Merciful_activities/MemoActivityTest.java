/*
 * Robolectric tests for the memo screen. They cover the toggle that flips the memo-enabled
 * preference and swaps its on/off background, the text panel whose Apply saves the typed text
 * (even an empty one), and the size panel whose OK saves the seekbar value and whose Cancel does
 * not. Each test reads the results back through a fresh AppPreferences on the same activity, so
 * every assertion checks stored state rather than only the views.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.Merciful_activities;

import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nordanix.alwaysondisplay.clock.memes.edgeclock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import preferences.AppPreferences;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: the memo screen's on/off toggle, text and size. */
@RunWith(RobolectricTestRunner.class)
public class MemoActivityTest {

    /**
     * Builds and fully starts a new memo activity for one test.
     */
    private merciful_MemoActivity open() {
        return Robolectric.buildActivity(merciful_MemoActivity.class).setup().get();
    }

    /**
     * Opens the text panel, types the text, presses Apply, and checks that the panel
     * (rel_charg_opt) is hidden again afterwards.
     */
    private static void applyMemo(merciful_MemoActivity a, String text) {
        a.findViewById(R.id.rel_Text).performClick();
        ((EditText) a.findViewById(R.id.edt_memo)).setText(text);
        a.findViewById(R.id.btn_memo_apply).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.rel_charg_opt).getVisibility());
    }

    /**
     * Sets the seekbar, then presses the given button: btn_upd_dok to confirm or btn_upd_dcancel
     * to dismiss.
     */
    private static void moveSize(merciful_MemoActivity a, int progress, int button) {
        ((SeekBar) a.findViewById(R.id.seekBar)).setProgress(progress);
        a.findViewById(button).performClick();
    }

    @Test
    public void toggleTurnsMemoOnAndOff() {
        merciful_MemoActivity a = open();
        AppPreferences prefs = new AppPreferences(a);
        View toggle = a.findViewById(R.id.btn_memo);
        toggle.performClick();
        assertTrue(prefs.isMemoEnabled());
        // getCreatedFromResId tells which drawable resource the background was inflated from,
        // which is how the on/off state is read off the view.
        assertEquals(R.drawable.toggle_on, shadowOf(toggle.getBackground()).getCreatedFromResId());
        toggle.performClick();
        assertFalse(prefs.isMemoEnabled());
        assertEquals(R.drawable.toggle_off, shadowOf(toggle.getBackground()).getCreatedFromResId());
    }

    @Test
    public void applySavesTypedTextAndEmptyFieldSavesEmpty() {
        merciful_MemoActivity a = open();
        AppPreferences prefs = new AppPreferences(a);
        applyMemo(a, "Buy milk");
        assertEquals("Buy milk", prefs.getMemoText());
        assertEquals("Buy milk", ((TextView) a.findViewById(R.id.txt_memos)).getText().toString());
        // An empty field is saved as an empty string, not skipped.
        applyMemo(a, "");
        assertEquals("", prefs.getMemoText());
    }

    @Test
    public void sizePanelOkSavesSizeAndCancelDoesNot() {
        merciful_MemoActivity a = open();
        AppPreferences prefs = new AppPreferences(a);
        // Tapping rel_size opens the size panel rel_brightness.
        a.findViewById(R.id.rel_size).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rel_brightness).getVisibility());
        moveSize(a, 55, R.id.btn_upd_dok);
        assertEquals(55, prefs.getMemoSize());
        assertEquals(View.GONE, a.findViewById(R.id.rel_brightness).getVisibility());

        // Sizes of 20 or less are shown and saved as 20.
        a.findViewById(R.id.rel_size).performClick();
        // Progress 5 is below the floor, so the label reads "20 %" and 20 is stored.
        moveSize(a, 5, R.id.btn_upd_dok);
        assertEquals("20 %", ((TextView) a.findViewById(R.id.txtPercentage)).getText().toString());
        assertEquals(20, prefs.getMemoSize());

        a.findViewById(R.id.rel_size).performClick();
        // Cancel with progress 70 leaves the stored 20 in place and still closes the panel.
        moveSize(a, 70, R.id.btn_upd_dcancel);
        assertEquals(20, prefs.getMemoSize());
        assertEquals(View.GONE, a.findViewById(R.id.rel_brightness).getVisibility());
    }

    @Test
    public void memoSizeAreaDoesNothingWhileMemoIsPlaceholder() {
        merciful_MemoActivity a = open();
        AppPreferences prefs = new AppPreferences(a);
        // LinearMemoSize is called directly with a null view. While no memo text has been applied,
        // OK leaves the size at 30, the value already stored.
        a.LinearMemoSize(null);
        moveSize(a, 55, R.id.btn_upd_dok);
        assertEquals(30, prefs.getMemoSize());

        applyMemo(a, "Buy milk");
        // After real text is applied, the same steps do store 55.
        a.LinearMemoSize(null);
        moveSize(a, 55, R.id.btn_upd_dok);
        assertEquals(55, prefs.getMemoSize());
    }
}
