/*
 * Plain holder for one grid entry parsed by UtilFunctionsForGrid.listOfSingers, with a second set
 * of slider fields used by the pager. Every value, counts included, is kept as a String just as
 * read from the XML. Callers such as CustomAdapterForGrid parse the values themselves.
 */
package com.obnetra.kannadabhaktigeete.util;

/**
 * Singers model class
 */

public class Singers {
    String singer, thumbnail_singer,favorite,singer_id,totalplays,showads,mp3_url,singer_slider,mp3_url_slider,thumbnail_slider;
    String slider_flag;

    @Override
    public String toString() {
        // The grid label comes from here, so the singer name is the displayed text, and it is null
        // if the name was never set.
        return singer;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getSinger_Slider() {
        return singer_slider;
    }

    public void setSinger_Slider(String singer_slider) {
        this.singer_slider = singer_slider;
    }

    public String getThumbnail_singer() {
        return thumbnail_singer;
    }

    public void setThumbnail_singer(String thumbnail_singer) {
        this.thumbnail_singer = thumbnail_singer;
    }

    public String getFavorite() {
        return favorite;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public String getSinger_id() {
        return singer_id;
    }

    public void setSinger_id(String singer_id) {
        this.singer_id = singer_id;
    }

    /**
     * Kept as a string; CustomAdapterForGrid parses it as a double for its one-million cap.
     */
    public String getTotalplays() {
        return totalplays;
    }

    public void setTotalplays(String totalplays) {
        this.totalplays = totalplays;
    }

    /**
     * CustomPagerAdapter compares this with "Y", ignoring case, to decide whether to request an
     * ad.
     */
    public String getShowads() {
        return showads;
    }

    public void setShowads(String showads) {
        this.showads = showads;
    }

    public String getMP3Url() {
        return mp3_url;
    }

    public void setMP3Url(String mp3_url) {
        this.mp3_url = mp3_url;
    }

    /**
     * When a slide is tapped, CustomPagerAdapter stores this under the URL key of the SONGLISTURL
     * preferences.
     */
    public String getMP3UrlSlider() {
        return  mp3_url_slider;
    }

    public void setMP3UrlSlider(String mp3_url_slider) {
        this.mp3_url_slider = mp3_url_slider;
    }

    public String getThumbnail_slider() {
        return thumbnail_slider;
    }

    public void setThumbnail_slider(String thumbnail_slider) {
        this.thumbnail_slider = thumbnail_slider;
    }

    public String getslider_flag() {
        return slider_flag;
    }

    public void setSlider_flag(String slider_flag) {
        this.slider_flag = slider_flag;
    }
}
