package com.ixtetra.amritvarsha.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetra.amritvarsha.R;

/**
 * Adapter for {@link androidx.recyclerview.widget.RecyclerView} of Dots. This simply maintains a
 * count of Dots and selects the position of one of those Dots.
 * When there is change in this position (in this case it's implemented by {@link #mSelectedPosition}
 * the dataset changes and the corresponding {@link androidx.recyclerview.widget.RecyclerView.ViewHolder}
 * shows the selection.
 */
public class DotsAdapter extends RecyclerView.Adapter<DotsAdapter.DotsViewHolder> {

    /**
     * mCount is only the number of dots. The adapter holds no data behind them.
     */
    private int mCount;
    private int mSelectedPosition = 0;
    private static final int WIDTH_IN_DP_BETWEEN_DOTS = 20;
    Context context;
    /**
     * Creates the adapter of {@link DotsAdapter} for specified count which means the number of
     * Dots that will be created inside {@link androidx.recyclerview.widget.RecyclerView}.
     *
     * @param mCount Number of Dots items to be inside {@link androidx.recyclerview.widget.RecyclerView}.
     */
    public DotsAdapter(Context context, int mCount) {
        this.context = context;
        this.mCount = mCount;
    }

    @Override
    public DotsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View item = inflater.inflate(R.layout.dots_item, parent, false);
        return new DotsViewHolder(item);
    }

    @Override
    public void onBindViewHolder(DotsViewHolder holder, int position) {
        // The selected position is one-based: passing 1 highlights the first dot, and 0 highlights
        // none.
        if (mSelectedPosition == position + 1) {
            holder.dotImage.setImageDrawable(context.getDrawable(R.drawable.selected_dot));
        } else {
            holder.dotImage.setImageDrawable(context.getDrawable(R.drawable.default_dot));
        }
        // Adding margin between the dots.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
        layoutParams.setMargins((position > 0) ? WIDTH_IN_DP_BETWEEN_DOTS : 0, 0, 0, 30);
        holder.dotImage.setLayoutParams(layoutParams);
    }

    /**
     * Updates the position of selected Dot Item.
     *
     * @param position Position of the Dot item which will be marked as selected.
     */
    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        // Every dot is rebound, because both the old and the new selection must be redrawn.
        this.notifyDataSetChanged();
    }

    /**
     * Updates the count of Dots items in {@link androidx.recyclerview.widget.RecyclerView}.
     *
     * @param newCount New number of Dots items to be shown.
     */
    public void notifyCountChanged(int newCount) {
        mCount = newCount;
        this.notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return mCount;
    }




    class DotsViewHolder extends RecyclerView.ViewHolder {
        ImageView dotImage;

        DotsViewHolder(View dotItemView) {
            super(dotItemView);
            dotImage = dotItemView.findViewById(R.id.dot_image);

        }


    }
}
