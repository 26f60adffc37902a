/*
 * Binds each category map to a grid cell that shows TAG_cat_name and the TAG_picturePath image. A
 * tap first writes the cell's TAG_cat_id and TAG_dispType into PlayerConstants and then starts
 * StreamingCategory, so those fields are set before the new screen runs.
 */
package com.obnetra.kannadabhaktigeete;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The home tabs' category grid. A tap opens StreamingCategory for that category.
 */
public class categoryGridViewAdapter extends RecyclerView.Adapter<categoryGridViewAdapter.ViewHolder> {
    private final Context context;
    /**
     * Elements are held as Object and cast in onBindViewHolder, so each one must be a HashMap of
     * String to String or binding throws ClassCastException.
     */
    private final ArrayList<Object> data;

    public categoryGridViewAdapter(Context context, ArrayList<Object> data) {
        this.context = context;
        this.data = data;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView image;

        ViewHolder(View v) {
            super(v);
            // The views are looked up once per holder, so binding a recycled cell needs no
            // findViewById.
            name = (TextView) v.findViewById(R.id.grid_text);
            image = (ImageView) v.findViewById(R.id.grid_image);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.grid_single, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The map is final so the click listener below can capture this row's map. Each bind sets
        // a new listener, which replaces the one a recycled cell carried.
        final HashMap<String, String> item = (HashMap<String, String>) data.get(position);
        holder.name.setText(item.get("TAG_cat_name"));
        Glide.with(context).load(item.get("TAG_picturePath")).placeholder(R.drawable.default_album_art).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // StreamingCategory reads the category from PlayerConstants.
                PlayerConstants.categoryId = item.get("TAG_cat_id");
                PlayerConstants.tabName = item.get("TAG_dispType");
                context.startActivity(new Intent(context, StreamingCategory.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
