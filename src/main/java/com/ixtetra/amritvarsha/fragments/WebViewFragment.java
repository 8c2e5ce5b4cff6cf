/*
 * Shows a web page inside a WebView and ties it to the app: the link comes from the fragment
 * arguments, is rewritten by ApisHandler.appendUrl and is loaded after a short delay. AppWebView
 * decides where each navigation goes: links on the app's hosts are reloaded in place and other
 * links are handed to other apps. An SSL error is let through only when the server certificate
 * matches one bundled with the app. A page's file input goes through a permission check before a
 * chooser opens, and the answer reaches the page in onActivityResult through the pending
 * mUploadMessageArray callback. Page scripts can add books to the shelf through the JavaScript
 * bridge, which does its work on a background thread.
 */
package com.ixtetra.amritvarsha.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.database.bookshelf_books.BookShelfBook;
import com.ixtetra.amritvarsha.database.bookshelf_books.BookShelfBookRepository;
import com.ixtetra.amritvarsha.migration.Utils;
import com.ixtetra.amritvarsha.network.ApisHandler;
import com.ixtetra.amritvarsha.network.ConnectivityReceiver;
import com.ixtetra.amritvarsha.utils.ImageFileProvider;
import com.ixtetra.amritvarsha.utils.UtilitiesAudioVideoBook;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewFragment extends Fragment implements ViewTreeObserver.OnScrollChangedListener,
        SwipeRefreshLayout.OnRefreshListener,
        View.OnKeyListener,
        DisplayMainTitleAndTabs,ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Raw resource ids of the bundled certificates; loadSSLCertificates turns each one into an
     * SslCertificate, and onReceivedSslError proceeds only when the server certificate matches one
     * of them.
     */
    private static final int[] CERTIFICATES = new int[]{R.raw.version6_cert};

    /**
     * Folder name prefix for getImageUriFromExtrasBundle; a random UUID is appended, so each
     * picked image gets its own new folder.
     */
    private static final String IMAGE_PICKER_DIR_PREFIX = "ImagePicker-";

    /**
     * Request code for the single-permission request in requestStoragePermission; when it is
     * granted, onRequestPermissionsResult opens the file explorer.
     */
    private static final int STORAGE_PERMISSION_CODE = 123;

    /**
     * Request code shared by the two-permission request in onShowFileChooser and by the retry
     * button in the denial dialog, so a retry comes back through the same branch of
     * onRequestPermissionsResult.
     */
    private static final int MY_CAMERA_REQUEST_CODE = 100;
    /**
     * Request code for both chooser launches; onActivityResult ignores results that carry any
     * other code.
     */
    private final static int FILECHOOSER_RESULTCODE = 5;

    private static final String TAG = "WebViewFragment";
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Link as passed in the arguments; isAppHost also treats its host as an app host, so links on
     * that host stay inside the WebView.
     */
    private String webViewLink;
    /**
     * Link after appendUrl; onNetworkConnectionChanged reloads it when the offline page has no
     * history behind it.
     */
    private String finalWebLink;
    private ValueCallback<Uri> mUploadMessage;
    /**
     * File chooser callback of the page's file input that is still waiting for an answer;
     * onActivityResult answers it once and then sets it back to null.
     */
    private ValueCallback<Uri[]> mUploadMessageArray;
    /**
     * "file:" path of the temporary camera photo; onActivityResult returns it when the chooser
     * result comes back without a data intent.
     */
    private String mCameraPhotoPath;
    /**
     * Deferred chooser launch. onShowFileChooser either runs it at once or leaves it for
     * onRequestPermissionsResult, and each caller clears it after running so it runs only once.
     */
    private Runnable mRestOfShowFileChooserRunnable = null;
    //List of certificates that we have valid
    private ArrayList<SslCertificate> certificates = new ArrayList<>();
    /**
     * Looked up only when the fragment was opened from a tab position, and then only to hide it.
     */
    RelativeLayout appBar;
    TextView titleAppBar;
    String appBarTitleString;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.web_view_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWebView = view.findViewById(R.id.webview_fragment);
        mProgressBar = view.findViewById(R.id.pb);
        swipeLayout = view.findViewById(R.id.swipeToRefresh);
        titleAppBar = view.findViewById(R.id.appbar_title);

        // Defaults apply when a single key is missing; with no arguments at all, webViewLink stays
        // null and the title text stays as it is in the layout.
        if (getArguments() != null) {
            webViewLink= getArguments().getString("event_href","https://app.webapp.example/");
            appBarTitleString=getArguments().getString("appbar_title","Amrit Varsha");
            titleAppBar.setText(appBarTitleString);
        }
        // Any position other than -1 hides the app bar; with no arguments
        // getMainActivityTitleTabPosition returns -1, so the bar stays visible.
        if(getMainActivityTitleTabPosition() != -1){
            appBar = view.findViewById(R.id.appbar);
            //hide appbar when it appears according to tabs
            appBar.setVisibility(View.GONE);
        }

        Log.i(TAG, "weblink"+webViewLink);

        // The client is set and the certificates are loaded before any load starts, so
        // onReceivedSslError always compares against the filled list.
        mWebView.setWebViewClient(new AppWebView());
        loadSSLCertificates();
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        WebView.setWebContentsDebuggingEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // Page scripts reach the @JavascriptInterface methods of WebViewJavaScriptInterface under
        // the name "roid".
        mWebView.addJavascriptInterface(new WebViewJavaScriptInterface(), "roid");
        mWebView.getSettings().setAllowFileAccess(true);
        swipeLayout.setOnRefreshListener(this);
        // The scroll listener turns swipe-to-refresh on and off, and it is removed again when the
        // WebView leaves the window so the observer stops calling into this fragment.
        mWebView.getViewTreeObserver().addOnScrollChangedListener(this);
        mWebView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mWebView.getViewTreeObserver().removeOnScrollChangedListener(WebViewFragment.this);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient());
        finalWebLink =  ApisHandler.appendUrl(webViewLink);

        Log.i(TAG, "final weblink="+ finalWebLink);

        // appendUrl may return an empty result; the fragment then shows a toast and loads nothing.
        if(TextUtils.isEmpty(finalWebLink)){
            Toast.makeText(getContext(),"Internal error, cannot load link.",Toast.LENGTH_LONG).show();
            return;
        }

        // The load is posted to the WebView itself, so it runs on the UI thread 500 ms after the
        // view is set up.
        mWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(finalWebLink);
            }
        },500);
    }

    /**
     * Handles the page's file chooser requests, full-screen video and page load progress for
     * mWebView.
     */
    public class WebChromeClient extends android.webkit.WebChromeClient {
        /**
         * The full-screen view that is showing now; when it is non-null, the next onShowCustomView
         * call hides it instead of showing another.
         */
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;
        /**
         * Orientation and system UI visibility saved in onShowCustomView so that onHideCustomView
         * can put them back.
         */
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;



        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // A new runnable is built for each request; it is run at once when the permissions are
            // already granted, or kept until the permission result arrives.
            mRestOfShowFileChooserRunnable = new Runnable() {
                @Override
                public void run() {
                    restOfShowFileChooser();
                }
            };

            // An earlier request that is still waiting gets null before the new callback replaces
            // it, so it is never left without an answer.
            if (mUploadMessageArray != null) {
                mUploadMessageArray.onReceiveValue(null);
            }

            mUploadMessageArray = filePathCallback;

            // All three checks must pass (read, write before Android 13, and camera) to skip the
            // request; a single missing permission triggers the full two-permission request.
            if (hasAllFilePermissions()) {
                mRestOfShowFileChooserRunnable.run();
                mRestOfShowFileChooserRunnable = null;
            }
            else {
                Log.d(TAG, "Getting permissions.");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requestPermissions(new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.CAMERA
                    }, MY_CAMERA_REQUEST_CODE);
                } else {
                    requestPermissions(new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                    }, MY_CAMERA_REQUEST_CODE);
                }
            }
            // Returning true tells the WebView that this client owns the request, so
            // mUploadMessageArray must be answered later in onActivityResult.
            return true;
        }

        /**
         * Builds the chooser: an image content picker as the main target, plus a camera capture as
         * an extra option only when camera permission is granted, a camera app resolves and the
         * photo file could be created.
         */
        private void restOfShowFileChooser() {
            boolean hasCameraPermission = hasCameraPermission();
            // On Android 13 and later the write check always returns true, so this reduces to the
            // READ_MEDIA_IMAGES check.
            boolean hasFileReadWritePermission = hasReadExternalStoragePermission() && hasWriteExternalStoragePermission();
            if (!hasFileReadWritePermission) {
                // No files permission, show error message
                Toast.makeText(getContext().getApplicationContext(), "Please grant access-files permission.", Toast.LENGTH_LONG).show();
                return;
            }

            Intent takePictureIntent = null;
            Intent contentSelectionIntent = null;
            if (hasCameraPermission) {
                takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                        takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                    } catch (IOException ex) {
                        Log.e(TAG, "Image file creation failed", ex);
                    }
                    if (photoFile != null) {
                        // The saved path is the file's absolute path with "file:" in front, and
                        // onActivityResult parses it back into a Uri.
                        mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                        // The camera app gets a content URI from ImageFileProvider under the app's
                        // authority, and the flags grant it read and write access to that URI.
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageFileProvider.getUriForFile(getContext(), "com.ixtetra.amritvarsha", photoFile));
                        takePictureIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        takePictureIntent = null;
                    }
                }
            }

            // Always true at this point, since the method returned earlier without file
            // permission.
            if (hasFileReadWritePermission) {
                contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentSelectionIntent.setType("image/*");
            }

            // With no camera intent an empty array is passed, so the chooser lists only the
            // content picker.
            Intent[] intentArray;
            if (takePictureIntent != null) {
                intentArray = new Intent[]{takePictureIntent};
            } else {
                intentArray = new Intent[0];
            }

            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Please select an option");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

            // The result comes back to the fragment's onActivityResult under
            // FILECHOOSER_RESULTCODE.
            startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
        }

        private File createImageFile() throws IOException {
            // createTempFile adds random characters between the prefix and ".jpg", so two photos
            // taken in the same second still get different names.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = "img_" + timeStamp + "_";
            File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
            return imageFile;
        }

        private boolean hasReadExternalStoragePermission() {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
                return (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED);
            } else {
                return (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
            }
        }

        // only checked before android 13
        private boolean hasWriteExternalStoragePermission() {
            // Returns true on Android 13 and later, so the callers combine it with the read check
            // without testing the version themselves.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) return true;
            return (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        }

        private boolean hasCameraPermission() {
            return (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
        }

        /**
         * Package-private; onShowFileChooser uses it to decide whether it must ask for permissions
         * first.
         */
        boolean hasAllFilePermissions() {
            boolean hasReadExternalStoragePermission = hasReadExternalStoragePermission();
            boolean hasWriteExternalStoragePermission = hasWriteExternalStoragePermission();
            boolean hasCameraPermission = hasCameraPermission();
            return (hasReadExternalStoragePermission && hasWriteExternalStoragePermission && hasCameraPermission);
        }

        /**
         * Undoes onShowCustomView: removes the view, restores the saved UI visibility and
         * orientation, tells the WebView the view is gone through its callback, clears full-screen
         * mode and then requests portrait orientation.
         */
        @Override
        public void onHideCustomView() {
            ((FrameLayout) getActivity().getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            getActivity().getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            getActivity().setRequestedOrientation(this.mOriginalOrientation);
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        @Override
        public void onShowCustomView(View paramView, CustomViewCallback paramCustomViewCallback) {
            // A show request that arrives while a custom view is already up only hides the current
            // one.
            if (this.mCustomView != null) {
                onHideCustomView();
                return;
            }
            this.mCustomView = paramView;
            // Saved before anything changes, so onHideCustomView can restore the state from before
            // full screen.
            this.mOriginalSystemUiVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = getActivity().getRequestedOrientation();
            this.mCustomViewCallback = paramCustomViewCallback;
            ((FrameLayout) getActivity().getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(-1, -1));
            getActivity().getWindow().setFlags(1024, 1024);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(4096);
            getActivity().setRequestedOrientation(4);
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            // Returns a blank 10x10 bitmap as the poster shown before a video starts.
            return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden and the swipe spinner, started by a pull that called
            // onRefresh, is stopped.
            mProgressBar.setProgress(newProgress);
            if (newProgress < 100) {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setEnabled(true);
            } else {
                mProgressBar.setEnabled(false);
                mProgressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
            }
        }
    }


    @Override
    public void onRefresh() {
        // The refresh spinner stays on until onProgressChanged reports 100.
        mWebView.reload();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events are handled; every other case returns false so normal key handling
        // goes on.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // The listener is set only on mWebView in onResume, so v is always that WebView.
            WebView webView = (WebView) v;

            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Back first walks the WebView history; with no history left it turns off
                    // third-party cookies and returns false, so the activity handles the back
                    // press.
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    } else {
                        CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, false);
                    }
                    break;
            }
        }
        return false;
    }

    // request permission for reading data from the external storage
    // pre android 13
    private void requestStoragePermission() {
        // Opens the explorer at once when read permission is already granted, otherwise asks for
        // it; onRequestPermissionsResult opens the explorer after a grant.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // If permission is granted
            openFileExplorer();
        } else {
            ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);

            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == STORAGE_PERMISSION_CODE) {
            // Only the first result is checked, which is READ_EXTERNAL_STORAGE for this request.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openFileExplorer();
            }
        } else if (requestCode == MY_CAMERA_REQUEST_CODE) {
            // Only the first result is checked (the media or storage permission); if the camera is
            // still denied, restOfShowFileChooser simply leaves out the camera option.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "files permission granted");
                if (mRestOfShowFileChooserRunnable != null) {
                    mRestOfShowFileChooserRunnable.run();
                    mRestOfShowFileChooserRunnable = null;
                }
            } else {
                Log.d(TAG, "files permission denied");

                // The dialog cannot be cancelled by tapping outside it; "Yes" asks again with the
                // same code, so the answer comes back into this branch.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("To upload image you need to grant files-access permission. Do you want to retry granting permission?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", (dialog, which) -> {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA}, MY_CAMERA_REQUEST_CODE);
                            } else {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, MY_CAMERA_REQUEST_CODE);
                            }
                        })
                        .setNegativeButton("No", (dialog, which) -> {
                            Toast.makeText(AmritVarshaApplication.getContext(), "If you want to grant files permission in future, then restart the app and try again or grant them in phone settings.", Toast.LENGTH_LONG).show();
                        });

                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    // method for handling file upload in the WebView
    // pre android 13
    private void openFileExplorer() {

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        // The result arrives under FILECHOOSER_RESULTCODE, and onActivityResult returns early when
        // no page callback is waiting.
        getActivity().startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
    }

