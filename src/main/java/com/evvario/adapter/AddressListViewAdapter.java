/*
 * Backs a list of delivery addresses, each with a check box that acts as a single choice.
 * isSelected is supplied by the caller and shared with it, and maps each row position to its
 * checked state. A tap clears every entry, stores the toggled value for the tapped row and redraws
 * the list. The tapped row's dizhi is then saved in shared preferences under "dizhi".
 */
package com.evvario.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvario.model.AddressList;
import com.evvario.utils.ShareUtils;
import com.belrovo.R;

import java.util.ArrayList;
import java.util.Map;

public class AddressListViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Needs an entry for every position in addlist: getView unboxes isSelected.get(position), so a
     * missing key throws NullPointerException.
     */
    private Map<Integer,Boolean> isSelected;
    LinearLayout ll_item;
    ArrayList<AddressList> addlist=new ArrayList<AddressList>();
   
    public	ArrayList<AddressList>getAddlist(){
    	return addlist;
    	
    }
    /**
     * Replaces the list reference only; the caller keeps isSelected keys in step and calls
     * notifyDataSetChanged.
     */
    public void setAddlist(ArrayList<AddressList>addlist){
    	this.addlist=addlist;
    }
    public AddressListViewAdapter(Context context, Map<Integer, Boolean> isSelected) {
        this.mContext = context;
        this.isSelected = isSelected;
    }

   
    /**
     * A row is appended each time it becomes checked; nothing here removes from it.
     */
    ArrayList<AddressList> beSelectedData = new ArrayList<AddressList>();

    
    @Override
    public int getCount() {
    	return addlist.size();
    }

    @Override
    public Object getItem(int position) {
    	return addlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Rows are inflated once and reused through the tagged ViewHolder; only the text and the
        // check state are rebound.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_address_lis, null);
            holder = new ViewHolder();
            holder.checkBox1 = convertView.findViewById(R.id.checkBox1);
            holder.tv_address = convertView.findViewById(R.id.tv_address);
            holder.tv_tel=convertView.findViewById(R.id.tv_tel);
            ll_item=convertView.findViewById(R.id.ll_item);
            
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
          //provice
        String provice=addlist.get(position).getProvince();
        //city
        String city=addlist.get(position).getCity();
        //dizhi
        String dizhi=addlist.get(position).getDizhi();
        
        Log.d("flog", "====="+addlist.toString());
        
        
       String shouhuoren=addlist.get(position).getConsignee();
       String address=addlist.get(position).getDizhi();
       String tel=addlist.get(position).getTel();
      
       
       // Despite their ids, tv_address gets consignee and phone, and tv_tel gets province, city
       // and street address.
       holder.tv_address.setText(shouhuoren+"  "+tel);
       holder.tv_tel.setText(provice+"  "+city+"  "+address);
      
        
        
        
        // Set again on every bind so the listener uses this row's current position.
        holder.checkBox1.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
            	
              // Example: rows 0 to 2 with row 1 checked. Tapping row 1 gives cu false and leaves
              // every row unchecked; tapping row 2 gives cu true and leaves only row 2 checked.
              boolean cu=!isSelected.get(position);
              for(Integer p:isSelected.keySet()){
            	  isSelected.put(p,false);
              }
              /*
               * 把点击的对象 存入到 isSelected 中,
               * cu为 checkBox的状态,
               * */
              
              isSelected.put(position,cu);
              /*
               * 转换状态
               * */
              notifyDataSetChanged();
              if(cu){
            	  beSelectedData.add(addlist.get(position));
            	  
              }
              
        	// Saved on every tap, whether the row ended up checked or unchecked.
        	ShareUtils.putSharePre(mContext, "dizhi", addlist.get(position).getDizhi());
              
        	
            }
        });
      // setChecked does not fire the OnClickListener, so binding a row never changes the selection
      // map.
      holder.checkBox1.setChecked(isSelected.get(position));
     
        return convertView;
    }
    
    
    static class ViewHolder {
        CheckBox checkBox1;
        TextView tv_address;
        TextView tv_tel;
        
    }
}
