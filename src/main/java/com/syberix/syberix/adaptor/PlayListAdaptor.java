/*
 * Reuses Category's row binding for the player's related videos and changes only what a tap on a
 * card does. Instead of starting a new screen, the tap asks the PlayerActivity returned by
 * getInstance to switch to that video's source, genre and poster.
 */
package com.syberix.syberix.adaptor;

import android.view.View;

import com.syberix.syberix.activity.PlayerActivity;
import com.syberix.syberix.utils.PlayListModel;

import java.util.List;

/**
 * The player's related videos: shown as Category shows them; a tap plays the video in the player.
 */
public class PlayListAdaptor extends Category {

    private List<PlayListModel> models;

    public PlayListAdaptor(PlayerActivity mContext, List<PlayListModel> models) {
        super(mContext, models);
        this.models = models;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final PlayListModel single = models.get(position);
        // This listener is set after the base bind, so it replaces any listener the base class put
        // on the card.
        holder.card_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerActivity.getInstance().playVideo(single.getMovie_source(), single.getGenre_id(),
                        single.getMovie_poster_image());
            }
        });
    }
}
