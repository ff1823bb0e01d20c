/*
 * Lists quality options and shows a check mark on at most one row, the one whose position equals
 * selected. Selection starts at position 0 and changes through setSelected, which redraws the
 * visible rows so the previous mark is cleared. getStreamUrl returns the URL of the option at a
 * given position.
 */
package com.solnetec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnetec.model.Option;
import com.solnetec.translatorspro.R;

import java.util.ArrayList;

public final class QualityAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<Option> streams;
	/**
	 * Row position rather than an option id; if it lies beyond the list, no row is checked.
	 */
	private int selected;
	
	String tag = "StreamAdapter";
	
	private static LayoutInflater inflater = null;
    
	public static final class QualityViewHolder {
		public TextView title;
		public ImageView checkIcon;
	}
	public QualityAdapter(Context context, ArrayList<Option> streams){
		this.context = context;
		this.streams = streams;
		this.selected = 0;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return streams.size();
	}

	@Override
	public Object getItem(int position) {
		return streams.get(position);
	}
	
	public String getStreamUrl(int position) {
		return streams.get(position).getUrl();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setSelected(int pos) {
		// -1 is ignored, so the previous choice stays marked; for example, setSelected(2) followed
		// by setSelected(-1) leaves row 2 checked.
		if (pos != -1) {
			selected = pos;
			notifyDataSetChanged();
		}		
	}
	
	
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		QualityViewHolder holder;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_streamvideo, null);
			holder = new QualityViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.txt_quality);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.rd_quality);
			convertView.setTag(holder);
		} else {
			holder = (QualityViewHolder) convertView.getTag();
		}		
		String title =  streams.get(pos).getTitle();		
		holder.title.setText(title);
		// Both branches set an image, so a recycled row that was checked becomes unchecked.
		if (pos == selected)
			holder.checkIcon.setImageResource(R.drawable.dialog_checked);
		else
			holder.checkIcon.setImageResource(R.drawable.dialog_unchecked);		
		
		return convertView;
	}
	
}
