/*
 * List adapter of font sizes. Each row's label is the size that SizeMapper gives for that
 * position, and a checkbox image marks the row whose position equals the saved font size index.
 * The saved value is an index, not a size, so the row order must stay the one in use when the
 * index was stored.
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
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_classes.SizeMapper;

import preferences.AppPreferences;

public class FontSizeAdapter extends BaseAdapter
{
    Context context;
    int count;
    LayoutInflater inflater = null;
    ClockHelper clockHelper = new ClockHelper();
    SizeMapper sizeHelper = new SizeMapper();
    AppPreferences prefs;

    public FontSizeAdapter(Context context, int count)
    {
        super();

        this.context = context;
        this.prefs = new AppPreferences(context);
        this.count = count;

        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public class FontSizeViewHolder
    {
        ImageView checkIcon;
        TextView label;
    }

    @Override
    public int getCount()
    {
        return count;
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        final FontSizeViewHolder holder = new FontSizeViewHolder();
        // Inflated anew on each call with no parent; convertView is not reused.
        View view = inflater.inflate(R.layout.merciful_content_fonts_adapter, null);

        holder.label = (TextView)view.findViewById(R.id.txt_fontstyle);

        holder.checkIcon = (ImageView)view.findViewById(R.id.img_fontsel);

        // For example, if SizeMapper maps position 3 to 24, that row reads "24 pt".
        holder.label.setText(sizeHelper.toSize(context, position) + " pt");

        // Compares positions, not sizes, so reordering SizeMapper would make a stored index check
        // a different size.
        if (position == prefs.getFontSizeIndex())
        {
            holder.checkIcon.setImageResource(R.drawable.luko_cb_on);
        }
        else
        {
            holder.checkIcon.setImageResource(R.drawable.luko_cb_off);
        }

        return view;
    }

}
