/*
 * Binds SDKPaymentInfoItem entries to rows inflated from custom_item_iap, each row showing two
 * text fields. The first time a row is built, getView inflates it and caches both TextViews in a
 * ViewHolder tag. On recycled rows it reads that tag back and refreshes the texts from the item at
 * the requested position.
 */
package view.custom.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.sdkgame.R;

import java.util.ArrayList;

import result.SDKPaymentInfoItem;

public class SDKRechargeIapAdapter extends ArrayAdapter<SDKPaymentInfoItem> {
    private static void log(String text) {
        Log.d("X-GAME", "<<SDKRechargeIapAdapter>>"+text);
    }

    /**
     * Caches the two TextViews of a row so binding a recycled row skips view lookups.
     */
    public class ViewHolder {
        TextView recharge_iap_txt_money;
        TextView recharge_iap_txt_amout_game;
    }

    public SDKRechargeIapAdapter(Context context, ArrayList<SDKPaymentInfoItem> items) {
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.custom_item_iap, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.recharge_iap_txt_money = convertView.findViewById(R.id.recharge_iap_txt_money);
            viewHolder.recharge_iap_txt_amout_game = convertView.findViewById(R.id.recharge_iap_txt_amout_game);
            convertView.setTag(viewHolder);
        } else {
            // Relies on every recycled row having come from this adapter with a ViewHolder tag
            // already set.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SDKPaymentInfoItem item = getItem(position);
        if (item != null) {
            viewHolder.recharge_iap_txt_money.setText(item.getAmoutGame());
            viewHolder.recharge_iap_txt_amout_game.setText(item.getAmount());
        }
        return convertView;
    }
}
