/*
 * Backs StreamingCategory's grid with one cell per song map, showing TAG_songName as text and the
 * TAG_picturePath image through Glide with a placeholder.
 */
package com.obnetra.kannadabhaktigeete;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * StreamingCategory's grid of songs: name and picture.
 */
public class liststreamingadapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<HashMap<String, String>> data;

    public liststreamingadapter(Context context, ArrayList<HashMap<String, String>> data) {
        this.context = context;
        this.data = data;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        // Positions double as ids, so an id stays valid only while the list is unchanged.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused when the grid passes one in, and grid_single is inflated only
        // otherwise. Both the text and the image are set again on every call, so no stale content
        // survives reuse.
        View v = convertView == null
                ? LayoutInflater.from(context).inflate(R.layout.grid_single, parent, false) : convertView;
        ((TextView) v.findViewById(R.id.grid_text)).setText(data.get(position).get("TAG_songName"));
        Glide.with(context).load(data.get(position).get("TAG_picturePath"))
                .placeholder(R.drawable.default_album_art).into((ImageView) v.findViewById(R.id.grid_image));
        return v;
    }
}
