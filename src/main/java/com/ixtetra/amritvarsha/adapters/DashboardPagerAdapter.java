/*
 * Shows each Banner as a full-width image page in a ViewPager and turns a tap on a page into
 * navigation. instantiateItem inflates a page, loads the banner image through Glide with a
 * placeholder thumbnail and an error drawable, and binds a click that hands that page's banner to
 * bannerClick. bannerClick chooses a screen from the banner's type string and reads its href
 * either as a numeric id or as a link. Most targets open through MainActivity.loadFragment, so the
 * context given to the constructor must be that activity. When an id fails to parse or a link is
 * blank, a toast says the content is not yet available.
 */
package com.ixtetra.amritvarsha.adapters;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.database.banners.Banner;
import com.ixtetra.amritvarsha.database.live_event.LiveEvent;
import com.ixtetra.amritvarsha.database.live_event.LiveEventRepository;
import com.ixtetra.amritvarsha.fragments.AudioDetailsFragment;
import com.ixtetra.amritvarsha.fragments.BookDetailFragment;
import com.ixtetra.amritvarsha.fragments.BottomSheetEventDetailsFragment;
import com.ixtetra.amritvarsha.fragments.BrowserFragment;
import com.ixtetra.amritvarsha.fragments.ImageGalleryFragment;
import com.ixtetra.amritvarsha.fragments.RecordingSessionsFragment;
import com.ixtetra.amritvarsha.fragments.RishiAmritsFragment;
import com.ixtetra.amritvarsha.fragments.VideoCategoriesFragment;
import com.ixtetra.amritvarsha.fragments.VideoDetailsFragment;
import com.ixtetra.amritvarsha.fragments.WebViewFragment;

import java.util.List;

public class DashboardPagerAdapter extends PagerAdapter {

    private static final String TAG = "DashboardPagerAdapter";
    /**
     * Supplies both the page count and the banner behind each position; it is kept as passed in,
     * so getCount and the click lookups read the same list.
     */
    private List<Banner> bannersArray;
    private LayoutInflater layoutInflater;
    Context context;
    public DashboardPagerAdapter(Context context, List<Banner> bannersArray) {
        this.context = context;
        this.bannersArray = bannersArray;
        // The inflater is fetched once from the context's system service and reused for every
        // page.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return bannersArray.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its own root view, since instantiateItem returns the inflated view
        // as the key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The container is passed so the page gets its layout params, but attachToRoot is false
        // because addView below attaches it; attaching twice would throw.
        View itemView = layoutInflater.inflate(R.layout.pager_item, container, false);
        ImageView imageView = itemView.findViewById(R.id.banner_image);

        // Disk caching ALL keeps both the source and the resized image. The placeholder drawable
        // shows as a thumbnail until the banner arrives, and the error drawable replaces it if the
        // load fails.
        Glide.with(context).load(bannersArray.get(position).getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.glide_error_image_landscape)
                .thumbnail(Glide.with(context).load(R.drawable.placeholder_landscape)).into(imageView);
        container.addView(itemView);
        // The lambda captures position, so a tap acts on the banner at the index this page was
        // created for.
        itemView.setOnClickListener(v -> bannerClick(bannersArray.get(position)));
        return itemView;
    }

