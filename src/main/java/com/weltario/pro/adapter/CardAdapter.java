/*
 * Shows up to 18 content cards from a list of ContentItem, each with a Picasso-loaded poster and a
 * click that opens DetailsActivity with the item's video type and id. When login is required and
 * the user is not logged in, LoginActivity opens instead. The details intent carries NEW_TASK and
 * CLEAR_TOP flags. Items animate the first time each position is bound in increasing order, and
 * once the RecyclerView changes scroll state they get -1 instead of their position.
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
import com.weltario.pro.model.ContentItem;
import com.weltario.pro.utils.AccountUtils;
import com.weltario.pro.utils.ViewAnimations;

import java.util.ArrayList;
import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {

    /**
     * Replaced by the constructor's list and kept by reference; later changes to it need a notify
     * call to show.
     */
    private List<ContentItem> items = new ArrayList<>();
    private Context context;
    /**
     * Highest position animated so far; -1 lets position 0 animate on its first bind.
     */
    private int lastAnimatedPosition = -1;
    /**
     * Set false on the first scroll state change and never set back here.
     */
    private boolean animationsEnabled = true;
    private int animationType = ViewAnimations.ANIMATE_FADE;

    public CardAdapter(Context context, List<ContentItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Caps the count at 18. With 30 items only positions 0 to 17 are bound and the rest never
        // show, while with 5 items all 5 show.
        return Math.min(items.size(), 18);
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
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_home_view,
                parent, false);
        return new CardViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, final int position) {
        final ContentItem item = items.get(position);
        RequestCreator requestCreator = Picasso.get().load(item.getImageUrl());
        requestCreator.placeholder(R.drawable.poster_placeholder);
        requestCreator.into(holder.posterView);

        // Replaced on every bind, so a recycled holder opens the item it currently shows.
        holder.rippleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountUtils.isLoginRequired(context)){
                    if (AccountUtils.isLoggedIn(context)){
                        Intent details = new Intent(context, DetailsActivity.class);
                        details.putExtra("vType", item.videoType);
                        details.putExtra("id", item.getId());
                        // NEW_TASK lets startActivity work from a context that is not an Activity.
                        // CLEAR_TOP closes the activities above an existing DetailsActivity in the
                        // task instead of stacking another one.
                        details.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(details);
                    }
                    else {
                        Intent i = new Intent(context, LoginActivity.class);
                        context.startActivity(i);
                    }
                }
                else {
                    // The same intent is built in both branches, so a change to the extras or
                    // flags must be made in both places.
                    Intent details = new Intent(context, DetailsActivity.class);
                    details.putExtra("vType", item.videoType);
                    details.putExtra("id", item.getId());
                    details.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(details);
                }
            }
        });

        animateItem(holder.itemView, position);
    }

    private void animateItem(View itemView, int position){
        // Rebinding a position at or below the highest animated one does nothing. For example,
        // after 0 to 5, position 6 animates and becomes the new highest.
        if (position > lastAnimatedPosition){
            ViewAnimations.animate(itemView,
                    (animationsEnabled ? position : -1), animationType);
            lastAnimatedPosition = position;
        }
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {
        public ImageView posterView;
        public MaterialRippleLayout rippleLayout;

        public CardViewHolder(View v) {
            super(v);

            posterView = v.findViewById(R.id.image);
            rippleLayout = v.findViewById(R.id.lyt_parent);
        }
    }
}
