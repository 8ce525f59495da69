/*
 * Grid adapter of colour swatches. A row's position picks a colour from ColorPalette, which is
 * painted into the swatch background and compared with the saved clock colour to decide whether to
 * show the outline and tick. Tapping a swatch saves that colour through AppPreferences, moves the
 * selection marks onto it, and asks the open clock screen chosen by style to redraw. Each row's
 * listener captures its own holder and position, and the other rows are found by searching the
 * parent grid when the tap happens.
 */
package clock.settings;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nordanix.alwaysondisplay.clock.memes.edgeclock.R;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_classes.ClockHelper;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_classes.ColorPalette;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_classes.merciful_Analog_Clock;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_new_style.merciful_AnalogClockActivity;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_new_style.merciful_DigitalClocksActivity;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_new_style.merciful_SidebarClockActivity;

import preferences.AppPreferences;

public class ColorPickerAdapter extends BaseAdapter
{
    Context context;
    int count;
    LayoutInflater inflater = null;
    ColorPalette colorHelper;
    ClockHelper clockHelper;
    AppPreferences prefs;
    /**
     * Chooses which clock screen is refreshed on a tap: 1 is the digital screen, 2 the analog one,
     * 3 the sidebar. Any other value only saves the colour.
     */
    int style = 1;

    merciful_Analog_Clock analogClock;

    public ColorPickerAdapter(Context context, int count, int style)
    {
        super();

        this.context = context;
        this.analogClock = new merciful_Analog_Clock(context);
        this.clockHelper = new ClockHelper();
        this.colorHelper = new ColorPalette();
        this.prefs = new AppPreferences(context);
        this.count = count;
        this.style = style;

        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Groups one row's three image views so that the click listener can reach that row's own
     * outline and tick.
     */
    public class ColorViewHolder
    {
        ImageView colorIcon;
        ImageView outlineIcon;
        ImageView selectIcon;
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
    public View getView(final int position, View convertView, final ViewGroup parent)
    {

        // A new holder and view are made on every call and convertView is not reused, so the
        // holder lives only in this row's listener.
        final ColorViewHolder holder = new ColorViewHolder();
        View view = inflater.inflate(R.layout.merciful_content_colors_adapter, null);

        holder.colorIcon = (ImageView)view.findViewById(R.id.iv_fontstyle);

        holder.outlineIcon = (ImageView)view.findViewById(R.id.iv_fontstyle_o);

        holder.selectIcon = (ImageView)view.findViewById(R.id.img_fontsel);

        Drawable mDrawable;

        // mutate() gives this swatch its own copy of the background, so tinting it does not change
        // other views that share the same drawable.
        mDrawable = holder.colorIcon.getBackground().mutate();

        // The background may be one of three drawable types, each with its own colour setter. Any
        // other type is left untinted.
        if (mDrawable instanceof ShapeDrawable)
        {
            ((ShapeDrawable)mDrawable).getPaint().setColor(colorHelper.getColor(context, position));
        }
        else if (mDrawable instanceof GradientDrawable)
        {
            ((GradientDrawable)mDrawable).setColor(colorHelper.getColor(context, position));
        }
        else if (mDrawable instanceof ColorDrawable)
        {
            ((ColorDrawable)mDrawable).setColor(colorHelper.getColor(context, position));
        }

        holder.colorIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The colour is saved before anything else, so rows rebuilt later and the clock
                // screens refreshed below read the new value.
                prefs.setClockColor(colorHelper.getColor(context, position));

                // Clears the outline and tick on every visible row before marking the tapped one,
                // so only one swatch looks selected; rows off screen are drawn anew from the
                // saved colour.
                for (int i = 0 ; i < parent.getChildCount() ; i++)
                {
                    View v = parent.getChildAt(i);

                    ImageView outline = (ImageView)v.findViewById(R.id.iv_fontstyle_o);

                    ImageView selected = (ImageView)v.findViewById(R.id.img_fontsel);

                    outline.setVisibility(View.GONE);
                    selected.setVisibility(View.GONE);
                }

                // These are the tapped row's own views, captured in the holder when the row was
                // built.
                holder.selectIcon.setVisibility(View.VISIBLE);
                holder.outlineIcon.setVisibility(View.VISIBLE);

                if (style == 1)
                {
                    // getInstance() returns null when that screen is not open. In that case only
                    // the saved preference changes.
                    if (merciful_DigitalClocksActivity.getInstance() != null)
                    {
                        merciful_DigitalClocksActivity.getInstance().refreshColors();
                    }
                }
                else if (style == 2)
                {
                    // This static flag is set before the refresh and stays set even when the
                    // analog screen is not open.
                    merciful_Analog_Clock.tintEnabled = true;
                    if (merciful_AnalogClockActivity.getInstance() != null)
                    {
                        merciful_AnalogClockActivity.getInstance().applyColorFilter();
                    }
                }
                else if (style == 3)
                {
                    if (merciful_SidebarClockActivity.getInstance() != null)
                    {
                        merciful_SidebarClockActivity.getInstance().applyColors();
                    }
                }

            }
        });

        // The comparison is exact. If the saved colour is not in the palette, no row is marked; if
        // two positions have the same colour, both are marked.
        if (colorHelper.getColor(context, position) == prefs.getClockColor())
        {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.outlineIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.selectIcon.setVisibility(View.GONE);
            holder.outlineIcon.setVisibility(View.GONE);

        }

        return view;
    }

}
