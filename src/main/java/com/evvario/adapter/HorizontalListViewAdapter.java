/*
 * Backs a horizontal list of collected goods using two parallel lists. listData holds per-row maps
 * whose Boolean "flag" picks a chosen or unchosen button background, and Collects holds the goods
 * whose thumbnails are shown. Both are read at the same position, so they must keep the same
 * length and order. clickItem toggles a flag and clickItem2 removes one row from both lists, each
 * followed by a refresh. Tapping the image opens DetailActivity.
 */
package com.evvario.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.evvario.activity.DetailActivity;
import com.evvario.model.Collected;
import com.evvario.utils.BitmapUtil;
import com.evvario.utils.ImageUtils;
import com.belrovo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HorizontalListViewAdapter extends BaseAdapter {
    private List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
    /**
     * The row count comes from this list, while getView also reads listData at the same index, so
     * listData needs at least as many entries.
     */
    ArrayList<Collected> Collects =new ArrayList<Collected>();
    private Context mContext;
    private LayoutInflater mInflater;



    public HorizontalListViewAdapter(Context context, List<Map<String, Object>> data,ArrayList<Collected> collects) {
        mContext = context;
        listData = data;
        Collects = collects;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return Collects.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the data at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    Bitmap iconBitmap;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Read before any view work; throws IndexOutOfBoundsException when listData is shorter
        // than Collects.
        Map<String, Object> maps = listData.get(position);
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_hlv, null);
            holder.cb_item_hlv1 = convertView.findViewById(R.id.cb_item_hlv1);
            holder.cb_item_hlv2 = convertView.findViewById(R.id.cb_item_hlv2);
            holder.img_png = convertView.findViewById(R.id.img_png);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The map must hold a Boolean under "flag"; a missing key unboxes null and throws
        // NullPointerException.
        boolean  flag = (boolean) maps.get("flag");
        Log.i("eee",""+flag);
        if(flag==true){
            holder.cb_item_hlv1.setBackgroundResource(R.drawable.btn_chosen2);
        }else{
            holder.cb_item_hlv1.setBackgroundResource(R.drawable.btn_unchoose2);
        }

        // Listeners are reattached on every bind, so after a removal shifts indices each button
        // captures its row's new position.
        holder.cb_item_hlv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(position);
            }
        });



        Log.i("kkk",Collects.get(position).getGoods_name());
        Log.i("kkk",Collects.get(position).getGoods_id());
        Log.i("kkk",Collects.get(position).getTgoods_thumb());
        // Hands the goods' thumbnail address to ImageUtils, which loads it into img_png.
        ImageUtils.initBitmapUtils(mContext, holder.img_png, Collects.get(position).getTgoods_thumb().toString());

        holder.img_png.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts DetailActivity with no extras attached.
                Intent intent = new Intent(mContext, DetailActivity.class);
                mContext.startActivity(intent);
            }
        });
        holder.cb_item_hlv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes this position from both lists. The second toast then reports listData's
                // size after the removal.
                Toast.makeText(mContext, "删除了第"+position, Toast.LENGTH_SHORT).show();
                clickItem2(position);
                Toast.makeText(mContext, "删除了第"+position+"             "+listData.size(), Toast.LENGTH_SHORT).show();

                notifyDataSetChanged();

            }
        });

        return convertView;
    }

    private static class ViewHolder {
        private Button cb_item_hlv1;
        private Button cb_item_hlv2;
        private ImageView img_png;
    }

    /**
     * Turns a drawable resource into a bitmap, then has ThumbnailUtils scale and center-crop it to
     * fill w by h. Width comes from getDimensionPixelOffset, which truncates. Height comes from
     * getDimensionPixelSize, which rounds and keeps at least 1 px.
     */
    private Bitmap getPropThumnail(int id) {
        Drawable d = mContext.getResources().getDrawable(id);
        Bitmap b = BitmapUtil.drawableToBitmap(d);
        int w = mContext.getResources().getDimensionPixelOffset(R.dimen.thumnail_default_width);
        int h = mContext.getResources().getDimensionPixelSize(R.dimen.thumnail_default_height);

        Bitmap thumBitmap = ThumbnailUtils.extractThumbnail(b, w, h);

        return thumBitmap;
    }

    public void clickItem(int position) {
        Log.i("position", "" + position);
        // Flips the stored flag in place, so true becomes false; the refresh then redraws the
        // button background.
        boolean flag = (boolean) listData.get(position).get("flag");
        listData.get(position).put("flag", !flag);
        notifyDataSetChanged();
    }
    public void clickItem2(int position) {
        // Removing the same index from both lists keeps them aligned; a position past either
        // list's end throws.
        listData.remove(position);
        Collects.remove(position);
        notifyDataSetChanged();
    }
}
