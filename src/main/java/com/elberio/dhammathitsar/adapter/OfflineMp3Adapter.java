/*
 * Lists offline audio entries (DTOffline) as rows showing the title and the monk's name. It builds
 * on BaseOfflineListAdapter, so it shares that class's items list and its listener for both tap
 * types. A row tap calls onItemClicked with the position and a delete-icon tap calls
 * onDeleteClicked with it. No image is loaded into the row's views here.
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
import com.elberio.dhammathitsar.model.DTOffline;

import java.util.ArrayList;

public class OfflineMp3Adapter extends BaseOfflineListAdapter<OfflineMp3Adapter.Mp3ViewHolder, DTOffline> {

    public OfflineMp3Adapter(Context context, ArrayList<DTOffline> items) {
        super(context, items);
    }

    @Override
    public Mp3ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates view_offline_mp3 with attachToRoot false, since RecyclerView attaches the row.
        return new Mp3ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_offline_mp3, parent, false));
    }

    @Override
    public void onBindViewHolder(Mp3ViewHolder holder, final int position) {
        // The position must be a valid index into items.
        DTOffline item = items.get(position);
        holder.tvName.setText(item.title);
        holder.tvMonk.setText(item.monkName);

        // A downloadId other than -1 replaces the title with "Downloading..."; -1 keeps the title.
        // For example, downloadId 7 shows "Downloading...".
        if (item.downloadId != -1) {
            holder.tvName.setText("Downloading...");
        }

        // Reset on every bind so a recycled row reports its current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOfflineItemClickListener != null)
                    onOfflineItemClickListener.onItemClicked(position);
            }
        });

        // The delete icon uses a separate callback, so a tap on it reports a delete rather than an
        // item tap.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete taps are ignored when no listener is set.
                if (onOfflineItemClickListener != null)
                    onOfflineItemClickListener.onDeleteClicked(position);
            }
        });
    }

    public static class Mp3ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvName)
        AppCompatTextView tvName;
        @BindView(R.id.tvMonk)
        AppCompatTextView tvMonk;
        @BindView(R.id.ivDelete)
        AppCompatImageView ivDelete;
        @BindView(R.id.ivImage)
        AppCompatImageView ivImage;

        public Mp3ViewHolder(View itemView) {
            super(itemView);
            // Fills all four bound fields from itemView.
            ButterKnife.bind(this, itemView);
        }
    }
}
