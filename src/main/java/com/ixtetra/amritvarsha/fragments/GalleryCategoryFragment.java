/*
 * Shows a list of gallery categories, choosing between the event gallery and the main gallery from
 * a "show_event" argument. The list is read from a GalleryRepository on a new background thread,
 * the adapter is built there, and it is then set on the recycler view from the UI thread.
 */
package com.ixtetra.amritvarsha.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.adapters.GalleryCategoryAdapter;
import com.ixtetra.amritvarsha.database.gallery.Gallery;
import com.ixtetra.amritvarsha.database.gallery.GalleryRepository;

import java.util.List;

public class GalleryCategoryFragment extends Fragment {

    private GalleryCategoryAdapter galleryCategoryAdapter;

    /**
     * Stays false unless the arguments carry show_event as true; it is set on the UI thread before
     * the worker thread that reads it is started.
     */
    private boolean mShowEvent;

    private RecyclerView gallery_category_list;

    public GalleryCategoryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.gallery_list, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        gallery_category_list = view.findViewById(R.id.gallery_category_list);

        Bundle arguments = getArguments();

        if (arguments != null) {
            mShowEvent = arguments.getBoolean("show_event", false);
        }

        // Load either the event gallery or the main gallery off the UI thread
        Thread thread = new Thread(() -> {
            List<Gallery> gallery;

            // A new repository is created for whichever query is chosen, and the call runs on this
            // worker thread rather than the UI thread.
            gallery = mShowEvent ? new GalleryRepository(getContext()).getEventGallery()
                                    : new GalleryRepository(getContext()).getGallery();

            galleryCategoryAdapter = new GalleryCategoryAdapter(getContext(),
                    gallery, mShowEvent);

            // Skipped if the fragment has been detached before loading ends; the adapter is
            // attached only on the UI thread.
            FragmentActivity activity = getActivity();
            if (activity != null)
                activity.runOnUiThread(() ->
                        gallery_category_list.setAdapter(galleryCategoryAdapter));
        });

        thread.start();
    }

    @Override
    public void onDetach() {
        // Only calls the base implementation.
        super.onDetach();
    }
}
