/*
 * Shows the user's favorite songs as list rows and handles each row's buttons: favorite toggle,
 * set as ringtone, share, a download prompt and play. The favorite state of each row comes from
 * the local database helper, keyed by album id. A sparse boolean map keyed by list position
 * mirrors that state so the toggle knows whether to insert or delete. Network and player work runs
 * in AsyncTask subclasses. One downloads the song into the external cache and registers it with
 * MediaStore as the default ringtone. One fetches a remote XML file, increments a favorite count
 * in it and posts the document back. One records the chosen song in shared preferences and starts
 * or signals the song service.
 */
package com.obnetra.kannadabhaktigeete.adapter;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.obnetra.kannadabhaktigeete.FavoriteActivity;
import com.obnetra.kannadabhaktigeete.MyDataBaseHelper;
import com.obnetra.kannadabhaktigeete.R;
import com.obnetra.kannadabhaktigeete.service.SongService;
import com.obnetra.kannadabhaktigeete.util.MediaItem;
import com.obnetra.kannadabhaktigeete.util.PlayerConstants;
import com.obnetra.kannadabhaktigeete.util.UtilFunctions;
import com.obnetra.kannadabhaktigeete.util.XMLParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Array adapter whose rows are built by getView from the same list passed to the superclass; the
 * inner tasks reach the adapter's context, preferences and fields directly.
 */
public class CustomAdapterForFav extends ArrayAdapter<MediaItem> {
    Context context;
    LayoutInflater inflator;
    ArrayList<MediaItem> listOfSongs;
    /**
     * Reassigned on every getView call, so it only refers to the row currently being bound; the
     * click listeners work through their own view argument instead.
     */
    ViewHolder holder;
    /**
     * Replaced for each bound row and for each favorite click; whichever instance was assigned
     * last is the one a later close call acts on.
     */
    MyDataBaseHelper mDbHelper;
    /**
     * Maps a list position to true while that row is a favorite; positions that were never put, or
     * were deleted, read back as false from get(position).
     */
    private SparseBooleanArray selectedItems;

