/*
 * Lists links by their URL text and can show them in reverse without reordering the list. getVideo
 * maps each display position to an index, and getItem and getView both read through it. The
 * highlight string, taken from the constructor's episode or from setHighlight, marks the row whose
 * URL equals it with a different text color. Each setter redraws through notifyDataSetChanged, and
 * addVideos appends to the caller's list.
 */
package com.solnetec.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnetec.model.Link;
import com.solnetec.translatorspro.R;

import java.util.ArrayList;

public final class VideoAdapter extends BaseAdapter {
	private Activity activity;
	
	private static LayoutInflater inflater = null;
	
	public static final class VideoViewHolder {
		public TextView title;
		public ImageView playIcon;
	}
	
	/**
	 * Never null, since both the constructor and setHighlight skip a null argument, so
	 * contentEquals below can be called on it.
	 */
	String highlight = "";
	boolean reversed = false;
	ArrayList<Link> videos;
	
	public VideoAdapter(Activity activity, ArrayList<Link> videos, String episode){
		this.activity = activity;
		this.videos = videos;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (episode != null)
			this.highlight = episode;
	}
	
	@Override
	public int getCount() {		
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return getVideo(position);
	}
	
	public Link getVideo(int position) {
		// Mirrors the position: with 5 links, position 0 reads index 4 and position 4 reads index
		// 0.
		if (reversed) {
			return videos.get(videos.size() -1 -position);
		}
		return videos.get(position);
	}

	@Override
	public long getItemId(int pos) {
		// The id is the display position, not the list index, so the link it refers to changes
		// when reversed is toggled.
		return pos;
	}
	
	public void addVideos(ArrayList<Link> newVideos){
		videos.addAll(newVideos);
		notifyDataSetChanged();
	}
	
	public void setReversed(Boolean newOrder) {
		// Takes effect on the next draw, since getVideo reads the flag on each call.
		reversed = newOrder;
		notifyDataSetChanged();
	}
	
	public void setHighlight(String episodeName) {
		if (episodeName != null) {
			highlight = episodeName;
			notifyDataSetChanged();
		}		
	}
	
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		VideoViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_videos, null);
			holder = new VideoViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.name_videos);
			holder.playIcon = (ImageView) convertView.findViewById(R.id.icon_play);
			convertView.setTag(holder);
		} else {
			holder = (VideoViewHolder) convertView.getTag();
		}
		// Goes through getVideo so the row respects the reversed order.
		Link video = getVideo(pos);
		String episode = video.getUrl();
		holder.title.setText(episode);
		// contentEquals needs an exact, case-sensitive match of the URL text.
		if (highlight.contentEquals(episode)) {
			holder.title.setTextColor(Color.parseColor("#86eb4d"));
		} else {
			holder.title.setTextColor(Color.WHITE);				
		}
		
		// The second check decides the final color
		if (!highlight.contentEquals(episode))
			holder.title.setTextColor(Color.parseColor("#FFE2E2E2"));
		else 
			holder.title.setTextColor(Color.GREEN);
		return convertView;
	}

}
