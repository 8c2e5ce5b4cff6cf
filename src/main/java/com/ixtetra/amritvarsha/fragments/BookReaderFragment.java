/*
 * Opens a bundled epub in FolioReader, after making sure the app can write to external storage.
 * When the view is created it either requests the write permission with request code 144 or copies
 * the raw resource to the AmritVarsha folder straight away. The permission result leads to the
 * same copy, and copyToSdCard must set epub_location before loadBook reads it.
 */
package com.ixtetra.amritvarsha.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.folioreader.FolioReader;
import com.ixtetra.amritvarsha.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BookReaderFragment extends Fragment {

  ImageView show_toc;
  ImageView change_theme;

  /**
   * Path of the copied epub; set by copyToSdCard and read by loadBook.
   */
  String epub_location;

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState
  ) {
    View view = inflater.inflate(R.layout.book_reader, container, false);
    show_toc = view.findViewById(R.id.show_toc);
    change_theme = view.findViewById(R.id.change_theme);

    if (
      ActivityCompat.checkSelfPermission(
          getContext(),
          Manifest.permission.WRITE_EXTERNAL_STORAGE
      ) !=
      PackageManager.PERMISSION_GRANTED &&
      ActivityCompat.checkSelfPermission(
          getContext(),
          Manifest.permission.WRITE_EXTERNAL_STORAGE
      ) !=
      PackageManager.PERMISSION_GRANTED
    ) {
      // The copy then waits for onRequestPermissionsResult with the same request code 144.
      requestPermissions(
        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
        144
      );
    } else {
      Log.e("DB", "PERMISSION GRANTED");
      copyToSdCard();
    }

    return view;
  }

  void loadBook() {
    FolioReader.get().openBook(epub_location);
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode,
      @NonNull String[] permissions,
      @NonNull int[] grantResults
  ) {
    // Only a grant of the first requested permission starts the copy.
    if (requestCode == 144 && grantResults.length > 0) {
      if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        copyToSdCard();
      }
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  /**
   * An existing file is opened without copying; otherwise the raw resource is copied in 1024-byte
   * chunks.
   */
  void copyToSdCard() {
    FileOutputStream out = null;

    File file = new File(getFilename());
    if (file.exists()) {
      epub_location = file.getAbsolutePath();
      loadBook();
    } else {
      InputStream in = getResources().openRawResource(R.raw.thesilverchair);
      try {
        file.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
        Log.e("Error create File", e.toString());
      }

      epub_location = file.getAbsolutePath();

      try {
        out = new FileOutputStream(getFilename());
      } catch (FileNotFoundException e) {
        e.printStackTrace();
        Log.e("Error Write File", e.toString());
      }

      byte[] buff = new byte[1024];
      int read = 0;
      boolean copied = false;

      try {
        while ((read = in.read(buff)) > 0) {
          out.write(buff, 0, read);
        }
        copied = true;
      } catch (Exception e) {
        e.printStackTrace();
        Log.e("Error writes File", e.toString());
      } finally {
        try {
          in.close();
          out.close();
        } catch (Exception e) {
          e.printStackTrace();
          Log.e("Error last File", e.toString());
        }
      }

      // On failure the partial file is deleted so the next call copies again instead of opening
      // it.
      if (copied) {
        loadBook();
      } else {
        file.delete();
      }
    }
  }

  /**
   * Same path as in BookDetailFragment, so both fragments share one copied file.
   */
  private String getFilename() {
    String root = Environment.getExternalStorageDirectory().getPath();
    File dir = new File(root, "/AmritVarsha");
    if (!dir.exists()) {
      dir.mkdirs();
    }
    return dir.getAbsolutePath() + "/thesilverchair.epub";
  }
}
