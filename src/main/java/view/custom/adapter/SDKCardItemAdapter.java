/*
 * Supplies card names to a spinner-style widget from a list of SDKCardItem. getView builds the
 * collapsed view and getDropDownView builds the popup rows. Both inflate custom_item_cardname and
 * show the item's name, but only drop-down rows are scaled by the factor given at construction.
 */
package view.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.sdkgame.R;

import java.util.ArrayList;

import result.SDKCardItem;

public class SDKCardItemAdapter extends ArrayAdapter<SDKCardItem> {
    /**
     * Scale factor applied to both axes of every drop-down row; for example, 0.8 draws each row at
     * 80 percent of its laid-out size.
     */
    private float         scaleView;

    public SDKCardItemAdapter(Context context, ArrayList<SDKCardItem> items, float scaleView) {
        super(context, 0, items);
        this.scaleView = scaleView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return initViewDropDown(position, convertView, parent);
    }

    private View initView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_item_cardname, parent, false);
        }
        TextView dropDownItem = convertView.findViewById(R.id.custom_card_name);
        SDKCardItem item = getItem(position);
        if (item != null) {
            dropDownItem.setText(item.getName());
        }
        return convertView;
    }

    private View initViewDropDown(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_item_cardname, parent, false);
        }
        TextView dropDownItem = convertView.findViewById(R.id.custom_card_name);
        SDKCardItem item = getItem(position);
        if (item != null) {
            dropDownItem.setText(item.getName());
        }
        // Scale is set on every bind, not only on inflation, so a recycled drop-down row carries
        // the factor too.
        convertView.setScaleY(scaleView);
        convertView.setScaleX(scaleView);
        return convertView;
    }
}
