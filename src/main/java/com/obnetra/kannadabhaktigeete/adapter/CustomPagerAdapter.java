/*
 * Supplies slider pages, each an image loaded from the URL at the same position in mResources.
 * Tapping a page looks up the singer at that position in PlayerConstants.SINGERS_LIST, so both
 * lists must line up by index. A tap may request an interstitial ad. It then stores the slide's
 * MP3 URL and title in the SONGLISTURL preferences and opens MainActivity.
 * UtilFunctionsForFavorites.listOfSongs reads the URL key of the same preference file.
 */
package com.obnetra.kannadabhaktigeete.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.obnetra.kannadabhaktigeete.MainActivity;
import com.obnetra.kannadabhaktigeete.R;
import com.obnetra.kannadabhaktigeete.PlayerConstants;

import java.util.ArrayList;

/**
 * Custom PagerAdapter used in Slider
 */
public class CustomPagerAdapter extends PagerAdapter {
    private static final String AD_UNIT_ID_INTERSTITIAL = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    InterstitialAd mInterstitialAd;
    /**
     * These are static, so every adapter instance shares the preference handles and the latest one
     * to run replaces them.
     */
    static SharedPreferences preferences,prefs1;
    SharedPreferences.Editor editor;
    String isRemoveAdsPurhased="No",prefNameForAds="ADS",prefName="SONGLISTURL";

    // Declare Variables
    private Context mContext;
    LayoutInflater mLayoutInflater;
    private ArrayList<String> mResources;

    public CustomPagerAdapter(Context context, ArrayList<String> resources) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.mResources=resources;
        prefs1=context.getSharedPreferences(prefNameForAds,context.MODE_PRIVATE);
        // The purchase flag is read only once, here, so a purchase made while this adapter exists
        // is not seen until a new adapter is built.
        isRemoveAdsPurhased=prefs1.getString("isRemoveAdsPrchased","No");


    }

    @Override
    public int getCount() {
        return mResources.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so the key object and the view are
        // compared by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // Declare Variables
        ImageView imageView;

        View itemView = mLayoutInflater.inflate(R.layout.pager_item, container,
                false);

        imageView = (ImageView) itemView.findViewById(R.id.imageView);
        System.out.println("Top Images :" + mResources.get(position));
        Glide.with(mContext)
                .load(mResources.get(position))
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ads are considered only when the singer's showads value is "Y", ignoring case.
                if (PlayerConstants.SINGERS_LIST.get(position).getShowads().equalsIgnoreCase("Y")) {

                    mInterstitialAd = new InterstitialAd(mContext);
                    mInterstitialAd.setAdUnitId(AD_UNIT_ID_INTERSTITIAL);
                    AdRequest adRequestInter = new AdRequest.Builder().build();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // The ad is shown from the listener as soon as it finishes loading,
                            // not right after loadAd is called.
                            mInterstitialAd.show();

                        }
                    });
                    // When removal of ads was purchased the request is never sent, so onAdLoaded
                    // never fires and no ad appears.
                    if(isRemoveAdsPurhased.equalsIgnoreCase("No")) {
                        mInterstitialAd.loadAd(adRequestInter);
                    }


                }

                preferences = mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
                editor = preferences.edit();
                editor.putString("URL", PlayerConstants.SINGERS_LIST.get(position).getMP3UrlSlider());
                editor.putString("title", PlayerConstants.SINGERS_LIST.get(position).getSinger_Slider());
                // commit writes synchronously, so the URL and title are stored before MainActivity
                // starts.
                editor.commit();
                Intent i = new Intent(mContext, MainActivity.class);
                mContext.startActivity(i);
            }
        });

        // Add the page view to the container
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // Removes the view that instantiateItem added, when the pager discards the page.
        collection.removeView((View) view);
    }

}
