/*
 * Shows a grid of order goods images, loading each one's original_img under a fixed host prefix
 * into a recycled item_yicu_gdview cell.
 */
package com.evvario.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evvario.api.IOShoucang;
import com.evvario.entity.OrderBean;
import com.belrovo.R;

import java.util.List;

public class OrderAdapter extends BaseAdapter {

    private List<OrderBean> list;
    private Context context;
    /**
     * Receives the row position when a cell's button is tapped.
     */
    IOShoucang shoucangset;

    public OrderAdapter(List<OrderBean> list, Context context, IOShoucang shoucangset) {
        this.list = list;
        this.context = context;
        this.shoucangset = shoucangset;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            // Inflated once per fresh cell; later binds reuse the holder stored as the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_yicu_gdview, null);
            holder = new ViewHolder();
            holder.btn = convertView.findViewById(R.id.item_yichu_btn);
            holder.img = convertView.findViewById(R.id.item_yichu_img);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Glide.with(context).load( "http://www.shop.example/" + list.get(position).getOriginal_img()).into(holder.img);
        // The button is made GONE on every bind, so the listener below, which passes the position
        // to shoucangset, cannot fire while the button stays hidden.
        holder.btn.setVisibility(View.GONE);
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shoucangset.set(position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        Button btn;
        ImageView img;
    }
}
