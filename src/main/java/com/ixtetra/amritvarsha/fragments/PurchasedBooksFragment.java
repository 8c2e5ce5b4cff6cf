/*
 * Lists the user's purchased books, and a tab swaps in the purchased-audio screen. The
 * activity-scoped PurchasedItemViewModel emits the book list. The observer diffs it against the
 * list shared with BookListAdapter, refills that list in place and dispatches the changes, and a
 * tapped row opens BookDetailFragment for that book's id.
 */
package com.ixtetra.amritvarsha.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.adapters.BookListAdapter;
import com.ixtetra.amritvarsha.database.product_books.ProductBook;
import com.ixtetra.amritvarsha.database.purchased_items.PurchasedItemViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PurchasedBooksFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "PurchasedBookFragment";

    private PurchasedItemViewModel mPurchasedItemViewModel;
    /**
     * The adapter shares this list by reference, so it is only cleared and refilled, never
     * reassigned.
     */
    private List<ProductBook> mPurchasedBooksList = new ArrayList<>();
    private BookListAdapter mPurchasedBooksAdapter;
    private TextView mPurchasedBookMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purchased_books, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPurchasedItemViewModel = new ViewModelProvider(Objects.requireNonNull(getActivity())).get(PurchasedItemViewModel.class);
        RecyclerView purchasedBooks = view.findViewById(R.id.purchased_books);
        mPurchasedBookMessage = view.findViewById(R.id.purchased_audio_message);
        mPurchasedBooksAdapter = new BookListAdapter(getContext(), mPurchasedBooksList);
        // The listener receives an adapter position, which is looked up in the shared list at tap
        // time to pass the book's id under the "book_id" key.
        mPurchasedBooksAdapter.setOnOptionClicked(clickedPosition -> {
            Bundle bundle = new Bundle();
            bundle.putInt("book_id", mPurchasedBooksList.get(clickedPosition).getId());

            BookDetailFragment detailFragment = new BookDetailFragment();
            detailFragment.setArguments(bundle);

            ((MainActivity) Objects.requireNonNull(getActivity())).loadFragment(detailFragment);

        });
        purchasedBooks.setAdapter(mPurchasedBooksAdapter);
        TextView purchasedAudiosTab = view.findViewById(R.id.purchased_audio_tab);
        purchasedAudiosTab.setOnClickListener(this);
        loadPurchasedBooks();
    }

    @Override
    public void onClick(View view) {
        // Swaps back to the audio tab by loading a fresh fragment through
        // MainActivity.loadFragment.
        if (view.getId() == R.id.purchased_audio_tab) {
            ((MainActivity) getActivity()).loadFragment(new PurchasedAudioFragment());
        }
    }

    private void loadPurchasedBooks() {
        // The observer is tied to the view lifecycle, and each emission replaces the whole book
        // list.
        mPurchasedItemViewModel.getAllPurchasedBook().observe(getViewLifecycleOwner(), purchasedBooks -> {
            // The diff is computed before the list is cleared, because the callback reads the old
            // contents from mPurchasedBooksList; moves are detected.
            DiffUtil.DiffResult diffResult =
                    DiffUtil.calculateDiff(new DiffUtil.Callback() {
                        @Override
                        public int getOldListSize() {
                            return mPurchasedBooksList.size();
                        }

                        @Override
                        public int getNewListSize() {
                            return purchasedBooks.size();
                        }

                        @Override
                        public boolean areItemsTheSame(int oldPosition, int newPosition) {
                            return mPurchasedBooksList.get(oldPosition).getId()
                                    .equals(purchasedBooks.get(newPosition).getId());
                        }

                        @Override
                        public boolean areContentsTheSame(int oldPosition, int newPosition) {
                            // Two books with the same id count as unchanged, so edits to a book's
                            // other fields do not rebind its row.
                            return areItemsTheSame(oldPosition, newPosition);
                        }
                    }, true);
            mPurchasedBooksList.clear();
            mPurchasedBooksList.addAll(purchasedBooks);

            // An empty emission shows the no-purchases message; the text is set only while a
            // context is attached, but the visibility changes either way.
            if (purchasedBooks.size() == 0) {
                if (getContext() != null) {
                    mPurchasedBookMessage.setText(getContext().getString(R.string.no_purchased_items_msg));
                }
                mPurchasedBookMessage.setVisibility(View.VISIBLE);
            } else {
                mPurchasedBookMessage.setVisibility(View.GONE);
            }

            // Updates are sent after the refill so that rebinding reads the new books.
            diffResult.dispatchUpdatesTo(mPurchasedBooksAdapter);
        });
    }
}