@Override
public int getMainActivityTitleTabPosition() {

        //used to hide the appbar when opened from tabs
    if (getArguments() == null) return -1;
    // -1 means the fragment was not opened from a tab; onViewCreated hides the app bar for any
    // other value.
    return getArguments().getInt("title_and_tabs_position",-1);
}

@Override
public void onScrollChanged() {

    //handle refresh when swiped up and down
    if (mWebView.getScrollY() == 0) swipeLayout.setEnabled(true);
    else swipeLayout.setEnabled(false);
}

@Override
public void onNetworkConnectionChanged(boolean isConnected) {

    if (isConnected) {
        // Acts only while the offline page loaded by onReceivedError is showing; it goes back in
        // history when it can, otherwise it loads finalWebLink again.
        String currentUrl = mWebView.getUrl();
        if (currentUrl != null && currentUrl.contains("android_asset/no_internet_ghost.html")) {
            if (mWebView.canGoBack()) mWebView.goBack();
            else mWebView.loadUrl(finalWebLink);
        }
    }
}

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == FILECHOOSER_RESULTCODE) {
            // With no pending page callback there is no one to answer, so the result is dropped.
            if (mUploadMessageArray == null) {
                return;
            }

            // results stays null on cancel or when nothing usable came back, and null is still
            // sent so the page's input gets an answer.
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                // A missing intent is taken to mean a camera capture, and the path saved by
                // restOfShowFileChooser is returned.
                if (intent == null) {
                    if (mCameraPhotoPath != null) {
                        Log.d(TAG, "Image uri is: " + Uri.parse(mCameraPhotoPath));
                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    }
                } else {
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        Log.d(TAG, "Image uri is: " + Uri.parse(dataString));
                        results = new Uri[]{Uri.parse(dataString)};
                    } else if (Objects.nonNull(intent.getExtras()) && Objects.nonNull(intent.getExtras().get("data"))) {
                        results = getImageUriFromExtrasBundle(intent.getExtras());
                    }
                }
            }

            // The callback is cleared after its one answer, so onShowFileChooser finds no stale
            // request next time.
            mUploadMessageArray.onReceiveValue(results);
            mUploadMessageArray = null;
        }
    }

    /**
     * Compresses the "data" bitmap to a JPEG at quality 100, writes it to userImage.jpg in a new
     * folder and returns a one-element array with its ImageFileProvider URI; it returns null when
     * the folder cannot be made or a write fails.
     */
    private Uri[] getImageUriFromExtrasBundle(Bundle bundle) {
        Log.d(TAG, "Creating image uri from extras bundle.");
        Bitmap imageBitmap = (Bitmap) bundle.get("data");
        ByteArrayOutputStream bytes = null;
        FileOutputStream fos = null;

        Uri[] results = null;
        try {
            bytes = new ByteArrayOutputStream();
            imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            byte[] bitmapData = bytes.toByteArray();

            // The returned folder is checked for null on the next line, and the method ends there
            // with a null result.
            File intermediateDirectory = Utils.createFolder(getContext(), IMAGE_PICKER_DIR_PREFIX + UUID.randomUUID().toString());
            if (!Objects.nonNull(intermediateDirectory)) {
                Log.d(TAG, "Unable to create intermediate image picker directory.");
                return results;
            }
            //create a file to write bitmap data
            File f = new File(intermediateDirectory.getAbsolutePath() + File.separator + "userImage.jpg");
            f.createNewFile();
            fos = new FileOutputStream(f);
            fos.write(bitmapData);
            Log.d(TAG, "Image uri is: " + Uri.fromFile(f));

            Log.d(TAG, "File Provider Image uri is: " + ImageFileProvider.getUriForFile(getContext(), "com.ixtetra.amritvarsha", f));
            results = new Uri[]{ImageFileProvider.getUriForFile(getContext(), "com.ixtetra.amritvarsha", f)};
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "Error occurred while writing the user's image content to the file.");
        } finally {
            // Each stream is closed only if it was opened, so a failure before the file stream
            // exists skips its close.
            try {
                if (Objects.nonNull(bytes)) {
                    bytes.close();
                }

                if (Objects.nonNull(fos)) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "Error occurred while closing the output stream.");
            }
        }
        return results;
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, swipe refresh is off and the back key listener is removed, so the key goes
        // straight to the activity.
        swipeLayout.setEnabled(false);
        mWebView.setOnKeyListener(null);
        // Pauses and resumes the WebView together with the fragment.
        mWebView.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        swipeLayout.setEnabled(true);
        // The key listener is attached only between resume and pause, and onKey depends on it
        // being set on mWebView.
        mWebView.setOnKeyListener(this);
        mWebView.onResume();
    }

    /**
     * Handles load errors, SSL errors and the routing of every navigation for mWebView.
     */
    private class AppWebView extends WebViewClient {
        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            Log.i(TAG, "onReceivedError url: " + failingUrl);
            mWebView.stopLoading();
            if(mWebView.canGoBack()){
                mWebView.goBack();
            }
            // The offline page gets a transparent background and software rendering.
            mWebView.setBackgroundColor(0);
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mWebView.loadUrl("file:///android_asset/" + "no_internet_ghost.html");
        }

        /**
         * Starts from cancel. For each bundled certificate it first compares toString output, then
         * requires every key in the bundled certificate's saved state to equal the server's value,
         * comparing byte arrays by content; any mismatch moves on to the next bundled certificate.
         */
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            //make sure default for the case we don't set a match
            boolean certificateGood = false;
            SslCertificate cert = error.getCertificate();
            Bundle bd = SslCertificate.saveState(cert);

            certLoop:
            for (SslCertificate sslCertificate : certificates) {
                if (TextUtils.equals(cert.toString(), sslCertificate.toString())) {
                    Bundle bd1 = SslCertificate.saveState(sslCertificate);
                    // Only keys of the bundled certificate are compared, so a key present only in
                    // the server's state is not checked.
                    for (String k : bd1.keySet()) {
                        Object one = bd.get(k);
                        Object two = bd1.get(k);

                        if (one instanceof byte[] && two instanceof byte[]) {
                            if (!Arrays.equals((byte[]) one, (byte[]) two))
                                continue certLoop;
                        } else {
                            if (!Objects.equals(one, two))
                                continue certLoop;
                        }

                    }

                    certificateGood = true;
                    break;
                }
            }

            // proceed continues the load with this certificate; cancel stops it and logs the
            // primary error.
            if (certificateGood)
                handler.proceed();
            else {
                handler.cancel();
                Log.w(TAG, "SSL Error " + error.getPrimaryError());
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String currentLink = url;
            // The substring checks run in order and the first match wins; a link containing both
            // "maps/" and "play.google.com/" takes the maps branch.
            if (currentLink.contains("open_in_other_app")) {
                Uri webpage = Uri.parse(String.valueOf(url));
                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(intent);
                return true;
            }
            if (url.contains("maps/")) {
                Uri webpage = Uri.parse(String.valueOf(url));
                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                intent.setPackage("com.google.android.apps.maps");
                // When no app handles the intent nothing opens, and returning true leaves the
                // current page as it is.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                }
                return true;
            }
            if (url.contains("play.google.com/")) {
                Uri webpage = Uri.parse(String.valueOf(url));
                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                intent.setPackage("com.android.vending");
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                }
                return true;
            }
            // These links are swallowed: returning true with no action keeps the current page.
            if (url.contains("m.youtube.com/watch") || url.contains("youtube.com/signin") || url.contains("twitter.com/intent")
                    || url.contains("facebook.com/dialog") || url.contains("youtube.com/channel")
                    || url.contains("plus.google.com/share")) {
                return true;
            }

            // Cart links and app-host links load in place through appendUrl; any other link goes
            // to an ACTION_VIEW intent, and a missing handler is only logged.
            if (url.contains("https://app.webapp.example/cart")) {
                mWebView.loadUrl( ApisHandler.appendUrl(url));
                return true;
            } else if (isAppHost(url)) {
                mWebView.loadUrl( ApisHandler.appendUrl(url));
                Log.d("WebViewFragment", "final url" + url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Log.w(TAG, "No app found to open url: " + url);
                }
            }
            return true;

        }

        /**
         * True when the host is the default host, the host of ApisHandler.BASE_URL or the host of
         * webViewLink; a link with no host, such as a mailto link, fails all three checks and goes
         * to the external intent.
         */
        private boolean isAppHost(String url) {
            String host = Uri.parse(url).getHost();
            if ("app.webapp.example".equals(host) || Uri.parse(ApisHandler.BASE_URL).getHost().equals(host)) return true;
            return webViewLink != null && host != null && host.equals(Uri.parse(webViewLink).getHost());
        }
    }

    /**
     * Parses each raw resource in CERTIFICATES as X.509 and adds it to certificates; a resource
     * that fails to parse is logged and skipped, and a failure to create the factory leaves the
     * list empty, so every later SSL error is cancelled.
     */
    private void loadSSLCertificates() {
        try {
            // Creates an X.509 certificate factory
            CertificateFactory cf = CertificateFactory.getInstance("X.509");

            // For each certificate, it is loaded and immediately added
            // to our list.

            for (int approvedCert : CERTIFICATES) {
                // Both streams are closed in the finally block whether parsing succeeded or not.
                InputStream caInput = getResources().openRawResource(approvedCert);
                BufferedInputStream bis = new BufferedInputStream(caInput);

                Certificate cert = null;
                try {

                    cert = cf.generateCertificate(bis);
                    if (cert instanceof X509Certificate) {
                        X509Certificate x509 = (X509Certificate) cert;
                        SslCertificate sslCert = new SslCertificate(x509);
                        certificates.add(sslCert);
                    }
                    else Log.w(TAG, "Wrong Certificate format: " + approvedCert);
                } catch (CertificateException e) {
                    Log.w(TAG, "Cannot read certificate: " + approvedCert);
                } finally {
                    try {
                        bis.close();
                        caInput.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e(TAG, "Exception occurred: ",e);
                    }

                }

            }
        } catch (CertificateException e) {
            e.printStackTrace();
            Log.e(TAG, "Exception occurred: ",e);
        }
    }

