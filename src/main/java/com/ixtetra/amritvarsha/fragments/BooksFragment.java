/*
 * Lists the product books with a row of genres above them. Genres load on a background thread with
 * a synthetic "All" entry (id -1) placed first, and the first genre's books load as soon as the
 * genres arrive. Picking a genre reloads the list, and tapping a book opens BookDetailFragment
 * with its "book_id". Both lists are refilled only on the UI thread, where their adapters are
 * notified.
 */
package com.ixtetra.amritvarsha.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.adapters.BookListAdapter;
import com.ixtetra.amritvarsha.adapters.ProductGenreAdapter;
import com.ixtetra.amritvarsha.database.ProductGenre.ProductGenre;
import com.ixtetra.amritvarsha.database.product_books.ProductBook;
import com.ixtetra.amritvarsha.database.product_books.ProductBookRepository;

import java.util.ArrayList;
import java.util.Objects;

/**
 * DisplayMainTitleAndTabs is implemented through getMainActivityTitleTabPosition, which also
 * decides here whether the local title is shown.
 */
public class BooksFragment extends Fragment implements DisplayMainTitleAndTabs {

    private BookListAdapter mBookListAdapter;
    private ProductGenreAdapter mBooksGenresAdapter;
    private ArrayList<ProductGenre> mGenresList = new ArrayList<>();
    /**
     * The book adapter holds this list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private ArrayList<ProductBook> booksArrayList = new ArrayList<>();
    private ProductBookRepository productBookRepository = new ProductBookRepository();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.books_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any argument value other than -1 hides this fragment's own title layout.
        if (getMainActivityTitleTabPosition() != -1)
            view.findViewById(R.id.books_title_layout).setVisibility(View.GONE);
        RecyclerView categoryList = view.findViewById(R.id.category_list);
        RecyclerView booksList = view.findViewById(R.id.books_list);
        mBooksGenresAdapter = new ProductGenreAdapter(getActivity(), mGenresList);
        categoryList.setAdapter(mBooksGenresAdapter);
        mBookListAdapter = new BookListAdapter(getActivity(), booksArrayList);
        booksList.setAdapter(mBookListAdapter);
        mBookListAdapter.setOnOptionClicked(position -> {
            Bundle bundle = new Bundle();
            // Reads the id from the current list at the tapped position.
            bundle.putInt("book_id", booksArrayList.get(position).getId());
            BookDetailFragment bookDetailFragment = new BookDetailFragment();
            bookDetailFragment.setArguments(bundle);
            ((MainActivity) Objects.requireNonNull(getActivity())).loadFragment(bookDetailFragment);
        });
        // The genre adapter reports the chosen genre's id, and -1 selects all books.
        mBooksGenresAdapter.setProductGenreListener(id -> loadBooks(id));
        loadBooksCategories();
    }

    private void loadBooksCategories() {
        Runnable runnable = () -> {
            ArrayList<ProductGenre> genres = new ArrayList<>();
            // The synthetic "All" entry has id -1, which loadBooks maps to getAllBooks.
            ProductGenre productGenre = new ProductGenre(-1, 1, "All", "All", 4);
            genres.add(productGenre);
            genres.addAll(productBookRepository.getBooksGenres());
            FragmentActivity activity = getActivity();
            // If the fragment was detached while loading, the result is dropped.
            if (activity == null)
                return;
            activity.runOnUiThread(() -> {
                mGenresList.clear();
                mGenresList.addAll(genres);
                mBooksGenresAdapter.notifyDataSetChanged();
                // The "All" entry is always present, so all books load first.
                if (mGenresList.size() > 0)
                    loadBooks(mGenresList.get(0).getId());
            });
        };
        new Thread(runnable).start();
    }

    private void loadBooks(int categoryId) {
        Runnable runnable = () -> {
            // booksArrayList is the one the adapter holds. It is refilled on the UI thread and the
            // adapter is notified there.
            ArrayList<ProductBook> books = new ArrayList<>();
            // -1 is the "All" genre
            if (categoryId == -1) {
                books.addAll(productBookRepository.getAllBooks());
            } else {
                books.addAll(productBookRepository.getBooksByGenre(categoryId));
            }
            FragmentActivity activity = getActivity();
            if (activity == null)
                return;
            activity.runOnUiThread(() -> {
                booksArrayList.clear();
                booksArrayList.addAll(books);
                mBookListAdapter.notifyDataSetChanged();
            });
        };
        // Each call starts its own thread, so after quick genre switches the list shows whichever
        // thread posts its result last.
        new Thread(runnable).start();
    }

    @Override
    public int getMainActivityTitleTabPosition() {
        // With no arguments, the title layout stays visible.
        if (getArguments() == null)
            return -1;
        return getArguments().getInt("title_and_tabs_position", -1);
    }

}