    /**
     * Matches the type string exactly and case-sensitively. Each id-based case wraps parsing in a
     * try so a bad href only shows a toast and leaves the current screen in place.
     */
    private void bannerClick(Banner banners) {
        Log.d(TAG, "clicked = " + banners.getType());
        switch (banners.getType()) {
            case "RecordingDetails":
                try {
                    Bundle bundle = new Bundle();
                    // The href must be plain integer text: "42" gives recording_id 42, while "abc"
                    // or an empty string throws NumberFormatException and falls to the toast.
                    bundle.putInt("recording_id", Integer.parseInt(banners.getHref()));
                    RecordingSessionsFragment recordingSessionsFragment = new RecordingSessionsFragment();
                    recordingSessionsFragment.setArguments(bundle);
                    ((MainActivity) context).loadFragment(recordingSessionsFragment);
                } catch (NumberFormatException e) {
                    // The toast names the type, e.g. "RecordingDetails not available now, but soon
                    // will be available".
                    showToastMessage(banners.getType());
                }
                break;
            case "RishiAmrit":
                ((MainActivity) context).loadFragment(new RishiAmritsFragment());
                break;
            case "GalleryEvents":
                try {
                    ImageGalleryFragment imageGalleryFragment = new ImageGalleryFragment();
                    Bundle bundle = new Bundle();
                    // Passes the same sub_event and name pair that GalleryCategoryAdapter sends
                    // for sub-event tiles, here taking the name from the banner.
                    bundle.putBoolean("sub_event", true);
                    bundle.putString("name", banners.getName());
                    imageGalleryFragment.setArguments(bundle);
                    ((MainActivity) context).loadFragment(imageGalleryFragment);
                } catch (NumberFormatException e) {
                    showToastMessage(banners.getType());
                }
                break;
            case "WebLink":
                // The bundle is created before the branch split because the live path fills it
                // later on a worker thread while the link path fills it directly.
                Bundle b = new Bundle();
                // An href equal to the text "null" or an empty string gets a toast and returns
                // without opening anything.
                if (banners.getHref().equals("null") || banners.getHref().equals("")) {
                    showToastMessage(banners.getType());
                    return;
                }
                // Any href containing "/video/live" goes to the live video screen instead of a web
                // view, whatever the rest of the link is.
                if (banners.getHref().contains("/video/live")) {
                    // The active live event is looked up off the UI thread.
                    new Thread(() -> {
                        // The repository call runs on the new thread; a null result means there is
                        // no active live event.
                        LiveEvent liveEvents = new LiveEventRepository().getActiveLiveEvent();
                        if (liveEvents == null) {
                            ((MainActivity) context).runOnUiThread(() -> Toast.makeText(context, "Content not ready yet. Please retry later.", Toast.LENGTH_LONG).show());
                            return;
                        }
                        // The live id is put into the bundle on the worker thread. The fragment is
                        // then created and loaded on the UI thread, where fragment transactions
                        // belong.
                        b.putString("live_id", liveEvents.getLiveId());
                        ((MainActivity) context).runOnUiThread(() -> {
                            VideoDetailsFragment videoDetailsFragment = new VideoDetailsFragment();
                            videoDetailsFragment.setArguments(b);
                            ((MainActivity) context).loadFragment(videoDetailsFragment);
                        });
                    }).start();
                    // Returns instead of breaking so the web-view path below does not also run
                    // while the lookup is still pending.
                    return;
                }
                try {
                    // Every other link is handed to WebViewFragment unchanged as event_href.
                    b.putString("event_href", banners.getHref());
                    WebViewFragment webViewFragment = new WebViewFragment();
                    webViewFragment.setArguments(b);
                    ((MainActivity) context).loadFragment(webViewFragment);
                } catch (NumberFormatException e) {
                    showToastMessage(banners.getType());
                }
                break;
            case "Events":
                try {
                    // Events open as a bottom sheet over the current screen rather than through
                    // loadFragment, so this case needs only an AppCompatActivity.
                    FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
                    Bundle bundle = new Bundle();
                    bundle.putInt("event_id", Integer.parseInt(banners.getHref()));
                    BottomSheetEventDetailsFragment bottomSheetEventDetailsFragment = new BottomSheetEventDetailsFragment();
                    bottomSheetEventDetailsFragment.setArguments(bundle);
                    // A freshly created fragment has no tag yet, so the sheet is shown with a null
                    // tag.
                    bottomSheetEventDetailsFragment.show(fm, bottomSheetEventDetailsFragment.getTag());
                } catch (NumberFormatException e) {
                    showToastMessage(banners.getType());
                }
                break;
            case "BookDetail":
                try {
                    Bundle bundle = new Bundle();
                    bundle.putInt("book_id", Integer.parseInt(banners.getHref()));
                    BookDetailFragment bookDetailFragment = new BookDetailFragment();
                    bookDetailFragment.setArguments(bundle);
                    ((MainActivity) context).loadFragment(bookDetailFragment);
                } catch (NumberFormatException e) {
                    showToastMessage(banners.getType());
                }
                break;
            case "VideoCategory":
                try {
                    Bundle bundle = new Bundle();
                    // The category id comes from the href and the screen title from the banner
                    // name.
                    bundle.putInt("cat_id", Integer.parseInt(banners.getHref()));
                    bundle.putString("title", banners.getName());
                    VideoCategoriesFragment videoCategoriesFragment = new VideoCategoriesFragment();
                    videoCategoriesFragment.setArguments(bundle);
                    ((MainActivity) context).loadFragment(videoCategoriesFragment);
                } catch (NumberFormatException e) {
                    showToastMessage(banners.getType());
                }
                break;
            case "VideoDetails":
                try {
                    Bundle bundle = new Bundle();
                    bundle.putInt("video_id", Integer.parseInt(banners.getHref()));
                    VideoDetailsFragment videoDetailsFragment = new VideoDetailsFragment();
                    videoDetailsFragment.setArguments(bundle);
                    ((MainActivity) context).loadFragment(videoDetailsFragment);
                } catch (NumberFormatException e) {
                    showToastMessage(banners.getType());
                }
                break;
            case "AudioDetail":
                try {
                    Bundle bundle = new Bundle();
                    // Uses the albumProductId key, the same one GuidedMeditationAdapter sends to
                    // AudioDetailsFragment.
                    bundle.putInt("albumProductId", Integer.parseInt(banners.getHref()));
                    AudioDetailsFragment audioDetailsFragment = new AudioDetailsFragment();
                    audioDetailsFragment.setArguments(bundle);
                    ((MainActivity) context).loadFragment(audioDetailsFragment);
                } catch (NumberFormatException e) {
                    showToastMessage(banners.getType());
                }
                break;
            // Any unmatched type, including a misspelt one, opens BrowserFragment with no
            // arguments.
            default:
                ((MainActivity) context).loadFragment(new BrowserFragment());
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the page view that the pager passes back as the key object.
        container.removeView((ImageView) object);
    }


    /**
     * Uses the application context, so the toast does not depend on the adapter's activity
     * context, and logs the type at error level.
     */
    private void showToastMessage(String bannerType) {
        Toast.makeText(AmritVarshaApplication.getContext(), bannerType + " not available now, but soon will be available", Toast.LENGTH_SHORT).show();
        Log.e("DashboardPagerAdapter","Activate HyperLogs as " + bannerType + " - null");
    }
}
