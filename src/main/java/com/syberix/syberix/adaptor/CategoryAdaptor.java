/*
 * Binds each CategoryModel to a row showing its name in the popup that HomeActivity opens for
 * search. A tap starts CategoryActivity with the category's id and name, then dismisses that popup
 * through the activity's mPopupWindow. That is why the adapter holds a HomeActivity rather than
 * any context.
 */
package com.syberix.syberix.adaptor;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syberix.syberix.R;
import com.syberix.syberix.activity.CategoryActivity;
import com.syberix.syberix.activity.HomeActivity;
import com.syberix.syberix.utils.CategoryModel;

import java.util.ArrayList;

/**
 * The search popup's list: one row a category; a tap opens its grid and closes the popup.
 */
public class CategoryAdaptor extends RecyclerView.Adapter<CategoryAdaptor.MyViewHolder> {

    private HomeActivity mContext;
    private ArrayList<CategoryModel> models;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView category_name;

        public MyViewHolder(View view) {
            super(view);
            category_name = view.findViewById(R.id.category_name);
        }
    }

    public CategoryAdaptor(HomeActivity mContext, ArrayList<CategoryModel> models) {
        this.mContext = mContext;
        this.models = models;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_category_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // category is final so the listener created on each bind captures this row's category. A
        // recycled holder gets a new listener on its next bind.
        final CategoryModel category = models.get(position);
        holder.category_name.setText(category.getCategory_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CategoryActivity.class);
                intent.putExtra("id", category.getCategory_id());
                // HomeTest expects the first row to send id 1 and title Action, and the category
                // screen to take that title.
                intent.putExtra("title", category.getCategory_name());
                mContext.startActivity(intent);
                // The popup is dismissed after the activity is started, so it is gone when the
                // user comes back to the home screen.
                mContext.mPopupWindow.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }
}
