/*
 * Hosts the main screen: a HomeFragment in the content_home container, a bottom navigation bar and
 * a search button. The navigation listener swaps in a new HomeFragment or starts the help or login
 * screen. The search button calls searchCategory, which fetches the categories. When more than one
 * comes back, it opens ViewMorePopup, a full-screen popup listing them. The models and mAdapter
 * fields are shared by both methods: the popup replaces them, then the fetch callback fills and
 * refreshes whichever pair is current.
 */
package com.syberix.syberix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.syberix.syberix.R;
import com.syberix.syberix.adaptor.CategoryAdaptor;
import com.syberix.syberix.fragment.HomeFragment;
import com.syberix.syberix.utils.CategoryModel;
import com.syberix.syberix.utils.Volley.VolleyCallBack;
import com.syberix.syberix.utils.Volley.VolleyRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity {
    /**
     * Set in onCreate and used by ViewMorePopup to get the layout inflater, so the popup can only
     * be built after onCreate.
     */
    private Context mContext;
    RelativeLayout home;
    ImageView search;
    /**
     * This first list and its adapter are created with the activity object, before onCreate.
     * ViewMorePopup replaces both fields, and searchCategory adds to whichever list is current
     * when its reply arrives.
     */
    private ArrayList<CategoryModel> models = new ArrayList<CategoryModel>();
    private CategoryAdaptor mAdapter = new CategoryAdaptor(this, models);
    /**
     * Holds the popup most recently built by ViewMorePopup. The close button dismisses whatever
     * this field points to when it is clicked.
     */
    public PopupWindow mPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mContext = this;
        home = findViewById(R.id.content_home);
        search = findViewById(R.id.search);
        // Placed once at creation; the home navigation item repeats the same replace to reset the
        // container.
        HomeFragment fragment = new HomeFragment();
        FragmentTransaction fragmentTransaction;
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_home, fragment);
        fragmentTransaction.commit();


        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchCategory();
            }
        });
    }


    /**
     * Builds a new list and adapter on each call, so categories from an earlier search do not
     * carry over. It must run before searchCategory adds rows, because that callback adds to the
     * models field as reassigned here.
     */
    public void ViewMorePopup() {
        LayoutInflater layoutInflater
                = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the popup window becomes its container when it is shown.
        View popupView = layoutInflater.inflate(R.layout.layout_category, null, false);
        RecyclerView category_list = popupView.findViewById(R.id.category_list_recycler);
        FloatingActionButton mTabFab = popupView.findViewById(R.id.close);
        category_list.setHasFixedSize(true);
        models = new ArrayList<CategoryModel>();

        mAdapter = new CategoryAdaptor(this, models);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        category_list.setLayoutManager(layoutManager);
        category_list.setItemAnimator(new DefaultItemAnimator());
        category_list.setAdapter(mAdapter);

        mTabFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                mPopupWindow.dismiss();
            }
        });
        // Both dimensions are MATCH_PARENT, so the popup covers the whole window.
        mPopupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mPopupWindow.setElevation(5.0f);
        }
        mPopupWindow.isFocusable();
        // A focusable popup takes key events, so Back dismisses it. Outside touches do not close
        // it, which leaves the close button and Back as the ways out.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(false);

        // content_home serves to find the window token; Gravity.CENTER with zero offsets centers
        // the popup.
        mPopupWindow.showAtLocation(
                home, // Location to display popup window
                Gravity.CENTER, // Exact position of layout to display popup
                0, // X offset
                0 // Y offset
        );
    }


    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Returning true marks the item as selected in the bar. The favorite item is selected
            // but does nothing else. Any other id returns false and the selection stays as it was.
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    HomeFragment fragment = new HomeFragment();
                    FragmentTransaction fragmentTransaction;
                    fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.content_home, fragment);
                    fragmentTransaction.commit();
                    return true;
                case R.id.navigation_favorite:
                    return true;
                case R.id.navigation_help:
                    // Help and profile start new activities on top of this one while the bar still
                    // marks the tapped item.
                    Intent helpIntent = new Intent(HomeActivity.this, HelpActivity.class);
                    startActivity(helpIntent);
                    return true;
                case R.id.navigation_profile:
                    Intent profileIntent = new Intent(HomeActivity.this, LoginActivity.class);
                    startActivity(profileIntent);
                    return true;
            }
            return false;
        }


    };

    /**
     * GETs get/categories and turns each entry of the "categories" array into a CategoryModel
     * holding its name and id.
     */
    private void searchCategory() {
        HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, String> header = new HashMap<String, String>();
        header.put("Authorization", "");
        final String url = getString(R.string.baseUrl) + "get/categories";
        VolleyRequest volleyRequest = new VolleyRequest();
        volleyRequest.getData(this, params, header, url, new VolleyCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jArray = jsonObject.getJSONArray("categories");
                    // The popup, and with it a fresh models list and adapter, is built only when
                    // more than one category comes back; otherwise the loop and the notify below
                    // use whatever ViewMorePopup last assigned, or the list the activity starts with.
                    if(jArray.length()>1){
                        ViewMorePopup();
                    }
                    // Rows go into the models field after any popup rebuild above. If any entry
                    // fails to parse, the rows added before it stay.
                    for (int i = 0; i < jArray.length(); i++) {
                        CategoryModel rowListItem = new CategoryModel();
                        JSONObject json_data = jArray.getJSONObject(i);
                        rowListItem.setCategory_name(json_data.getString("name"));
                        rowListItem.setCategory_id(json_data.getString("id"));
                        models.add(rowListItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a parse error, so the adapter shows whatever rows were added.
                mAdapter.notifyDataSetChanged();
            }
        });
    }


}
