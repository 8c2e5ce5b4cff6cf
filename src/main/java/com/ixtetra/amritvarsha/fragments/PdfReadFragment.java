/*
 * Shows a PDF file full screen with horizontal page swiping and reopens each file at the page last
 * viewed. onViewCreated hides the host MainActivity's bottom navigation, lets the sensor rotate
 * the screen, and reads "base_path" and "filename" from the arguments; it then either opens the
 * file or shows a toast and pops the back stack. onDestroyView undoes the orientation, fullscreen
 * and navigation changes. Page numbers are kept in a private SharedPreferences file keyed by
 * filename, written on every page change and read once when the file is opened.
 */
package com.ixtetra.amritvarsha.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;

import java.io.File;
import java.util.Objects;

public class PdfReadFragment extends Fragment {

    private static final String TAG = "PdfReadFragment";
    /**
     * Keys in this preferences file are bare filenames without the base path, so two files with
     * the same name in different directories share one saved page.
     */
    static final String PREFERENCES_NAME_LAST_READ_PAGE = "book_last_read_page";
    private PDFView pdfView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pdf_read, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) Objects.requireNonNull(getActivity())).setBottomNavVisibility(false);
        // Let the sensor rotate the screen while reading
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        // The fullscreen flag set here is cleared in onDestroyView.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        pdfView = (PDFView)view.findViewById(R.id.pdfView);
        // Missing arguments, or an empty value for either key, both end in returnInError.
        if (getArguments() != null) {
            String basePath = getArguments().getString("base_path", null);
            final String filename = getArguments().getString("filename", null);
            if (TextUtils.isEmpty(filename) || TextUtils.isEmpty(basePath)) {
                returnInError();
                return;
            }
            openPdf(filename, basePath);
        } else {
            returnInError();
        }
    }

    private void returnInError() {
        Log.e(TAG, "Filename not passed to fragment, returning.");
        Toast.makeText(getContext(),
                "Could not open file to read, sorry.", Toast.LENGTH_LONG).show();
        // Popping the back stack destroys this view, and onDestroyView restores the orientation,
        // fullscreen and navigation changes.
        Objects.requireNonNull(getActivity()).getSupportFragmentManager().popBackStack();
    }

    private void openPdf(final String filename, final String basePath) {
        try {
            File file = new File(basePath, filename);
            // A file never opened before has no key, so it starts at page 0.
            int lastReadPage = retreiveData(filename);
            Log.d(TAG, "Opening pdf: " + filename + " " + file.getAbsolutePath());
            // load() begins rendering. Anything thrown synchronously while building the chain is
            // caught below and only logged, leaving the fragment open.
            pdfView.fromFile(file)
                    .defaultPage(lastReadPage)            //shows the book at the last opened page
                    .enableAnnotationRendering(true)
                    .enableAntialiasing(true)
                    .enableSwipe(true)
                    .enableDoubletap(true)
                    .pageFitPolicy(FitPolicy.WIDTH)
                    .pageFling(true)
                    .password(null)                      //pass null if pdf is not password protected
                    .spacing(0)                          //add dp between pdf pages
                    .swipeHorizontal(true)
                    .onPageChange(new OnPageChangeListener() {
                        @Override
                        public void onPageChanged(int page, int pageCount) {
                            Log.d(TAG, "onPageChanged: page : " + page + "\t pageCount : " + pageCount);
                            // The page index saved here is the same index later passed to
                            // defaultPage on reopening.
                            saveSharedPref(filename, page);
                        }
                    })
                    .scrollHandle(new DefaultScrollHandle(getContext()))
                    .load();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Exception occurred: ", e);
        }
    }

    private void saveSharedPref(String book_name, Integer page_no) {
        SharedPreferences sharedPref = AmritVarshaApplication.getContext()
                .getSharedPreferences(PREFERENCES_NAME_LAST_READ_PAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(book_name, page_no);
        // apply() writes to disk asynchronously, so saving on every page turn does not block the
        // UI thread.
        editor.apply();
    }

    //Here 0 is the default value which means it will return 0 if it doesn't exists
    private int retreiveData(String book_name) {

        SharedPreferences sharedPref = AmritVarshaApplication.getContext()
                .getSharedPreferences(PREFERENCES_NAME_LAST_READ_PAGE, Context.MODE_PRIVATE);
        int retrieved_page = sharedPref.getInt(book_name, 0);
        Log.d(TAG, "shared pref found for book name: " + book_name + "\tpage# : " + retrieved_page);
        return retrieved_page;
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView");
        super.onDestroyView();
        // Back to portrait orientation
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ((MainActivity) Objects.requireNonNull(getActivity())).setBottomNavVisibility(true);
    }
}
