/*
 * Binds a list of audio products into rows that show a title, genres, a language and a cover image
 * loaded through Glide. A tap on a row's details area is reported to one optional listener as the
 * row's adapter position. The list is held by reference, so edits to it appear only after the
 * caller notifies the adapter. A tap made before setOnRelatedAudiosClickListener is called is
 * ignored.
 */
package com.ixtetra.amritvarsha.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.database.Products.Products;
import com.ixtetra.amritvarsha.utils.SharedPrefs;

import java.util.ArrayList;

public class AudiosAdapter extends RecyclerView.Adapter<AudiosAdapter.AudiosViewHolder> {

    /**
     * The caller's list is used directly, not a copy. getItemCount reads its size, so it must not
     * be null.
     */
    private ArrayList<Products> mAudioList;


    Context context;

    SharedPrefs prefs;

    public AudiosAdapter(Context context, ArrayList<Products> audioList) {
        this.context = context;
        prefs = new SharedPrefs();
        this.mAudioList=audioList;
    }


    @Override
    public AudiosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_audio, parent, false);
        AudiosViewHolder vh = new AudiosViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final AudiosViewHolder holder, final int position) {
        holder.audio_title.setText( mAudioList.get(position).getName());


        Products temp = mAudioList.get(position);
        holder.audio_title.setText(temp.getName());
        // A null genre string becomes empty so that a recycled row does not keep the previous
        // item's genres.
        holder.audio_category.setText(temp.getCsvGenres()==null ? "": temp.getCsvGenres());
        holder.audio_language.setText(temp.getLanguage());


        // DiskCacheStrategy.ALL caches both the source and the resized image. The square
        // placeholder loads as the thumbnail while the real image arrives, and the error drawable
        // replaces a failed or null URL.
        Glide.with(context).load(temp.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail(Glide.with(context).load(R.drawable.placeholder_square)).error(R.drawable.glide_error_image_square).into(holder.banner_image);

        holder.show_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than taken from the bound position,
                // because items may shift after binding. NO_POSITION (-1) is passed on unchanged.
                if(onOptionClicked != null)
                    onOptionClicked.onRelatedAudiosClicked(holder.getAdapterPosition());
            }
        });

    }


    @Override
    public int getItemCount() {
        return mAudioList.size();
    }

    public class AudiosViewHolder extends RecyclerView.ViewHolder {

        TextView audio_title;
        TextView audio_category;
        ImageView banner_image;
        LinearLayout show_details;
        TextView audio_language;

        public AudiosViewHolder(View v) {
            super(v);
            audio_title = v.findViewById(R.id.audio_title);
            audio_category = v.findViewById(R.id.audio_category);
            banner_image = v.findViewById(R.id.banner_image);
            show_details = v.findViewById(R.id.show_details);
            audio_language = v.findViewById(R.id.audio_language);
        }
    }

    /**
     * This stays null until setOnRelatedAudiosClickListener is called, and the click handler
     * checks for that.
     */
    private AudiosAdapter.RelatedAudiosClickListener onOptionClicked;

    public interface RelatedAudiosClickListener {
        void onRelatedAudiosClicked(int position);
    }

    public void setOnRelatedAudiosClickListener(AudiosAdapter.RelatedAudiosClickListener onOptionClicked) {
        this.onOptionClicked = onOptionClicked;
    }
}
