/*
 * Shows the details of one product book chosen by the "book_id" argument, lists related books, and
 * drives a single action button whose meaning depends on mStatus. initView starts a background
 * access check, marks the book UNAVAILABLE, and observes the book's LiveData. That observer fills
 * the views, loads related books and the cover, and sets mStatus to IN_SHELF, UNAVAILABLE or
 * NOT_IN_SHELF; a second observer on the matching Ebook can lower it to UNAVAILABLE. onClick
 * branches on mStatus to open the bookshelf entry or to insert a new shelf entry on a worker
 * thread, and every change of status or access goes through setEnabledWithAccessControl. A
 * separate path copies a bundled raw epub to external storage and opens it with FolioReader once
 * permission request 144 is granted.
 */
package com.ixtetra.amritvarsha.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.bugsnag.android.Bugsnag;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.folioreader.FolioReader;
import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.adapters.BookListAdapter;
import com.ixtetra.amritvarsha.database.bookshelf_books.BookShelfBook;
import com.ixtetra.amritvarsha.database.bookshelf_books.BookShelfBookRepository;
import com.ixtetra.amritvarsha.database.bookshelf_books.BookShelfUtils;
import com.ixtetra.amritvarsha.database.ebooks.Ebook;
import com.ixtetra.amritvarsha.database.ebooks.EbookRepository;
import com.ixtetra.amritvarsha.database.product_books.ProductBook;
import com.ixtetra.amritvarsha.database.product_books.ProductBookRepository;
import com.ixtetra.amritvarsha.utils.AccessControl;
import com.ixtetra.amritvarsha.utils.BugsnagExceptions.ProductBookUnavailableAlert;
import com.ixtetra.amritvarsha.utils.SharedPrefs;
import com.ixtetra.amritvarsha.utils.Utilities;
import com.ixtetra.amritvarsha.utils.UtilitiesAudioVideoBook;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BookDetailFragment extends Fragment implements View.OnClickListener {

  private static final String TAG = "BookDetailFragment";
  private static final int UNAVAILABLE = 0;
  private static final int IN_SHELF = 1;
  private static final int NOT_IN_SHELF = 2;
  private TextView details;
  private Button add_to_bookshelf;
  private ImageView title_image;
  private TextView mTitleBookTV;
  private TextView mTitlePageTV;
  private TextView mCategoryTV;
  /**
   * Same list instance given to BookListAdapter; loadRelatedBooks replaces its contents in place
   * so the adapter keeps seeing it.
   */
  private List<ProductBook> mRelatedBooksList = new ArrayList<>();
  private BookListAdapter bookListAdapter;
  /**
   * Context from AmritVarshaApplication, used for toasts instead of the fragment's own context,
   * including the toast posted from the insert thread.
   */
  private Context context = AmritVarshaApplication.getContext();
  private ProductBook currentBook;
  /**
   * Set by the Ebook observer in initView; while it is still null, a NOT_IN_SHELF click does
   * nothing.
   */
  private Ebook correspondingEbook;
  private ProductBookRepository productBookRepository = new ProductBookRepository();
  /**
   * Written by the worker thread in initView and read by setEnabledWithAccessControl; stays false
   * until that thread has finished.
   */
  private boolean mIsAccessOpen = false;

  /**
   * Holds one of the Status values; its default 0 equals UNAVAILABLE.
   */
  private int mStatus;

  @Override
  public View onCreateView(
    LayoutInflater inflater,
    ViewGroup container,
    Bundle savedInstanceState
  ) {
    return inflater.inflate(R.layout.books_detail_fragment, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    new SharedPrefs();

    title_image = view.findViewById(R.id.title_image);
    mTitlePageTV = view.findViewById(R.id.title);
    mTitleBookTV = view.findViewById(R.id.title_book);
    details = view.findViewById(R.id.details);
    mCategoryTV = view.findViewById(R.id.category);
    add_to_bookshelf = view.findViewById(R.id.add_to_bookshelf);
    add_to_bookshelf.setOnClickListener(this);
    RecyclerView mRelatedBooksRV = view.findViewById(R.id.related_books_list);
    // The adapter is created before initView so that loadRelatedBooks can notify it when related
    // books arrive.
    this.bookListAdapter =
      new BookListAdapter(getActivity(), mRelatedBooksList);
    mRelatedBooksRV.setAdapter(bookListAdapter);

    // Without arguments initView is never called, so nothing is loaded and mStatus keeps its
    // default.
    if (getArguments() != null) {
      int bookId = getArguments().getInt("book_id");
      initView(bookId);
    }

    // A tapped related book opens a new BookDetailFragment with that book's id under the same
    // "book_id" key this fragment reads.
    bookListAdapter.setOnOptionClicked(position -> {
      Bundle bundle = new Bundle();
      bundle.putInt("book_id", mRelatedBooksList.get(position).getId());
      BookDetailFragment relatedFragment = new BookDetailFragment();
      relatedFragment.setArguments(bundle);
      ((MainActivity) Objects.requireNonNull(getActivity()))
        .loadFragment(relatedFragment);
    });
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.add_to_bookshelf) {
      switch (this.mStatus) {
        case UNAVAILABLE:
          Log.e(
            TAG,
            "How was click registered for mStatus=" +
            this.mStatus +
            "? Wasn't the button disabled? Debug ASAP!"
          );
          break;
        case IN_SHELF:
          // IN_SHELF is only set when bookshelfId is non-null, so a null here means the book
          // changed afterwards; the click is logged and dropped.
          if (currentBook.getBookshelfId() == null) {
            Log.e(
              TAG,
              "Got empty bookshelfId for book with name=" +
                currentBook.getName() +
                " even though mStatus was=" +
                this.mStatus
            );
            return;
          }
          UtilitiesAudioVideoBook.redirectToBookShelf(
            (MainActivity) Objects.requireNonNull(getActivity()),
            currentBook.getBookshelfId()
          );
          break;
        case NOT_IN_SHELF:
          // NOT_IN_SHELF is set before the Ebook LiveData delivers, so a quick click can arrive
          // before the ebook is known.
          if (correspondingEbook == null) {
            Log.d(TAG, "Ebook not loaded yet for mStatus=" + this.mStatus);
            break;
          }
          // The database insert runs off the main thread; the failure toast is posted to the main
          // looper because a Toast needs a looper thread.
          new Thread(
            () -> {
              currentBook.setPdfFileName(correspondingEbook.getFile());
              BookShelfBook book;
              book =
                BookShelfUtils.prepareBookShelfBook(
                  currentBook,
                  correspondingEbook.getFile()
                );

              BookShelfBookRepository bookShelfBookRepository = new BookShelfBookRepository();
              long result = bookShelfBookRepository.insert(book);
              // Only a positive insert result counts as success; zero or negative shows the retry
              // toast and leaves currentBook unchanged.
              if (result > 0) {
                currentBook.setBookshelfId(book.getId());
                // The fragment may have been detached while the insert ran; then getActivity is
                // null and no redirect happens.
                Activity activity = getActivity();
                if (activity != null) {
                  UtilitiesAudioVideoBook.redirectToBookShelf((MainActivity) activity, book.getId());
                }
              } else {
                new Handler(Looper.getMainLooper())
                  .post(
                    () ->
                      Toast
                        .makeText(
                          context,
                          "Could not add to bookshelf. Please retry after some time.",
                          Toast.LENGTH_LONG
                        )
                        .show()
                  );
              }
            }
          )
            .start();
          break;
        default:
          Log.e(
            TAG,
            "Unexpected mStatus=" +
            this.mStatus +
            " for book with name=" +
            currentBook.getName()
          );
          break;
      }
    } else {
      Log.d(TAG, "Unknown click event.");
    }
  }

  /**
   * Copies the raw resource thesilverchair to the AmritVarsha folder on external storage in
   * 1024-byte chunks unless the file already exists, then opens it with FolioReader.
   */
  void copyToSdCard() {
    FileOutputStream fileOutputStream = null;

    File file = new File(getFilename());
    // An existing file is opened as is; its contents are not checked.
    if (file.exists()) {
      loadBook(file.getAbsolutePath());
    } else {
      try {
        file.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
        Log.e("Error create File", e.toString());
      }

      String epub_location = file.getAbsolutePath();

      try {
        fileOutputStream = new FileOutputStream(getFilename());
      } catch (FileNotFoundException e) {
        e.printStackTrace();
        Log.e("Error Write File", e.toString());
        // Removing the empty file created above means the next call retries the copy instead of
        // opening an empty file.
        file.delete();
        return;
      }

      InputStream inputStream = getResources().openRawResource(R.raw.thesilverchair);
      boolean copied = false;
      byte[] buff = new byte[1024];
      int read = 0;

      try {
        // read returns -1 at end of stream, which ends the loop.
        while ((read = inputStream.read(buff)) > 0) {
          fileOutputStream.write(buff, 0, read);
        }
        copied = true;
      } catch (Exception e) {
        e.printStackTrace();
        Log.e("Error writes File", e.toString());
      } finally {
        // Both streams are closed in the finally block whether or not the copy finished.
        try {
          inputStream.close();
          fileOutputStream.close();
        } catch (Exception e) {
          e.printStackTrace();
          Log.e("Error last File", e.toString());
        }
      }

      // A partly written file is deleted so the exists check does not treat it as complete later.
      if (!copied) {
        file.delete();
        return;
      }
      loadBook(epub_location);
    }
  }

  @Override
  public void onRequestPermissionsResult(
    int requestCode,
    @NonNull String[] permissions,
    @NonNull int[] grantResults
  ) {
    // Only request code 144 with its first permission granted triggers the copy; other results
    // just reach the superclass.
    if (requestCode == 144 && grantResults.length > 0) {
      if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        copyToSdCard();
      }
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  private void loadBook(String epub_location) {
    FolioReader.get().openBook(epub_location);
  }

  private String getFilename() {
    // Builds <external storage root>/AmritVarsha/thesilverchair.epub, creating the directory first
    // if it is missing.
    String root = Environment.getExternalStorageDirectory().getPath();
    File dir = new File(root, "/AmritVarsha");
    if (!dir.exists()) {
      dir.mkdirs();
    }
    return dir.getAbsolutePath() + "/thesilverchair.epub";
  }

  /**
   * Access and book data load in parallel: the access thread and each observer update call
   * setEnabledWithAccessControl, so the button follows whichever value arrives last.
   */
  private void initView(int bookId) {
    // Setting access for loading book in background and not waiting
    new Thread(() ->
        {
          mIsAccessOpen = AccessControl.isOpenProductBook(bookId);
          Activity activity = getActivity();
          if (activity != null) {
            activity.runOnUiThread(this::setEnabledWithAccessControl);
          }
        }
    ).start();

    // Setting access to not available for now
    mStatus = UNAVAILABLE;
    setEnabledWithAccessControl();

    LiveData<ProductBook> liveDataBook =
      productBookRepository.getBookById(bookId);
    // The observer is bound to the view lifecycle and runs again on every change to the book row,
    // resetting texts and status each time.
    liveDataBook.observe(
      getViewLifecycleOwner(),
      currentBook -> {
        Log.d(TAG, "observer is being executed for BDF");
        this.currentBook = currentBook;
        // A missing book is reported to Bugsnag, shown as a toast, and the screen is closed with
        // back navigation.
        if (currentBook == null) {
          Log.e(
            TAG,
            "Book came as null, how? Debug ASAP! BookID: " + bookId
          );
          Bugsnag.notify(
              new ProductBookUnavailableAlert("Product book is null for book id: " + bookId));
          Toast.makeText(context, "Book not available.", Toast.LENGTH_LONG).show();
          Objects.requireNonNull(getActivity()).onBackPressed();
          return;
        }
        details.setText(Utilities.htmlToString(currentBook.getDescription()));
        mTitleBookTV.setText(this.currentBook.getName());
        mCategoryTV.setText(this.currentBook.getCsv_genres());
        // The page title is the first comma-separated genre, e.g. "Poetry,Essays" gives "Poetry";
        // a string with no comma is used whole.
        mTitlePageTV.setText(
          this.currentBook.getCsv_genres().split(",")[0]
        );
        loadRelatedBooks(this.currentBook.getId());

        // The cover is cached on disk; the placeholder drawable shows as a thumbnail while loading
        // and the error drawable replaces it on failure.
        Glide
          .with(Objects.requireNonNull(getContext()))
          .load(this.currentBook.getImageUrl())
          .diskCacheStrategy(DiskCacheStrategy.ALL)
          .error(R.drawable.glide_error_image_portrait)
          .thumbnail(
            Glide
              .with(getContext())
              .load(R.drawable.placeholder_potrait)
          )
          .into(title_image);

        // A bookshelf id means the book is already shelved; no digital_book_id means there is
        // nothing to add; otherwise the matching Ebook is looked up.
        if (this.currentBook.getBookshelfId() != null) {
          add_to_bookshelf.setText("Read Now");
          mStatus = IN_SHELF;
          setEnabledWithAccessControl();
        } else if (this.currentBook.getDigital_book_id() == null) {
          add_to_bookshelf.setText("Not Available");
          mStatus = UNAVAILABLE;
          setEnabledWithAccessControl();
        } else {
          EbookRepository ebookRepository = new EbookRepository();
          LiveData<Ebook> ebook = ebookRepository.getBook(
            this.currentBook.getDigital_book_id()
          );
          // Only a null ebook changes the state, downgrading to UNAVAILABLE after the NOT_IN_SHELF
          // set below; a found ebook is just stored for onClick.
          ebook.observe(
            getViewLifecycleOwner(),
            new Observer<Ebook>() {
              @Override
              public void onChanged(Ebook ebook) {
                correspondingEbook = ebook;
                if (
                  BookDetailFragment.this.correspondingEbook ==
                  null
                ) {
                  Log.e(
                    TAG,
                    "Unexpected. For id=" +
                    BookDetailFragment.this.currentBook.getId() +
                    " there is non-null digital_book_id but no such id in Ebook table."
                  );
                  add_to_bookshelf.setText("Not Available");
                  mStatus = UNAVAILABLE;
                  setEnabledWithAccessControl();
                }
              }
            }
          );

          // Set right away, before the Ebook observer fires, so the button can be enabled while
          // correspondingEbook is still null.
          add_to_bookshelf.setText("Add to Bookshelf");
          mStatus = NOT_IN_SHELF;
          setEnabledWithAccessControl();
        }
      }
    );
  }

  /**
   * UNAVAILABLE ignores mIsAccessOpen; for IN_SHELF and NOT_IN_SHELF the button is enabled only
   * once the access thread has set it to true.
   */
  private synchronized void setEnabledWithAccessControl(){
    // Unavailable books stay disabled; otherwise access follows mIsAccessOpen
    if (mStatus == UNAVAILABLE) {
      AccessControl.setAccessForViewWithNestedChildren(add_to_bookshelf, new AccessControl.Accessibility(false, false, true));
    } else{
      AccessControl.setAccessForViewWithNestedChildren(add_to_bookshelf, mIsAccessOpen);
    }
  }

  private void loadRelatedBooks(int bookId) {
    productBookRepository
      .getRelatedBooks(bookId)
      .observe(
        getViewLifecycleOwner(),
        bookList -> {
          // Each emission replaces the whole list and redraws the adapter.
          mRelatedBooksList.clear();
          mRelatedBooksList.addAll(bookList);

          bookListAdapter.notifyDataSetChanged();
        }
      );
  }

  /**
   * Lists the allowed values of mStatus for lint checks; SOURCE retention keeps it out of the
   * compiled class.
   */
  @IntDef({ UNAVAILABLE, IN_SHELF, NOT_IN_SHELF })
  @Retention(RetentionPolicy.SOURCE)
  @interface Status {}
}
