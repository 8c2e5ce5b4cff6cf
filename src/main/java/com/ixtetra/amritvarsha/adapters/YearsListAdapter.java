/*
 * Shows a row of year labels as boxes, of which one is selected at a time and highlighted. The
 * adapter keeps the selected index; each bind of that row reports its year to the
 * OnYearClickListener. A tap stores the new index, reports the year and redraws every row. Box
 * width and height are fractions of a screen width read from SharedPrefs.
 */
package com.ixtetra.amritvarsha.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.utils.SharedPrefs;

import java.util.ArrayList;

public class YearsListAdapter extends RecyclerView.Adapter<YearsListAdapter.YearlyCategoryViewHolder>
{
    public interface OnYearClickListener
    {
        void onYearClick(String year);
    }

    private ArrayList<String> yearsListArray;
    private OnYearClickListener onYearClickListener;
    /**
     * Starts at 0, so the first year is selected and reported to the listener as soon as row 0 is
     * bound, without any tap.
     */
    private int selected_position = 0;
    Context context;
    SharedPrefs prefs;

    public YearsListAdapter(Context context, ArrayList<String> yearlyRecordings, OnYearClickListener onYearClickListener)
    {
        this.context = context;
        this.yearsListArray = yearlyRecordings;
        this.onYearClickListener = onYearClickListener;
        // Only used to read the screen width for sizing each box.
        prefs = new SharedPrefs();

    }

    @Override
    public YearlyCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_events_adapter, parent, false);
        return new YearlyCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final YearlyCategoryViewHolder holder, final int position)
    {
        holder.yearTitle.setText(yearsListArray.get(position));

        if (selected_position == position)
        {
            // Runs on every bind of the selected row: on first display, after each
            // notifyDataSetChanged and whenever the row scrolls back into view. A listener must
            // therefore accept the same year several times in a row.
            onYearClickListener.onYearClick(yearsListArray.get(position));
            holder.yearLayout.setBackground(context.getResources().getDrawable(R.drawable.box_selected));
            holder.yearTitle.setTextColor(context.getResources().getColor(R.color.colorViewAll));
        }
        else 
        {
            holder.yearLayout.setBackground(context.getResources().getDrawable(R.drawable.box_unselected));
            holder.yearTitle.setTextColor(context.getResources().getColor(R.color.box_unselected_color));
        }



        //setting the card's dimensions
        LinearLayout.LayoutParams layout= new LinearLayout.LayoutParams((int)(prefs.getScreenWidth()*0.24),(int)(prefs.getScreenWidth()*0.129));
        // Width and height are 24% and 12.9% of the stored screen width, truncated by the int
        // cast; with a width of 1080 that gives 259 by 139.
        holder.yearLayout.setLayoutParams(layout);


        holder.yearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Uses the position at tap time; NO_POSITION means the row is leaving the layout,
                // so the tap is dropped.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION)
                {
                    return;
                }
                onYearClickListener.onYearClick(yearsListArray.get(adapterPosition));
                selected_position = adapterPosition;
                // Rebinds every visible row so the old box returns to the unselected style and the
                // new one is highlighted.
                notifyDataSetChanged();
            }
        });

        // Sends title taps to the box's listener so both share the same selection logic.
        holder.yearTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.yearLayout.performClick();
            }
        });

    }

    @Override
    public int getItemCount()
    {
        // A null list yields zero rows instead of an exception.
        return yearsListArray == null ? 0 : yearsListArray.size();
    }


    static class YearlyCategoryViewHolder extends RecyclerView.ViewHolder {

        TextView yearTitle;
        LinearLayout yearLayout;

        YearlyCategoryViewHolder(View itemView) {
            super(itemView);
            yearTitle = itemView.findViewById(R.id.year_title);
            yearLayout = itemView.findViewById(R.id.year_layout);

        }
    }
}
