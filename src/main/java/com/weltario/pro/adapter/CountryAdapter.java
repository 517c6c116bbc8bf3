/*
 * Shows country entries as cards, each with a title, a Picasso-loaded icon and a background taken
 * in turn from six gradient drawables. A tap opens ItemMovieActivity with the entry's id and title
 * and the type "country". The category string chosen at construction picks one of two item layouts
 * for every holder. Items animate the first time each position is bound in increasing order, and
 * after the first scroll state change they get -1 as their position.
 */
package com.weltario.pro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> {

    private Context context;
    private List<MediaItem> countries;
    private int lastAnimatedPosition = -1;
    private boolean animationsEnabled = true;
    private int animationType = ViewAnimations.ANIMATE_FADE;
    /**
     * Counter shared across all binds, so gradients follow the order of binding rather than the
     * item's position.
     */
    private int gradientIndex;
    /**
     * Cycles through six drawables. From 0 it returns gradient_1 and leaves 1, and at 6 it resets
     * to 0 and returns gradient_1 again. Because every bind advances it, an item rebound after
     * scrolling can get a different gradient than before.
     */
    private int nextGradientResource(){
        int[] gradients = {
                R.drawable.gradient_1,
                R.drawable.gradient_2,
                R.drawable.gradient_3,
                R.drawable.gradient_4,
                R.drawable.gradient_5,
                R.drawable.gradient_6
        };

        if (gradientIndex >= gradients.length){
            gradientIndex = 0;
        }

        gradientIndex++;

        return gradients[gradientIndex - 1];
    }

    /**
     * Compared with "home" in onCreateViewHolder, so it must be non-null.
     */
    private String category;

    public CountryAdapter(Context context, List<MediaItem> countries, String category) {
        this.context = context;
        this.countries = countries;
        this.category = category;
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                animationsEnabled = false;

                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // "home", in any letter case, selects layout_country_item and any other value selects
        // layout_country_item_2; both must contain the four ids the holder looks up.
        if (category.equalsIgnoreCase("home")){
            view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_country_item, parent, false);
        }
        else {
            view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_country_item_2, parent, false);
        }

        return new CountryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, int position) {
        final MediaItem item = countries.get(position);
        // A null entry gets no text, icon, gradient or click handler, yet still advances the
        // animation.
        if (item != null){
            holder.cardView.requestFocus();
            holder.nameView.setText(item.getTitle());

            RequestCreator requestCreator = Picasso.get().load(item.getImageUrl());
            // fit waits until the view is measured and resizes to its bounds; centerCrop then
            // fills those bounds, cropping the overflow.
            requestCreator.fit();
            requestCreator.centerCrop();
            requestCreator.placeholder(R.drawable.ic_uf);
            requestCreator.into(holder.iconView);

            // Called once per bind, advancing the shared gradient counter.
            holder.cardView.setBackgroundResource(nextGradientResource());

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ItemMovieActivity.class);
                    intent.putExtra("id", item.getId());
                    intent.putExtra("title", item.getTitle());
                    intent.putExtra("type", "country");
                    context.startActivity(intent);
                }
            });
        }

        animateItem(holder.itemView, position);
    }

    private void animateItem(View itemView, int position){
        // Only a position above the highest animated one animates, and that position becomes the
        // new highest.
        if (position > lastAnimatedPosition){
            ViewAnimations.animate(itemView,
                    (animationsEnabled ? position : -1), animationType);
            lastAnimatedPosition = position;
        }
    }

    public class CountryViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView iconView;
        CardView cardView;
        RelativeLayout itemLayout;

        public CountryViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.genre_name_tv);
            iconView = itemView.findViewById(R.id.icon);
            cardView = itemView.findViewById(R.id.card_view);
            itemLayout = itemView.findViewById(R.id.item_layout);
        }
    }
}
