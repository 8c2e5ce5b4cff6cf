/*
 * Pages through gallery images full screen inside a fragment, one image per page, with an
 * "n/total" counter and a close button. Each page's image address is built from a fixed gallery
 * base path plus the item's image name and loaded through Glide, tied to the given fragment. The
 * adapter itself listens to every page's close button and pops the host activity's fragment back
 * stack. Closing therefore only works while that fragment is attached to an activity.
 */
package com.ixtetra.amritvarsha.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.database.gallery.Gallery;

import java.util.List;
import java.util.Locale;

public class FullScreenImageAdapter extends PagerAdapter implements View.OnClickListener {
    private static final String LOG_TAG = "Full Screen Adapter";
    private List<Gallery> listImagesObject;
    /**
     * A Fragment rather than a Context: it scopes Glide loads and is used to reach the host
     * activity for inflating and closing.
     */
    private Fragment context;

    public FullScreenImageAdapter(Fragment context, List<Gallery> listImagesObject) {
        this.context = context;
        this.listImagesObject = listImagesObject;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView;
        LayoutInflater inflater = LayoutInflater.from(context.getActivity());
        // Inflate custom layout and get views
        // Pass parent view here.
        itemView = inflater.inflate(R.layout.layout_fullscreen_image, container, false);

        // View Binding
        ImageView showImage = (ImageView) itemView.findViewById(R.id.imgDisplay);
        // Every page's close button shares this adapter as its listener, and onClick does not
        // check which page was tapped.
        ImageView closeImageView = (ImageView) itemView.findViewById(R.id.btnClose);
        closeImageView.setOnClickListener(this);
        TextView image_no = itemView.findViewById(R.id.image_no);
        // Position is zero-based and the counter is one-based, so the third of ten images shows
        // "3/10"; Locale.ENGLISH keeps the digits Western.
        image_no.setText(String.format(Locale.ENGLISH, "%d/%d", (position + 1), listImagesObject.size()));
        // Loads GIF/Image from the URL.
        Glide.with(context).load("https://assets.gallery-host.example/gallery/" + listImagesObject.get(position).getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.glide_error_image_square)
                .thumbnail(Glide.with(context).load(R.drawable.placeholder_square)).into(showImage);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view from parent view.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        return listImagesObject.size();
    }

    @Override
    public void onClick(View view) {
        FragmentActivity activity = this.context.getActivity();
        // getActivity returns null once the fragment is detached; in that case the tap only logs
        // and shows a toast.
        if (activity == null) {
            Log.e(LOG_TAG, "activity from context is null.");
            Toast.makeText(view.getContext(), "Internal error", Toast.LENGTH_SHORT).show();
            return;
        }
        // Pops the top entry of the activity's fragment back stack, which is how the close button
        // leaves the viewer.
        activity.getSupportFragmentManager().popBackStack();
    }
}
