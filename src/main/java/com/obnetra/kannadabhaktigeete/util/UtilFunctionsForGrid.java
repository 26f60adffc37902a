/*
 * Builds the grid's Singers list by fetching the XML at the fixed URL through XMLParser and
 * turning each <song> element into one Singers object. Eleven child tags are copied as text into
 * matching setters. No value is parsed or checked here.
 */
package com.obnetra.kannadabhaktigeete.util;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Util Functions to load the Grid
 */

public class UtilFunctionsForGrid {

    static final String KEY_SINGER = "singer";
    static final String KEY_THUMBNAIL_SINGER = "thumbnail_singer";
    static final String KEY_FAVORITE = "favorite";
    static final String KEY_SINGER_ID = "id";
    static final String KEY_TOTAL_PLAYS = "totalplays";
    static final String KEY_SHOW_ADS = "showads";
    static final String KEY_MP3_URL = "mp3_url";
    static final String KEY_SLIDER_FLAG = "slider_flag";
    static final String KEY_MP3_URL_SLIDER = "mp3_url_slider";
    static final String KEY_MP3_SINGER_SLIDER = "singer_slider";
    static final String KEY_THUMBNAIL_SLIDER = "thumbnail_slider";
    static String LOG_CLASS = UtilFunctionsForGrid.class.getSimpleName();
    /**
     * A fixed source; unlike the favorites song URL, no preference overrides it.
     */
    static String URL = "http://content-host.example/KannadaBhaktiGeete/grid_list.xml";
    static final String KEY_SONG = "song"; // parent node
    Singers singers;

    public static ArrayList<Singers> listOfSingers(Context context) {
        ArrayList<Singers> listOfSingers = new ArrayList<Singers>();
        XMLParser parser = new XMLParser();
        String xml = parser.getXmlFromUrl(URL);
        Document doc = parser.getDomElement(xml);
        // Each <song> element in the document becomes one entry, in document order; a document
        // with no <song> gives an empty list.
        NodeList nl = doc.getElementsByTagName(KEY_SONG);
        // looping through all song nodes <song>
        for (int i = 0; i < nl.getLength(); i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            Element e = (Element) nl.item(i);
            Singers singersData = new Singers();
            singersData.setSinger(parser.getValue(e, KEY_SINGER));
            singersData.setThumbnail_singer(parser.getValue(e, KEY_THUMBNAIL_SINGER));
            singersData.setFavorite(parser.getValue(e, KEY_FAVORITE));
            singersData.setSinger_id(parser.getValue(e, KEY_SINGER_ID));
            singersData.setTotalplays(parser.getValue(e, KEY_TOTAL_PLAYS));
            singersData.setMP3Url(parser.getValue(e, KEY_MP3_URL));
            // CustomPagerAdapter later compares showads with "Y".
            singersData.setShowads(parser.getValue(e, KEY_SHOW_ADS));
            singersData.setSlider_flag(parser.getValue(e, KEY_SLIDER_FLAG));
            singersData.setThumbnail_slider(parser.getValue(e, KEY_THUMBNAIL_SLIDER));
            singersData.setMP3UrlSlider(parser.getValue(e, KEY_MP3_URL_SLIDER));
            // KEY_MP3_SINGER_SLIDER reads the singer_slider tag, which becomes the title
            // CustomPagerAdapter saves when a slide is tapped.
            singersData.setSinger_Slider(parser.getValue(e, KEY_MP3_SINGER_SLIDER));
            listOfSingers.add(singersData);
        }
        // Logs under the SIZE tag how many entries were parsed.
        Log.d("SIZE", "SIZE: " + listOfSingers.size());
        return listOfSingers;
    }
}
