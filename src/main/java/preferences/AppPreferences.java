package preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in the GLANCE_PLUS SharedPreferences file; each group below is one value.
 */
public class AppPreferences {

    /** merciful_GetNotiService writes its ENABLE_NOTI flag to this file directly. */
    private static final String FILE = "GLANCE_PLUS";

    private final SharedPreferences prefs;

    public AppPreferences(Context context) {
        // Every instance opens the same file, so a value set through one instance is read by all
        // others.
        prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Keys are the stored format: renaming one drops the values already saved. Each key must keep
     * one type, since reading it with another getter throws ClassCastException.
     */
    private void put(String key, boolean value) {
        // apply() updates the in-memory copy at once, so a get right after sees the new value. The
        // write to disk happens later.
        prefs.edit().putBoolean(key, value).apply();
    }

    private void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    // Clock style 0-7: 0-3 digital, 4-7 analog.
    public int getClockStyle() { return prefs.getInt("CLOCK_STYLE", 1); }
    public void setClockStyle(int style) { put("CLOCK_STYLE", style); }

    // Clock colour, white by default.
    public int getClockColor() { return prefs.getInt("CLOCK_COLOR", -1); }
    public void setClockColor(int color) { put("CLOCK_COLOR", color); }

    // Font index for TypefaceHelper; 1 is abcd.TTF, the screens' default font.
    public int getFontStyle() { return prefs.getInt("FONT_STYLE", 1); }
    public void setFontStyle(int font) { put("FONT_STYLE", font); }

    // Row of the fonts screen's size list.
    public int getFontSizeIndex() { return prefs.getInt("FONT_SIZE", 0); }
    public void setFontSizeIndex(int row) { put("FONT_SIZE", row); }

    // Last battery level seen by the lock screen.
    public int getBatteryLevel() { return prefs.getInt("BATTERY_LEVEL", 0); }
    public void setBatteryLevel(int level) { put("BATTERY_LEVEL", level); }

    public boolean isMemoEnabled() { return prefs.getBoolean("MEMO", false); }
    public void setMemoEnabled(boolean enabled) { put("MEMO", enabled); }

    public String getMemoText() { return prefs.getString("MEMO_TEXT", "write memo text"); }
    public void setMemoText(String text) { prefs.edit().putString("MEMO_TEXT", text).apply(); }

    /**
     * Stored as given, with no range check.
     */
    public int getMemoSize() { return prefs.getInt("MEMO_SIZE", 30); }
    public void setMemoSize(int size) { put("MEMO_SIZE", size); }

    // Battery shown on the lock screen.
    public boolean isBatteryEnabled() { return prefs.getBoolean("BATTERY", false); }
    public void setBatteryEnabled(boolean enabled) { put("BATTERY", enabled); }

    // Battery mode: no lock screen on low battery.
    public boolean isBatteryModEnabled() { return prefs.getBoolean("BATTERY_MODE", false); }
    public void setBatteryModEnabled(boolean enabled) { put("BATTERY_MODE", enabled); }

    // Wait for the secure lock's timeout before showing the lock screen.
    public boolean isLockedEnabled() { return prefs.getBoolean("LOCKED", false); }
    public void setLockedEnabled(boolean enabled) { put("LOCKED", enabled); }

    public boolean isSingleTapEnabled() { return prefs.getBoolean("SINGLE_TAP", false); }
    public void setSingleTapEnabled(boolean enabled) { put("SINGLE_TAP", enabled); }

    public boolean isDoubleTapEnabled() { return prefs.getBoolean("DOUBLE_TAP", false); }
    public void setDoubleTapEnabled(boolean enabled) { put("DOUBLE_TAP", enabled); }

    public boolean isFlingEnabled() { return prefs.getBoolean("FLING", false); }
    public void setFlingEnabled(boolean enabled) { put("FLING", enabled); }

    // Notification list, the flag that merciful_GetNotiService writes too.
    public boolean isNotiEnabled() { return prefs.getBoolean("ENABLE_NOTI", false); }
    public void setNotiEnabled(boolean enabled) { put("ENABLE_NOTI", enabled); }

    public boolean isMusicControlEnabled() { return prefs.getBoolean("MUSIC_CONTROL", false); }
    public void setMusicControlEnabled(boolean enabled) { put("MUSIC_CONTROL", enabled); }

    /**
     * No getter here; the brightness percent is read straight from the file under "BRIGHTNESS".
     */
    public void setBrightness(int percent) { put("BRIGHTNESS", percent); }

    // Charge mode, which is the lock mode: 1 every time, 2 charging, 3 not charging.
    public int getChargeMode() { return prefs.getInt("CHARGE_MODE", 1); }
    public void setChargeMode(int mode) { put("CHARGE_MODE", mode); }

    /**
     * True until turned off, so the guide shows on a fresh install.
     */
    public boolean shouldShowGuide() { return prefs.getBoolean("SHOW_GUIDE", true); }
    public void setShowGuide(boolean show) { put("SHOW_GUIDE", show); }

    public boolean isServiceEnabled() { return prefs.getBoolean("SERVICE", false); }
    public void setServiceEnabled(boolean enabled) { put("SERVICE", enabled); }

    public void setStartupFlag(boolean flag) { put("STARTUP", flag); }

    // Sidebar clock chosen for the lock screen; the digital and analog screens' Apply turn it off.
    public boolean isSidebarClockSelected() { return prefs.getBoolean("SIDE_CLOCK", false); }
    public void setSideClockEnabled(boolean enabled) { put("SIDE_CLOCK", enabled); }

    // Sidebar side: 0 left, 1 right.
    public int getSidePosition() { return prefs.getInt("SIDE_POSITION", 0); }
    public void setSidePosition(int position) { put("SIDE_POSITION", position); }

    /**
     * Runtime state kept in the file, so it survives a restart of the process until it is set
     * again.
     */
    public boolean isLockScreenShown() { return prefs.getBoolean("LOCK_SHOWN", false); }
    public void setLockScreenShown(boolean shown) { put("LOCK_SHOWN", shown); }

    public boolean isCalling() { return prefs.getBoolean("CALLING", false); }
    public void setCallActive(boolean active) { put("CALLING", active); }

    public boolean isCharging() { return prefs.getBoolean("CHARGING", false); }
    public void setCharging(boolean charging) { put("CHARGING", charging); }

    public void setRunning(boolean running) { put("RUNNING", running); }
}
