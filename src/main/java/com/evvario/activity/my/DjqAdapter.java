/*
 * Adapts a list of DjqBean vouchers to rows that show the amount, the minimum spend, the expiry
 * date and a used or unused background. It keeps the caller's list reference, so clear() empties
 * that same list.
 */
package com.evvario.activity.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvario.model.DjqBean;
import com.belrovo.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class DjqAdapter extends BaseAdapter {
	
	private Context context;
	private List<DjqBean> list;
	
	
	public DjqAdapter(List<DjqBean> list, Context context) {
		super();
		this.context = context;
		this.list = list;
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

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Newly inflated rows cache their four views in a ViewHolder tag, so recycled rows skip
		// findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_dajinquanmain, null);
			holder = new ViewHolder();
			holder.ll_djq=convertView.findViewById(R.id.ll_djq);
			holder.tv_money = convertView.findViewById(R.id.djq_money);
			holder.tv_min_amount = convertView.findViewById(R.id.textView1);
			holder.tv_end_time = convertView.findViewById(R.id.djq_end_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The "###" pattern prints no fraction digits and no grouping, so "50.00" becomes "50".
		// type_money must parse as a double, or parseDouble throws.
		DecimalFormat dmf = new DecimalFormat("###");
		String money = dmf.format(Double.parseDouble(list.get(position).getType_money()));
		holder.tv_money.setText(money);
		
		holder.tv_min_amount.setText("满"+list.get(position).getMin_goods_amount()+"可用");
		
		// send_end_date is in seconds, and multiplying by 1000 gives the milliseconds Date
		// expects; a null value throws when unboxed.
		Long time =list.get(position).getSend_end_date();
		Date date = new Date(time*1000L);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String str = sdf.format(date);
		holder.tv_end_time.setText("有效期至:"+str);
		
		// A used_time other than "0" marks a used voucher. Both branches set a background because
		// a recycled row would otherwise keep the look of the previous row.
		if (!list.get(position).getUsed_time().trim().equals("0")) {
			holder.ll_djq.setBackgroundResource(R.drawable.vouchers_used);
		} else {
			holder.ll_djq.setBackgroundColor(Color.parseColor("#FFE0B2"));
		}
		return convertView;
	}


	/**
	 * 
	 * @Title: clear
	 * @Description: 清楚list中存储的东西
	 */
	public void clear() {
		list.clear();
	}
	
	class ViewHolder{
		LinearLayout ll_djq;
		TextView tv_money;
		TextView tv_min_amount;
		TextView tv_end_time;
	}
}
