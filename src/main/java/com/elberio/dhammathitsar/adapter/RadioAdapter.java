/*
 * Shows a radio timetable in a RecyclerView, one row per Radio item with its title, monk and time.
 * The context and list go to BaseOfflineListAdapter. onBindViewHolder reads each row's item from
 * the inherited items list by adapter position and copies the three strings into the holder's
 * views.
 */
package com.elberio.dhammathitsar.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elberio.dhammathitsar.R;
import com.elberio.dhammathitsar.model.ai.Radio;

import java.util.ArrayList;

public class RadioAdapter extends BaseOfflineListAdapter<RadioAdapter.RadioViewHolder, Radio> {

    public static class RadioViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvMonkName)
        AppCompatTextView tvMonkName;

        @BindView(R.id.tvDhammaTitle)
        AppCompatTextView tvDhammaTitle;

        @BindView(R.id.tvTime)
        AppCompatTextView tvTime;

        public RadioViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public RadioAdapter(Context context, ArrayList<Radio> radios) {
        super(context, radios);
    }

    @Override
    public RadioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself. The parent is still
        // passed so the row layout's own layout parameters are resolved against it.
        return new RadioViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_radio_timetable, parent, false));
    }

    @Override
    public void onBindViewHolder(RadioViewHolder holder, int position) {
        Radio radio = items.get(position);

        holder.tvDhammaTitle.setText(radio.title);
        holder.tvMonkName.setText(radio.monk);
        holder.tvTime.setText(radio.time);
    }
}
