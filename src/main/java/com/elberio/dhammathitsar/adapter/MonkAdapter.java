/*
 * Lists Monk items as rows showing each item's name and picture, using the view_monk layout. On
 * bind, the name is set from the inherited items list and Glide loads the picture. A tap on a row
 * passes its position to the inherited item-click listener, if one is set.
 */
package com.elberio.dhammathitsar.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elberio.dhammathitsar.R;
import com.elberio.dhammathitsar.model.ai.Monk;
import com.elberio.dhammathitsar.utils.GlideApp;

import java.util.ArrayList;

public class MonkAdapter extends BaseListAdapter<MonkAdapter.MonkViewHolder, Monk> {

    public MonkAdapter(Context context, ArrayList<Monk> items) {
        super(context, items);
    }

    @Override
    public MonkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row.
        return new MonkViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_monk, parent, false));
    }

    @Override
    public void onBindViewHolder(MonkViewHolder holder, final int position) {
        Monk item = items.get(position);
        // The row label comes from name, not title as in the other list adapters.
        holder.tvName.setText(item.name);

        // ic_dhamma is shown while the image loads. A new into() call on a recycled view replaces
        // its earlier request, so a previous monk's picture is not left behind. centerCrop fills
        // the view and crops the edges.
        GlideApp.with(context).load(item.image)
                .placeholder(R.drawable.ic_dhamma)
                .centerCrop()
                .into(holder.ivImage);

        // The click listener is reattached on each bind so it reports the position the row now
        // holds.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap is ignored.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClicked(position);
            }
        });
    }

    public static class MonkViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivImage)
        AppCompatImageView ivImage;
        @BindView(R.id.tvName)
        AppCompatTextView tvName;

        public MonkViewHolder(View itemView) {
            super(itemView);
            // Looks up ivImage and tvName inside itemView.
            ButterKnife.bind(this, itemView);
        }
    }
}
