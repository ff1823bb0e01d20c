/*
 * Fills a list with VideoDetail rows: the banner text as the name, the year in the rate view, the
 * genre in the publisher view, and the poster loaded by Universal Image Loader into the icon. Rows
 * are recycled with a TopAppViewHolder kept in the view's tag. addApps appends to the caller's own
 * list and redraws. The inflater is an instance field here, so each adapter keeps its own.
 */
package com.solnetec.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solnetec.model.VideoDetail;
import com.solnetec.translatorspro.R;

import java.util.ArrayList;

public final class TopAppsAdapter extends BaseAdapter{

	private Activity activity;
	ArrayList<VideoDetail> apps;
	
	private LayoutInflater inflater ;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions displayOptions;
    
	public static final class TopAppViewHolder {
		public TextView name;
		public TextView publisher;
		public TextView rate;
		public ImageView icon;
	}

	public TopAppsAdapter (Activity activity, ArrayList<VideoDetail> apps){
		this.activity = activity;
		this.apps = apps;
		// no_image_android covers loading, an empty URI and failure. Each recycled icon is cleared
		// before its load, and bitmaps are cached in memory and on disk as two-byte-per-pixel
		// RGB_565.
		displayOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.no_image_android)
        .showImageForEmptyUri(R.drawable.no_image_android)
        .showImageOnFail(R.drawable.no_image_android)
        .resetViewBeforeLoading()
        .cacheInMemory()
        .cacheOnDisc()
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();

		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		// Delegates to getApp, so both return the same object.
		return getApp(position);
	}
	
	public VideoDetail getApp(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions; because addApps only appends at the end, ids of existing rows keep
		// pointing at the same items.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopAppViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_topapps, null);
			holder = new TopAppViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name_topapp);
			holder.rate = (TextView) convertView.findViewById(R.id.app_rate);
			holder.publisher = (TextView) convertView.findViewById(R.id.name_publisher);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon_topapp);
			convertView.setTag(holder);
		} else {
			holder = (TopAppViewHolder) convertView.getTag();
		}
		
		VideoDetail app = apps.get(position);
		
		holder.name.setText(app.getBanner());
		holder.rate.setText(app.getYear());
		holder.publisher.setText(app.getGenre());
		// Runs on every bind, so a recycled row's icon switches to this position's poster.
		imageLoader.displayImage(app.getPoster(), holder.icon, displayOptions);	
		return convertView;
	}
	
	public void addApps(ArrayList<VideoDetail> newApps){
		apps.addAll(newApps);
		notifyDataSetChanged();
	}

}
