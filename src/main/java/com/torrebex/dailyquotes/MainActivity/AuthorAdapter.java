/*
 * Shows author entries in a RecyclerView, splitting each stored string "name=count" into a name
 * label and a count label, and tinting each card with the next color from
 * EasyAccess.categoryColor. A tap calls EasyAccess.playSound and opens AuthorQuota with the name
 * part as the authorName extra. The Filter narrows the shown entries to those containing the typed
 * text, always searching a snapshot taken at construction.
 */
package com.torrebex.dailyquotes.MainActivity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.dailyquotes.AuthorQuota;
import com.torrebex.dailyquotes.EasyAccess;
import com.torrebex.dailyquotes.R;

import java.util.ArrayList;
import java.util.List;

class AuthorAdapter extends RecyclerView.Adapter<AuthorAdapter.adapterViewHolder> implements Filterable {

    List<AuthorItem> authorItem;
    /**
     * Unfiltered copy taken in the constructor; filtering reads only from it, so later changes to
     * the passed list are not seen by the filter.
     */
    List<AuthorItem> authorItemDuplicate;
    Activity activity;
    /**
     * Index into the color array, advanced on every bind, so colors follow bind order rather than
     * position, and a recycled row can change color when scrolled back.
     */
    int color = 0;

    public AuthorAdapter(Activity activity, List<AuthorItem> authorItem) {
        this.activity = activity;
        this.authorItem = authorItem;
        authorItemDuplicate = new ArrayList<>(authorItem);
    }

    @NonNull

    @Override
    public adapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = R.layout.author_layout_flow;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new AuthorAdapter.adapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull adapterViewHolder holder, int position) {
        EasyAccess easyAccess = new EasyAccess(activity.getApplicationContext());

        AuthorItem currentItem = authorItem.get(position);

        // The name must contain '=', or indexOf returns -1 and substring throws; for "Plato=42"
        // this gives author "Plato" and count "42".
        String author = currentItem.getAuthorName().substring(0, currentItem.getAuthorName().indexOf("="));
        String quotaCount = currentItem.getAuthorName().substring(currentItem.getAuthorName().indexOf("=") + 1, currentItem.getAuthorName().length());

        holder.authorTextView.setText(author);
        holder.authorCountId.setText(quotaCount);

        // Wraps the index: with three colors, successive binds use 0, 1, 2, 0, 1 and so on.
        if (easyAccess.categoryColor.length <= color) {
            color = 0;
        }

        holder.authorParentLayout.setBackgroundResource(easyAccess.categoryColor[color]);

        color++;

        holder.authorParentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                easyAccess.playSound();

                Intent intent = new Intent(activity.getApplicationContext(), AuthorQuota.class);
                intent.putExtra("authorName", currentItem.getAuthorName().substring(0, currentItem.getAuthorName().indexOf("=")));

                activity.startActivity(intent);
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            }
        });

    }

    @Override
    public int getItemCount() {
        return authorItem.size();
    }

    @Override
    public Filter getFilter() {
        return searchFilter;
    }

    private Filter searchFilter = new Filter() {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<AuthorItem> FilteredList = new ArrayList<>();

            if (constraint == null || constraint.length() == 0) {
                FilteredList.addAll(authorItemDuplicate);
            } else {
                // A whitespace-only constraint trims to an empty string, which every name
                // contains, so it keeps all items.
                String filterText = constraint.toString().toLowerCase().trim();

                for (AuthorItem item : authorItemDuplicate) {
                    // The whole "name=count" string is searched, so typing "4" also matches
                    // "Plato=42" through its count.
                    if (item.getAuthorName().toLowerCase().contains(filterText)) {
                        FilteredList.add(item);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = FilteredList;

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // authorItem is the same list object the constructor received, so the caller's list is
            // cleared and refilled here.
            authorItem.clear();
            authorItem.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };

    static class adapterViewHolder extends RecyclerView.ViewHolder {

        TextView authorTextView, authorCountId;
        LinearLayout authorParentLayout;

        public adapterViewHolder(@NonNull View itemView) {
            super(itemView);

            authorTextView = itemView.findViewById(R.id.authorTextView);
            authorCountId = itemView.findViewById(R.id.authorCountId);
            authorParentLayout = itemView.findViewById(R.id.authorParentLayout);
        }
    }
}
