/*
 * Binds a list of SDKNewItem entries to rows inflated from the custom_new_item layout. The first
 * time a row is built, getView inflates it, caches its child views in a ViewHolder and stores that
 * holder as the row's tag. A recycled row instead has its holder read back from the tag. Either
 * way, the cached views are then filled from the item at the requested position.
 */
package view.custom.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.sdkgame.R;

import helper.SDKFormatUtil;

import java.util.ArrayList;

import result.SDKNewItem;

public class NewItemAdapter extends ArrayAdapter<SDKNewItem> {

    private static void log(String text) {
        Log.d("X-GAME", "<<NewItemAdapter>>"+text);
    }

    /**
     * Holds a row's child view references so binding a recycled row needs no repeated findViewById
     * lookups.
     */
    public class ViewHolder {
        ImageView new_item_icon;
        TextView new_item_time;
        TextView new_item_title;
        ImageView news_item_bg_on;
    }

    public NewItemAdapter(Context context, ArrayList<SDKNewItem> items) {
        // The resource id 0 is never used for inflation, because getView inflates the layout
        // itself.
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_new_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.new_item_icon = convertView.findViewById(R.id.new_item_icon);
            viewHolder.new_item_time = convertView.findViewById(R.id.new_item_time);
            viewHolder.new_item_title = convertView.findViewById(R.id.new_item_title);
            viewHolder.news_item_bg_on = convertView.findViewById(R.id.news_item_bg_on);
            convertView.setTag(viewHolder);

        } else {
            // A non-null convertView is assumed to be a row this adapter built, since only those
            // carry a ViewHolder tag.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SDKNewItem item = getItem(position);
        if (item != null) {
            if (item.isNew()) {
                viewHolder.new_item_icon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space in the layout whether or not
                // the marker shows.
                viewHolder.new_item_icon.setVisibility(View.INVISIBLE);
            }
            viewHolder.new_item_time.setText(SDKFormatUtil.getStringHourByTimeStamp(item.getCreatedAt()));
            viewHolder.new_item_title.setText(item.getTitle());
        }
        // When getItem returns null, the row is returned with whatever contents it held before.
        return convertView;
    }
}
