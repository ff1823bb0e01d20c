/*
 * Lists history entries in the item_myfiles row layout, showing each entry's categoryName above
 * its episode with a fixed history icon. The adapter works on the caller's list directly: clear
 * and addFiles change it and trigger a redraw. getView reuses rows via a FileViewHolder held in
 * the view's tag.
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

import com.solnetec.model.HistoryEntry;
import com.solnetec.translatorspro.R;

import java.util.ArrayList;

public final class FileAdapter extends BaseAdapter {
	private Activity activity;
	
	/**
	 * Static and shared by all instances; each constructor overwrites it.
	 */
	private static LayoutInflater inflater = null;
	
	public static final class FileViewHolder {
		public TextView folderName;
		public TextView fileName;
		public ImageView icon;
	}
	
	String emptyText = "";
	boolean selected = false;
	ArrayList<HistoryEntry> files;
	
	public FileAdapter(Activity activity, ArrayList<HistoryEntry> files){
		this.activity = activity;
		this.files = files;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {		
		return files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}
	
	public HistoryEntry getFile(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int pos) {
		// Ids are positions, so after clear or addFiles an id refers to whatever entry now sits at
		// that slot.
		return pos;
	}
	
	public void clear() {
		files.clear();
		notifyDataSetChanged();
	}
	
	public void addFiles(ArrayList<HistoryEntry> newfiles){
		files.addAll(newfiles);
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		FileViewHolder holder;
		if (convertView == null) {
			// A new row is inflated only when there is nothing to recycle; the holder keeps its
			// three child views so later binds skip findViewById.
			convertView = inflater.inflate(R.layout.item_myfiles, null);
			holder = new FileViewHolder();
			holder.folderName = (TextView) convertView.findViewById(R.id.name_folder);
			holder.fileName = (TextView) convertView.findViewById(R.id.name_file);
			holder.icon=(ImageView)convertView.findViewById(R.id.icon_download);
			convertView.setTag(holder);
		} else {
			holder = (FileViewHolder) convertView.getTag();
		}
		
		// Both texts are rewritten on each bind so a recycled row never shows another entry's
		// values.
		holder.folderName.setText(files.get(pos).categoryName);
		holder.fileName.setText(files.get(pos).episode);
		// Set on every bind rather than only at inflation; the image is the same for each entry.
		holder.icon.setImageResource(R.drawable.icon_item_history);

		return convertView;
	}
}
