/*
 * A RecyclerView adapter for a flat list of search results in which category header items and
 * record items are mixed. getItemViewType picks the header or record layout from each item's
 * isHeader(). onBindViewHolder fills in the header title, or a record's name and a thumbnail
 * loaded with Glide. The Filter replaces the shown list with the items of one category, or with
 * the full list for "all". Record taps are passed with the record's id and category to the
 * listener set by setListener.
 */
package com.ixtetra.amritvarsha.search;

import android.content.Context;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixtetra.amritvarsha.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    public static final int CONTENT_VIEW = 1;
    public static final int HEADER_VIEW = 0;

    /**
     * Held weakly so the adapter does not keep the context alive; binding is skipped once it has
     * been cleared.
     */
    private WeakReference<Context> contextWeakReference;
    private ArrayList<SearchResultItem> searchResultItems;
    /**
     * The list that positions, view types and counts are read from. It starts as the same list
     * object as searchResultItems and is replaced on each filter run.
     */
    private ArrayList<SearchResultItem> searchResultItemsFiltered;
    /**
     * Null until setListener is called; it is used when a record row is clicked.
     */
    OnClickSearchResult onClickSearchResult;
    interface OnClickSearchResult {
        void onClickSearchResult(int id, String category);
    }
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        public HeaderViewHolder(View headerView) {
            super(headerView);
            title = headerView.findViewById(R.id.search_result_item_header);
        }
    }

    public static class SearchItemViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView thumb;
        public RelativeLayout searchLayout;

        public SearchItemViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.search_result_item_name);
            thumb = view.findViewById(R.id.search_result_item_image);
            searchLayout = view.findViewById(R.id.search_item_layout);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        Context context = contextWeakReference.get();

        if (i == HEADER_VIEW) {
            // Inflated with the parent's context and attachToRoot false, because RecyclerView
            // attaches the row itself.
            return new HeaderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_result_header, viewGroup, false));

        } else {
            return new SearchItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_search_item, viewGroup, false));
        }
    }

    @Override
    public int getItemViewType(int pos) {
        // onBindViewHolder casts header items to SearchResultItemHeader and all others to
        // SearchResultItemRecord, so isHeader() must agree with the item's class.
        if (searchResultItemsFiltered.get(pos).isHeader())
            return HEADER_VIEW;

        return CONTENT_VIEW;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int pos) {
        int glide_error_image = 0;

        Context context = contextWeakReference.get();
        if (context == null) return;

        if (getItemViewType(pos) == HEADER_VIEW) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
            SearchResultItemHeader searchResultItem = (SearchResultItemHeader) searchResultItemsFiltered.get(pos);

            headerViewHolder.title.setText(searchResultItem.category);
        } else {
            SearchItemViewHolder searchItemViewHolder = (SearchItemViewHolder) viewHolder;
            final SearchResultItemRecord searchResultItem = (SearchResultItemRecord) searchResultItemsFiltered.get(pos);

            searchItemViewHolder.name.setText(searchResultItem.name);
            // The error image depends on the category, ignoring case: "Video" gives a landscape
            // image, "BOOKS" a portrait one, and "audio" or any other category a square one.
            switch (searchResultItem.category.toLowerCase()) {
                case "video":
                    glide_error_image = R.drawable.glide_error_image_landscape;
                    break;
                case "books":
                    glide_error_image = R.drawable.glide_error_image_portrait;
                    break;
                case "audio":
                default:
                    glide_error_image = R.drawable.glide_error_image_square;
            }

            // The square placeholder is loaded as the thumbnail request while the real image
            // loads; DiskCacheStrategy.ALL caches the image on disk.
            Glide.with(context)
                    .load(searchResultItem.thumbnail)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .thumbnail(Glide.with(context).load(R.drawable.placeholder_square))
                    .error(glide_error_image)
                    .into(searchItemViewHolder.thumb);
            // The listener is set on each bind and captures this record, so the id and category it
            // reports always match the row.
            searchItemViewHolder.searchLayout.setOnClickListener(view -> {
                onClickSearchResult.onClickSearchResult(searchResultItem.id, searchResultItem.category);
            });


        }
    }

    @Override
    public int getItemCount() {
        return searchResultItemsFiltered.size();
    }

    public SearchResultAdapter(Context context, ArrayList<SearchResultItem> searchResult) {
        contextWeakReference = new WeakReference<>(context);
        searchResultItems = searchResult;
        searchResultItemsFiltered = searchResult;

    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Case-insensitive exact match: for "Audio", every item, headers included, whose
                // getCategory() lowercases to "audio" is kept. "all" returns the original list
                // without copying it.
                String filterString = charSequence.toString().toLowerCase();
                ArrayList<SearchResultItem> resultList;
                if (filterString.equals("all")) {
                    resultList = searchResultItems;
                } else {
                    ArrayList<SearchResultItem> filteredList = new ArrayList<>();
                    for (SearchResultItem item : searchResultItems) {
                        if (item.getCategory().toLowerCase().equals(filterString)) {
                            filteredList.add(item);
                        }
                    }
                    resultList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The whole list is replaced, so notifyDataSetChanged redraws every row.
                searchResultItemsFiltered = (ArrayList<SearchResultItem>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public void setListener(OnClickSearchResult onClickSearchResult) {
        this.onClickSearchResult = onClickSearchResult;
    }
}
