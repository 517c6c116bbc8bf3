/*
 * Shows one row per genre category: a title, a horizontal list of the category's items driven by
 * its own MovieCardAdapter, and a button that opens ItemMovieActivity for that genre.
 * onAttachedToRecyclerView adds a scroll listener that changes how rows animate. animateItem runs
 * at the end of each bind and animates each position only the first time it is reached while
 * moving forward.
 */
package com.weltario.pro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltario.pro.ItemMovieActivity;
import com.weltario.pro.R;
import com.weltario.pro.entity.GenreCategory;
import com.weltario.pro.utils.ViewAnimations;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    private List<GenreCategory> items = new ArrayList<GenreCategory>();
    private Context context;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on the first bind.
     */
    private int lastPosition = -1;
    /**
     * True until the attached list reports its first scroll state change, and never set back to
     * true.
     */
    private boolean animateOnScroll = true;
    private int animationType = ViewAnimations.ANIMATE_FADE;

    public CategoryAdapter(Context context, List<GenreCategory> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any state change, including the start of the first drag, makes later binds pass
                // -1 instead of the position.
                animateOnScroll = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_genre_home, parent, false);
        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        final GenreCategory category = items.get(position);

        holder.title.setText(category.getTitle());

        // A new adapter and layout manager are built on every bind, so a recycled row starts its
        // nested list from the beginning instead of keeping the previous category's scroll
        // position.
        MovieCardAdapter adapter = new MovieCardAdapter(context, category.getItems());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        holder.moviesList.setLayoutManager(linearLayoutManager);
        holder.moviesList.setAdapter(adapter);

        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, ItemMovieActivity.class);
                i.putExtra("id", category.getId());
                i.putExtra("title", category.getTitle());
                // The "type" extra is fixed to "genre" here, while GenreAdapter passes whatever
                // type it was constructed with.
                i.putExtra("type", "genre");
                context.startActivity(i);
            }
        });

        animateItem(holder.itemView, position);
    }

    private void animateItem(View view, int position) {
        // For example, binding 0, 1 and 2 animates all three; scrolling back and rebinding 1
        // animates nothing, since 1 is not above lastPosition 2.
        if (position > lastPosition) {
            ViewAnimations.animate(view, animateOnScroll ? position : -1, animationType);
            lastPosition = position;
        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        RecyclerView moviesList;
        Button moreButton;

        public CategoryViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.tv_name);
            moviesList = v.findViewById(R.id.recyclerView);
            moreButton = v.findViewById(R.id.btn_more);
        }
    }
}
