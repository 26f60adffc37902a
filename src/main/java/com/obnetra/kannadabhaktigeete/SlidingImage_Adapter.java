/*
 * Feeds a ViewPager with one inflated page per banner map. Each page loads the map's BannerImage
 * value through Glide and shows the default album art until the image arrives. The pager calls
 * instantiateItem to add a page to the container and destroyItem to take it out again. The page
 * view itself serves as the key object for both calls.
 */
package com.obnetra.kannadabhaktigeete;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The home tabs' banner pager: one page per banner, showing its BannerImage.
 */
public class SlidingImage_Adapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<HashMap<String, String>> banners;

    public SlidingImage_Adapter(Context context, ArrayList<HashMap<String, String>> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so comparing by identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.pager_item, container, false);
        Glide.with(context).load(banners.get(position).get("BannerImage"))
                .placeholder(R.drawable.default_album_art).into((ImageView) page.findViewById(R.id.imageView));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