/**
 * Bridge exposed to page scripts as "roid"; WebView calls its methods on a background thread of
 * its own, not on the UI thread.
 */
public final class WebViewJavaScriptInterface {

    @JavascriptInterface
    public void addBookToShelf(final String response){
        Log.i(TAG,"success at addBookToShelf: "+response);
        // Parsing and database work run on a new thread, so the shelf lookup and insert do not
        // block the bridge call.
        Thread thread=new Thread(() -> {

            try {  JSONObject bookDetails=new JSONObject(response);
                String bookName = bookDetails.getString("name");
                BookShelfBook book=new BookShelfBook(2,null,null,
                        "unknown",bookName,
                        bookDetails.getString("image"),
                        0,
                        bookDetails.getString("file"),
                        bookDetails.getString("request" ));
                BookShelfBookRepository repository=new BookShelfBookRepository();
                int bookId=-1;
                // reuse the book if it is already in the user's shelf
                BookShelfBook bookByUniqueKey=repository.getBookByUniqueKey(book.getUniqueKey());
                // A book with the same unique key reuses the stored id, so adding it again does
                // not insert a duplicate.
                if(bookByUniqueKey !=null){
                    bookId=bookByUniqueKey.getId();}
                else{repository.insert(book); bookId=book.getId();}
                // Redirects only when the id is positive; the activity is cast to MainActivity,
                // and the call is made from this background thread.
                if(bookId>0)  UtilitiesAudioVideoBook.redirectToBookShelf((MainActivity)Objects.requireNonNull(getActivity()),bookId);
            } catch (JSONException exception) {
                exception.printStackTrace();
                Log.e(TAG, "Exception occurred: ",exception);
                // The error toast is posted to the UI thread because this code runs on the worker
                // thread.
                Objects.requireNonNull(getActivity()).runOnUiThread(() -> Toast.makeText(AmritVarshaApplication.getContext(),"Internal error while adding book to shelf",Toast.LENGTH_SHORT).show());
            }
        });
        thread.start();
    }
}

}
