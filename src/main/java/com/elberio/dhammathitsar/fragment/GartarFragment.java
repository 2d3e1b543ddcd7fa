/*
 * Shows a fixed list of titles from a string array resource and opens a detail screen for the
 * tapped title. The titles are loaded in onCreate, before any view exists, so the adapter created
 * in onViewCreated can read them by position. Each row passes its position and title to
 * GartarActivity through intent extras. The refresh menu item only asks the adapter to redraw the
 * same titles.
 */
package com.elberio.dhammathitsar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elberio.dhammathitsar.GartarActivity;
import com.elberio.dhammathitsar.R;

public class GartarFragment extends BaseFragment {

    /**
     * Read once each time the fragment is created; both the adapter's item count and each row's
     * text come from this array.
     */
    String[] titles;
    GartarAdapter adapter;

    @BindView(R.id.rvGartar)
    RecyclerView rvGartar;

    public static GartarFragment newInstance() {
        return new GartarFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titles = getResources().getStringArray(R.array.gar_tar_taw_main);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requesting an options menu here makes the host call onCreateOptionsMenu, which adds the
        // refresh item.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_gartar, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        rvGartar.setHasFixedSize(true);
        rvGartar.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvGartar.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // The adapter is also kept in a field so that the refresh action can notify it.
        rvGartar.setAdapter(adapter = new GartarAdapter());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_refresh, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh rebinds every row from the same array; any other item falls through to the
        // default handling.
        if (item.getItemId() == R.id.action_refresh) {
            adapter.notifyDataSetChanged();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setTitle(AppCompatImageView imageView, AppCompatTextView textView) {
        imageView.setVisibility(View.GONE);
        textView.setText(R.string.home_menu_gartar);
    }

    class GartarAdapter extends RecyclerView.Adapter<GartarAdapter.GartarViewHolder> {

        @Override
        public GartarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GartarViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gar_tar, parent, false));
        }

        @Override
        public void onBindViewHolder(GartarViewHolder holder, final int position) {
            holder.txtTitle.setText(titles[position]);
            // The click listener captures this row's position at bind time, so a recycled holder
            // gets a new listener on each bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), GartarActivity.class);
                    // The activity receives both the index into the main titles array and the
                    // title text itself.
                    intent.putExtra(GartarActivity.EXTRA_POSITION, position);
                    intent.putExtra(GartarActivity.EXTRA_MAIN_TITLE, titles[position]);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count matches the array length, so every bound position is a valid index into
            // titles.
            return titles.length;
        }

        public class GartarViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.txtTitle)
            AppCompatTextView txtTitle;

            public GartarViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
