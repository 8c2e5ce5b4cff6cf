/*
 * Lists audio albums by genre: a genre strip led by a synthetic "All" genre with id -1, and an
 * album list reloaded whenever a genre is chosen. Genres and albums are each fetched on a new
 * thread from the repository, then copied into the adapter-bound lists on the UI thread. Tapping
 * an album opens AudioDetailsFragment with that album's id. The title bar is hidden when the
 * fragment is given a "title_and_tabs_position" argument.
 */
package com.ixtetra.amritvarsha.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.adapters.AudiosAdapter;
import com.ixtetra.amritvarsha.adapters.ProductGenreAdapter;
import com.ixtetra.amritvarsha.database.ProductGenre.ProductGenre;
import com.ixtetra.amritvarsha.database.Products.Products;
import com.ixtetra.amritvarsha.database.Products.ProductsRepository;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Fragment class to show all the categories of audio albums and related content.
 */
@SuppressWarnings("ConstantConditions")
public class AudioFragment extends Fragment implements DisplayMainTitleAndTabs {

    private ArrayList<ProductGenre> mGenresList;
    private ProductsRepository productsRepository;
    private ArrayList<Products> audiosArrayList;
    private ProductGenreAdapter audioCategoriesAdapter;
    private AudiosAdapter audiosAdapter;

    /**
     * The repository is built with the application context because the fragment has no context of
     * its own before it is attached.
     */
    public AudioFragment() {
        mGenresList = new ArrayList<>();
        audiosArrayList = new ArrayList<>();
        productsRepository = new ProductsRepository(AmritVarshaApplication.getContext());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_audio, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //hide the title when this fragment is shown inside MainActivity's title-tabs-fragment view pager
        if (getMainActivityTitleTabPosition() != -1) {
            // A non-negative tab position means the host already shows a title, so this one is
            // removed from layout.
            RelativeLayout fragmentAudiosTitle = (RelativeLayout) view.findViewById(R.id.fragment_audios_title);
            fragmentAudiosTitle.setVisibility(View.GONE);
        }

        //initialize fields
        RecyclerView categories = (RecyclerView) view.findViewById(R.id.category_list);
        RecyclerView allAudios = view.findViewById(R.id.audio_list);

        audioCategoriesAdapter = new ProductGenreAdapter(getActivity(), mGenresList);
        categories.setAdapter(audioCategoriesAdapter);

        audiosAdapter = new AudiosAdapter(getContext(), audiosArrayList);
        allAudios.setAdapter(audiosAdapter);

        // The bounds check drops clicks whose position is outside the current list.
        audiosAdapter.setOnRelatedAudiosClickListener(position -> {
            if (audiosArrayList.size() > position && position >= 0) {
                Bundle args = new Bundle();
                args.putInt("albumProductId", audiosArrayList.get(position).getId());
                AudioDetailsFragment audioDetailsFragment = new AudioDetailsFragment();
                audioDetailsFragment.setArguments(args);
                ((MainActivity) Objects.requireNonNull(getActivity())).loadFragment(audioDetailsFragment);
            }
        });

        //load data and listen for genre selection
        loadAudioCategories();

        // Each genre selection reloads the album list with that genre's id; a negative id from the
        // "All" entry loads every album.
        audioCategoriesAdapter.setProductGenreListener(this::loadAudios);
    }

    private void loadAudioCategories() {

        Runnable productGenreFetcher = () -> {
            ArrayList<ProductGenre> genres = new ArrayList<>();

            // This entry is always first; loadAudios treats its id of -1 as "no genre filter".
            ProductGenre productGenreAll = new ProductGenre(-1, 1, "All", "All", 1);
            genres.add(productGenreAll);

            genres.addAll(productsRepository.getAudiosCategories());
            Log.d("Audio Category Count", "" + genres.size());

            Activity activity = getActivity();
            // The activity may be gone by the time the query finishes; the results are then
            // dropped.
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(() -> {
                mGenresList.clear();
                mGenresList.addAll(genres);
                audioCategoriesAdapter.notifyDataSetChanged();
                // Always true because "All" was added first, so the first load shows every album.
                if (mGenresList.size() > 0) {
                    loadAudios(mGenresList.get(0).getId());
                }
            });
        };

        // A plain thread per call, so the query stays off the UI thread.
        new Thread(productGenreFetcher).start();

    }

    private void loadAudios(final int id) {

        Runnable productAudiosFetcher = () -> {
            // The albums are fetched on the worker thread. The list is replaced and the adapter
            // told only afterwards, on the UI thread.
            ArrayList<Products> audios = new ArrayList<>();

            // Example: choosing "All" (-1) loads every album with its genres; choosing a genre
            // with id 4 loads only albums of genre 4.
            if (id == -1) {
                audios.addAll(productsRepository.getAllAudiosListWithGenres());
            } else {
                audios.addAll(productsRepository.getAudiosByGenre(id));
            }

            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    audiosArrayList.clear();
                    audiosArrayList.addAll(audios);
                    audiosAdapter.notifyDataSetChanged();
                });
            }
        };

        new Thread(productAudiosFetcher).start();
    }

    @Override
    public int getMainActivityTitleTabPosition() {
        // Returns -1 when no arguments were given, which keeps the title visible.
        if (getArguments() == null) return -1;

        //-1 when this fragment is not hosted by MainActivity's title-tabs-fragment view pager
        return getArguments().getInt("title_and_tabs_position", -1);
    }
}
