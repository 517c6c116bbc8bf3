/*
 * Shows poster cards, used by CategoryAdapter as the horizontal list in each genre row, and opens
 * DetailsActivity for the tapped item. A tap goes through a gate: when AccountUtils reports
 * premium as active, the user must also be logged in, otherwise LoginActivity opens instead. With
 * premium inactive, the details open directly. Entry animation follows the same lastPosition and
 * scroll-listener scheme as the other card adapters here.
 */
package com.weltario.pro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.weltario.pro.DetailsActivity;
import com.weltario.pro.LoginActivity;
import com.weltario.pro.R;
import com.weltario.pro.model.MediaItem;
import com.weltario.pro.utils.AccountUtils;
import com.weltario.pro.utils.ViewAnimations;

import java.util.ArrayList;
import java.util.List;

public class MovieCardAdapter extends RecyclerView.Adapter<MovieCardAdapter.MovieCardViewHolder> {
    private List<MediaItem> items = new ArrayList<MediaItem>();
    private Context context;
    /**
     * CategoryAdapter creates a new instance on each bind, so this starts over at -1 for every
     * bound genre row.
     */
    private int lastPosition = -1;
    /**
     * Turned off by the first scroll state change of the attached list, after which animateItem
     * passes -1.
     */
    private boolean animateOnScroll = true;
    private int animationType = ViewAnimations.ANIMATE_FADE;

    public MovieCardAdapter(Context context, List<MediaItem> items) {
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
                animateOnScroll = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public MovieCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_home_view, parent, false);
        return new MovieCardViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MovieCardViewHolder holder, int position) {
        final MediaItem item = items.get(position);

        RequestCreator request = Picasso.get().load(item.getImageUrl());
        request.placeholder(R.drawable.poster_placeholder);
        request.into(holder.poster);

        holder.ripple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches that reach DetailsActivity build the same intent, carrying the
                // video type and the id.
                if (AccountUtils.isPremiumActive(context)) {
                    if (AccountUtils.isLoggedIn(context)) {
                        Intent intent = new Intent(context, DetailsActivity.class);
                        intent.putExtra("vType", item.getVideoType());
                        intent.putExtra("id", item.getId());
                        // FLAG_ACTIVITY_NEW_TASK lets the start work from a non-activity context;
                        // FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing
                        // DetailsActivity in the task rather than stacking another.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    } else {
                        // The login screen gets no extras, so the tapped item is not carried
                        // through to it.
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                } else {
                    Intent intent = new Intent(context, DetailsActivity.class);
                    intent.putExtra("vType", item.getVideoType());
                    intent.putExtra("id", item.getId());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            }
        });

        animateItem(holder.itemView, position);
    }

    private void animateItem(View view, int position) {
        // For example, binds of 0, 1 and 2 animate, but rebinding 1 after scrolling back does not.
        if (position > lastPosition) {
            ViewAnimations.animate(view, animateOnScroll ? position : -1, animationType);
            lastPosition = position;
        }
    }

    public class MovieCardViewHolder extends RecyclerView.ViewHolder {
        public ImageView poster;
        public MaterialRippleLayout ripple;

        public MovieCardViewHolder(View v) {
            super(v);
            poster = v.findViewById(R.id.image);
            ripple = v.findViewById(R.id.lyt_parent);
        }
    }
}
