/*
 * Hosts a ViewPager that shows a gallery full screen. onCreateView only inflates the layout, and
 * onViewCreated then reads the list and start index from the arguments, builds the adapter with
 * this fragment and that list, and jumps straight to the index.
 */
package com.ixtetra.amritvarsha.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.adapters.FullScreenImageAdapter;
import com.ixtetra.amritvarsha.database.gallery.Gallery;

import java.util.List;

/**
 * Pages through a gallery full screen, starting at the tapped picture. Arguments: "position" (int)
 * and "object" (the gallery list). The adapter's close button pops the back stack.
 */
public class FullScreenViewFragment extends Fragment {

    /**
     * The framework re-creates fragments through a public no-argument constructor, so this must
     * stay; data travels in the arguments bundle instead.
     */
    public FullScreenViewFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_full_screen_view, container, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Throws IllegalStateException if the fragment was added without arguments.
        Bundle arguments = requireArguments();
        List<Gallery> images = (List<Gallery>) arguments.getSerializable("object");
        ViewPager viewPager = view.findViewById(R.id.full_screen_view_pager);
        viewPager.setAdapter(new FullScreenImageAdapter(this, images));
        // getInt gives 0 when "position" is absent, so the pager opens on the first image; false
        // skips the scroll animation.
        viewPager.setCurrentItem(arguments.getInt("position"), false);
    }
}
