/*
 * Shows categories in a RecyclerView as list or grid rows. Each row has a white-tinted icon, a
 * label, and a background taken in turn from EasyAccess.categoryColor. A tap calls
 * EasyAccess.playSound and opens CategoryQuota with the label as the categoryText extra. The
 * Filter matches typed text against labels from a snapshot made at construction.
 */
package com.torrebex.dailyquotes.MainActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torrebex.dailyquotes.CategoryQuota;
import com.torrebex.dailyquotes.EasyAccess;
import com.torrebex.dailyquotes.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends  RecyclerView.Adapter<CategoryAdapter.categoryViewHolder> implements Filterable {

    List<CategoryItem> categoryItem;
    List<CategoryItem> categoryItemDuplicate;
    Activity activity;
    /**
     * Layout selector: 1 picks category_listview, and any other value picks category_gridview.
     */
    int view;
    /**
     * Advanced on every bind and reset to zero at the array length, so with four colors binds get
     * 0, 1, 2, 3, 0; colors follow bind order, not position.
     */
    int color = 0;

    public CategoryAdapter(Activity activity, List<CategoryItem> categoryItem,int view) {
        this.activity = activity;
        this.categoryItem = categoryItem;
        categoryItemDuplicate=new ArrayList<>(categoryItem);
        this.view = view;
    }

    @NonNull
    @Override
    public categoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout;
        if(view==1){
            layout=R.layout.category_listview;
        }else{
            layout=R.layout.category_gridview;
        }

        // From here the local View named view hides the int field, so the layout choice has to be
        // made above.
        View view = LayoutInflater.from(parent.getContext()).inflate(layout,parent,false);
        return new categoryViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull CategoryAdapter.categoryViewHolder holder, int position) {
        EasyAccess access = new EasyAccess(activity.getApplicationContext());
        CategoryItem item = categoryItem.get(position);

        // The white filter stays on the view, so it recolors whichever drawable is set next.
        holder.mImageView.setColorFilter(Color.WHITE);
        holder.mImageView.setImageResource(item.getCategoryIcon());
        holder.mTextView.setText(item.getCategoryText());

        if(access.categoryColor.length<=color){
            color=0;
        }

        holder.mParentLayout.setBackgroundResource(access.categoryColor[color]);

        color++;

        holder.mParentLayout.setOnClickListener(view -> {
            access.playSound();
            Intent intent = new Intent(activity,CategoryQuota.class);
            // Only the label is passed to CategoryQuota; the icon and color are not.
            intent.putExtra("categoryText",item.getCategoryText());
            activity.startActivity(intent);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        });

    }

    @Override
    public int getItemCount() {
        return categoryItem.size();
    }

    @Override
    public Filter getFilter() {
        return searchFilter;
    }
    private final Filter searchFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<CategoryItem> FilteredList = new ArrayList<>();

            if(constraint == null || constraint.length()==0){
                FilteredList.addAll(categoryItemDuplicate);
            }else{
                // A whitespace-only query trims to empty, and so it matches every category.
                String filterText = constraint.toString().toLowerCase().trim();

                for(CategoryItem item: categoryItemDuplicate){
                    // Lower-casing both sides makes the match case-insensitive: "LOVE" matches a
                    // label "Love Quotes".
                    if(item.getCategoryText().toLowerCase().contains(filterText)){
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
            // categoryItem is the list handed to the constructor, so the caller's list is cleared
            // and refilled here.
            categoryItem.clear();
            categoryItem.addAll((List)results.values);
            notifyDataSetChanged();
        }
    };

    public static class categoryViewHolder extends RecyclerView.ViewHolder{
        TextView mTextView;
        ImageView mImageView;
        RelativeLayout mParentLayout;
        public categoryViewHolder(@NonNull View itemView) {
            super(itemView);

            mTextView = itemView.findViewById(R.id.categoryText);
            mImageView=itemView.findViewById(R.id.categoryImage);
            mParentLayout=itemView.findViewById(R.id.categoryLayout);
        }
    }
}
