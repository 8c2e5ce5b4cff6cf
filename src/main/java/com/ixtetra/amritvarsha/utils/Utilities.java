package com.ixtetra.amritvarsha.utils;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.LaunchActivity;
import com.ixtetra.amritvarsha.database.ProductAndGenrePivot.ProductAndGenrePivot;
import com.ixtetra.amritvarsha.database.ProductAndGenrePivot.ProductAndGenrePivotRepository;
import com.ixtetra.amritvarsha.database.ProductGenre.ProductGenre;
import com.ixtetra.amritvarsha.database.ProductGenre.ProductGenreRepository;
import com.ixtetra.amritvarsha.database.Products.Products;
import com.ixtetra.amritvarsha.database.Products.ProductsRepository;
import com.ixtetra.amritvarsha.database.VideoCategory.VideoCategory;
import com.ixtetra.amritvarsha.database.VideoCategory.VideoCategoryRepository;
import com.ixtetra.amritvarsha.database.VideoCategoryPivot.VideoCategoryPivot;
import com.ixtetra.amritvarsha.database.VideoCategoryPivot.VideoCategoryPivotRepository;
import com.ixtetra.amritvarsha.database.VideoSubCategory.VideoSubCategoryRepository;
import com.ixtetra.amritvarsha.database.VideoSubCategory.VideosSubCategory;
import com.ixtetra.amritvarsha.database.audio.Audio;
import com.ixtetra.amritvarsha.database.audio.AudioRepository;
import com.ixtetra.amritvarsha.database.banners.Banner;
import com.ixtetra.amritvarsha.database.banners.BannerRepository;
import com.ixtetra.amritvarsha.database.ebooks.Ebook;
import com.ixtetra.amritvarsha.database.ebooks.EbookRepository;
import com.ixtetra.amritvarsha.database.gallery.Gallery;
import com.ixtetra.amritvarsha.database.gallery.GalleryRepository;
import com.ixtetra.amritvarsha.database.home_tabs.HomeTab;
import com.ixtetra.amritvarsha.database.home_tabs.HomeTabRepository;
import com.ixtetra.amritvarsha.database.product_books.ProductBook;
import com.ixtetra.amritvarsha.database.product_books.ProductBookRepository;
import com.ixtetra.amritvarsha.database.product_types.ProductType;
import com.ixtetra.amritvarsha.database.product_types.ProductTypeRepository;
import com.ixtetra.amritvarsha.database.recording_sessions.RecordingSession;
import com.ixtetra.amritvarsha.database.recording_sessions.RecordingSessionsRepository;
import com.ixtetra.amritvarsha.database.recordings.Recording;
import com.ixtetra.amritvarsha.database.recordings.RecordingsRepository;
import com.ixtetra.amritvarsha.database.rishi_amrits.RishiAmrit;
import com.ixtetra.amritvarsha.database.rishi_amrits.RishiAmritRepository;
import com.ixtetra.amritvarsha.database.upcoming_events.UpcomingEvent;
import com.ixtetra.amritvarsha.database.upcoming_events.UpcomingEventRepository;
import com.ixtetra.amritvarsha.database.videos.Video;
import com.ixtetra.amritvarsha.database.videos.VideoRepository;
import com.ixtetra.amritvarsha.download.DownloadManager;
import com.ixtetra.amritvarsha.login.Logout;
import com.ixtetra.amritvarsha.network.LastApiCalled;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.X509Certificate;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import okhttp3.tls.Certificates;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utilities {

    private static final String TAG = "utils/Utilities";

    public static class ActivityRequestCodes{
        public static final int REQ_CODE_SPEECH_INPUT = 100;
        public static final int PAYMENT_REQUEST_CODE = 111;
        public static final int PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;
        public static final int PERMISSIONS_REQUEST_READ_PHONE_STATE = 124;
        public static final int PERMISSIONS_REQUEST_CAMERA = 125;
        public static final int PERMISSIONS_REQUEST_RECORD_AUDIO = 126;
        public static final int PERMISSIONS_REQUEST_FINE = 128;
        public static final int Move_Options_Request_Code = 7;
        public static final int Action_Button_Input = 8;
        public static final int Apply_Filter_Request_Code = 6;
    }

    private static boolean sLogoutDialogInProgress = false;

    public static final String LOADING_INITIAL_DATA = "loading_initial_data";

    public static final X509Certificate comodoRsaCertificationAuthority = Certificates.decodeCertificatePem(
            "-----BEGIN CERTIFICATE-----\nMIIF2DCCA8CgAwIBAgIQTKr5yttjb+Af907YWwOGnTANBgkqhkiG9w0BAQwFADCB\nhTELMAkGA1UEBhMCR0IxGzAZBgNVBAgTEkdyZWF0ZXIgTWFuY2hlc3RlcjEQMA4G\nA1UEBxMHU2FsZm9yZDEaMBgGA1UEChMRQ09NT0RPIENBIExpbWl0ZWQxKzApBgNV\nBAMTIkNPTU9ETyBSU0EgQ2VydGlmaWNhdGlvbiBBdXRob3JpdHkwHhcNMTAwMTE5\nMDAwMDAwWhcNMzgwMTE4MjM1OTU5WjCBhTELMAkGA1UEBhMCR0IxGzAZBgNVBAgT\nEkdyZWF0ZXIgTWFuY2hlc3RlcjEQMA4GA1UEBxMHU2FsZm9yZDEaMBgGA1UEChMR\nQ09NT0RPIENBIExpbWl0ZWQxKzApBgNVBAMTIkNPTU9ETyBSU0EgQ2VydGlmaWNh\ndGlvbiBBdXRob3JpdHkwggIiMA0GCSqGSIb3DQEBAQUAA4ICDwAwggIKAoICAQCR\n6FSS0gpWsawNJN3Fz0RndJkrN6N9I3AAcbxT38T6KhKPS38QVr2fcHK3YX/JSw8X\npz3jsARh7v8Rl8f0hj4K+j5c+ZPmNHrZFGvnnLOFoIJ6dq9xkNfs/Q36nGz637CC\n9BR++b7Epi9Pf5l/tfxnQ3K9DADWietrLNPtj5gcFKt+5eNu/Nio5JIk2kNrYrhV\n/erBvGy2i/MOjZrkm2xpmfh4SDBF1a3hDTxFYPwyllEnvGfDyi62a+pGx8cgoLEf\nZd5ICLqkTqnyg0Y3hOvozIFIQ2dOciqbXL1MGyiKXCJ7tKuY2e7gUYPDCUZObT6Z\n+pUX2nwzV0E8jVHtC7ZcryxjGt9XyD+86V3Em69FmeKjWiS0uqlWPc9vqv9JWL7w\nqP/0uK3pN/u6uPQLOvnoQ0IeidiEyxPx2bvhiWC4jChWrBQdnArncevPDt09qZah\nSL0896+1DSJMwBGB7FY79tOi4lu3sgQiUpWAk2nojkxl8ZEDLXB0AuqLZxUpaVIC\nu9ffUGpVRr+goyhhf3DQw6KqLCGqR84onAZFdr+CGCe01a60y1Dma/RMhnEw6abf\nFobg2P9A3fvQQoh/ozM6LlweQRGBY84YcWsr7KaKtzFcOmpH4MN5WdYgGq/yapiq\ncrxXStJLnbsQ/LBMQeXtHT1eKJ2czL+zUdqnR+WEUwIDAQABo0IwQDAdBgNVHQ4E\nFgQUu69+Aj36pvE8hI6t7jiY7NkyMtQwDgYDVR0PAQH/BAQDAgEGMA8GA1UdEwEB\n/wQFMAMBAf8wDQYJKoZIhvcNAQEMBQADggIBAArx1UaEt65Ru2yyTUEUAJNMnMvl\nwFTPoCWOAvn9sKIN9SCYPBMtrFaisNZ+EZLpLrqeLppysb0ZRGxhNaKatBYSaVqM\n4dc+pBroLwP0rmEdEBsqpIt6xf4FpuHA1sj+nq6PK7o9mfjYcwlYRm6mnPTXJ9OV\n2jeDchzTc+CiR5kDOF3VSXkAKRzH7JsgHAckaVd4sjn8OoSgtZx8jb8uk2Intzna\nFxiuvTwJaP+EmzzV1gsD41eeFPfR60/IvYcjt7ZJQ3mFXLrrkguhxuhoqEwWsRqZ\nCuhTLJK7oQkYdQxlqHvLI7cawiiFwxv/0Cti76R7CZGYZ4wUAc1oBmpjIXUDgIiK\nboHGhfKppC3n9KUkEEeDys30jXlYsQab5xoq2Z0B15R97QNKyvDb6KkBPvVWmcke\njkk9u+UJueBPSZI9FoJAzMxZxuY67RIuaTxslbH9qh17f4a+Hg4yRvv7E491f0yL\nS0Zj/gA0QHDBw7mh3aZw4gSzQbzpgJHqZJx64SIDqZxubw5lT2yHh17zbqD5daWb\nQOhTsiedSrnAdyGN/4fy3ryM7xfft0kL0fJuMAsaDk527RH89elWsn2/x20Kk4yl\n0MC2Hb46TpSi125sC8KKfPog88Tk5c0NqMuRkrF8hey1FGlmDoLnzc7ILaZRfyHB\nNVOFBkpdn627G190\n-----END CERTIFICATE-----\n"
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + "");

    public static final X509Certificate entrustRootCertificateAuthority = Certificates.decodeCertificatePem(
            "-----BEGIN CERTIFICATE-----\nMIIEkTCCA3mgAwIBAgIERWtQVDANBgkqhkiG9w0BAQUFADCBsDELMAkGA1UEBhMC\nVVMxFjAUBgNVBAoTDUVudHJ1c3QsIEluYy4xOTA3BgNVBAsTMHd3dy5lbnRydXN0\nLm5ldC9DUFMgaXMgaW5jb3Jwb3JhdGVkIGJ5IHJlZmVyZW5jZTEfMB0GA1UECxMW\nKGMpIDIwMDYgRW50cnVzdCwgSW5jLjEtMCsGA1UEAxMkRW50cnVzdCBSb290IENl\ncnRpZmljYXRpb24gQXV0aG9yaXR5MB4XDTA2MTEyNzIwMjM0MloXDTI2MTEyNzIw\nNTM0MlowgbAxCzAJBgNVBAYTAlVTMRYwFAYDVQQKEw1FbnRydXN0LCBJbmMuMTkw\nNwYDVQQLEzB3d3cuZW50cnVzdC5uZXQvQ1BTIGlzIGluY29ycG9yYXRlZCBieSBy\nZWZlcmVuY2UxHzAdBgNVBAsTFihjKSAyMDA2IEVudHJ1c3QsIEluYy4xLTArBgNV\nBAMTJEVudHJ1c3QgUm9vdCBDZXJ0aWZpY2F0aW9uIEF1dGhvcml0eTCCASIwDQYJ\nKoZIhvcNAQEBBQADggEPADCCAQoCggEBALaVtkNC+sZtKm9I35RMOVcF7sN5EUFo\nNu3s/poBj6E4KPz3EEZmLk0eGrEaTsbRwJWIsMn/MYszA9u3g3s+IIRe7bJWKKf4\n4LlAcTfFy0cOlypowCKVYhXbR9n10Cv/gkvJrT7eTNuQgFA/CYqEAOwwCj0Yzfv9\nKlmaI5UXLEWeH25DeW0MXJj+SKfFI0dcXv1u5x609mhF0YaDW6KKjbHjKYD+JXGI\nrb68j6xSlkuqUY3kEzEZ6E5Nn9uss2rVvDlUccp6en+Q3X0dgNmBu1kmwhH+5pPi\n94DkZfs0Nw4pgHBNrziGLp5/V6+eF67rHMsoIV+2HNjnogQi+dPa2MsCAwEAAaOB\nsDCBrTAOBgNVHQ8BAf8EBAMCAQYwDwYDVR0TAQH/BAUwAwEB/zArBgNVHRAEJDAi\ngA8yMDA2MTEyNzIwMjM0MlqBDzIwMjYxMTI3MjA1MzQyWjAfBgNVHSMEGDAWgBRo\nkORnpKZTgMeGZqTx90tD+4S9bTAdBgNVHQ4EFgQUaJDkZ6SmU4DHhmak8fdLQ/uE\nvW0wHQYJKoZIhvZ9B0EABBAwDhsIVjcuMTo0LjADAgSQMA0GCSqGSIb3DQEBBQUA\nA4IBAQCT1DCw1wMgKtD5Y+iRDAUgqV8ZyntyTtSx29CW+1RaGSwMCPeyvIWonX9t\nO1KzKtvn1ISMY/YPyyYBkVBs9F8U4pN0wBOeMDpQ47RgxRzwIkSNcUesyBrJ6Zua\nAGAT/3B+XxFNSRuzFVJ7yVTav52Vr2ua2J7p8eRDjeIRRDq/r72DQnNSi6q7pynP\n9WQcCk3RvKqsnyrQ/39/2n3qse0wJcGE2jTSW3iDVuycNsMm4hH2Z0kdkquM++v/\neu6FSqdQgPCnXEqULl8FmTxSQeDNtGPPAUO6nIPcj2A781q0tHuu2guQOHXvgR1m\n0vdXcDazv/wor3ElhVsT/h5/WrQ8\n-----END CERTIFICATE-----\n"
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + "");

    public static final X509Certificate letsEncryptCertificateAuthority = Certificates.decodeCertificatePem(
            "-----BEGIN CERTIFICATE-----\nMIIFazCCA1OgAwIBAgIRAIIQz7DSQONZRGPgu2OCiwAwDQYJKoZIhvcNAQELBQAw\nTzELMAkGA1UEBhMCVVMxKTAnBgNVBAoTIEludGVybmV0IFNlY3VyaXR5IFJlc2Vh\ncmNoIEdyb3VwMRUwEwYDVQQDEwxJU1JHIFJvb3QgWDEwHhcNMTUwNjA0MTEwNDM4\nWhcNMzUwNjA0MTEwNDM4WjBPMQswCQYDVQQGEwJVUzEpMCcGA1UEChMgSW50ZXJu\nZXQgU2VjdXJpdHkgUmVzZWFyY2ggR3JvdXAxFTATBgNVBAMTDElTUkcgUm9vdCBY\nMTCCAiIwDQYJKoZIhvcNAQEBBQADggIPADCCAgoCggIBAK3oJHP0FDfzm54rVygc\nh77ct984kIxuPOZXoHj3dcKi/vVqbvYATyjb3miGbESTtrFj/RQSa78f0uoxmyF+\n0TM8ukj13Xnfs7j/EvEhmkvBioZxaUpmZmyPfjxwv60pIgbz5MDmgK7iS4+3mX6U\nA5/TR5d8mUgjU+g4rk8Kb4Mu0UlXjIB0ttov0DiNewNwIRt18jA8+o+u3dpjq+sW\nT8KOEUt+zwvo/7V3LvSye0rgTBIlDHCNAymg4VMk7BPZ7hm/ELNKjD+Jo2FR3qyH\nB5T0Y3HsLuJvW5iB4YlcNHlsdu87kGJ55tukmi8mxdAQ4Q7e2RCOFvu396j3x+UC\nB5iPNgiV5+I3lg02dZ77DnKxHZu8A/lJBdiB3QW0KtZB6awBdpUKD9jf1b0SHzUv\nKBds0pjBqAlkd25HN7rOrFleaJ1/ctaJxQZBKT5ZPt0m9STJEadao0xAH0ahmbWn\nOlFuhjuefXKnEgV4We0+UXgVCwOPjdAvBbI+e0ocS3MFEvzG6uBQE3xDk3SzynTn\njh8BCNAw1FtxNrQHusEwMFxIt4I7mKZ9YIqioymCzLq9gwQbooMDQaHWBfEbwrbw\nqHyGO0aoSCqI3Haadr8faqU9GY/rOPNk3sgrDQoo//fb4hVC1CLQJ13hef4Y53CI\nrU7m2Ys6xt0nUW7/vGT1M0NPAgMBAAGjQjBAMA4GA1UdDwEB/wQEAwIBBjAPBgNV\nHRMBAf8EBTADAQH/MB0GA1UdDgQWBBR5tFnme7bl5AFzgAiIyBpY9umbbjANBgkq\nhkiG9w0BAQsFAAOCAgEAVR9YqbyyqFDQDLHYGmkgJykIrGF1XIpu+ILlaS/V9lZL\nubhzEFnTIZd+50xx+7LSYK05qAvqFyFWhfFQDlnrzuBZ6brJFe+GnY+EgPbk6ZGQ\n3BebYhtF8GaV0nxvwuo77x/Py9auJ/GpsMiu/X1+mvoiBOv/2X/qkSsisRcOj/KK\nNFtY2PwByVS5uCbMiogziUwthDyC3+6WVwW6LLv3xLfHTjuCvjHIInNzktHCgKQ5\nORAzI4JMPJ+GslWYHb4phowim57iaztXOoJwTdwJx4nLCgdNbOhdjsnvzqvHu7Ur\nTkXWStAmzOVyyghqpZXjFaH3pO3JLF+l+/+sKAIuvtd7u+Nxe5AW0wdeRlN8NwdC\njNPElpzVmbUq4JUagEiuTDkHzsxHpFKVK7q4+63SM1N95R1NbdWhscdCb+ZAJzVc\noyi3B43njTOQ5yOf+1CceWxG1bQVs5ZufpsMljq4Ui0/1lvh+wjChP4kqKOJ2qxq\n4RgqsahDYVvTH9w7jXbyLeiNdd8XM2w9U/t7y0Ff/9yi0GE44Za4rF2LN9d11TPA\nmRGunUHBcnWEvgJBQl9nJEiU0Zsnvgc/ubhPgXRR4Xq37Z0j4r7g1SgEEzwxA57d\nemyPxgcYxn/eR44/KJ4EBs+lVDR3veyJm+kXQ99b21/+jh5Xos1AnX5iItreGCc=\n-----END CERTIFICATE-----\n"
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + "");

    public static final X509Certificate assetsgurumaa1 = Certificates.decodeCertificatePem(
            "-----BEGIN CERTIFICATE-----\nMIIDLTCCAhWgAwIBAgIUbiAj7x4sJa4pg+m+E8BK8ZwT678wDQYJKoZIhvcNAQEL\nBQAwJTEjMCEGA1UEAwwaUGxhY2Vob2xkZXIgdHJ1c3QgYW5jaG9yIDEwIBcNMjYx\nMjE3MTEyNzU2WhgPMjEyNjExMjMxMTI3NTZaMCUxIzAhBgNVBAMMGlBsYWNlaG9s\nZGVyIHRydXN0IGFuY2hvciAxMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKC\nAQEA10yEUTinf2AOoT5CYzMHlf4T/ChM7ymMEpK9ECadqouvuxjpmcw2CIDHxEZ5\nLs1K4R9FHal+vSi+Qe/p0DCHEIKXQv8vs3kEKXdiQm21DGYFMbffEx785w4b1pa6\nYFhdCVTtI7NDccj8XyRRu87MGnAZ4w/nD7XGRKhufgy+qVtF9hIFT9GSWb48gxuj\nEzW6r0Wj173KseSoZZW5b92v1+SDyFMSTw1nqWUYTHk3jzrLFnBq/iBfTyAnuTSg\nwbGIaiVEFiCxj8Ha4rvOpktLQLSfgOIW1vEC9zl/5dM2pZakFD1uXHZ/w7ds/9CM\nZBiSrhtDgyWCQHiCAog4XYwoIwIDAQABo1MwUTAdBgNVHQ4EFgQUGMT/Tjpcrx+1\nexCanRiAELEw/YIwHwYDVR0jBBgwFoAUGMT/Tjpcrx+1exCanRiAELEw/YIwDwYD\nVR0TAQH/BAUwAwEB/zANBgkqhkiG9w0BAQsFAAOCAQEArUcJfiEP0+UCUsRQJksA\nQ48/GE8EtrwIL8YoSb8XME3d6juOeP+tU/chqH/qjfHdBPIbrWO3mX8MZDqc9AxH\nUq8evUq2NyVZQLcNug8MHki7Ym8aknB2R/2FGNxiugsSXV3hT3JKTWpUMBbwcYLP\nbU8INbKiGztqJLzQxlqgHHW0wGuxQbQ8DWTo5Apxtpsg0LZJIn7Q3+eSJMoeK4BW\nSsthtc6ZBrsGE3vF+rE84uJJ68WQjaJTUCw+MzRA0zzXrxvvknJUEhdqHU+Y82FE\nTfUoVIak7AaaaWYiDs3iTr56TkoeU//hnhDX9PtzQvrnrUHl+o693hc5UCg4oUyE\n5g==\n-----END CERTIFICATE-----\n"
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + "");

    public static final X509Certificate assetsgurumaa2 = Certificates.decodeCertificatePem(
            "-----BEGIN CERTIFICATE-----\nMIIDLTCCAhWgAwIBAgIUOiOO1JgkqNDGh5D5uih1Gjcusu0wDQYJKoZIhvcNAQEL\nBQAwJTEjMCEGA1UEAwwaUGxhY2Vob2xkZXIgdHJ1c3QgYW5jaG9yIDIwIBcNMjYx\nMjE3MTEyNzU2WhgPMjEyNjExMjMxMTI3NTZaMCUxIzAhBgNVBAMMGlBsYWNlaG9s\nZGVyIHRydXN0IGFuY2hvciAyMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKC\nAQEA0dW+C7YfHTkxi/clyjthP7yTqIor0CdkLRWWTm7+bwVbaQ3wYksgU8zxAXji\nRY8pm9LbYV8DA2IloIy2qktpDCQ3pOzE/JOZ7fsCj9N87cQ9PKtAgePlKS+JXhX4\nNZk8qPLIivLd/psOaTIvw3drihIDx+rrnhnGqjN7RbGVfTIJq8TdhL0/WUu8qdy9\nIF0lnFYhmcBAQKSlRfBHbvQFyu4rj4pgTd92wj+4XEva6QPBsmZBcQx2E490bNK1\nQ3JdizcATEjE2VC7fRSFtJ7D3tTmpZxTMwwbIVekxmIMlD7VIVMkmudW8DafRGe1\nBK9it0VyFSvZCMPGNtYibysuBQIDAQABo1MwUTAdBgNVHQ4EFgQU1c6drBVTIVIs\nPVJHcg09KXi09SUwHwYDVR0jBBgwFoAU1c6drBVTIVIsPVJHcg09KXi09SUwDwYD\nVR0TAQH/BAUwAwEB/zANBgkqhkiG9w0BAQsFAAOCAQEAJj13daBujglaag+OCR3C\nWRMj1MIiWfVUTDdnN0e+5L1CMgjV21x1BgY9wkOPL4yjqIZcKHH4R8gZe4yaGsCI\nxf2uxHnvQmpb6JhqCiNbfOMQHJq3bHaEWX+IdIKvWOZ01KLXcN6kcosvKEjLZzze\ncNjQtneiyjcHE/kBwdTqX/f7Qetr8hjQJdIs//qFFVuI3pfuHWawcJ7OE581h87D\nFhFb5QfcEH1Z3mrgceEyFRuNpNR6W4bk0P/6cM0tLogR4yfNPSsoVmdwX48UItRK\nmOs1Z9Y+zoa5XIHQu9NKTUxMKiCxi49WUuMsCzsNoJG0fvYNgKzKb0J5NBvQ590c\nXw==\n-----END CERTIFICATE-----\n"
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + "");

    public static final X509Certificate assetsgurumaa3 = Certificates.decodeCertificatePem(
            "-----BEGIN CERTIFICATE-----\nMIIDLTCCAhWgAwIBAgIUWjR/4KZOHfrpAJYKMel+ha0zK8kwDQYJKoZIhvcNAQEL\nBQAwJTEjMCEGA1UEAwwaUGxhY2Vob2xkZXIgdHJ1c3QgYW5jaG9yIDMwIBcNMjYx\nMjE3MTEyNzU3WhgPMjEyNjExMjMxMTI3NTdaMCUxIzAhBgNVBAMMGlBsYWNlaG9s\nZGVyIHRydXN0IGFuY2hvciAzMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKC\nAQEAoVsF4kal+DNMHc1lNE3fnbA2Wym+wghh+4uh0g/o1uxuE9P8QikRZ9UgDxAo\nXOt1N812QQJy1suv3+FAblvii4IELLQ9cGxbA8FKtiQlkhZMG4L0b11kYIE5MpWw\njAAJxLB1HUodcRakDF6EGn7FuF+kKadpMVFEctNCUaE88ijMh0pACn5Z7+KvcGTh\ni4rDxTl0Not5f2ubdKixpgzycPzjMo/cUH1XegEBHwrLBoKAXDMIrPhx0TVRMoji\nIbzI3HO9Tv5htmH93cv2kF9RkOwV0jzaUSuQrR1DLnwK/hAirg16kluOUWbkEVqf\nwPUiBBO6meLpYre1zqsEvBi57QIDAQABo1MwUTAdBgNVHQ4EFgQUsZNES7BNtD7p\nIv7EgzeVbVU5fPowHwYDVR0jBBgwFoAUsZNES7BNtD7pIv7EgzeVbVU5fPowDwYD\nVR0TAQH/BAUwAwEB/zANBgkqhkiG9w0BAQsFAAOCAQEAkdX2kwt4IZVcArxijioa\nnnZavuVN9QhJu8XzT3jGppqz5sg92aBKk9Ow+CIae2zm3sSQO+00cLApcjed2CIn\noqhVHTxEd+pQKMHKcXgDFA0w9n71azoLTOsQSwg7OzQcMVG4BHQN1+RuDxQw0H38\n1a0VVmvpOM0LkVoF5KxDjqDFDoJ3NATbaljW6J1hW57SnJU0nIWa8IUJoWXLVt6m\ncJMYyRGFksFWujOnpSEZR24gmRl1LvzdafwbG+yWklUsSKEEW3raOPifV1/eqaa6\nIB6j5d9cKDpHgUZN/TLx1HpU8VeNyWw4D40Ok+A3PqWRzO0lYq/4pMnk0An+mZ0G\ngQ==\n-----END CERTIFICATE-----\n"
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + "");

    public static final X509Certificate assetsgurumaa4 = Certificates.decodeCertificatePem(
            "-----BEGIN CERTIFICATE-----\nMIIDLTCCAhWgAwIBAgIUZb3eOKeqEBqmGcx/HJBhp2/ID24wDQYJKoZIhvcNAQEL\nBQAwJTEjMCEGA1UEAwwaUGxhY2Vob2xkZXIgdHJ1c3QgYW5jaG9yIDQwIBcNMjYx\nMjE3MTEyNzU3WhgPMjEyNjExMjMxMTI3NTdaMCUxIzAhBgNVBAMMGlBsYWNlaG9s\nZGVyIHRydXN0IGFuY2hvciA0MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKC\nAQEAspUTN1cbEB1tvyuDIBr8NlffOEDGKTqA9sdgoqruc9tRJ31q4uiUPx/d7fMX\nKJHTZyQSE3mz2rF5hyjFwuSJsL6UxY/jwS79pWZRWDGmlpRFweC9nR4PcsBCkr2j\nBwYEIOscAG9diyAmfJ3K1gLON9aNSel+YkexAafhz4xpzn6ENkrhosgsFLlPlPI3\nUzyKeN9d0CbTOQhIZSxAAzYCMNxv28q1wM2iodv9UhpCvEjiMPEFxTQOZMMYqvIZ\n+ubhBxC3lxaa3S7MxOS2jNDO9XNIgWfNB/ceIrwZOFs1m22eWx5efcJIj/eS1fey\npGc9XTAMaO/MjtceY6RW15LgVQIDAQABo1MwUTAdBgNVHQ4EFgQUZEtxDv6JAyhf\n/K1ZnZhpMLwhfdwwHwYDVR0jBBgwFoAUZEtxDv6JAyhf/K1ZnZhpMLwhfdwwDwYD\nVR0TAQH/BAUwAwEB/zANBgkqhkiG9w0BAQsFAAOCAQEAYb4mSQwlUWydJG67+DUi\nHrmPGixkhzwXPmcUhQ3tzNKlFidiIPjzHRS8rlfiVA7rjTZ0X4yoUny4Gl5moSGA\ncpcBSL3u/wkkuwT68JNvUibcqntEj0q2L6Zdayy/9OWK032eAeoYvft9MzWfHfVV\n1LYQH7UvrjS3GbBsKUSN7NsNeZrUWIhRjswAcBmNEwbpes0G7z9YYP6orOIJJ2yw\nn0Y8+22cvUNmQKwzGKJZ3eOjL24yRwMRGB6b3uwSqr09Bjg20Kcu2n6dNxTMNoL2\n+KrfAsySjxlw49G7QDbIuaJTYwHEa7zPb2HpZMAKMd/4Ul7ipnDDxBl1KGTlcfSG\nGQ==\n-----END CERTIFICATE-----\n"
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + "");

    //Panchanga 1
    public static final X509Certificate panchanga1 = Certificates.decodeCertificatePem(
            "-----BEGIN CERTIFICATE-----\nMIIDLTCCAhWgAwIBAgIUEfme/N5AtavZSv1/8bmhu3ft49AwDQYJKoZIhvcNAQEL\nBQAwJTEjMCEGA1UEAwwaUGxhY2Vob2xkZXIgdHJ1c3QgYW5jaG9yIDUwIBcNMjYx\nMjE3MTEyNzU3WhgPMjEyNjExMjMxMTI3NTdaMCUxIzAhBgNVBAMMGlBsYWNlaG9s\nZGVyIHRydXN0IGFuY2hvciA1MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKC\nAQEA0z3wpsfA6i6k2be6ZYlDHk7jkFxgcudq23o8KEwm5zfgln2mqoa50yz8PEW6\nPpIebV+T7dEFsEMdhWYj8fljckFxtJUCoNhUueNqbY/gmfxDMQroJK4nFDkPWfUD\nNyMyf4AvBOSCBr/NgSVY+hPmz1FznAEp0NO3M43dZm/UwqIPv/IHsvBham+Z9kGH\n0BUv8DQP4i9Qj0YSOyvNLCHMbB4cqLj8kyZstBOOXML1JCV24AmrxNaHqLvlZagN\n6RVs43ztnUZhd37T4YusshDol/xn6G52Ze67m5uEk6P/pENVgFsUq40amwrr4rSt\nkcDjVf9JAngk++pL8+8KLxKwPQIDAQABo1MwUTAdBgNVHQ4EFgQUYKyt3dLp37I+\ni0Si0Yj3Y53HvokwHwYDVR0jBBgwFoAUYKyt3dLp37I+i0Si0Yj3Y53HvokwDwYD\nVR0TAQH/BAUwAwEB/zANBgkqhkiG9w0BAQsFAAOCAQEAMMDJfjurqpKnXf6MgqES\npxnYSmuvRJ75AV67pyD6t4YrMaLesBDymvLW+ACKp8+8rc5jxd10825ZYrwx01ud\ndzI+UCIrX6DocT6iFWvOmwGjcesTy/rbELa8XM5lVSuQVCzyJ/xUkPGMXj4zjorl\nHUhfKgMQtHvNgL3mNrK8/IIFETTZQujL+b1p0WTUzmYZ1ZcoYRheA+eExsCC1MTi\nmModrntBDstckVEXcnIVJ1uadb4QpLU8ZE7bDAjtz/Eily/uAk1La4txuvBIEz3j\n9urjTLmY3lrV6LLR3QAOIpsZBkXXgvVYpLeYbxeH/SXWxSm6uyxQ/tln8BWL6lyN\n9g==\n-----END CERTIFICATE-----\n"
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + "");

    //Panchanga 2
    public static final X509Certificate panchanga2 = Certificates.decodeCertificatePem(
            "-----BEGIN CERTIFICATE-----\nMIIDLTCCAhWgAwIBAgIUZAZhaylI72VLkcxU6sU9Y+yUn3AwDQYJKoZIhvcNAQEL\nBQAwJTEjMCEGA1UEAwwaUGxhY2Vob2xkZXIgdHJ1c3QgYW5jaG9yIDYwIBcNMjYx\nMjE3MTEyNzU3WhgPMjEyNjExMjMxMTI3NTdaMCUxIzAhBgNVBAMMGlBsYWNlaG9s\nZGVyIHRydXN0IGFuY2hvciA2MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKC\nAQEAl3hQBP76qKkMj2W90wLBs7vCe4iAzgB8mnLiIfVcFsha/jwsF5Qof6LhLsdF\ninAD43uPQk3cu752vCOzvO79p7cZh66oyHcLI1QNYWJkUh0wsrTmdAJkpegEOqbx\nCba/UT0N9EvwZltIGkhOjdYqY2QP5it4N41pdfSh1omnpl+KkNOXMktSUHxJh+vn\nCexr6VMgpmFeDCYxYl2lxavhaF1LSl9Z/La+t1ob0FDLNAWIo1tOtRvG3iFIBy82\nFUyYnjToNQmrTlmcJNqCz6Js6thFQjODI09li3dOobqdBGsULCx0w97FtmjJMzTP\nkoPO6B4VHg1UhrOE1auCgLJa5QIDAQABo1MwUTAdBgNVHQ4EFgQU6jsG1lfBe/8B\nJI5zodGtZ1t74+wwHwYDVR0jBBgwFoAU6jsG1lfBe/8BJI5zodGtZ1t74+wwDwYD\nVR0TAQH/BAUwAwEB/zANBgkqhkiG9w0BAQsFAAOCAQEAOc1S80VBmbr1wGnBgqqc\ntGFTSPuJe6F1pWSdmoc4PtPRMVoVv3miNNXZuWO1NCGw0m1tqNZDQHAay+CYVoex\nUlXozOrkeGNezOxA9ZxKXQlXGsK4a99ZocqEE5WO0odGk8VpBKped4MaPW9I+6Y2\nKVgKJsQTG24lXlcmJLiSLHQKSE0OW5Z3bCLK0OX1SlvVm5CQrBwLsLuh/z5S4RcH\nYmcPEMjzlMn4sW2e1ApFfPLssIw+m/NaizU9Kwo4z9NX8mlazuSMQ+e2IpkKaoVf\naU7UXJBftutLqx1QK/o4A0p22l/XBaOcb1kJnYxvi1KvgchoURmYf3FsXyBPFfWZ\niA==\n-----END CERTIFICATE-----\n"
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + "");

    //Panchanga 3
    public static final X509Certificate panchanga3 = Certificates.decodeCertificatePem(
            "-----BEGIN CERTIFICATE-----\nMIIDLTCCAhWgAwIBAgIUH93jQLKzeY8JpTY+gwGniUD+FcwwDQYJKoZIhvcNAQEL\nBQAwJTEjMCEGA1UEAwwaUGxhY2Vob2xkZXIgdHJ1c3QgYW5jaG9yIDcwIBcNMjYx\nMjE3MTEyNzU4WhgPMjEyNjExMjMxMTI3NThaMCUxIzAhBgNVBAMMGlBsYWNlaG9s\nZGVyIHRydXN0IGFuY2hvciA3MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKC\nAQEAuoaqO/TkrTjzmolZJfu/1PpMROssQByYsd+swYxMaLjfHIAu+f0seCaVdUwV\n0VEfirYYjMvnkLu4xLt7mXEsTGG7wwyHDr21/jGc7e/JTJ29zx5rcizCkrpqeBpF\nqsxpZfu0N2Pxj40TeraS1Rh7m/iLkTQXW8ephXi0JAE4rMTQERmBKC1QNiRYWi56\n4E4QjsIlmxe8DFZ9QhoiX0WSH5BcvpVhuWOAPhr7G7mC9vmUs8mxeCQ2NJfBvc0q\ntoSnOEp++V6kx7i9Uw4/TwNYq5Vf8udP0zmTRCjadxlRKdPZx0KqetoBYheDBKRo\ngHeW2vErqZ2ADS5WiZ/cX7tYNQIDAQABo1MwUTAdBgNVHQ4EFgQUS038euhFpyYv\n5gfBN2j6Khd+eXAwHwYDVR0jBBgwFoAUS038euhFpyYv5gfBN2j6Khd+eXAwDwYD\nVR0TAQH/BAUwAwEB/zANBgkqhkiG9w0BAQsFAAOCAQEAgHim5aH93x5bydS8DzkG\nnPnpR6HAF4ng6cOCtVxXlnAZumM49DowZtKxBykiwRLXFfIroDmEnNVPePaXXRg1\nJK41MZKUs6OzGcJTDF9TL/asqcHsXzP8VhBMJeyiOhYri/WJG6SD4JhxTzkfwKSm\nQSQRKpgbC+SjFdI2p/ZQ/7793Tv4glzTkW2cRPermKNfpFYm5oAlZ5wLa7RZdNt+\nX8Qi0lW8iWHR6kC34JMAyHaLrjfUDxcMD4/L+NAHDhfZYcmlfrNRztaBoYorc6l7\nqXDbnI2qkjVFsFpxbxsIGgo+4f4xuWAmCavdQez+FDNce+r7E61/Fyr88wthavyG\npQ==\n-----END CERTIFICATE-----\n"
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + ""
                    + "");

    public static boolean loadInitialDataIfNeeded(Context appContext) {
        SharedPrefs sharedPrefs = new SharedPrefs();

        boolean initialDataAlreadyLoaded = sharedPrefs.isInitialDataLoaded();

        if (initialDataAlreadyLoaded) {
            return false;
        }

        new Thread(() -> {
            Log.d(TAG, "Loading data from assets into database.");
            loadAllData(appContext);
        }).start();
        return true;
    }

    public static boolean loadIntToStringFormatVideosIfNeeded(Context appContext) {
        SharedPrefs sharedPrefs = new SharedPrefs();

        boolean allVideosAlreadyLoaded = sharedPrefs.isIntToStringFormatVideosLoaded();

        if (allVideosAlreadyLoaded) {
            return false;
        }

        new Thread(() -> {
            Log.d(TAG, "Loading videos in new format from int to string from assets into db.");
            addVideos(appContext);
            sharedPrefs.markIntToStringFormatVideosLoaded(true);
        }).start();
        return true;
    }

    private static void loadAllData(Context context) {
        addBanners(context);
        addHomeTabs(context);
        addProductTypes(context);
        addProductsGenreProduct(context);
        addProductsGenreProductPivot(context);
        addVideosCategory(context);
        addProducts(context);
        addVideosCategoryPivot(context);
        addVideosSubCategory(context);
        addRecordingSessions(context, addRecordings(context));
        addVideos(context);
        addRishiAmrit(context);
        addGallery(context);
        addEBooks(context);
        addEvents(context);
        createAudioTable(context);
        final SharedPrefs sharedPrefs = new SharedPrefs();
        sharedPrefs.markInitialDataLoaded(true);
        //videos in the new format were loaded above as part of the initial data
        sharedPrefs.markIntToStringFormatVideosLoaded(true);
    }

    private static void addProductTypes(Context context) {
        try {
            List<ProductType> productTypeList = new ArrayList<>();
            String loadJSONFromAssets = loadJSONFromAssets(context, "product_types.json");
            JSONArray m_jArry = new JSONArray(loadJSONFromAssets);

            if (m_jArry.length() <= 0) {
                return;
            }

            int productsTypesApiTime = m_jArry.getJSONObject(0)
                    .getInt("timestamp_unix_seconds");

            for (int i = 1; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);

                ProductType productType = new ProductType(jo_inside.getInt("id"),
                        jo_inside.getString("name"));
                productTypeList.add(productType);
            }

            ProductTypeRepository productTypeRepository = new ProductTypeRepository();
            productTypeRepository.insert(productTypeList);
            LastApiCalled.setApiTime("products_types_api", productsTypesApiTime);

        } catch (JSONException e) {
            Log.e(TAG, "Failure to add product types");
            e.printStackTrace();
        }
    }

    private static void addProductsGenreProduct(Context context) {
        try {
            ArrayList<ProductGenre> productGenresList = new ArrayList<>();
            String loadJSONFromAssets = loadJSONFromAssets(context, "product_genres.json");
            JSONArray m_jArry = new JSONArray(loadJSONFromAssets);

            if (m_jArry.length() <= 0) {
                return;
            }

            int genreApiTime = m_jArry.getJSONObject(0)
                    .getInt("timestamp_unix_seconds");

            for (int i = 1; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);

                ProductGenre productGenre = new ProductGenre(jo_inside.getInt("id"),
                        jo_inside.getInt("is_published"),
                        jo_inside.getString("name"),
                        jo_inside.getString("slug"),
                        jo_inside.getInt("product_type_id"));
                productGenresList.add(productGenre);
            }

            ProductGenreRepository productGenreRepository = new ProductGenreRepository();
            productGenreRepository.insert(productGenresList);
            LastApiCalled.setApiTime("products_genre_api", genreApiTime);

        } catch (JSONException e) {
            Log.e(TAG, "Failure to add product genres");
            e.printStackTrace();
        }
    }

    private static void addProductsGenreProductPivot(Context context) {
        try {
            List<ProductAndGenrePivot> genrePivotList = new ArrayList<>();
            String loadJSONFromAssets = loadJSONFromAssets(context, "product_genre_pivot.json");
            JSONArray m_jArry = new JSONArray(loadJSONFromAssets);

            if (m_jArry.length() <= 0) {
                return;
            }

            int genrePivotApiTime = m_jArry.getJSONObject(0)
                    .getInt("timestamp_unix_seconds");

            for (int i = 1; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);

                ProductAndGenrePivot pivot = new ProductAndGenrePivot(jo_inside.getInt("id"),
                        jo_inside.getInt("genre_id"),
                        jo_inside.getInt("product_id"));
                genrePivotList.add(pivot);
            }

            ProductAndGenrePivotRepository productAndGenrePivotRepository = new ProductAndGenrePivotRepository(context);
            productAndGenrePivotRepository.insert(genrePivotList);
            LastApiCalled.setApiTime("products_genre_pivot_api", genrePivotApiTime);

        } catch (JSONException e) {
            Log.e(TAG, "Failure to add product genres product pivot");
            e.printStackTrace();
        }
    }

    private static void addBanners(Context context) {
        if (context == null) {
            Log.e(TAG, "context is null, can't get banners.");
            return;
        }

        try {
            String loadJSONFromAssets = loadJSONFromAssets(context, "banners.json");
            JSONArray m_jArry = new JSONArray(loadJSONFromAssets);
            final BannerRepository bannerRepository = new BannerRepository();

            if (m_jArry.length() <= 0) {
                return;
            }

            int bannersApiTime = m_jArry.getJSONObject(0)
                    .getInt("timestamp_unix_seconds");

            final List<Banner> bannersList = new ArrayList<>();

            for (int i = 1; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);

                Banner banner = new Banner(jo_inside.getInt("id"),
                        jo_inside.getBoolean("is_published"),
                        jo_inside.getInt("sequence"),
                        jo_inside.getString("name"),
                        jo_inside.getString("type"),
                        "https://assets.media-app.example/images/banners/app/" + jo_inside.getString("image"),
                        jo_inside.getString("href"),
                        jo_inside.getString("start_date"),
                        jo_inside.getString("end_date")
                );

                bannersList.add(banner);
                Log.d(TAG, "bannersList : Added > " + banner.toString());
            }

            final Runnable cleanupAndInsertBanners = () -> bannerRepository.replaceAllWith(bannersList);
            LastApiCalled.setApiTime("banner_api", bannersApiTime, cleanupAndInsertBanners);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "Failure to add banners");
        }
    }

    private static void addHomeTabs(Context context) {
        if (context == null) {
            Log.e(TAG, "context is null, can't get hardcoded tabs.");
            return;
        }

        try {
            String loadJSONFromAssets = loadJSONFromAssets(context, "home_tabs.json");
            JSONArray m_jArry = new JSONArray(loadJSONFromAssets);
            final HomeTabRepository homeTabRepository = new HomeTabRepository();

            if (m_jArry.length() <= 0) {
                return;
            }

            int homeTabsApiTime = m_jArry.getJSONObject(0)
                    .getInt("timestamp_unix_seconds");

            final List<HomeTab> homeTabsList = new ArrayList<>();

            for (int i = 1; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);

                HomeTab homeTab = new HomeTab(jo_inside.getString("name"),
                        jo_inside.getInt("order"),
                        jo_inside.getBoolean("pageContent"),
                        jo_inside.getString("url"),
                        jo_inside.getString("pageType"),
                        jo_inside.getString("pageSubCategory"),
                        jo_inside.getInt("tabId")
                );

                homeTabsList.add(homeTab);
                Log.d(TAG, "homeTabsList : Added > " + homeTab.toString());
            }

            final Runnable cleanupAndInsertHomeTabs = () -> homeTabRepository.replaceAllWith(homeTabsList);
            LastApiCalled.setApiTime("home_tabs_api", homeTabsApiTime, cleanupAndInsertHomeTabs);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "Failure to add home tabs");
        }
    }

    private static void createAudioTable(Context context) {
        List<Audio> audioList = new ArrayList<>();

        try {
            String loadJSONFromAssets = loadJSONFromAssets(context, "product_tracks.json");
            JSONArray m_jArry = new JSONArray(loadJSONFromAssets);

            if (m_jArry.length() <= 0) {
                return;
            }

            boolean pivotNotWorking = false;

            int productTracksApiTime = m_jArry.getJSONObject(0)
                    .getInt("timestamp_unix_seconds");

            for (int i = 1; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                int productId = jo_inside.getInt("product_id");

                ProductsRepository productsRepository = new ProductsRepository(AmritVarshaApplication.getContext());
                Products product = productsRepository.getAudioAlbumDetailsByProductId(productId);
                if (product == null) {
                    Log.e(TAG, "product not found for id = " + productId + " for product_track_id=" + jo_inside.getInt("id"));
                    pivotNotWorking = true;
                    continue;
                }

                Audio audio = new Audio(jo_inside.getInt("id"),
                        jo_inside.getInt("child_sequence"),
                        jo_inside.getInt("product_id"),
                        jo_inside.getString("complete_file_id"),
                        jo_inside.getString("duration"),
                        jo_inside.getString("name"),
                        jo_inside.getString("sample_duration"),
                        jo_inside.getString("sample_file_id"),
                        jo_inside.getString("video_file"),
                        product.getIs_published(),
                        product.getSingles(),
                        product.getImageUrl(),
                        product.getLanguageSlug(),
                        product.getLinked_product(),
                        product.getName(),
                        product.getPublishedAt(),
                        product.getDescription(),
                        product.getComplete_url(),
                        product.getProduct_type()
                );

                audioList.add(audio);
            }

            if (audioList.size() > 0) {
                Log.d(TAG, "total # of audio objects found = " + audioList.size());
                AudioRepository audioRepository = new AudioRepository();
                audioRepository.insert(audioList);
                if (!pivotNotWorking) {
                    LastApiCalled.setApiTime("products_tracks_api", productTracksApiTime);
                }
            } else {
                Log.d(TAG, "Product tracks database is empty");
            }
        } catch (JSONException e) {
            Log.e(TAG, "Failure to add product tracks");
            e.printStackTrace();
        }
    }

    private static void addVideosCategory(Context context) {
        try {
            List<VideoCategory> videosCategoryList = new ArrayList<>();
            String loadJSONFromAssets = loadJSONFromAssets(context, "video_categories.json");
            JSONArray m_jArry = new JSONArray(loadJSONFromAssets);

            if (m_jArry.length() <= 0) {
                return;
            }

            int videosCategoryApiTime = m_jArry.getJSONObject(0)
                    .getInt("timestamp_unix_seconds");

            for (int i = 1; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);

                VideoCategory videoCategory = new VideoCategory(jo_inside.getInt("id"),
                        jo_inside.getInt("is_published"),
                        jo_inside.getString("name"),
                        jo_inside.getString("slug")
                );

                videosCategoryList.add(videoCategory);
            }

            VideoCategoryRepository videoCategoryRepository = new VideoCategoryRepository(context);
            videoCategoryRepository.insert(videosCategoryList);
            LastApiCalled.setApiTime("videos_category_api", videosCategoryApiTime);

        } catch (JSONException e) {
            Log.e(TAG, "Failure to add video categories");
            e.printStackTrace();
        }
    }

    private static void addVideosCategoryPivot(Context context) {
        try {
            List<VideoCategoryPivot> videoCategoryPivotsList = new ArrayList<>();
            String loadJSONFromAssets = loadJSONFromAssets(context, "video_category_pivot.json");
            JSONArray m_jArry = new JSONArray(loadJSONFromAssets);

            if (m_jArry.length() <= 0) {
                return;
            }

            int categoryPivotApiTime = m_jArry.getJSONObject(0)
                    .getInt("timestamp_unix_seconds");

            for (int i = 1; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);

                VideoCategoryPivot videoCategoryPivot = new VideoCategoryPivot(jo_inside.getInt("id"),
                        jo_inside.getInt("is_published"),
                        jo_inside.getInt("video_id"),
                        jo_inside.getInt("video_category_id"),
                        jo_inside.isNull("video_sub_category_id") ? -1 : jo_inside.getInt("video_sub_category_id")
                );

                videoCategoryPivotsList.add(videoCategoryPivot);
            }

            VideoCategoryPivotRepository videoCategoryPivotRepository = new VideoCategoryPivotRepository(context);
            videoCategoryPivotRepository.insert(videoCategoryPivotsList);
            LastApiCalled.setApiTime("videos_category_pivot_api", categoryPivotApiTime);

        } catch (JSONException e) {
            Log.e(TAG, "Failure to add video category pivot");
            e.printStackTrace();
        }
    }

    private static void addEvents(Context context) {
        try {
            List<UpcomingEvent> eventsList = new ArrayList<>();

            String loadJSONFromAssets = loadJSONFromAssets(context, "events.json");
            JSONArray m_jArry = new JSONArray(loadJSONFromAssets);

            if (m_jArry.length() <= 0) {
                return;
            }

            int eventsApiTime = m_jArry.getJSONObject(0)
                    .getInt("timestamp_unix_seconds");

            for (int i = 1; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);

                UpcomingEvent event = new UpcomingEvent(
                        jo_inside.getInt("id"),
                        jo_inside.getString("name"),
                        jo_inside.getString("image"),
                        jo_inside.getString("place"),
                        jo_inside.getString("from_to"),
                        jo_inside.getString("start_date"),
                        jo_inside.getString("end_date"),
                        jo_inside.getString("region"),
                        jo_inside.getString("google_direction"),
                        jo_inside.getInt("is_published"),
                        jo_inside.getString("venue"),
                        jo_inside.getString("time"),
                        jo_inside.getString("contact"),
                        jo_inside.getString("note"),
                        jo_inside.getString("country"),
                        false
                );

                eventsList.add(event);
            }

            UpcomingEventRepository upcomingEventRepository = new UpcomingEventRepository(context);
            upcomingEventRepository.insert(eventsList);
            LastApiCalled.setApiTime("event_api", eventsApiTime);

        } catch (JSONException e) {
            Log.e(TAG, "Failure to add events");
            e.printStackTrace();
        }
    }

    private static void addVideosSubCategory(Context context) {
        try {
            List<VideosSubCategory> videosSubCategoriesList = new ArrayList<>();
            String loadJSONFromAssets = loadJSONFromAssets(context, "video_sub_category.json");
            JSONArray m_jArry = new JSONArray(loadJSONFromAssets);

            if (m_jArry.length() <= 0) {
                return;
            }

            int subCategoryApiTime = m_jArry.getJSONObject(0)
                    .getInt("timestamp_unix_seconds");

            for (int i = 1; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);

                VideosSubCategory videosSubCategory = new VideosSubCategory(jo_inside.getInt("id"),
                        jo_inside.getInt("is_published"),
                        jo_inside.getInt("video_category_id"),
                        jo_inside.getString("name"),
                        jo_inside.getString("slug")
                );

                videosSubCategoriesList.add(videosSubCategory);
            }

            VideoSubCategoryRepository videoSubCategoryRepository = new VideoSubCategoryRepository(context);
            videoSubCategoryRepository.insert(videosSubCategoriesList);
            LastApiCalled.setApiTime("videos_sub_category_api", subCategoryApiTime);

        } catch (JSONException e) {
            Log.e(TAG, "Failure to add videos subcategory");
            e.printStackTrace();
        }
    }

    private static SparseArray<String> addRecordings(Context context) {
        try {
            SparseArray<String> recordingIdToImageMap = new SparseArray<>();
            List<Recording> recordingsList = new ArrayList<>();
            String loadJSONFromAssets = loadJSONFromAssets(context, "recordings.json");
            JSONArray m_jArry = new JSONArray(loadJSONFromAssets);

            if (m_jArry.length() <= 0) {
                return null;
            }

            String imageName;

            for (int i = 1; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);

                Recording recording = new Recording(jo_inside.getInt("id"),
                        jo_inside.getInt("is_published"),
                        jo_inside.getInt("in_subscription"),
                        jo_inside.getString("year"),
                        jo_inside.getString("month"),
                        jo_inside.getString("name"),
                        jo_inside.getString("slug"),
                        jo_inside.getString("start_date"),
                        jo_inside.getString("end_date"),
                        jo_inside.getString("duration"),
                        jo_inside.getString("type"),
                        jo_inside.getString("city"),
                        jo_inside.getString("country"),
                        jo_inside.getString("image"),
                        jo_inside.getString("unicode_id")
                );

                imageName = jo_inside.getString("image");
                recordingsList.add(recording);
                recordingIdToImageMap.put(jo_inside.getInt("id"), imageName);
            }

            RecordingsRepository repository = new RecordingsRepository();
            repository.insert(recordingsList);

            return recordingIdToImageMap;

        } catch (JSONException e) {
            Log.e(TAG, "Failure to add recordings");
            e.printStackTrace();
        }
        return null;
    }

    private static void addRecordingSessions(Context context, SparseArray<String> recordingIdToImageMap) {
        try {
            List<RecordingSession> recordingSessionsList = new ArrayList<>();
            String loadJSONFromAssets = loadJSONFromAssets(context, "recording_sessions.json");
            JSONArray m_jArry = new JSONArray(loadJSONFromAssets);

            if (m_jArry.length() <= 0) {
                return;
            }

            int recordingSessionsApiTime = m_jArry.getJSONObject(0)
                    .getInt("timestamp_unix_seconds");

            for (int i = 1; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);

                String imageUrl = null;
                if ((recordingIdToImageMap != null)) {
                    if (jo_inside.has("event_recording_id")) {
                        String filename = recordingIdToImageMap.get(jo_inside.getInt("event_recording_id"), null);
                        if (filename != null) {
                            imageUrl = "https://assets.media-app.example/images/store/" + filename + "-1x.jpg";
                        }
                    }
                }

                RecordingSession recordingSession =
                        new RecordingSession(jo_inside.getInt("id"),
                                jo_inside.getInt("event_recording_id"),
                                jo_inside.getInt("is_published"),
                                imageUrl,
                                jo_inside.getString("title"),
                                jo_inside.getString("description"),
                                jo_inside.getString("date"),
                                jo_inside.getString("mp3_name"),
                                jo_inside.getString("video_type"),
                                jo_inside.getString("video_id"),
                                jo_inside.getString("duration")
                        );

                recordingSessionsList.add(recordingSession);
            }

            RecordingSessionsRepository recordingSessionsRepository = new RecordingSessionsRepository();
            recordingSessionsRepository.insert(recordingSessionsList);
            LastApiCalled.setApiTime("recordings_api", recordingSessionsApiTime);

        } catch (JSONException e) {
            Log.e(TAG, "Failure to add recording sessions");
            e.printStackTrace();
        }
    }

    private static void addProducts(Context context) {
        List<Products> productBeanList = new ArrayList<>();
        List<ProductBook> productBookList = new ArrayList<>();
        try {
            String loadJSONFromAssets = loadJSONFromAssets(context, "all_products.json");
            JSONArray m_jArry = new JSONArray(loadJSONFromAssets);
            if (m_jArry.length() <= 0) {
                return;
            }

            for (int i = 1; i < m_jArry.length(); i++) {

                JSONObject jo_inside = m_jArry.getJSONObject(i);

                if (jo_inside.getString("product_type").equals("Book")) {
                    ProductBook productBook = new ProductBook(jo_inside.getInt("id"),
                            jo_inside.isNull("digital_book_id") ? null : jo_inside.getInt("digital_book_id"),
                            jo_inside.isNull("is_published") ? 0 : jo_inside.getInt("is_published"),
                            jo_inside.isNull("no_of_track_pages") ? 0 : jo_inside.getInt("no_of_track_pages"),
                            jo_inside.getString("image_name"),
                            jo_inside.getString("language_slug"),
                            jo_inside.getString("linked_product"),
                            jo_inside.getString("name"),
                            jo_inside.getString("description"),
                            jo_inside.getString("complete_url"),
                            jo_inside.getString("published_at")
                    );
                    productBookList.add(productBook);
                } else {
                    Products productBean = new Products(jo_inside.getInt("id"),
                            jo_inside.isNull("is_published") ? 0 : jo_inside.getInt("is_published"),
                            jo_inside.isNull("singles") ? 0 : jo_inside.getInt("singles"),
                            jo_inside.getString("image_name"),
                            jo_inside.getString("language_slug"),
                            jo_inside.getString("linked_product"),
                            jo_inside.getString("name"),
                            jo_inside.getString("description"),
                            jo_inside.getString("video_file"),
                            jo_inside.getString("complete_url"),
                            jo_inside.getString("product_type"),
                            jo_inside.getString("published_at"));
                    productBeanList.add(productBean);
                }
            }

        } catch (JSONException e) {
            Log.e(TAG, "Failure to add products");
            e.printStackTrace();
        }
        ProductBookRepository productBookRepository = new ProductBookRepository();
        productBookRepository.insert(productBookList);
        ProductsRepository productsRepository = new ProductsRepository(context);
        productsRepository.insert(productBeanList);
    }

    private static void addVideos(Context context) {
        try {
            List<Video> videoList = new ArrayList<>();
            String loadJSONFromAssets = loadJSONFromAssets(context, "videos.json");
            JSONArray m_jArry = new JSONArray(loadJSONFromAssets);

            if (m_jArry.length() <= 0) {
                return;
            }

            int videosApiTime = m_jArry.getJSONObject(0)
                    .getInt("timestamp_unix_seconds");

            for (int i = 1; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                Video video = new Video(jo_inside.getInt("id"), jo_inside.getInt("is_published"),
                        jo_inside.getInt("is_audio_track"),
                        jo_inside.getString("order"),
                        jo_inside.getString("resource_type"),
                        jo_inside.isNull("vimeo_video_id") ? 0 : jo_inside.getInt("vimeo_video_id"),
                        jo_inside.isNull("vimeo_thumbnail_id") ? "" : jo_inside.getString("vimeo_thumbnail_id"),
                        jo_inside.getString("ytid"),
                        jo_inside.getString("title"),
                        jo_inside.getString("description"),
                        jo_inside.getString("language"),
                        jo_inside.getString("tags"),
                        jo_inside.isNull("views") ? 0 : jo_inside.getInt("views"),
                        jo_inside.getString("created_at")
                );
                videoList.add(video);
            }

            VideoRepository videoRepository = VideoRepository.getInstance();
            videoRepository.insert(videoList);
            LastApiCalled.setApiTime("videos_api", videosApiTime);

        } catch (JSONException e) {
            Log.e(TAG, "Failure to add videos");
            e.printStackTrace();
        }
    }

    private static void addRishiAmrit(Context context) {
        try {
            List<RishiAmrit> rishiAmritList = new ArrayList<>();
            String loadJSONFromAssets = loadJSONFromAssets(context, "rishi_amrit.json");
            JSONArray m_jArry = new JSONArray(loadJSONFromAssets);

            if (m_jArry.length() <= 0) {
                return;
            }

            int rishiAmritApiTime = m_jArry.getJSONObject(0)
                    .getInt("timestamp_unix_seconds");

            for (int i = 1; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                //issue dates are parsed and month names formatted in English regardless of device locale
                Calendar rishiAmritDateCal = Calendar.getInstance();
                try {
                    Date parseddate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(jo_inside.getString("issue_date"));
                    if (parseddate == null) {
                        Log.e("BrowserFragment", "Nulled - could not parse issue date for rishi amrit with id=" + jo_inside.getString("id"));
                        continue;
                    } else {
                        rishiAmritDateCal.setTime(parseddate);
                    }
                } catch (ParseException e) {
                    Log.e("BrowserFragment", "Error - could not parse issue date for rishi amrit with id=" + jo_inside.getString("id"));
                    e.printStackTrace();
                    continue;
                }
                int rishiAmritIssueMonth = 1 + rishiAmritDateCal.get(Calendar.MONTH); //because January is 0 for month

                String monthDigits;
                if (rishiAmritIssueMonth < 10) {
                    monthDigits = "0" + rishiAmritIssueMonth;
                } else {
                    monthDigits = Integer.toString(rishiAmritIssueMonth);
                }

                Calendar dateNew = Calendar.getInstance();
                dateNew.set(Calendar.DAY_OF_MONTH, 1);
                dateNew.set(Calendar.MONTH, rishiAmritDateCal.get(Calendar.MONTH));
                SimpleDateFormat formatter = new SimpleDateFormat("MMMM", Locale.ENGLISH);
                String monthName = formatter.format(dateNew.getTime());

                RishiAmrit rishiAmritBilingual = new RishiAmrit(jo_inside.getInt("id"),
                        jo_inside.getInt("is_published"),
                        jo_inside.getString("slug"),
                        jo_inside.getString("issue_date"),
                        "bilingual",
                        "ra-" + monthDigits + "-" + rishiAmritDateCal.get(Calendar.YEAR) + ".pdf",
                        monthName + " " + rishiAmritDateCal.get(Calendar.YEAR),
                        jo_inside.getString("slug") + ".jpg"
                );
                rishiAmritList.add(rishiAmritBilingual);

                RishiAmrit rishiAmritGuj = new RishiAmrit(jo_inside.getInt("id"),
                        jo_inside.getInt("is_published"),
                        jo_inside.getString("slug"),
                        jo_inside.getString("issue_date"),
                        "gujarati",
                        "rag-" + monthDigits + "-" + rishiAmritDateCal.get(Calendar.YEAR) + ".pdf",
                        monthName + " " + rishiAmritDateCal.get(Calendar.YEAR),
                        "rag-" + monthDigits + "-" + rishiAmritDateCal.get(Calendar.YEAR) + ".jpg"
                );
                rishiAmritList.add(rishiAmritGuj);
            }

            RishiAmritRepository rishiAmritRepository = new RishiAmritRepository();
            rishiAmritRepository.insert(rishiAmritList);
            LastApiCalled.setApiTime("rishi_amrit_api", rishiAmritApiTime);

        } catch (JSONException e) {
            Log.e(TAG, "Failure to add rishi amrits");
            e.printStackTrace();
        }
    }

    private static void addGallery(Context context) {
        try {
            List<Gallery> galleryList = new ArrayList<>();
            String loadJSONFromAssets = loadJSONFromAssets(context, "image_gallery.json");
            JSONArray m_jArry = new JSONArray(loadJSONFromAssets);

            if (m_jArry.length() <= 0) {
                return;
            }

            int galleryApiTime = m_jArry.getJSONObject(0)
                    .getInt("timestamp_unix_seconds");

            for (int i = 1; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                Gallery gallery = new Gallery(
                        jo_inside.getInt("id"),
                        jo_inside.getInt("is_published"),
                        jo_inside.getString("image"),
                        jo_inside.getString("section"),
                        jo_inside.getString("event_name")
                );
                galleryList.add(gallery);
            }
            GalleryRepository repository = new GalleryRepository(context);
            repository.insert(galleryList);
            LastApiCalled.setApiTime("gallery_api", galleryApiTime);
        } catch (JSONException e) {
            Log.e(TAG, "Failure to add galleries");
            e.printStackTrace();
        }
    }

    private static void addEBooks(Context context) {
        try {
            List<Ebook> ebookList = new ArrayList<>();
            String loadJSONFromAssets = loadJSONFromAssets(context, "ebooks.json");
            JSONArray m_jArry = new JSONArray(loadJSONFromAssets);

            if (m_jArry.length() <= 0) {
                return;
            }

            int ebooksApiTime = m_jArry.getJSONObject(0)
                    .getInt("timestamp_unix_seconds");

            for (int i = 1; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                Ebook each = new Ebook(
                        jo_inside.getInt("id"),
                        jo_inside.getInt("physical_book_id"),
                        jo_inside.getString("file"),
                        jo_inside.getString("file_type")
                );
                ebookList.add(each);
            }
            EbookRepository repository = new EbookRepository();
            repository.insert(ebookList);
            LastApiCalled.setApiTime("ebooks_api", ebooksApiTime);
        } catch (JSONException e) {
            Log.e(TAG, "Failure to add ebooks");
            e.printStackTrace();
        }
    }

    private static String loadJSONFromAssets(Context context, String json_file) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(json_file);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    public static String getMonth(int month) {
        return new DateFormatSymbols().getMonths()[month - 1].substring(0, 3);
    }

    public static String getThumbFromYtid(String ytId) {
        return "https://img.youtube.com/vi/" + ytId + "/mqdefault.jpg";
    }

    public static String getVideoCategoryImage(String slug) {
        return "https://app.media-app.example/img/av-cat-thumbs/" + slug + "@1x.jpg";
    }

    public static String getThumbFromVimeo(String vimeoId) {
        return "https://i.vimeocdn.com/video/" + vimeoId + "_960x540.jpg?r=pad";
    }

    public static boolean checkReadStoragePermission(final Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setCancelable(true);
                builder.setTitle(context.getString(R.string.external_storage_permission));
                builder.setMessage(context.getString(R.string.permission_required_to_store_files));

                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions((Activity) context,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                ActivityRequestCodes.PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();

            } else {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        ActivityRequestCodes.PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            }
            return false;
        }
        return true;
    }

    //as per provided unix time seconds, get time in IST timezone
    public static String getISTFromUnixTS(int timestamp_unix_seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        return format.format(new Date(timestamp_unix_seconds * 1000L)); //unix ts was in seconds, multiply by 1000 to get milliseconds
    }

    public static Date getDateFromISTString(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            return format.parse(yyyyMMdd);
        } catch (ParseException e) {
            Log.e(TAG, "Could not parse date passed as " + yyyyMMdd + ". Is it in yyyy-MM-dd format");
            e.printStackTrace();
            return null;
        }
    }

    //returns d1-d2 in days
    public static int getNumDaysDifference(Date d1, Date d2) {
        if ((d1 == null) || (d2 == null)) {
            return -1;
        } else {
            return (int) ((d1.getTime() - d2.getTime()) / (24 * 60 * 60 * 1000)); //86400000
        }
    }

    //returns d1-d2 in hours
    public static int getNumHoursDifference(Date d1, Date d2) {
        if ((d1 == null) || (d2 == null)) {
            return -1;
        } else {
            return (int) ((d1.getTime() - d2.getTime()) / (60 * 60 * 1000)); //3,600,000 ms
        }
    }

    public static String convertThousandToKthousand(String possibleInt) {
        Integer number = getInt(possibleInt);

        if (number == null) {
            return "0";
        } else {
            long value = number;
            int unit = 1000;
            if (value < unit) {
                return value + "";
            } else {
                int exp = (int) (Math.log(value) / Math.log(unit));
                char pre = "kMGTPE".charAt(exp - 1);
                return String.format("%.1f %c", value / Math.pow(unit, exp), pre);
            }
        }
    }

    public static Integer getInt(String possibleInt) {
        try {
            int intValue = Integer.parseInt(possibleInt);
            return intValue;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Log.e(TAG, "Exception occurred: ", e);
            return null;
        }
    }

    public static boolean isConnectedToInternet() {
        Context context = AmritVarshaApplication.getContext();
        boolean isConnected = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if ((activeNetwork != null) && activeNetwork.isConnectedOrConnecting()) {
                isConnected = true;
            }
            if (activeNetwork != null) {
                Log.d(TAG, "Connectivity test : activeNetwork = " + activeNetwork.getTypeName());
            } else {
                Log.d(TAG, "Connectivity test : activeNetwork is null");
            }
            Log.d(TAG, "Connectivity test : isConnected = " + isConnected);
        }
        return isConnected;
    }

    public static void showDialog(Context context, String message) {
        showDialog(context, null, null, message, false, true);
    }

    public static void showDialog(final Context context, final Runnable onOk, final Runnable onCancel, String message, boolean showCancel, boolean cancellable) {
        try {
            final Dialog dialog = new Dialog(context);
            if (dialog.getWindow() == null) {
                Log.e(TAG, "Dialog.getWindow is null");
                return;
            }
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.generic_dialog);
            TextView cancelText = dialog.findViewById(R.id.cancel);
            if (!showCancel) {
                cancelText.setVisibility(View.GONE);
            } else {
                cancelText.setOnClickListener(v -> {
                    dialog.dismiss();
                    if (onCancel != null) {
                        onCancel.run();
                    }
                });
            }
            TextView okText = dialog.findViewById(R.id.ok);
            okText.setOnClickListener(v -> {
                dialog.dismiss();
                if (onOk != null) {
                    onOk.run();
                }
            });
            TextView messageText = dialog.findViewById(R.id.dialog_message);
            messageText.setText(message);

            dialog.setCancelable(cancellable);
            dialog.show();
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
            Log.e(TAG, "Exception occurred: ", e);
        }
    }

    public synchronized static void showDialogThenLogout(Context activityContext, String message, DownloadManager downloadManager) {
        if (sLogoutDialogInProgress) {
            Log.d(TAG, "Another logout dialog already in progress");
        } else {
            sLogoutDialogInProgress = true;
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activityContext);
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setNeutralButton("OK", (dialog, which) -> {
                dialog.dismiss();
                Logout.logoutSuccess(activityContext, downloadManager);
                Intent intent = new Intent(activityContext, LaunchActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activityContext.startActivity(intent);
                sLogoutDialogInProgress = false;
            });

            builder.show();
        }
    }

    public static boolean areBundlesEqual(Bundle one, Bundle two) {
        if (one == null && two == null) {
            return true;
        }

        if ((one == null && two != null)
                || one != null && two == null) {
            return false;
        }

        if (one.size() != two.size()) {
            return false;
        }

        Set<String> setOne = new HashSet<>(one.keySet());
        setOne.addAll(two.keySet());

        for (String key : setOne) {
            if (!one.containsKey(key) || !two.containsKey(key)) {
                return false;
            }

            Object valueOne = one.get(key);
            Object valueTwo = two.get(key);

            if (valueOne instanceof Bundle
                    && valueTwo instanceof Bundle
                    && !areBundlesEqual((Bundle) valueOne, (Bundle) valueTwo)) {
                return false;
            }

            if (valueOne == null) {
                if (valueTwo != null) {
                    return false;
                }
            } else if (!(valueOne instanceof Bundle && valueTwo instanceof Bundle) && !valueOne.equals(valueTwo)) {
                return false;
            }
        }

        return true;
    }

    public static String htmlToString(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return String.valueOf(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        } else {
            return String.valueOf(Html.fromHtml(html));
        }
    }

    public static String getAppVersion(Context activityContext) {
        String version;
        try {
            version = activityContext.getPackageManager().getPackageInfo(activityContext.getPackageName(), 0).versionName;
            return version;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getImageUrlFromName(final String imageName) {
        final String SIZE_OF_IMAGE = "-1x";
        return "https://assets.media-app.example/images/store/" + imageName + SIZE_OF_IMAGE + ".jpg";
    }

    public static AnimationDrawable getAnimationDrawable(Context context, int resId) {
        AnimationDrawable drawable = (AnimationDrawable) context.getDrawable(resId);
        if (drawable != null){
            drawable.start();
        }
        return drawable;
    }

    public static void visibilitySoftKeyboard(Activity mActivity, boolean b) {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if(b){
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }else {
                View view = mActivity.getCurrentFocus();
                if(view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
    }

    public static  void animateView(final View view, final int toVisibility, float toAlpha, int duration) {
        boolean show = toVisibility == View.VISIBLE;
        if (show) {
            view.setAlpha(0);
        }
        view.setVisibility(View.VISIBLE);
        view.animate()
                .setDuration(duration)
                .alpha(show ? toAlpha : 0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(toVisibility);
                    }
                });
    }

    /**
     * Compares the year, month and date values as &lt; or &gt; rather than by the date-time difference.
     *
     * @param c1 Calendar 1
     * @param c2 Calendar 2
     * @return Boolean denoting if the c1's date is before c2's date
     */
    public static boolean before(Calendar c1, Calendar c2) {
        @SuppressLint("WrongConstant") int year1 = c1.get(Calendar.YEAR);
        @SuppressLint("WrongConstant") int month1 = c1.get(Calendar.MONTH);
        @SuppressLint("WrongConstant") int date1 = c1.get(Calendar.DATE);
        @SuppressLint("WrongConstant") int year2 = c2.get(Calendar.YEAR);
        @SuppressLint("WrongConstant") int month2 = c2.get(Calendar.MONTH);
        @SuppressLint("WrongConstant") int date2 = c2.get(Calendar.DATE);

        if (year1 < year2) {
            return true;
        } else if (year1 > year2) {
            return false;
        } else {
            //same year
            if (month1 > month2) {
                return false;
            } else if (month1 < month2) {
                return true;
            } else {
                //same year and same month
                return date1 < date2;
            }
        }
    }
}
