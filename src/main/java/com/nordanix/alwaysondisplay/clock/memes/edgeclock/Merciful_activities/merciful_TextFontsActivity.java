package com.nordanix.alwaysondisplay.clock.memes.edgeclock.Merciful_activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nordanix.alwaysondisplay.clock.memes.edgeclock.R;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_new_style.merciful_DigitalClocksActivity;

import clock.settings.FontSizeAdapter;
import clock.settings.FontStyleAdapter;

import preferences.AppPreferences;

/**
 * Fonts screen: the fonts of TypefaceHelper and the sizes of SizeMapper in two lists. A tap saves
 * the choice and the list then ticks the new row.
 */
public class merciful_TextFontsActivity extends Activity {

    AppPreferences prefs;
    ListView fontList, sizeList;
    FontStyleAdapter fontAdapter;
    FontSizeAdapter sizeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.merciful_activity_text_fonts);

        prefs = new AppPreferences(this);
        fontList = (ListView) findViewById(R.id.lv_fonts);
        sizeList = (ListView) findViewById(R.id.lv_sizes);

        // TypefaceHelper knows indices 0 to 26 (26 is the system default); SizeMapper steps 0 to 13.
        fontAdapter = new FontStyleAdapter(this, 27);
        // These counts set how many rows each list shows, so they must match the index ranges
        // named above.
        sizeAdapter = new FontSizeAdapter(this, 14);
        fontList.setAdapter(fontAdapter);
        sizeList.setAdapter(sizeAdapter);

        fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clocks read the saved font; the digital screen uses it instead of its own
                // defaults once selectedFont is no longer 26.
                prefs.setFontStyle(position);
                // A static field, shared with the digital clocks screen for as long as the process
                // lives.
                merciful_DigitalClocksActivity.selectedFont = position;
                fontAdapter.notifyDataSetChanged();
            }
        });
        sizeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row index is stored, not a size in pixels or sp.
                prefs.setFontSizeIndex(position);
                sizeAdapter.notifyDataSetChanged();
            }
        });
    }
}
