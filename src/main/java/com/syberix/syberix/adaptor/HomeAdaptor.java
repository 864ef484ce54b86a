/*
 * Adapter for a row of movie posters on the home screen. Each SingleItemModel becomes one image,
 * and tapping it sends the movie's details to HomeFragment through its static getInstance. Posters
 * load through Picasso, with a loader image for both placeholder and error. The class also carries
 * its own copies of the network check, the ClickListener interface and the RecyclerView touch
 * listener.
 */
package com.syberix.syberix.adaptor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syberix.syberix.R;
import com.syberix.syberix.fragment.HomeFragment;
import com.syberix.syberix.utils.SingleItemModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeAdaptor extends RecyclerView.Adapter<HomeAdaptor.MyViewHolder> {

    private Context mContext;
    private List<SingleItemModel> singleItemModels;

    public class MyViewHolder extends RecyclerView.ViewHolder  {
        public ImageView movie_image;
        public MyViewHolder(View view) {
            super(view);
            movie_image = view.findViewById(R.id.video_image);

        }
    }


    /**
     * Takes the list first and the context second, the reverse of Category's constructor.
     */
    public HomeAdaptor(List<SingleItemModel> singleItemModels,Context mContext) {
        this.mContext = mContext;
        this.singleItemModels = singleItemModels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layouthome, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The click listener captures this model, so each tap reads the model bound at that
        // moment; rebinding replaces the listener.
        final SingleItemModel singleItemModel = singleItemModels.get(position);
        //movie_image
        Picasso.get().load(singleItemModel.getMovie_poster_image())
                .fit()
                .placeholder(R.drawable.loader)
                .error(R.drawable.loader)
                .into(holder.movie_image);

        // Only the poster image is clickable, because the listener is set on the image view rather
        // than on the whole item.
        holder.movie_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              String movie_id = singleItemModel.getMovie_id();
              String genre_id = singleItemModel.getGenre_id();
              String movie_name = singleItemModel.getMovie_name();
              String movie_source = singleItemModel.getMovie_source();
              String movie_discription = singleItemModel.getMovie_plot();
              String free_to_watch = singleItemModel.getFree_to_watch();
              String movie_gallery = singleItemModel.getMovie_poster_image();

                  // Seven arguments: source, genre id, name, id, free-to-watch flag, the plot as
                  // the description, and the poster image value as the gallery.
                  HomeFragment.getInstance().callPlayer(movie_source,genre_id,movie_name,movie_id,
                          free_to_watch,movie_discription,movie_gallery);
            }
        });

    }

    @Override
    public int getItemCount() {
        return singleItemModels.size();
    }

    /**
     * Check if phone have internet access
     */
    public static boolean isConnectingToInternet(Context _context){
        // Stops at the first network reported as CONNECTED; a missing connectivity service, a null
        // array or no connected entry all return false.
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

    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        /**
         * Typed as HomeAdaptor.ClickListener, so implementations of Category.ClickListener cannot
         * be passed here.
         */
        private HomeAdaptor.ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final HomeAdaptor.ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true marks the tap as handled, so the detector returns true for
                    // that event and onInterceptTouchEvent fires onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        // The position comes from the RecyclerView for the child under the press;
                        // on empty space there is no child and no call.
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Never intercepts, so scrolling and the image's own click listener keep working.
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