    /**
     * The preferences and their editor are created once here and reused later by
     * AsyncTaskToLoadSong; prefs is static, so building a second adapter replaces it for every
     * instance.
     */
    public CustomAdapterForFav(Context context, int textViewResourceId,
                               ArrayList<MediaItem> listOfSongs) {
        super(context, textViewResourceId, listOfSongs);
        this.listOfSongs = listOfSongs;
        this.context = context;
        inflator = LayoutInflater.from(context);
        selectedItems = new SparseBooleanArray();
        // prefName is a static field, so it is already set when the constructor runs.
        prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View myView = convertView;
        // Child views are looked up only when a row is first inflated; recycled rows get the
        // cached holder back from the tag.
        if (convertView == null) {

            myView = inflator.inflate(R.layout.custom_list, parent, false);
            holder = new ViewHolder();
            holder.textViewSongName = (TextView) myView.findViewById(R.id.textViewSongName);
            holder.textViewArtist = (TextView) myView.findViewById(R.id.textViewArtist);
            holder.textViewDuration = (ImageButton) myView.findViewById(R.id.textViewDuration);
            holder.imgeinList = (ImageView) myView.findViewById(R.id.list_image);
            holder.imgSharebtn = (ImageButton) myView.findViewById(R.id.imgButtonShare);
            holder.imgSetasRingtonebtn = (ImageButton) myView.findViewById(R.id.imgButtonsetAsRingtone);
            holder.imgDownload = (ImageButton) myView.findViewById(R.id.imgButtonDownload);
            holder.imgPlayButton = (ImageButton) myView.findViewById(R.id.imgPlayinPlaylist);
            myView.setTag(holder);
        } else {
            holder = (ViewHolder) myView.getTag();
        }
        // Final so the listeners created below refer to this row's item; a recycled row gets fresh
        // listeners on every bind, so listener and item always match.
        final MediaItem detail = listOfSongs.get(position);
        // A null entry binds nothing and leaves the row's views as they were.
        if (detail != null) {
            holder.textViewSongName.setText(detail.toString());
            // Artist and duration are joined with " - ", so artist "X" with duration "Y" shows as
            // "X - Y".
            holder.textViewArtist.setText(detail.getArtist() + " - " + detail.getDuration());
            System.out.println(" for fav check :" + detail.getPath());
            // Glide loads the small thumbnail into the row image and shows the default album art
            // until the load finishes.
            Glide.with(context)
                    .load(detail.getThumbnailsmall())
                    .crossFade()
                    .fitCenter()
                    .placeholder(R.drawable.default_album_art)
                    .into(holder.imgeinList);
            notifyDataSetChanged();
            count++;

            // createDataBase is called before every open; an IOException from it is only printed,
            // and the open is still attempted.
            mDbHelper = new MyDataBaseHelper(context);
            try {
                mDbHelper.createDataBase();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mDbHelper.openDataBase();
            // Favorites are identified by the album id turned into a string; the result sets both
            // the icon and the map entry that the toggle reads on click.
            if (mDbHelper.isFavorate(Long.toString(detail.getAlbumId()))) {
                holder.textViewDuration.setImageResource(R.drawable.ic_action_favorite);
                selectedItems.put(position, true);
            } else {
                holder.textViewDuration.setImageResource(R.drawable.ic_action_favorite_outline);
                selectedItems.delete(position);
            }


            // Favorite toggle; the branch is chosen from selectedItems at click time, not from the
            // icon shown.
            holder.textViewDuration.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Not yet marked: mark it, open a fresh helper and insert the row; the else
                    // branch reverses each step.
                    if (!selectedItems.get(position)) {
                        selectedItems.put(position, true);
                        mDbHelper = new MyDataBaseHelper(context);
                        try {
                            mDbHelper.createDataBase();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        mDbHelper.openDataBase();
                        // The rating update runs in the background, independent of the database
                        // insert that follows on this thread.
                        new AsyncTaskToUpdateRatings().execute("");
                        ((ImageButton) view).setImageResource(R.drawable.ic_action_favorite);
                        // Commas in the artist are replaced by spaces before storing, so "A,B"
                        // becomes "A B"; getIndex and getThumbUrl each fill two of the insert's
                        // arguments.
                        mDbHelper.insertNewFavorite(Long.toString(detail.getAlbumId()), detail.getTitle(), detail.getArtist().replace(",", " "), detail.getDuration(), detail.getPath(), detail.getThumbUrl(), detail.getIndex(), detail.getIndex(), detail.getThumbUrl(), detail.getThumbnailsmall());
                        notifyDataSetChanged();
                        mDbHelper.close();
                    } else {
                        selectedItems.delete(position);
                        mDbHelper = new MyDataBaseHelper(context);
                        try {
                            mDbHelper.createDataBase();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        mDbHelper.openDataBase();
                        // Removal uses the same album id string that isFavorate and
                        // insertNewFavorite use.
                        mDbHelper.deleteFavItem(Long.toString(detail.getAlbumId()));
                        ((ImageButton) view).setImageResource(R.drawable.ic_action_favorite_outline);
                        notifyDataSetChanged();
                        mDbHelper.close();
                    }

                }
            });

            // Asks for confirmation before the download and ringtone change start.
            holder.imgSetasRingtonebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    new AlertDialog.Builder(context)
                            .setMessage("Would you like to set this song as your ringtone?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int id) {

                                    // The order ringtone URL, title, artist is what
                                    // AsyncTaskToSetRingtone reads as indexes 0, 1 and 2.
                                    String[] xyz = {detail.getRingtone(), detail.getTitle(), detail.getArtist()};
                                    new AsyncTaskToSetRingtone().execute(xyz);
                                }
                            })
                            .setNegativeButton("No", null)
                            .show();


                }

            });
            // Opens a chooser that shares a plain text link to the app's store page, built from
            // the package name.
            holder.imgSharebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AlertDialog.Builder(context)
                            .setMessage("Would you like to share this app with friends?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int id) {

                                    Intent share = new Intent(Intent.ACTION_SEND);
                                    share.setType("text/plain");
                                    share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

                                    share.putExtra(Intent.EXTRA_SUBJECT, "Check this cool App");
                                    share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                    context.startActivity(Intent.createChooser(share, "Share link!"));

                                }
                            })
                            .setNegativeButton("No", null)
                            .show();
                }
            });
            // A yes answer only shows a toast placed near the top, offset 25 by 400 pixels.
            holder.imgDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AlertDialog.Builder(context)
                            .setMessage("Would you like to download pro version of this app?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int id) {

                                    Toast toast = Toast.makeText(context, "Coming soon..", Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.TOP, 25, 400);
                                    toast.show();

                                }
                            })
                            .setNegativeButton("No", null)
                            .show();
                }

            });
            // The position is passed as a string and parsed back in the task, where it indexes
            // PlayerConstants.SONGS_LIST, so the two lists must share the same order.
            holder.imgPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AsyncTaskToLoadSong().execute(Integer.toString(position));
                }
            });

        }
        // Closes the helper opened while binding this row; the click handlers open and close their
        // own helpers.
        mDbHelper.close();
        return myView;
    }

    /**
     * Caches a row's child views; textViewDuration holds the favorite toggle button, not text.
     */
    private class ViewHolder {
        TextView textViewSongName, textViewArtist;
        ImageButton textViewDuration;
        ImageView imgeinList;
        ImageButton imgSharebtn, imgSetasRingtonebtn, imgDownload, imgPlayButton;
    }

    int count = 0;

    /**
     * path is a directory and file_name a file inside it; the MediaStore entry created here
     * becomes the phone's default ringtone.
     */
    public void SetAsRingtone(String path, String file_name, String artist) {

        File k = new File(path, file_name);
        // Gives up silently when the resolved file is outside path, for example when file_name is
        // "../x.wav".
        if (!isInsideFolder(new File(path), k)) {
            return;
        }


        ContentValues values = new ContentValues();

        // The entry is flagged as a ringtone only, not as a notification, alarm or music.
        values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, file_name);
        values.put(MediaStore.MediaColumns.SIZE, 215454);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/wav");
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        Uri uri = Uri.parse(path);

        Log.i("TAG", "the absolute path of the file is :" + k.getAbsolutePath());

        // Remove any existing entry for this file before inserting it again
        Uri newUri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
        // The file's absolute path is matched exactly against the DATA column, with the value
        // quoted inside the selection string.
        context.getContentResolver().delete(newUri, MediaStore.MediaColumns.DATA + "=\"" + k.getAbsolutePath() + "\"", null);


        Uri newUri1 = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());

        // The URI returned by insert for the new row is what becomes the default ringtone.
        Uri newUri_final = context.getContentResolver().insert(newUri1, values);
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri_final);

    }

    /**
     * Canonical paths resolve "." and ".." first. A separator is added to the base so that base
     * "/a/cache" does not accept "/a/cache2/f"; "/a/cache/f" starts with "/a/cache/" and passes.
     * If either path cannot be resolved, the answer is false.
     */
    private static boolean isInsideFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Downloads a song to the external cache as a .wav file, then sets it as the ringtone on the
     * UI thread.
     */
    public class AsyncTaskToSetRingtone extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog = null;
        String[] song;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be dismissed by the user; onPostExecute or onCancelled closes it.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Updating default ringtone...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... xyz) {
            String ringtone_path1 = xyz[0];
            String title1 = xyz[1];
            // The whole array is kept because onPostExecute receives only xyz[0] and needs the
            // title and artist.
            song = xyz;

            System.out.println("Rintone path and title: " + ringtone_path1 + " " + title1);
            try {
                URL url = new URL(ringtone_path1);

                // This connection only supplies the content length; the bytes are read through the
                // second stream opened from the same URL below.
                URLConnection conexion = url.openConnection();
                conexion.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = conexion.getContentLength();

                // download the file
                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);
                File cacheDir = context.getExternalCacheDir();
                // The cache file is named after the title, so title "Om" gives "Om.wav";
                // onPostExecute rebuilds the same name and must stay in step with it.
                File outFile = new File(cacheDir.getAbsolutePath(), title1 + ".wav");
                // A title that leads outside the cache directory ends in the catch below, which
                // cancels the task.
                if (!isInsideFolder(cacheDir, outFile)) {
                    throw new IOException("Invalid file name");
                }
                // Both streams are closed when the block ends, whether or not an exception is
                // thrown.
                try (InputStream input = new BufferedInputStream(url.openStream());
                     OutputStream output = new FileOutputStream(outFile)) {
                    byte data[] = new byte[1024];
                    long total = 0;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        output.write(data, 0, count);
                    }
                    output.flush();
                }
            } catch (Exception e) {
                // onCancelled reports the error instead of setting a missing or partial file.
                cancel(false);
            }
            return xyz[0];
        }

        /**
         * AsyncTask calls this only when the task was not cancelled, so the ringtone is set only
         * after a complete download.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            SetAsRingtone(context.getExternalCacheDir().getAbsolutePath(), song[1] + ".wav", song[2]);
            Toast.makeText(context, "Rintone set successfully", Toast.LENGTH_LONG).show();
        }

        /**
         * Runs instead of onPostExecute after the cancel in doInBackground and reports the failure
         * with a toast near the top.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            progressDialog.dismiss();
            Toast toast = Toast.makeText(context, "Error is occured due to some probelm", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 25, 400);
            toast.show();
        }
    }

    /**
     * Static, so every adapter instance and every inner task share the preferences opened by the
     * most recent constructor.
     */
    public static SharedPreferences prefs;
    SharedPreferences.Editor editor;
    static String prefName = "SONGLISTURL";
    static String URL = "http://songs.example/library/KannadaBhaktiGeete/Lord_Ganesh.xml";


    /**
     * Adds one to a song's favorite count in a remote XML document and posts the changed document
     * back; errors are logged, and the UI is not told.
     */
    public class AsyncTaskToUpdateRatings extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... xyz) {
            try {
                // pos is the index of whichever category URL matches the stored "URL" preference,
                // ignoring case; with no match or no stored value it stays 0.
                int pos = 0;
                if (prefs.getString("URL", "").equalsIgnoreCase(URL_1)) {

                    pos = 0;
                } else if (prefs.getString("URL", "").equalsIgnoreCase(URL_2)) {

                    pos = 1;
                } else if (prefs.getString("URL", "").equalsIgnoreCase(URL_3)) {

                    pos = 2;
                } else if (prefs.getString("URL", "").equalsIgnoreCase(URL_4)) {

                    pos = 3;
                } else if (prefs.getString("URL", "").equalsIgnoreCase(URL_5)) {

                    pos = 4;
                } else if (prefs.getString("URL", "").equalsIgnoreCase(URL_6)) {

                    pos = 5;
                } else if (prefs.getString("URL", "").equalsIgnoreCase(URL_7)) {

                    pos = 6;
                } else if (prefs.getString("URL", "").equalsIgnoreCase(URL_8)) {

                    pos = 7;
                }


                XMLParser parser = new XMLParser();
                String xml = parser.getXmlFromUrl(URL); // getting XML from URL
                Document doc = parser.getDomElement(xml); // getting DOM element
                // e1 is the pos-th "favorite" element in the whole document and e2 the pos-th
                // "song"; the count is read through the song and written to the favorite element.
                NodeList nl1 = doc.getElementsByTagName("favorite");
                NodeList nl2 = doc.getElementsByTagName("song");
                Element e1 = (Element) nl1.item(pos);
                Element e2 = (Element) nl2.item(pos);

                String currentRating = parser.getValue(e2, "favorite");
                // A value of "7" becomes "8"; a value that is not a number throws, and the catch
                // below logs it, so nothing is posted.
                String calcRating = Integer.toString(Integer.parseInt(currentRating) + 1);

                parser.setValue(e1, calcRating);
                TransformerFactory transformerFactory = TransformerFactory.newInstance();
                Transformer transformer = transformerFactory.newTransformer();

                transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                DOMSource domSource = new DOMSource(doc);
                Transformer transformer1 = transformerFactory.newTransformer();
                // The document is written to an in-memory stream, and its toString gives the XML
                // text sent as xmldata.
                OutputStream out = new ByteArrayOutputStream();
                StreamResult streamResult = new StreamResult(out);
                transformer1.transform(domSource, streamResult);
                String xmldata = streamResult.getOutputStream().toString();
                System.out.println("hi :" + xmldata);

                System.out.println(" FIle name :" + URL.split("/")[5]);


                // The pair list is an adapter field, so it is cleared first; otherwise repeated
                // taps would send pairs from earlier posts.
                nameValuePairs.clear();
                nameValuePairs.add(new BasicNameValuePair("xmldata", xmldata));
                nameValuePairs.add(new BasicNameValuePair("filename", URL.split("/")[5]));

                HttpClient httpclient = new DefaultHttpClient(); // Default HttpClient
                HttpPost httppost = new HttpPost("http://songs.example/library/KannadaBhaktiGeete/upload_xml.php");
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                // A form-encoded POST carrying the XML and the file name; its response is not
                // read.
                httpclient.execute(httppost);

            } catch (TransformerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Log.e("Writing xml", e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {


            super.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            progressDialog.dismiss();
            Toast toast = Toast.makeText(context, "Error is occured due to some probelm", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 25, 400);
            toast.show();
        }
    }

    /**
     * Reused by every rating upload; filled in doInBackground just before each post.
     */
    ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    /**
     * The category files in the order that fixes pos: URL_1 gives 0 and URL_8 gives 7.
     */
    String URL_1 = "http://songs.example/library/KannadaBhaktiGeete/Lord_Ganesh.xml";
    String URL_2 = "http://songs.example/library/KannadaBhaktiGeete/Lord_Krishna.xml";
    String URL_3 = "http://songs.example/library/KannadaBhaktiGeete/Lord_Shiva.xml";
    String URL_4 = "http://songs.example/library/KannadaBhaktiGeete/Lord_Subramanya.xml";
    String URL_5 = "http://songs.example/library/KannadaBhaktiGeete/Sai_Baba.xml";
    String URL_6 = "http://songs.example/library/KannadaBhaktiGeete/Goddess_Mahalaxmi.xml";
    String URL_7 = "http://songs.example/library/KannadaBhaktiGeete/Bandi_Kalamma.xml";
    String URL_8 = "http://songs.example/library/KannadaBhaktiGeete/Kala_Bhairaveshwara.xml";


    /**
     * Records the chosen song in global player state and preferences, then makes sure the song
     * service plays it.
     */
    public class AsyncTaskToLoadSong extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context, R.style.StyledDialog);
            progressDialog.setMessage("Loading player...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... xyz) {
            Log.d("TAG", "TAG Tapped INOUT(IN)");
            // Playback state is global; SONG_NUMBER is the index into SONGS_LIST used by the lines
            // below.
            PlayerConstants.SONG_PAUSED = false;
            PlayerConstants.SONG_NUMBER = Integer.parseInt(xyz[0]);

            // Title, small and large thumbnails and artist are stored under fixed keys; commit
            // writes them synchronously on this background thread.
            editor.putString("currentPlaySongName", PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getTitle());
            editor.putString("currentPlaySongImage", PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getThumbnailsmall());
            editor.putString("currentPlaySongImageHQ", PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getThumbUrl());
            editor.putString("currentPlaySongArtist", PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getArtist());
            editor.commit();

            // A stopped service is started; a running one gets a message on its handler so that it
            // switches to the new SONG_NUMBER.
            boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), context);
            if (!isServiceRunning) {
                Intent i = new Intent(context, SongService.class);
                context.startService(i);
            } else {
                PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
            }
            return null;
        }

        /**
         * Runs on the UI thread after the preferences are written, so FavoriteActivity's static
         * refresh methods can show the new song.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            FavoriteActivity.updateUI();
            FavoriteActivity.changeButton();
            Log.d("TAG", "TAG Tapped INOUT(OUT)");
        }
    }

}
