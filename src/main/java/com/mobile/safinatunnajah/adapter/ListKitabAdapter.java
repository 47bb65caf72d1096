/*
 * Shows Kitab entries as RecyclerView cards and narrows them by a text query on each entry's
 * pasal. Binding and getItemCount both read filteredKitabList, so they always agree on the same
 * list. The Filter builds its result from kitabList on a background thread and swaps it in through
 * publishResults, followed by notifyDataSetChanged. Tapping a card starts BUKTAB with that entry's
 * pasal, hadist and terjemah as string extras.
 */
package com.mobile.safinatunnajah.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.safinatunnajah.BUKTAB;
import com.mobile.safinatunnajah.R;
import com.mobile.safinatunnajah.model.Kitab;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Keeps the full list in kitabList and the list on screen in filteredKitabList. Both start as the
 * same list object, and only filteredKitabList is ever reassigned.
 */
public class ListKitabAdapter extends RecyclerView.Adapter<ListKitabAdapter.ViewHolder> implements Filterable {

    /**
     * The complete list, never replaced; every filter pass starts from it, so searches do not
     * compound.
     */
    private List<Kitab> kitabList;
    /**
     * Holds kitabList itself until a filter result replaces it.
     */
    private List<Kitab> filteredKitabList;

    public ListKitabAdapter(List<Kitab> kitabList) {
        this.kitabList = kitabList;
        filteredKitabList = kitabList;
    }

    @NonNull
    @Override
    public ListKitabAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ListKitabAdapter.ViewHolder holder, final int position) {
        // Captured as finals so the click listener keeps this bind's values; rebinding a recycled
        // holder installs a new listener with new values.
        final String pasal = filteredKitabList.get(position).getPasal();
        final String hadist = filteredKitabList.get(position).getHadist();
        final String terjemah = filteredKitabList.get(position).getTerjemah();

        // Takes characters 6 and 7 of pasal, so each pasal needs at least 8 characters or
        // substring throws; for example "Pasal 12" gives "12".
        holder.tvIcon.setText(filteredKitabList.get(position).getPasal().substring(6, 8));
        holder.tvPasal.setText(filteredKitabList.get(position).getPasal());
        holder.tvHadist.setText(filteredKitabList.get(position).getHadist());
        holder.tvTerjemah.setText(filteredKitabList.get(position).getTerjemah());

        // A new random opaque colour is drawn on every bind, so a badge's colour changes when its
        // row scrolls out and back; the cast below needs tvIcon's background to be a
        // GradientDrawable.
        Random random = new Random();
        int color = Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
        ((GradientDrawable) holder.tvIcon.getBackground()).setColor(color);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), BUKTAB.class);
                intent.putExtra("pasal", pasal);
                intent.putExtra("hadist", hadist);
                intent.putExtra("terjemah", terjemah);
                v.getContext().startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Counts the filtered list, so after a search only matching items are laid out.
        return filteredKitabList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvIcon, tvPasal, tvHadist, tvTerjemah;
        private final CardView cardView;

        ViewHolder(View itemView) {
            super(itemView);
            tvIcon = itemView.findViewById(R.id.tvIcon);
            tvPasal = itemView.findViewById(R.id.tv_kitab_pasal);
            tvHadist = itemView.findViewById(R.id.tv_kitab_hadist);
            tvTerjemah = itemView.findViewById(R.id.tv_kitab_terjemah);
            cardView = itemView.findViewById(R.id.cardItem);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // constraint must not be null, since toString is called on it directly.
                String query = constraint.toString();
                List<Kitab> result;
                // An empty query restores the full list instead of running the contains loop.
                if (query.isEmpty()) {
                    result = kitabList;
                } else {
                    List<Kitab> filteredList = new ArrayList<>();
                    // Keeps kitabList's order; for example, query "2" keeps every entry whose
                    // pasal contains "2", in their original sequence.
                    for (Kitab kitab : kitabList) {
                        // case-insensitive match on the chapter title
                        if (kitab.getPasal().toLowerCase().contains(query.toLowerCase())) {
                            filteredList.add(kitab);
                        }
                    }
                    result = filteredList;
                }

                // This runs on the filter's own thread: the list on screen changes only in
                // publishResults, on the main thread.
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Swaps the whole list and redraws every row, since no per-item change
                // notifications are sent.
                filteredKitabList = (ArrayList<Kitab>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
