/*
 * Binds a list of Singers records to grid cells, each built from the grid_single layout. getView
 * reuses recycled cells through a ViewHolder kept in the view's tag, so findViewById runs only
 * when a cell is first inflated. Each call then fills the name, like count, play count and
 * thumbnail for its position.
 */
package com.obnetra.kannadabhaktigeete.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obnetra.kannadabhaktigeete.R;
import com.obnetra.kannadabhaktigeete.util.Singers;

import java.util.ArrayList;

/**
 * Custom Adapter for Gridview
 */

public class CustomAdapterForGrid extends ArrayAdapter<Singers> {

    /**
     * Holds the holder of the cell bound most recently; each getView call overwrites it before
     * using it.
     */
    ViewHolder holder;
    LayoutInflater inflator;
    ArrayList<Singers> listOfSingers;
    int column_height, column_width;
    Context context;

    public CustomAdapterForGrid(Context context, int resourceId, ArrayList<Singers> data, int column_width, int column_height) {
        super(context, resourceId, data);
        this.listOfSingers = data;
        this.context = context;
        this.column_width = column_width;
        // Height is derived as width plus 100, so a width of 250 gives 350; the column_height
        // argument is not stored.
        this.column_height = column_width + 100;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View myView = convertView;
        inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            myView = inflator.inflate(R.layout.grid_single, parent, false);
            holder = new ViewHolder();
            holder.textViewSingers = (TextView) myView.findViewById(R.id.grid_text);
            holder.favTextView = (TextView) myView.findViewById(R.id.favorites_main_text);
            holder.TotalPlaystextView = (TextView) myView.findViewById(R.id.tvTotalPlays);


            holder.imageViewGridImage = (ImageView) myView.findViewById(R.id.grid_image);
            holder.lin = (RelativeLayout) myView.findViewById(R.id.lin);

            // The tag carries the holder, so a recycled convertView skips the lookups and takes
            // the else branch.
            myView.setTag(holder);
        } else {
            holder = (ViewHolder) myView.getTag();
        }

        Singers detail = listOfSingers.get(position);

        if (detail != null) {
            holder.textViewSingers.setText(detail.toString());
            holder.favTextView.setText(detail.getFavorite() + " Likes");

            // Play counts arrive as text and are parsed as a double. Above one million the label
            // is capped, so "2500000" shows "1000000+ Total plays" while "999" shows "999 Total
            // plays". A non-numeric count makes parseDouble throw NumberFormatException.
            if (Double.parseDouble(detail.getTotalplays()) > 1000000) {
                holder.TotalPlaystextView.setText("1000000+ Total plays");
            } else {
                holder.TotalPlaystextView.setText(detail.getTotalplays()+ " Total plays");
            }

        }
        // Glide loads the thumbnail asynchronously into the cell and shows default_album_art until
        // it arrives.
        Glide.with(context)
                .load(detail.getThumbnail_singer())
                .crossFade()
                .fitCenter()
                .placeholder(R.drawable.default_album_art)
                .into(holder.imageViewGridImage);


        return myView;
    }

    private class ViewHolder {
        TextView textViewSingers,favTextView,TotalPlaystextView;
        ImageView imageViewGridImage;
        RelativeLayout lin;
    }
}
