/*
 * List adapter that shows count rows. Each row is a freshly inflated layout whose inner
 * LinearLayout ClockHelper styles according to the row's position. Rows carry no data item:
 * getItem returns null and the id is the position.
 */
package clock.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.nordanix.alwaysondisplay.clock.memes.edgeclock.R;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_classes.ClockHelper;

public class ClockListAdapter extends BaseAdapter
{
    Context context;
    int count;
    LinearLayout listLayout;
    LayoutInflater inflater = null;
    ClockHelper clockHelper = new ClockHelper();

    public ClockListAdapter(Context context, int count)
    {
        super();

        this.context = context;
        this.count = count;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

        // A new view is inflated on every call and convertView is not used, so each row is built
        // from scratch.
        View view = inflater.inflate(R.layout.merciful_content_clock_adapter, null);
        // listLayout is overwritten on each call, so it only points at the row built most
        // recently.
        listLayout = (LinearLayout)view.findViewById(R.id.linear_clocklist);

        clockHelper.applyStyle(position, listLayout, context);

        return view;
    }

}
