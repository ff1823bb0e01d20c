/*
 * Feeds a list view with category rows, each showing a name and an icon that Universal Image
 * Loader fetches from the category's image URI. The adapter keeps the caller's list itself rather
 * than a copy, so addCategories and clear change that list in place and then call
 * notifyDataSetChanged to redraw. getView reuses recycled rows through a CategoryViewHolder stored
 * in the row's tag, so the view lookups run only when a row is first inflated.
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
import com.solnetec.config.AppConfig;
import com.solnetec.keepmodel.Category;
import com.solnetec.translatorspro.R;

import java.util.ArrayList;

public final class CategoryAdapter extends BaseAdapter{
	Activity activity;
	ArrayList<Category> categories;
	
	/**
	 * Static, so all instances share one inflater and each constructor replaces it with one from
	 * its own activity.
	 */
	private static LayoutInflater inflater = null;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions displayOptions;
    
	public static final class CategoryViewHolder {
		public TextView title;
		public ImageView icon;
	}

	public CategoryAdapter(Activity activity, ArrayList<Category> categories){
		this.activity = activity;
		this.categories = categories;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The same no_image drawable stands in while loading, for an empty URI and on failure.
		// resetViewBeforeLoading clears a recycled icon first so the previous row's picture does
		// not linger, and RGB_565 stores two bytes per pixel instead of four.
		displayOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.no_image)
        .showImageForEmptyUri(R.drawable.no_image)
        .showImageOnFail(R.drawable.no_image)
        .resetViewBeforeLoading()
        .cacheInMemory()
        .cacheOnDisc()
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
	}
	
	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int pos) {
		return categories.get(pos);
	}
	
	public Category getCategory(int pos) {
		return categories.get(pos);		
	}

	@Override
	public long getItemId(int pos) {
		// Ids are just positions, so an id names a row slot, not a particular category.
		return pos;
	}
	
	public void addCategories(ArrayList<Category> newCategories){
		categories.addAll(newCategories);
		notifyDataSetChanged();
	}
	
	public void clear(){
		categories.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		CategoryViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_catalog, null);
			holder = new CategoryViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.name_category);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon_category);
			// The icon height is set once, when the row is inflated, from AppConfig.iconHeight;
			// recycled rows keep that height.
			holder.icon.getLayoutParams().height = AppConfig.iconHeight;
			convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder) convertView.getTag();
		}
		
		Category obj = categories.get(pos);
		holder.title.setText(obj.getName());
		// Runs on every bind, recycled rows included, so the icon always follows the category now
		// at this position.
		imageLoader.displayImage(obj.getImage(), holder.icon, displayOptions);	
		return convertView;
	}

	
}
