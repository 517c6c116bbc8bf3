/*
 * Lists inactive subscriptions as numbered rows showing the plan name, purchase date, start date
 * and end date, each as the string the model returns.
 */
package com.weltario.pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltario.pro.R;
import com.weltario.pro.model.InactiveSubscription;

import java.util.List;

public class SubscriptionAdapter extends RecyclerView.Adapter<SubscriptionAdapter.SubscriptionViewHolder> {
    private List<InactiveSubscription> items;
    private Context context;

    public SubscriptionAdapter(List<InactiveSubscription> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(SubscriptionAdapter.SubscriptionViewHolder holder, int position) {
        InactiveSubscription subscription = items.get(position);
        if (subscription != null){
            // Numbering starts at 1, so position 0 shows "1". A null entry skips all five fields,
            // leaving whatever the recycled holder showed.
            holder.serialNo.setText(position + 1 + "");
            holder.plan.setText(subscription.getPlanName());
            holder.purchaseDate.setText(subscription.getPurchaseDate());
            holder.fromDate.setText(subscription.getStartDate());
            holder.toDate.setText(subscription.getEndDate());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SubscriptionViewHolder extends RecyclerView.ViewHolder {
        TextView serialNo, plan, purchaseDate, fromDate, toDate;

        public SubscriptionViewHolder(View v) {
            super(v);

            serialNo = v.findViewById(R.id.serial_no_tv);
            plan = v.findViewById(R.id.plan_tv);
            purchaseDate = v.findViewById(R.id.purchase_date_tv);
            fromDate = v.findViewById(R.id.from_tv);
            toDate = v.findViewById(R.id.to_tv);
        }
    }

    @Override
    public SubscriptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's; attachToRoot is false
        // because RecyclerView adds the view itself.
        View v = LayoutInflater.from(context).inflate(R.layout.subscription_layout, parent, false);
        return new SubscriptionViewHolder(v);
    }
}
