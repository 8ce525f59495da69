/*
 * Grid adapter over a list of AppInfo supplied by the caller, with one cell per entry. Each cell
 * shows the app's icon, decoded from its stored bytes and tinted white. The list is held by
 * reference, so the count and items follow whatever the caller's list holds when the grid asks.
 */
package clock.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nordanix.alwaysondisplay.clock.memes.edgeclock.R;

import java.util.List;

public class NotificationIconAdapter extends BaseAdapter {

    private List<AppInfo> apps;
    private Context context;

    public NotificationIconAdapter(List<AppInfo> apps, Context context) {
        this.apps = apps;
        this.context = context;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater comes from the parent's context, so a new one is fetched for each cell.
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.merciful_content_grid_noti, null);

        ImageView imgTitle = (ImageView) view.findViewById(R.id.img_noti);

        // One package is matched by its exact name and its icon view is hidden. A null package
        // name would throw here, outside the try block.
        if (apps.get(position).getPackageName().equals("com.sink.apps.always.on.display.amoled")) {
            imgTitle.setVisibility(View.GONE);
        } else {
            try {
                if (apps.get(position).getIcon() != null) {
                    // decodeByteArray returns null for bytes it cannot decode; the icon view then
                    // keeps whatever the layout gives it.
                    Bitmap scaled = BitmapFactory.decodeByteArray(apps.get(position).getIcon(), 0, apps.get(position).getIcon().length);
                    if (scaled != null) {
                        if (scaled != null) {
                            imgTitle.setImageBitmap(scaled);
                            // SRC_ATOP with opaque white paints every non-transparent pixel white,
                            // keeping only the icon's shape.
                            imgTitle.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_ATOP);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception while decoding is printed and the cell is returned without an
                // icon.
                e.printStackTrace();
            }
        }

        return view;
    }
}
