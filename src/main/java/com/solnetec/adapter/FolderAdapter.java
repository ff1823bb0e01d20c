/*
 * Shows MediaInfo entries in the same item_myfiles row layout used for history, with title in the
 * folder-name view and url in the file-name view. Rows are recycled through a FolderViewHolder
 * kept in the view's tag. getItem goes through getEntry, so both return the same object from the
 * caller's list, which clear and addEntries change in place before triggering a redraw.
 */
package com.solnetec.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnetec.model.MediaInfo;
import com.solnetec.translatorspro.R;

import java.util.ArrayList;

public final class FolderAdapter extends BaseAdapter {
	private Activity activity;
	
	/**
	 * Static and shared by all instances; each constructor replaces it.
	 */
	private static LayoutInflater inflater = null;
	
	public static final class FolderViewHolder {
		public TextView folderName;
		public TextView fileName;
		public ImageView icon;
	}
	
	String emptyText = "";
	boolean selected = false;
	ArrayList<MediaInfo> items;
	
	public FolderAdapter(Activity activity, ArrayList<MediaInfo> items){
		this.activity = activity;
		this.items = items;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {		
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}
	
	public MediaInfo getEntry(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int pos) {
		// Ids are positions, so they follow list order rather than any particular entry.
		return pos;
	}
	
	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}
	
	public void addEntries(ArrayList<MediaInfo> newfiles){
		items.addAll(newfiles);
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		FolderViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_myfiles, null);
			holder = new FolderViewHolder();
			holder.folderName = (TextView) convertView.findViewById(R.id.name_folder);
			holder.fileName = (TextView) convertView.findViewById(R.id.name_file);
			holder.icon=(ImageView)convertView.findViewById(R.id.icon_download);
			convertView.setTag(holder);
		} else {
			holder = (FolderViewHolder) convertView.getTag();
		}
		
		// Both texts are rewritten on each bind so a recycled row does not keep another entry's
		// title or url.
		holder.folderName.setText(items.get(pos).title);
		holder.fileName.setText(items.get(pos).url);
		return convertView;
	}
}
