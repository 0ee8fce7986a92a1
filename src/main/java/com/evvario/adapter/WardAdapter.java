/*
 * Lays out WardBean images in three equal columns, sizing each cell once from the width passed in.
 * Cells with a real image load it under a fixed host prefix and show a button that hands the
 * position to shoucangset. Cells marked "1" show a fixed drawable and no button.
 */
package com.evvario.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evvario.api.IOShoucang;
import com.evvario.entity.WardBean;
import com.belrovo.R;

import java.util.List;

public class WardAdapter extends BaseAdapter {

    private List<WardBean> list;
    private Context context;
    IOShoucang shoucangset;
    private int width;
    private int restPx;
    private int finalPx;
    public WardAdapter(List<WardBean> list, Context context, IOShoucang shoucangset, int width) {
        this.list = list;
        this.context = context;
        this.shoucangset = shoucangset;
        this.width = width;
        restPx = context.getResources().getDimensionPixelOffset(R.dimen.x10);
        // Three columns separated by four restPx gaps. For example, width 1080 with restPx 15
        // gives (1080 - 60) / 3 = 340 px wide, and getView makes the image 374 px tall.
        finalPx =( width - restPx * 4 ) / 3;
        Log.e("reswidth",""+restPx);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_yicu_gdview, null);
            holder = new ViewHolder();
            holder.btn = convertView.findViewById(R.id.item_yichu_btn);
            holder.img = convertView.findViewById(R.id.item_yichu_img);
            // Sizing happens only when a cell is inflated; finalPx never changes, so recycled
            // cells keep the right size.
            ViewGroup.LayoutParams params = holder.img.getLayoutParams();
            params.width = finalPx;
            params.height =(int) (finalPx*1.1);
            holder.img.setLayoutParams(params);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        final String url = list.get(position).getImg_shumb();
        // The value "1" marks a slot without an image. Glide.clear first cancels any request left
        // from the cell's earlier use, so it cannot overwrite the bg_cloth placeholder. A null url
        // throws here.
        if (!url.equals("1")){

            Glide.with(context).load( "http://www.shop.example/" + url).into(holder.img);
            holder.btn.setVisibility(View.VISIBLE);
        }
        else {
            Glide.clear(holder.img);
            holder.img.setImageResource(R.drawable.bg_cloth);
            holder.btn.setVisibility(View.GONE);
        }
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
    /**
     * A thin wrapper over String.contains; a null stra or strb throws NullPointerException.
     */
    public static boolean isContain(String stra,String strb) {
        boolean isContain;
        isContain=stra.contains(strb);
        return isContain;
    }
}
