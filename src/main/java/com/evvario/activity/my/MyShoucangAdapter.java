/*
 * Binds each saved item to a row: image, name, struck-out market price, current price and add
 * date. Taps on the delete area go to the IOShoucang callback with the row position. The adapter
 * reads the caller's list object directly, so removals made by the caller show up after
 * notifyDataSetChanged.
 */
package com.evvario.activity.my;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evvario.api.IOShoucang;
import com.belrovo.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class MyShoucangAdapter extends BaseAdapter {
    private Context context;
    /**
     * The same list object the caller passed in; this adapter never copies or changes it.
     */
    private List<MyScBean> list;
    IOShoucang shoucangset;

    public MyShoucangAdapter(Context context, List<MyScBean> list, IOShoucang shoucangset) {
        super();
        this.context = context;
        this.list = list;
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
        // Ids are just positions, so they shift when an earlier item is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up only for new rows; reused rows take their holder from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_shoucang_show, null);
            holder = new ViewHolder();
            holder.time = convertView
                    .findViewById(R.id.item_shoucang_time);
            holder.name = convertView
                    .findViewById(R.id.item_shoucang_name);
            holder.pricenow = convertView
                    .findViewById(R.id.item_shoucang_pricenow);
            holder.priceold = convertView
                    .findViewById(R.id.item_shoucang_pricegone);
            holder.img = convertView
                    .findViewById(R.id.item_shoucang_img);

            holder.imgdelete = convertView.findViewById(R.id.item_shoucang_imgdelete);
            holder.deleteLayout = convertView.findViewById(R.id.item_shoucang_imgdelete2);
            // setFlags replaces the paint's whole flag set rather than adding one flag.
            holder.pricenow.getPaint().setFlags(
                    Paint.ANTI_ALIAS_FLAG);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, not only at inflate, because a reused row must report its current
        // position, not the one it was first built for.
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shoucangset.set(position);

            }
        });

        // 图片的路径
        Glide.with(context).load(
                list.get(position).getTgoods_thumb()).into(holder.img);
        holder.name.setText(list.get(position).getGoods_name());

        holder.priceold.setText("￥" + list.get(position).getMarket_price());
        // 中划线
        holder.priceold.getPaint().setFlags(
                Paint.STRIKE_THRU_TEXT_FLAG);

        Long time = list.get(position).getAdd_time();

        // add_time is in seconds, and times 1000 gives milliseconds for Date; e.g. 86400 becomes
        // 01月02日 when the default zone is UTC.
        Date date = new Date(time * 1000L);
        // Formats in the device's default time zone, so the same add_time can show a different day
        // in another zone.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        String str = sdf.format(date);

        holder.time.setText(str + "收藏此商品");

        // 现在的价格
        holder.pricenow.setText("￥"
                + list.get(position).getShop_price());
        return convertView;
    }

    class ViewHolder {
        private TextView pricenow;
        private TextView priceold;
        private TextView name;
        private ImageView img;
        private TextView time;// 收藏的时间
        private ImageView imgdelete;

        private LinearLayout deleteLayout;

    }
}
