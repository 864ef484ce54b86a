/*
 * Lists subscription packages from a List of SubModel, one row each, with the package type and
 * amount as given. A tap hands that package's amount and id to SubcribeActivity.getInstance(), not
 * to the stored mContext, to start the subscription.
 */
package com.syberix.syberix.adaptor;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syberix.syberix.R;
import com.syberix.syberix.activity.SubcribeActivity;
import com.syberix.syberix.utils.SubModel;

import java.util.List;

/**
 * One row a subscription package with its name and amount; a tap subscribes to it.
 */
public class SubscribeAdaptor extends RecyclerView.Adapter<SubscribeAdaptor.MyViewHolder> {

    private SubcribeActivity mContext;
    private List<SubModel> models;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView sub_type, sub_amount;

        public MyViewHolder(View view) {
            super(view);
            sub_type = view.findViewById(R.id.sub_type);
            sub_amount = view.findViewById(R.id.sub_amount);
        }
    }

    /**
     * models is kept by reference, and getItemCount reads its size on each call, so changes to the
     * list appear once the adapter is notified.
     */
    public SubscribeAdaptor(SubcribeActivity mContext, List<SubModel> models) {
        this.mContext = mContext;
        this.models = models;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_subscribe_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final SubModel single = models.get(position);
        holder.sub_type.setText(single.getType());
        // The amount string is shown as received, with no parsing or formatting.
        holder.sub_amount.setText(single.getAmount());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // single is final, so each row's listener passes the package that row displays.
                SubcribeActivity.getInstance().subscribe(single.getAmount(), single.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }
}
