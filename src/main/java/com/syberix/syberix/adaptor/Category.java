/*
 * Binds PlayListModel rows to cards showing a poster, name and plot, and sends a tapped card's
 * movie details to CategoryActivity through its static getInstance. Picasso loads each poster,
 * with a loader image as both placeholder and error image. Two helpers stand apart from the
 * adapter: a network check over all interfaces, and a RecyclerView touch listener that turns taps
 * and long presses into ClickListener calls carrying the child's position.
 */
package com.syberix.syberix.adaptor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syberix.syberix.R;
import com.syberix.syberix.activity.CategoryActivity;
import com.syberix.syberix.utils.PlayListModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Category extends RecyclerView.Adapter<Category.MyViewHolder> {

    private Context mContext;
    /**
     * Kept by reference, so any change the owner makes must be followed by a notify call before
     * the list updates.
     */
    private List<PlayListModel> models;

    public class MyViewHolder extends RecyclerView.ViewHolder  {
        public ImageView player_image;
        public TextView play_title,play_body;
        CardView card_playlist;
        public MyViewHolder(View view) {
            super(view);
            player_image = view.findViewById(R.id.player_image);
            play_title = view.findViewById(R.id.play_title);
            play_body = view.findViewById(R.id.play_body);
            card_playlist = view.findViewById(R.id.card_playlist);
        }
    }


    public Category(Context mContext, List<PlayListModel> models) {
        this.mContext = mContext;
        this.models = models;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_category_adptor, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Declared final so the click listener below captures this row's model; the listener is
        // replaced on every rebind, so a recycled card always opens its current row.
        final PlayListModel single = models.get(position);
        //movie_image
        Picasso.get().load(single.getMovie_poster_image())
                .fit()
                .placeholder(R.drawable.loader)
                .error(R.drawable.loader)
                .into(holder.player_image);

        //play_title
        holder.play_title.setText(single.getMovie_name());

        //play_body
        holder.play_body.setText(single.getMovie_plot());

        //play_card
        holder.card_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String movie_id = single.getMovie_id();
                String genre_id = single.getGenre_id();
                String movie_name = single.getMovie_name();
                String movie_source = single.getMovie_source();
                String movie_discription = single.getMovie_plot();
                String free_to_watch = single.getFree_to_watch();

                // The argument order is source, genre id, name, id, free-to-watch flag, then the
                // plot as the description.
                CategoryActivity.getInstance().callPlayer(movie_source,genre_id,movie_name,movie_id,
                        free_to_watch,movie_discription);

            }
        });

    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Check if phone have internet access
     */
    public static boolean isConnectingToInternet(Context _context){
        // Returns true at the first network whose state is CONNECTED; a missing service, a null
        // array or no connected network all give false.
        ConnectivityManager connectivity = (ConnectivityManager) _context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null)
        {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }

        }
        return false;
    }


    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * The gesture detector decides what a touch means, while the RecyclerView keeps handling
     * scrolling itself.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes the detector report the tap-up, which is what triggers
                    // onClick in onInterceptTouchEvent.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The row under the press point is looked up; a press on empty space finds no
                    // child, so no callback is made.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Every event goes to the detector, but onClick fires only when it reports a completed
            // single tap over a row.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Returning false never claims the gesture, so child views and scrolling still get
            // their events.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
}
