/*
 * Shows a two-column grid of videos for one genre and opens a player for the chosen one. onCreate
 * wires the RecyclerView to a Category adapter over the models list, reads the genre id and title
 * from the launching intent, then calls LoadRelatedVideo. That method fetches the genre's items,
 * appends one PlayListModel per item to the same list and tells the adapter to refresh. callPlayer
 * forwards the chosen video's fields to PlayerActivity and closes this screen. A static instance
 * field points at the live activity from onCreate until onDestroy.
 */
package com.syberix.syberix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.syberix.syberix.R;
import com.syberix.syberix.adaptor.Category;
import com.syberix.syberix.utils.PlayListModel;
import com.syberix.syberix.utils.Volley.VolleyCallBack;
import com.syberix.syberix.utils.Volley.VolleyRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryActivity extends AppCompatActivity {
    RecyclerView play_list_recycler;
    private Category mAdapter;
    private ArrayList<PlayListModel> models;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at the activity being
     * destroyed, so an older activity's teardown cannot clear a newer one.
     */
    static CategoryActivity instance;

    /**
     * Returns the activity stored by onCreate; if none is stored, a new object is built through
     * the constructor and kept in the same field.
     */
    public static CategoryActivity getInstance() {
        if (instance == null) {
            instance = new CategoryActivity();
        }
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Stored before the grid loads, so getInstance callers reach this running activity.
        instance = this;

        play_list_recycler = findViewById(R.id.play_list_recycler);
        play_list_recycler.setHasFixedSize(true);
        // The adapter keeps this list and LoadRelatedVideo appends to it later, so it must exist
        // before the adapter is built and must not be replaced afterwards.
        models = new ArrayList<PlayListModel>();
        mAdapter = new Category(this, models);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        play_list_recycler.setLayoutManager(layoutManager);
        play_list_recycler.setItemAnimator(new DefaultItemAnimator());
        play_list_recycler.setAdapter(mAdapter);
        // A default applies only when its key is absent or null: a missing id falls back to genre
        // "1" and a missing title to "Category".
        Bundle b = getIntent().getExtras();
        String genre_id = b.getString("id","1");
        String title = b.getString("title","Category");
        setTitle(title);
        LoadRelatedVideo(genre_id);
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Flattens the get/genres response: each entry of "data" has a genre_name and an "items"
     * array, and each item becomes one row tagged with that genre_name and with the requested
     * genre_id, not an id from the response. For example, two genres with 3 and 2 items add 5
     * rows.
     */
    private void LoadRelatedVideo(final String genre_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, String> header = new HashMap<String, String>();
        header.put("Authorization", "");
        final String url = getString(R.string.baseUrl) + "get/genres?id=" + genre_id;
        VolleyRequest volleyRequest = new VolleyRequest();
        volleyRequest.getData(this, params, header, url, new VolleyCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jObj = new JSONObject(result);
                    PlayListModel rowListItem;
                    JSONArray jArray = jObj.getJSONArray("data");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jo_inside = jArray.getJSONObject(i);
                        JSONArray jArray_data = jo_inside.getJSONArray("items");
                        for (int j = 0; j < jArray_data.length(); j++) {
                            // A fresh model per item is needed because the list stores references;
                            // reusing one object would make every row show the last item.
                            rowListItem = new PlayListModel();
                            rowListItem.setGenre_name(jo_inside.getString("genre_name"));
                            JSONObject jo = jArray_data.getJSONObject(j);
                            rowListItem.setGenre_id(genre_id);
                            // The movie id comes from the response key "vedio_id", spelled as the
                            // server sends it.
                            rowListItem.setMovie_id(jo.getString("vedio_id"));
                            rowListItem.setMovie_name(jo.getString("movie_name"));
                            rowListItem.setMovie_plot(jo.getString("movie_plot"));
                            rowListItem.setMovie_poster_image(jo.getString("movie_poster_image"));
                            rowListItem.setMovie_source(jo.getString("movie_source"));
                            rowListItem.setFree_to_watch(jo.getString("free_to_watch"));
                            models.add(rowListItem);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs whether or not parsing failed, so rows added before a missing key or bad
                // JSON are still shown.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Packs the chosen video's fields into the intent extras, starts PlayerActivity, then finishes
     * this activity, so Back from the player does not return to this grid.
     */
    public void callPlayer(String movie_source, String genre_id, String video_Title, String movie_id, String free_to_watch, String movie_description) {
        Intent intent = new Intent(this, PlayerActivity.class);
        Bundle b = new Bundle();
        b.putString("movie_source", movie_source);
        b.putString("genre_id", genre_id);
        b.putString("movie_description", movie_description);
        b.putString("video_title", video_Title);
        b.putString("movie_id", movie_id);
        b.putString("free_to_watch", free_to_watch);
        intent.putExtras(b);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
