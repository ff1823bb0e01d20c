/*
 * Supplies drawer rows whose icon is each Stream's getSize value used as a drawable resource and
 * whose title is its getLink value. Rows are recycled but without a holder, so both child views
 * are looked up on every call.
 */
package com.solnetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnetec.model.Stream;
import com.solnetec.translatorspro.R;

import java.util.ArrayList;

public final class DrawerAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<Stream> items;
	
	public DrawerAdapter(Context context, ArrayList<Stream> items){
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.drawer_list_item, null);
		}
				
		ImageView imgIcon = (ImageView) convertView.findViewById(R.id.icon);
		TextView txtTitle = (TextView) convertView.findViewById(R.id.title);
		
		imgIcon.setImageResource(items.get(position).getSize());
		// Every row is first reset to a hidden icon and an 80-pixel indent, because a recycled
		// view may still carry the visible, unindented state of another position. INVISIBLE keeps
		// the icon's space, so titles stay aligned; for example position 3 is indented and
		// position 12 is not.
		imgIcon.setVisibility(View.INVISIBLE);
		txtTitle.setPadding(80, 0, 0, 0);
		// Positions 0, 5 and 10 onward show their icon and are not indented
		if(position == 0 || position == 5 || position  >= 10){
			imgIcon.setVisibility(View.VISIBLE);
			txtTitle.setPadding(0, 0, 0, 0);
		}
		txtTitle.setText(items.get(position).getLink());
		
		return convertView;
	}

}
