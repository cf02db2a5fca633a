/*
 * Supplies money values to a spinner-style widget from a list of SDKMoneyItem, reusing the
 * card-name layout and its single TextView. getView builds the collapsed view unscaled.
 * getDropDownView builds the popup rows and scales them by the factor passed to the constructor.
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

import result.SDKMoneyItem;

public class SDKMoneyItemAdapter extends ArrayAdapter<SDKMoneyItem> {
    /**
     * Multiplier for the X and Y scale of drop-down rows; a value of 1 leaves them at normal size.
     */
    private float scaleView;

    public SDKMoneyItemAdapter(Context context, ArrayList<SDKMoneyItem> items, float scaleView) {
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
        SDKMoneyItem item = getItem(position);
        if (item != null) {
            // String.valueOf adds no grouping separators or currency sign to the value.
            dropDownItem.setText(String.valueOf(item.getValue()));
        }
        return convertView;
    }

    private View initViewDropDown(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_item_cardname, parent, false);
        }
        TextView dropDownItem = convertView.findViewById(R.id.custom_card_name);
        SDKMoneyItem item = getItem(position);
        // When getItem returns null, the recycled row keeps whatever text it showed before.
        if (item != null) {
            dropDownItem.setText(String.valueOf(item.getValue()));
        }
        // Reapplied on each bind so recycled rows also get the scale.
        convertView.setScaleY(scaleView);
        convertView.setScaleX(scaleView);
        return convertView;
    }

}
