/*
 * Lists subscription packages fetched from get/packages and passes the chosen one on to payment. A
 * Volley callback fills the list asynchronously, writing into the same models list the adapter
 * holds. The public subscribe method records the amount and package id in static fields, then
 * replaces this screen with PayActivity. A static instance field, set in onCreate and cleared in
 * onDestroy, makes the live activity reachable through getInstance.
 */
package com.syberix.syberix.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.syberix.syberix.R;
import com.syberix.syberix.adaptor.SubscribeAdaptor;
import com.syberix.syberix.utils.SubModel;
import com.syberix.syberix.utils.Volley.VolleyCallBack;
import com.syberix.syberix.utils.Volley.VolleyRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubcribeActivity extends AppCompatActivity {
    private ArrayList<SubModel> models;
    RecyclerView play_list_recycler;
    private SubscribeAdaptor mAdapter;
    /**
     * Static so the chosen values outlive this activity, which finishes as soon as payment starts;
     * they keep the last choice until overwritten.
     */
    public static String amountTopay = "0.00";
    public static String packageId = "0";

    static SubcribeActivity instance;

    /**
     * Returns the activity saved in onCreate, or creates and keeps one with new when none is
     * saved.
     */
    public static SubcribeActivity getInstance() {
        if (instance == null) {
            instance = new SubcribeActivity();
        }
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subcribe);

        Toolbar mToolBar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        setTitle("Subscribe");

        // Saved before the list loads; onDestroy clears it only if it still points to this
        // activity.
        instance = this;

        play_list_recycler = findViewById(R.id.sub_recycler);
        play_list_recycler.setHasFixedSize(true);

        models = new ArrayList<>();
        mAdapter = new SubscribeAdaptor(this, models);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        play_list_recycler.setLayoutManager(mLayoutManager);
        play_list_recycler.setItemAnimator(new DefaultItemAnimator());
        play_list_recycler.setAdapter(mAdapter);

        //load subscribe category...
        LoadSub();

    }


    /**
     * Each element of "data" becomes one SubModel holding "id", "name" stored as the type, and
     * "amount". On a JSONException the packages already read stay, and the list is still
     * refreshed.
     */
    private void LoadSub() {
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> header = new HashMap<>();
        header.put("Authorization", "");

        String url = getString(R.string.baseUrl) + "get/packages";
        VolleyRequest myRequest = new VolleyRequest();
        myRequest.getData(SubcribeActivity.this, params, header, url, new VolleyCallBack() {
            @Override
            public void onSuccess(String res) {
                try {
                    JSONObject obj = new JSONObject(res);
                    JSONArray packageArray = obj.getJSONArray("data");

                    for (int i = 0; i < packageArray.length(); i++) {
                        SubModel singleItem = new SubModel();
                        JSONObject packageObj = packageArray.getJSONObject(i);
                        singleItem.setId(packageObj.getString("id"));
                        singleItem.setType(packageObj.getString("name"));
                        singleItem.setAmount(packageObj.getString("amount"));
                        models.add(singleItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    //collect amount to pay and continue
    public void subscribe(String amount, String packageId) {
        SharedPreferences pref = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        final String userid = pref.getString("userid", "");
        final String tel = pref.getString("tel", "");

        SubcribeActivity.amountTopay = amount;
        // The parameter shadows the static field, so the class-qualified name is needed to write
        // the static one.
        SubcribeActivity.packageId = packageId;

        Intent intent = new Intent(SubcribeActivity.this, PayActivity.class);
        startActivity(intent);
        // Finishing removes the package list from the back stack, so going back from PayActivity
        // skips it.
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
