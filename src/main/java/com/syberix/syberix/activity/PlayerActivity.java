/*
 * Shows one movie's detail screen. After a login check it sends a subscription request, fills the
 * banner and description from the launching intent's extras, and loads related titles into a
 * vertical list. Both network requests go through VolleyRequest and reply in callbacks after
 * onCreate returns, so the subscription redirect can happen while the screen is already showing.
 * The play button passes only the movie source on to PlayerFullScreenActivity. A static instance
 * field holds the live activity so other classes can reach it through getInstance.
 */
package com.syberix.syberix.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;

import com.syberix.syberix.R;
import com.syberix.syberix.adaptor.PlayListAdaptor;
import com.syberix.syberix.utils.PlayListModel;
import com.syberix.syberix.utils.Volley.VolleyCallBack;
import com.syberix.syberix.utils.Volley.VolleyRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerActivity extends AppCompatActivity {
    RecyclerView play_list_recycler;
    /**
     * Backing list shared with mAdapter; the related-video callback appends to it in place, so it
     * must stay the same list object the adapter was built with.
     */
    private ArrayList<PlayListModel> models;
    private PlayListAdaptor mAdapter;
    LinearLayout player_layout;
    TextView description;
    ImageView play_video, video_banner;

    /**
     * Set in onCreate and cleared in onDestroy, but only while it still refers to the activity
     * being destroyed.
     */
    static PlayerActivity instance;


    /**
     * Returns the activity stored by onCreate; when none is stored it creates one with new and
     * keeps it.
     */
    public static PlayerActivity getInstance() {
        if (instance == null) {
            instance = new PlayerActivity();
        }
        return instance;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        MediaController mediaController = new MediaController(this);
        instance = this;

        //get user details
        SharedPreferences pref = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // A missing "userid" key yields the default passed here, which the check below treats as
        // not logged in.
        String userid = pref.getString("userid", "");

        //check if user is login or otherwise
        if (userid.equals("")) {
           startActivity(new Intent(PlayerActivity.this, LoginActivity.class));
            finish();
            // Returning stops the rest of onCreate, so no views are bound and no requests are made
            // for a user who is not logged in.
            return;
        }

        // The request is asynchronous: its result arrives later in checkSubscription's callback,
        // which may close this screen and open SubcribeActivity.
        checkSubscription(userid);

        play_video = findViewById(R.id.play_video);
        video_banner = findViewById(R.id.video_banner);
        player_layout = findViewById(R.id.player_layout);
        description = findViewById(R.id.description);
        play_list_recycler = findViewById(R.id.play_list_recycler);


        //get the intent value passed
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras; movie_source, genre_id and movie_image are read
        // here without null checks.
        String movie_source = extras.getString("movie_source");
        String relatedGenreId = extras.getString("genre_id");
        String movieImage = extras.getString("movie_image");
        String movieDescription = extras.getString("movie_description");

        //check if movie description is not available
        if (movieDescription == null) {
            // Only the description gets a fallback; the other three extras are passed on as they
            // are.
            movieDescription = "";
        }

        description.setText(movieDescription);

        //set on play list adaptor
        play_list_recycler.setHasFixedSize(true);
        models = new ArrayList<>();
        // The adapter holds the same models list that LoadRelatedVideo fills, so
        // notifyDataSetChanged is enough to show the new rows.
        mAdapter = new PlayListAdaptor(PlayerActivity.this, models);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        play_list_recycler.setLayoutManager(mLayoutManager);
        play_list_recycler.setItemAnimator(new DefaultItemAnimator());
        play_list_recycler.setAdapter(mAdapter);

        //play video
        playVideo(movie_source, relatedGenreId, movieImage);
    }

    //play video
    public void playVideo(final String movie_source, String relatedGenreId, String movieImage) {
        // movie_source is final because this listener captures it; each tap starts a new
        // full-screen activity carrying only that source.
        play_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PlayerActivity.this, PlayerFullScreenActivity.class);
                Bundle extras = new Bundle();
                //pass the arguement
                extras.putString("movie_source", movie_source);
                intent.putExtras(extras);
                startActivity(intent);
            }
        });

        Picasso.get().load(movieImage)
                .fit()
                .placeholder(R.drawable.loader)
                .error(R.drawable.loader)
                .into(video_banner);

        //load related video
        LoadRelatedVideo(relatedGenreId);
    }

    /**
     * Requests get/genres for one genre id and flattens the reply, so every item of every genre in
     * "data" becomes one PlayListModel tagged with its genre's id and name. For example, two
     * genres holding 3 and 2 items add 5 rows in that order. Rows are only appended, never
     * cleared, so a second call adds to the existing list.
     */
    private void LoadRelatedVideo(String genre_id) {
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> header = new HashMap<>();
        header.put("Authorization", "");

        String url = getString(R.string.baseUrl) + "get/genres?id=" + genre_id;
        VolleyRequest myRequest = new VolleyRequest();
        myRequest.getData(PlayerActivity.this, params, header, url, new VolleyCallBack() {
            @Override
            public void onSuccess(String res) {
                PlayListModel singleItem;
                try {
                    JSONObject obj = new JSONObject(res);
                    JSONArray genreArray = obj.getJSONArray("data");


                    for (int i = 0; i < genreArray.length(); i++) {
                        JSONObject genre = genreArray.getJSONObject(i);
                        JSONArray itemArray = genre.getJSONArray("items");

                        for (int j = 0; j < itemArray.length(); j++) {
                            singleItem = new PlayListModel();
                            singleItem.setGenre_id(genre.getString("genre_id"));
                            singleItem.setGenre_name(genre.getString("genre_name"));
                            JSONObject itemObj = itemArray.getJSONObject(j);
                            // The reply's key is spelled "vedio_id", and its value is stored as
                            // the movie id.
                            singleItem.setMovie_id(itemObj.getString("vedio_id"));
                            singleItem.setMovie_name(itemObj.getString("movie_name"));
                            singleItem.setMovie_plot(itemObj.getString("movie_plot"));
                            singleItem.setMovie_poster_image(itemObj.getString("movie_poster_image"));
                            singleItem.setMovie_source(itemObj.getString("movie_source"));
                            singleItem.setFree_to_watch(itemObj.getString("free_to_watch"));
                            models.add(singleItem);
                        }
                    }

                } catch (JSONException e) {
                    // On a parse error the rows read before the bad field stay in models, and the
                    // refresh below still runs.
                    e.printStackTrace();
                }
                // Runs after both success and parse failure, so the list shows whatever was added.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Asks get/subscribed about this user. Only an "isSubscribed" value equal to the string
     * "false" sends the user to SubcribeActivity and finishes this screen. Any other value keeps
     * the player open, and a missing key only logs the JSONException.
     */
    public void checkSubscription(String userid) {
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> header = new HashMap<>();
        header.put("Authorization", "");

        String url = getString(R.string.baseUrl) + "get/subscribed?userId=" + userid;
        VolleyRequest myRequest = new VolleyRequest();
        myRequest.getData(PlayerActivity.this, params, header, url, new VolleyCallBack() {
            @Override
            public void onSuccess(String res) {
                try {
                    JSONObject obj = new JSONObject(res);
                    //check result of the request
                    String isSubscribe = obj.getString("isSubscribed");
                    //check subscribe status
                    if (isSubscribe.equals("false")) {
                        Intent intent = new Intent(PlayerActivity.this, SubcribeActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check stops the destruction of an older activity from clearing the field when a
        // newer PlayerActivity has already replaced it.
        if (instance == this) {
            instance = null;
        }
    }
}
