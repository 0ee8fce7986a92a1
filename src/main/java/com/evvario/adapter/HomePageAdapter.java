/*
 * Drives a RecyclerView of home-page goods with an optional header view in front. When a header is
 * set, adapter position 0 is the header, getItemCount adds one for it, and getRealPosition maps
 * every other position to list index position minus 1. Goods whose image field is the sentinel "1"
 * render as a fixed drawable tile that opens PopularityActivity. All other goods show a name and
 * an image and open DetailActivity with their goods id. Data changes only through clear and
 * addAll, each followed by a full refresh.
 */
package com.evvario.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.evvario.activity.DetailActivity;
import com.evvario.model.NewShopInfo;
import com.belrovo.PopularityActivity;
import com.belrovo.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class HomePageAdapter extends RecyclerView.Adapter<HomePageAdapter.MyViewHolder> {
    /**
     * Owned by the adapter and changed only through clear and addAll, which keep the RecyclerView
     * in step via notifyDataSetChanged.
     */
    private List<NewShopInfo> list = new ArrayList<NewShopInfo>();
    private Context context;
    private DisplayImageOptions options;
    /**
     * Pixel width used in onBindViewHolder to size each goods image to about half of it.
     */
    private int width;
    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_NORMAL = 1;  //说明是不带有header和footer的


    /**
     * When non-null, occupies adapter position 0 and shifts every data position up by one.
     */
    private View mHeaderView;
    private HomePageAdapter.OnItemClickListener mListener;

    public View getmHeaderView() {
        return mHeaderView;
    }

    public void setmHeaderView(View mHeaderView) {
        this.mHeaderView = mHeaderView;
        // Reports one item inserted at 0 so the RecyclerView adds the header row without rebinding
        // the rest.
        notifyItemInserted(0);
    }

    public HomePageAdapter.OnItemClickListener getmListener() {
        return mListener;
    }

    public void setmListener(HomePageAdapter.OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public HomePageAdapter(Context context, int width) {
        this.context = context;
        this.width = width;
        // Universal Image Loader options: memory and disk caching, stub, empty-URI and failure
        // drawables, integer inSampleSize downscaling, and RGB_565 bitmaps at 2 bytes per pixel.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .showStubImage(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

    }

    // 获取当前的数据类型
    @Override
    public int getItemViewType(int position) {
        // Without a header every row is a goods row, so position 0 means the header only when one
        // is set.
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            //第一个item应该加载Header
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }


    @Override
    public HomePageAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        MyViewHolder viewHolder = null;
        // The header holder wraps the single mHeaderView instance instead of an inflated layout.
        // Its findViewById lookups are null unless the header contains those ids, which is
        // harmless because binding returns early for the header.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            //在Holder中，itemView加载的不是R.layout.item,而是view
            viewHolder = new MyViewHolder(mHeaderView);
        } else {
            View layout = LayoutInflater.from(context).inflate(R.layout.layout_cloth_image, viewGroup, false);
            viewHolder = new MyViewHolder(layout);
        }
        return viewHolder;

    }

    @Override
    public void onViewAttachedToWindow(MyViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // In a StaggeredGridLayoutManager, the item at position 0 spans every column. That is the
        // header when one is set; with no header, it is the first goods item.
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams
                && holder.getPosition() == 0) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {
        // The header is built by whoever supplies it, so binding leaves it as it is.
        if (getItemViewType(position) == TYPE_HEADER) {
            //对于Header的处理
            return;
        }
        // With a header, adapter position 3 binds list index 2; without one, positions and indices
        // are equal.
        final int pos = getRealPosition(myViewHolder);


        final String url = list.get(pos).getTgoods_img();
        final NewShopInfo newShopInfo = list.get(pos);
        if (myViewHolder instanceof MyViewHolder) {
            // The sentinel "1" in place of an image URL hides the name and the goods image and
            // shows a built-in drawable in image_renqi instead.
            if (url.equals("1")) {
                myViewHolder.imageView.setVisibility(View.GONE);
                myViewHolder.txt_name.setVisibility(View.GONE);
                myViewHolder.img.setVisibility(View.VISIBLE);
                myViewHolder.img.setImageResource(R.drawable.shouye_renqi);
                myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(context, PopularityActivity.class);
                        context.startActivity(it);
                    }
                });
            } else {
                // Both branches set all three visibilities because a holder may be recycled from
                // the other kind of row.
                myViewHolder.imageView.setVisibility(View.VISIBLE);
                myViewHolder.txt_name.setVisibility(View.VISIBLE);
                myViewHolder.img.setVisibility(View.GONE);
                myViewHolder.txt_name.setText(newShopInfo.getGoods_name());
                ViewGroup.LayoutParams params = myViewHolder.imageView.getLayoutParams();
                Log.d("width", width + "");
                // Integer division happens first, then the 1.1 factor, then truncation. For
                // example, width 1080 gives (540 - 4) * 1.1 = 589.6, stored as 589; width 1081
                // yields the same value.
                params.height = (int) ((width / 2 - 4) * 1.1);
                Log.d("height", params.height + "");
                myViewHolder.imageView.setLayoutParams(params);
                // Loads the URL exactly as stored, with no host prefix added, unlike the other
                // adapters here.
                Glide.with(context).load(list.get(pos).getTgoods_img()).into(myViewHolder.imageView);
                myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, DetailActivity.class);
                        // Reads the list at click time using pos captured at bind, so the id comes
                        // from whatever sits at that index when the row is tapped.
                        intent.putExtra("goods_id", list.get(pos).getGoods_id());
                        context.startActivity(intent);
                    }
                });
            }
            ViewGroup.LayoutParams lp = myViewHolder.imageView.getLayoutParams();
            myViewHolder.imageView.setLayoutParams(lp);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header when present; with an empty list and a header, only the
        // header shows.
        return mHeaderView == null ? list.size() : list.size() + 1;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView, img;
        TextView txt_name;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            txt_name = itemView.findViewById(R.id.txt_name);
            img = itemView.findViewById(R.id.image_renqi);
        }
    }


    /**
     * Fades an image in over 500 ms the first time its URI finishes loading. The static
     * synchronized list records shown URIs for the whole process, so later displays skip the fade;
     * the list only grows.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }


    /**
     * Subtracts one when a header exists; onBindViewHolder calls this only for non-header rows.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getPosition();
        return mHeaderView == null ? position : position - 1;
    }

    /**
     * Callback contract for item taps, carrying the list position and the tapped goods; stored
     * through setmListener.
     */
    interface OnItemClickListener {
        abstract void onItemClick(int position, NewShopInfo brand);
    }

    public void clear() {

        // A full refresh rather than a ranged notification, so every row including the header
        // rebinds.
        list.clear();
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends NewShopInfo> goods) {

        list.addAll(goods);
        notifyDataSetChanged();

    }
}
