/*
 * List adapter of font styles. Each row's label is drawn in the typeface that TypefaceHelper
 * returns for that row's position, and a checkbox image marks one row. Rows have no data item; the
 * position serves as both the id and the font index passed to the helper.
 */
package clock.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordanix.alwaysondisplay.clock.memes.edgeclock.R;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_classes.ClockHelper;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_classes.TypefaceHelper;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_new_style.merciful_DigitalClocksActivity;

import preferences.AppPreferences;

public class FontStyleAdapter extends BaseAdapter {
    Context context;
    int count;
    LayoutInflater inflater = null;
    ClockHelper clockHelper;
    TypefaceHelper fontHelper;
    AppPreferences prefs;

    public FontStyleAdapter(Context context, int count) {
        super();

        // Kept for getView, in this instance only, so a closed screen is not held.
        this.context = context;
        this.clockHelper = new ClockHelper();
        this.fontHelper = new TypefaceHelper();
        this.prefs = new AppPreferences(context);
        this.count = count;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public class FontStyleViewHolder {
        ImageView checkIcon;
        TextView label;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final FontStyleViewHolder holder = new FontStyleViewHolder();
        // A new view is inflated on every call and convertView is not reused.
        View view = inflater.inflate(R.layout.merciful_content_fonts_adapter, null);

        holder.label = (TextView) view.findViewById(R.id.txt_fontstyle);

        holder.checkIcon = (ImageView) view.findViewById(R.id.img_fontsel);

        // Only the typeface is set for most rows, so their text is whatever the layout defines.
        holder.label.setTypeface(fontHelper.getTypeface(context, position));

        // Position 26 is labelled "Default"; with a count of 26 or fewer, this row is never built.
        if (position == 26) {
            holder.label.setText("Default");
        }

        // The selection comes from the digital clock activity's static selectedFont, not from saved
        // preferences.
        if (position == merciful_DigitalClocksActivity.selectedFont) {
            holder.checkIcon.setImageResource(R.drawable.luko_cb_on);
        } else {
            holder.checkIcon.setImageResource(R.drawable.luko_cb_off);
        }

        return view;
    }

}
