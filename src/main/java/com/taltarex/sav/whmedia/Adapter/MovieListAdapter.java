/*
 * Binds a list of JSONObjects to rows and turns a tap into MovieActivity, passing the whole movie
 * as text so the next screen needs no lookup. Every item must be a JSONObject or binding throws
 * ClassCastException; missing keys show as empty text.
 */
package com.taltarex.sav.whmedia.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltarex.sav.whmedia.Activity.MovieActivity;
import com.taltarex.sav.whmedia.R;

import org.json.JSONObject;

import java.util.List;

/**
 * One category's movies (JSON objects with fullname and genere): a row per movie; a tap opens
 * MovieActivity with the movie's JSON text as "idd".
 */
public class MovieListAdapter extends RecyclerView.Adapter<MovieListAdapter.Holder> {
    private final Activity activity;
    private final List<Object> items;

    public MovieListAdapter(Activity activity, List<Object> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.a2_movie_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The listener is set again on every bind, so a recycled row always opens the movie it now
        // shows.
        final JSONObject movie = (JSONObject) items.get(position);
        holder.name.setText(movie.optString("fullname"));
        holder.genre.setText(movie.optString("genere"));
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, MovieActivity.class);
            // The full JSON goes as a string, since a JSONObject can't be put in an Intent extra.
            intent.putExtra("idd", movie.toString());
            activity.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // Counts the list passed to the constructor; later changes to it show only after a notify
        // call.
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView genre;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.a2_movie_name);
            genre = itemView.findViewById(R.id.a2_movie_genre);
        }
    }
}
