package com.ixtetra.amritvarsha.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.adapters.ImageGalleryAdapter;
import com.ixtetra.amritvarsha.database.gallery.Gallery;
import com.ixtetra.amritvarsha.database.gallery.GalleryRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * A three-column grid of images for one named gallery. Images are loaded on a background thread
 * and put, on the UI thread, into the list the adapter already holds.
 */
public class ImageGalleryFragment extends Fragment implements View.OnClickListener {

    private final static String TAG = "ImageGalleryFragment";
    private List<Gallery> galleryList = new ArrayList<>();
    private ImageGalleryAdapter galleryCatagoryAdapter;
    private String name;
    private boolean sub_event;
    private FragmentActivity mActivity;

    public ImageGalleryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gallery_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        RecyclerView gallery_image_list = view.findViewById(R.id.gallery_category_list);
        gallery_image_list.setLayoutManager(new GridLayoutManager(getContext(), 3));

        galleryCatagoryAdapter = new ImageGalleryAdapter(getContext(), galleryList);

        gallery_image_list.setAdapter(galleryCatagoryAdapter);

        // Get the gallery name and whether it belongs to an event from the arguments
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Name defaults to "master" when the key is absent. With no arguments at all, name
            // stays null and sub_event stays false.
            name = arguments.getString("name", "master");
            sub_event = arguments.getBoolean("sub_event", false);
        }

        Runnable run = new Runnable() {
            @Override
            public void run() {
                final List<Gallery> images = new ArrayList<>();
                if (sub_event) {
                    // The images are loaded off the UI thread; the shared list is filled and the
                    // adapter is told only afterwards, on the UI thread.
                    images.addAll(new GalleryRepository(getContext()).getEventImages(name));
                } else {
                    images.addAll(new GalleryRepository(getContext()).getAllImages(name));
                }

                // mActivity is set only in onAttach for Activity contexts. When it is null, the
                // images are not put in the list and the grid is not refreshed.
                if (mActivity == null) {
                    Log.e(TAG, "Internal Error");
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            galleryList.clear();
                            galleryList.addAll(images);
                            galleryCatagoryAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        };

        Thread thread = new Thread(run);
        thread.start();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Assumes any Activity host is a FragmentActivity; any other Activity throws
        // ClassCastException.
        if (context instanceof Activity) {
            mActivity = (FragmentActivity) context;
        }
    }

    @Override
    public void onDetach()  {
        super.onDetach();
    }
}
