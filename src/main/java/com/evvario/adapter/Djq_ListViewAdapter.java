/*
 * Lists vouchers with their name, amount and a checkbox that mirrors each bean's chosen flag. Rows
 * reuse a ViewHolder kept in the view tag. The page flips the flag and can reach the checkbox
 * through the holder.
 */
package com.evvario.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evvario.model.DjqBean;
import com.belrovo.R;

import java.util.List;

/**
 * 可多选的代金券列表：点一行由页面切换该行的 is_choose
 */
public class Djq_ListViewAdapter extends BaseAdapter {

	private Context context;
	private List<DjqBean> list;

	public Djq_ListViewAdapter(Context context, List<DjqBean> list) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the layout's root layout params are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_djq_list_view, null);
			holder = new ViewHolder();
			holder.name = convertView.findViewById(R.id.item_djq_name);
			holder.money = convertView.findViewById(R.id.item_djq_money);
			holder.is_choose = convertView.findViewById(R.id.item_djq_choose);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DjqBean bean = list.get(position);
		holder.name.setText(bean.getType_name());
		// E.g. type_money "50" is shown as "¥50".
		holder.money.setText("¥" + bean.getType_money());
		// Set on every bind, so a recycled row never carries another voucher's check state.
		holder.is_choose.setChecked(bean.isChoosed());
		return convertView;
	}

	public class ViewHolder {
		TextView name;
		TextView money;
		/**
		 * Public so code outside the adapter can reach a row's checkbox through the holder in its
		 * tag.
		 */
		public CheckBox is_choose;
	}
}
