/*
 * Builds a three-column poster grid by fetching get/genres once its view is created, flattening
 * every genre's items into one list of SingleItemModel. The list is shared by reference with
 * HomeAdaptor, so the fetch callback only appends to it and notifies the adapter. A static
 * instance lets other code reach the fragment on screen. callPlayer turns one video's fields into
 * the extras that PlayerActivity is opened with.
 */
package com.syberix.syberix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syberix.syberix.R;
import com.syberix.syberix.activity.PlayerActivity;
import com.syberix.syberix.adaptor.HomeAdaptor;
import com.syberix.syberix.utils.SingleItemModel;
import com.syberix.syberix.utils.Volley.VolleyCallBack;
import com.syberix.syberix.utils.Volley.VolleyRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the posters of every video of every genre from get/genres.
 */
public class HomeFragment extends Fragment {
    RecyclerView home_recycler;
    private HomeAdaptor mAdapter;
    private ArrayList<SingleItemModel> models;

    /**
     * Holds the fragment whose view was created last. It is set in onCreateView and cleared in
     * onDestroy, but only by that same fragment.
     */
    static HomeFragment instance;

    /**
     * Returns the live fragment if there is one. Otherwise it creates a detached fragment that has
     * no view until it is added and its view is created.
     */
    public static HomeFragment getInstance() {
        if (instance == null) {
            instance = new HomeFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Registering here makes a fragment that the system re-creates the one getInstance
        // returns.
        instance = this;

        home_recycler = view.findViewById(R.id.home_recycler);
        home_recycler.setHasFixedSize(true);
        // A fresh list is made on every view creation, so loading again after the view is
        // re-created does not duplicate posters.
        models = new ArrayList<SingleItemModel>();
        mAdapter = new HomeAdaptor(models, getActivity());
        home_recycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        home_recycler.setItemAnimator(new DefaultItemAnimator());
        home_recycler.setAdapter(mAdapter);

        LoadVideos();
        return view;
    }

    private void LoadVideos() {
        HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, String> header = new HashMap<String, String>();
        header.put("Authorization", "");
        String url = getString(R.string.baseUrl) + "get/genres";
        VolleyRequest volleyRequest = new VolleyRequest();
        volleyRequest.getData(getActivity(), params, header, url, new VolleyCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Walks the data as genres, then each genre's items, so posters appear genre
                    // by genre in reply order. For example, two genres of two videos each give
                    // four cells, and the fourth is the second video of the second genre.
                    JSONArray jArray = new JSONObject(result).getJSONArray("data");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject genre = jArray.getJSONObject(i);
                        JSONArray items = genre.getJSONArray("items");
                        for (int j = 0; j < items.length(); j++) {
                            JSONObject jo = items.getJSONObject(j);
                            // genre_id comes from the enclosing genre, not from the item, so every
                            // video carries the id of the genre it was listed under.
                            SingleItemModel item = new SingleItemModel(jo.getString("vedio_id"),
                                    jo.getString("movie_name"), jo.getString("movie_plot"),
                                    jo.getString("movie_poster_image"), jo.getString("movie_source"),
                                    jo.getString("free_to_watch"), genre.getString("genre_id"),
                                    jo.getString("movie_plot"));
                            // The genre name is set separately because the constructor takes no
                            // name.
                            item.setGenre_name(genre.getString("genre_name"));
                            models.add(item);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs after the catch as well, so videos parsed before a malformed entry are
                // still shown.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Opens the player with the keys that CategoryActivity.callPlayer uses, plus the poster as
     * movie_image for the player's banner.
     */
    public void callPlayer(String movie_source, String genre_id, String video_Title, String movie_id, String free_to_watch, String movie_description, String movie_gallery) {
        Intent intent = new Intent(getActivity(), PlayerActivity.class);
        Bundle b = new Bundle();
        b.putString("movie_source", movie_source);
        b.putString("genre_id", genre_id);
        b.putString("movie_description", movie_description);
        b.putString("video_title", video_Title);
        b.putString("movie_id", movie_id);
        b.putString("free_to_watch", free_to_watch);
        b.putString("movie_image", movie_gallery);
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check keeps a newer fragment's registration intact when an older fragment is
        // destroyed after it.
        if (instance == this) {
            instance = null;
        }
    }
}
