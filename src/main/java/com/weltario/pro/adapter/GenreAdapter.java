/*
 * Shows genre tiles with an image, a title and a background gradient that rotates through six
 * drawables, capped at 23 tiles. The screen string picks one of two layouts. Tapping a tile opens
 * ItemMovieActivity with the item's id and title and the adapter's type. Entry animation follows
 * CategoryAdapter's scheme: a scroll listener added on attach makes animateItem pass -1 instead of
 * the position.
 */
package com.weltario.pro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.weltario.pro.ItemMovieActivity;
import com.weltario.pro.R;
import com.weltario.pro.model.MediaItem;
import com.weltario.pro.utils.ViewAnimations;

import java.util.List;

public class GenreAdapter extends RecyclerView.Adapter<GenreAdapter.GenreViewHolder> {
    private List<MediaItem> items;
    private Context context;
    private String type;
    /**
     * Index of the next gradient; it advances on every bind, not per position.
     */
    private int colorIndex;
    private int lastPosition = -1;
    private boolean animateOnScroll = true;
    private int animationType = ViewAnimations.ANIMATE_FADE;
    private String screen;

    public GenreAdapter(Context context, List<MediaItem> items, String type, String screen) {
        this.context = context;
        this.items = items;
        this.type = type;
        this.screen = screen;
    }

    @Override
    public int getItemCount() {
        // For example, 40 items yield 23 tiles, and items from index 23 on are never bound.
        if (items.size() > 23) {
            return 23;
        }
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

    /**
     * Cycles through indexes 0 to 5 and wraps, so the seventh bind gets gradient_1 again. Because
     * the index advances per bind, a tile rebound after scrolling can get a different colour than
     * before.
     */
    private int nextGradient() {
        int gradient = 0;
        int[] gradients = {R.drawable.gradient_1, R.drawable.gradient_2, R.drawable.gradient_3, R.drawable.gradient_4, R.drawable.gradient_5, R.drawable.gradient_6};
        if (colorIndex >= 6) {
            colorIndex = 0;
        }
        gradient = gradients[colorIndex];
        colorIndex++;
        return gradient;
    }

    @Override
    public GenreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Any value other than "home" selects the second layout; screen must not be null, since
        // equals is called on it.
        if (screen.equals("home")){
            view = LayoutInflater.from(context).inflate(R.layout.layout_genre_item, parent, false);
        }else{
            view = LayoutInflater.from(context).inflate(R.layout.layout_genre_item_2, parent, false);
        }

        return new GenreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GenreViewHolder holder, int position) {
        final MediaItem item = items.get(position);

        // A null entry still gets the animation, but its views keep what the recycled holder last
        // showed and it gets no new click listener.
        if (item != null) {
            holder.card.requestFocus();
            holder.name.setText(item.getTitle());

            //picasso
            RequestCreator request = Picasso.get().load(item.getImageUrl());
            // fit() sizes the image to the ImageView bounds so that centerCrop has a target size;
            // Picasso rejects centerCrop without fit or resize.
            request.fit();
            request.centerCrop();
            request.placeholder(R.drawable.poster_placeholder);
            request.into(holder.icon);

            holder.card.setBackgroundResource(nextGradient());

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, ItemMovieActivity.class);
                    i.putExtra("id", item.getId());
                    i.putExtra("title", item.getTitle());
                    i.putExtra("type", type);
                    context.startActivity(i);
                }
            });
        }

        animateItem(holder.itemView, position);
    }

    private void animateItem(View view, int position) {
        // Each position animates once while moving forward, since lastPosition is never reset.
        if (position > lastPosition) {
            ViewAnimations.animate(view, animateOnScroll ? position : -1, animationType);
            lastPosition = position;
        }

    }

    public class GenreViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView icon;
        CardView card;
        LinearLayout itemLayout;

        public GenreViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.genre_name_tv);
            icon = v.findViewById(R.id.icon);
            card = v.findViewById(R.id.card_view);
            itemLayout = v.findViewById(R.id.item_layout);
        }
    }
}
