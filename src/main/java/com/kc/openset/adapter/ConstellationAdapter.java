/*
 * Feeds a grid with one cell per ConstellationItem, showing its icon and name. The list is held by
 * reference, so the count and the cells follow any later change to it the next time the grid asks.
 */
package com.kc.openset.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kc.openset.R;
import com.kc.openset.bean.ConstellationItem;

import java.util.List;

/**
 * 星座网格的适配器：每格一个星座的图标和名称
 */
public class ConstellationAdapter extends BaseAdapter {

    public Context context;
    public List<ConstellationItem> items;

    public ConstellationAdapter(Context context, List<ConstellationItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes if the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused, and a new one is inflated only when none is offered. Icon and
        // name are set on every call, so a reused cell never keeps the previous item's values.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.oset_item_constellatory, parent, false);
        }
        ConstellationItem item = items.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_icon)).setImageResource(item.iconRes);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.name);
        return convertView;
    }
}
