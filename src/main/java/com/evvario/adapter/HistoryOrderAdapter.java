/*
 * Feeds a ListView of past orders, one row per order, showing the order time, a status label, the
 * recipient's name and phone, the address, up to three goods thumbnails and the order number.
 * getView inflates item_order only for fresh rows and caches its child views in a ViewHoler stored
 * as the row's tag. It then fills those views from the DataEntity at that position. The list is
 * kept by reference, so a caller's later changes to it show up only after the adapter is told the
 * data changed.
 */
package com.evvario.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evvario.entity.HistoryOrder;
import com.evvario.utils.GlideRoundTransform;
import com.belrovo.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HistoryOrderAdapter extends BaseAdapter {

    /**
     * Backing data, assigned rather than copied; getCount, getItem and getView all read it by
     * position.
     */
    List<HistoryOrder.DataEntity> list;
    private Context context;
    /**
     * Pixel width given to each thumbnail; ViewHoler derives the thumbnail height from it.
     */
    private int imageWidth;

    public HistoryOrderAdapter(final Context context, final List<HistoryOrder.DataEntity> list,int imageWidth) {
        this.context = context;
        this.list = list;
        this.imageWidth =imageWidth;

        // Calls toString on the list, so a null list throws here in the constructor rather than
        // later in getCount.
        Log.d("list",list.toString());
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
        // The row id is just the position, so ids shift whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflated without a parent, so the root's layout attributes in item_order get no
            // parent params. The holder is built only for fresh views and recovered through the
            // tag on reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order, null);
            ViewHoler viewHoler = new ViewHoler(convertView);
            convertView.setTag(viewHoler);
        }
        ViewHoler viewHoler = (ViewHoler) convertView.getTag();
        HistoryOrder.DataEntity dataEntity = list.get(position);
        // getTime throws NumberFormatException if add_time is not a plain integer string, so
        // malformed order data fails the whole row.
        viewHoler.orderTime.setText("下单时间：" + getTime(dataEntity.getAdd_time()));
        String status = dataEntity.getOrder_status();
        // Only the codes "4" and "7" write a label; any other code leaves orderStatus untouched.
        // status must be non-null because equals is called on it.
        if (status.equals("4")) {
            viewHoler.orderStatus.setText("正在归还中");
        } else if (status.equals("7")) {
            viewHoler.orderStatus.setText("已归还");
        }
        viewHoler.userInfo.setText("收件人：" + dataEntity.getConsignee() + "  " + dataEntity.getTel());
        viewHoler.userAddress.setText(dataEntity.getAddress());
        // Thumbnails show goods 0, 1 and 2; an order with fewer goods leaves the other images empty.
        Glide.with(context)
                .load("http://www.shop.example/"+dataEntity.getGoods().get(0).getOriginal_img())
                .transform(new GlideRoundTransform(context))
                .into(viewHoler.img1);
        // The first thumbnail above reads get(0) with no size check, so every order needs at least
        // one goods entry. The size checks here and below start at the second item.
        if (dataEntity.getGoods().size() > 1) {
            Glide.with(context)
                    .load("http://www.shop.example/"+dataEntity.getGoods().get(1).getOriginal_img())
                    .transform(new GlideRoundTransform(context))
                    .into(viewHoler.img2);
        } else {
            // Clearing cancels any pending load for this ImageView and empties it, so a recycled
            // row cannot still show or later receive an earlier order's picture.
            Glide.clear(viewHoler.img2);
        }
        if (dataEntity.getGoods().size() > 2) {
            Glide.with(context)
                    .load("http://www.shop.example/"+dataEntity.getGoods().get(2).getOriginal_img())
                    .transform(new GlideRoundTransform(context))
                    .into(viewHoler.img3);
        } else {
            Glide.clear(viewHoler.img3);
        }
        viewHoler.orderSn.setText("订单号:" + dataEntity.getOrder_sn());

        // All four progress indicators are marked selected on every row, whatever the order's
        // status.
        viewHoler.statusQueren.setSelected(true);
        viewHoler.statusPeisong.setSelected(true);
        viewHoler.statusChengGong.setSelected(true);
       viewHoler.statusGuihuan.setSelected(true);

        return convertView;
    }

    String getTime(String time) {
        // time is in seconds
        Long timestamp = Long.parseLong(time);
        // Seconds times 1000 gives the milliseconds Date expects. For example, "90" becomes 90000
        // ms, which in UTC prints as 1970-01-01 00:01, because the pattern below drops seconds.
        // Output uses the device's default time zone.
        Date date = new Date(timestamp * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String format = sdf.format(date);
        return format;
    }

    /**
     * Holds one row's child views so they are looked up once per inflated row rather than on every
     * bind.
     */
    class ViewHoler {

        private ImageView statusQueren;
        private ImageView statusPeisong;
        private ImageView statusChengGong;
        private ImageView statusGuihuan;
        private ImageView img1;
        private ImageView img2;
        private ImageView img3;
        private TextView userAddress;
        private TextView userInfo;
        private TextView orderStatus;
        private TextView orderTime;
        private TextView orderSn;

        public ViewHoler(View v) {
            statusChengGong = v.findViewById(R.id.status_chenggong);
            statusGuihuan = v.findViewById(R.id.status_guihuan);
            statusPeisong = v.findViewById(R.id.status_peisong);
            statusQueren = v.findViewById(R.id.status_queren);
            img3 = v.findViewById(R.id.img3);
            img2 = v.findViewById(R.id.img2);
            img1 = v.findViewById(R.id.img1);
            // One LayoutParams is shared by all three thumbnails. Height is 1.1 times imageWidth,
            // truncated, so 300 gives 330. A weight of 1 lets the three images split leftover row
            // space, and each gets 10 px margins on both sides.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    imageWidth,
                    (int) (imageWidth * 1.1));
            lp.setMargins(10, 0, 10, 0);
            lp.weight=1;
            img1.setLayoutParams(lp);
            img2.setLayoutParams(lp);
            img3.setLayoutParams(lp);
            userAddress = v.findViewById(R.id.user_address);
            userInfo = v.findViewById(R.id.user_info);
            orderStatus = v.findViewById(R.id.order_status);
            orderTime = v.findViewById(R.id.order_time);
            orderSn = v.findViewById(R.id.order_sn);

        }
    }

}
