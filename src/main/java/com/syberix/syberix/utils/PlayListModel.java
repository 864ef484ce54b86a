package com.syberix.syberix.utils;

/**
 * One video of a genre, as the grid and the related-videos list show it; every value is a string.
 */
public class PlayListModel {

    String genre_name,
           genre_id,
           movie_id,
           movie_name,
           movie_plot,
           movie_poster_image,
           movie_source,
           free_to_watch;

    public void setGenre_name(String genre_name) {
        this.genre_name = genre_name;
    }

    public String getGenre_id() {
        return genre_id;
    }

    public void setGenre_id(String genre_id) {
        this.genre_id = genre_id;
    }

    public String getMovie_id() {
        return movie_id;
    }

    public void setMovie_id(String movie_id) {
        this.movie_id = movie_id;
    }

    public String getMovie_name() {
        return movie_name;
    }

    public void setMovie_name(String movie_name) {
        this.movie_name = movie_name;
    }

    public String getMovie_plot() {
        return movie_plot;
    }

    public void setMovie_plot(String movie_plot) {
        this.movie_plot = movie_plot;
    }

    public String getMovie_poster_image() {
        return movie_poster_image;
    }

    public void setMovie_poster_image(String movie_poster_image) {
        this.movie_poster_image = movie_poster_image;
    }

    public String getMovie_source() {
        return movie_source;
    }

    public void setMovie_source(String movie_source) {
        this.movie_source = movie_source;
    }

    public String getFree_to_watch() {
        return free_to_watch;
    }

    public void setFree_to_watch(String free_to_watch) {
        this.free_to_watch = free_to_watch;
    }
}
