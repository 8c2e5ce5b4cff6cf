/*
 * Downloads app content from REST endpoints through ApiRequests and from Firestore documents,
 * parses the JSON into entity objects and writes them to local repositories, mostly from newly
 * started threads. fetchAll or fetch hands a set of operation codes to fetchImpl, which adds the
 * parent of any child code, wraps each code in an Operation and starts it on the main thread.
 * Every code is tracked in one shared set of active operations. Each operation's end runnable
 * removes its code, and the caller's runnable runs when the set becomes empty. Products and
 * recordings are parents: they start their child requests (product tracks, recording sessions)
 * from their own success callbacks and pass parsed data along. When a child request can't start,
 * the parent fires the child's end runnable itself.
 */
package com.ixtetra.amritvarsha.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.gson.Gson;
import com.ixtetra.amritvarsha.AmritVarshaApplication;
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
import com.ixtetra.amritvarsha.database.live_event.LiveEvent;
import com.ixtetra.amritvarsha.database.live_event.LiveEventRepository;
import com.ixtetra.amritvarsha.database.product_books.ProductBook;
import com.ixtetra.amritvarsha.database.product_books.ProductBookRepository;
import com.ixtetra.amritvarsha.database.product_types.ProductType;
import com.ixtetra.amritvarsha.database.product_types.ProductTypeRepository;
import com.ixtetra.amritvarsha.database.purchased_items.PurchasedItem;
import com.ixtetra.amritvarsha.database.purchased_items.PurchasedItemRepository;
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
import com.ixtetra.amritvarsha.messaging.Firestore;
import com.ixtetra.amritvarsha.migration.MigrationStatus;
import com.ixtetra.amritvarsha.utils.ConditionChecker;
import com.ixtetra.amritvarsha.utils.SharedPrefs;
import com.ixtetra.amritvarsha.utils.Utilities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches data from the APIs and Firestore and stores it in the local database.
 */
public class FetchOperations {

	private static final String TAG = "FetchOperations";

	/**
	 * Operation codes are plain ints used as keys of OPERATION_CODE_TO_NAME and
	 * OPERATION_DEPENDENCIES_PARENT_AND_CHILD. A code passed to fetch must have a name entry or
	 * fetchImpl throws an AssertionError, and Operation.run needs a switch case for it or it
	 * throws too.
	 */
	public static final int BANNER_OPERATION = 0;

	public static final int EBOOKS_OPERATION = 1;
	public static final int EVENTS_OPERATION = 2;
	public static final int GALLERY_OPERATION = 3;

	public static final int HOMETABS_OPERATION = 4;

	public static final int LIVE_OPERATION = 5;

	public static final int PRODUCTS_GENRE_PRODUCT_OPERATION = 6;
	public static final int PRODUCTS_GENRE_PRODUCT_PIVOT_OPERATION = 7;
	public static final int PRODUCTS_OPERATION = 8;
	public static final int PRODUCTTRACKS_OPERATION = 9;
	public static final int PRODUCTTYPES_OPERATION = 10;
	public static final int PURCHASEDITEM_OPERATION = 11;

	public static final int RECORDINGSESSIONS_OPERATION = 12;
	public static final int RECORDINGS_OPERATION = 13;
	public static final int RISHIAMRIT_OPERATION = 14;

	public static final int VIDEOSCATEGORYPIVOT_OPERATION = 15;
	public static final int VIDEOSCATEGORY_OPERATION = 16;
	public static final int VIDEOS_OPERATION = 17;
	public static final int VIDEOS_SUBCATEGORIES_OPERATION = 18;


	/**
	 * Source-only retention means this annotation serves lint checks on Operation's code field and
	 * is gone at run time. It does not stop other ints from arriving, which is why fetchImpl still
	 * validates each code against the name map.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@IntDef({BANNER_OPERATION,
			EBOOKS_OPERATION,
			EVENTS_OPERATION,
			GALLERY_OPERATION,
			HOMETABS_OPERATION,
			LIVE_OPERATION,
			PRODUCTS_GENRE_PRODUCT_OPERATION,
			PRODUCTS_GENRE_PRODUCT_PIVOT_OPERATION,
			PRODUCTS_OPERATION,
			PRODUCTTRACKS_OPERATION,
			PRODUCTTYPES_OPERATION,
			PURCHASEDITEM_OPERATION,
			RECORDINGS_OPERATION,
			RECORDINGSESSIONS_OPERATION,
			RISHIAMRIT_OPERATION,
			VIDEOSCATEGORYPIVOT_OPERATION,
			VIDEOSCATEGORY_OPERATION,
			VIDEOS_OPERATION,
			VIDEOS_SUBCATEGORIES_OPERATION})
	@interface OperationCode {}

	/**
	 * Besides naming codes in log messages, the key set of this map is the list of operations
	 * fetchAll runs and the whitelist fetchImpl checks each requested code against. A new
	 * operation needs an entry here before it can be fetched at all.
	 */
	private static final Map<Integer, String> OPERATION_CODE_TO_NAME = new HashMap<Integer, String>() {
		{
			put(BANNER_OPERATION, "banner");
			put(EBOOKS_OPERATION, "ebooks");
			put(EVENTS_OPERATION, "events");
			put(GALLERY_OPERATION, "gallery");
			put(HOMETABS_OPERATION, "home_tabs");
			put(LIVE_OPERATION, "live_data");
			put(PRODUCTS_GENRE_PRODUCT_OPERATION, "products_genre_product");
			put(PRODUCTS_GENRE_PRODUCT_PIVOT_OPERATION, "products_genre_product_pivot");
			put(PRODUCTS_OPERATION, "products");
			put(PRODUCTTRACKS_OPERATION, "product_tracks");
			put(PRODUCTTYPES_OPERATION, "product_types");
			put(PURCHASEDITEM_OPERATION, "purchased_item");
			put(RECORDINGSESSIONS_OPERATION, "recording_sessions");
			put(RECORDINGS_OPERATION, "recordings");
			put(RISHIAMRIT_OPERATION, "rishi_amrit");
			put(VIDEOSCATEGORYPIVOT_OPERATION, "videos_category_pivot");
			put(VIDEOSCATEGORY_OPERATION, "videos_category");
			put(VIDEOS_OPERATION, "videos");
			put(VIDEOS_SUBCATEGORIES_OPERATION, "videos_subcategories");
		}
	};

	/*
	The keys are the parent operations.
	The values are the dependent operations, i.e the child operations.
	 */
	private static final HashBiMap<Integer, Integer> OPERATION_DEPENDENCIES_PARENT_AND_CHILD =
			HashBiMap.create(new HashMap<Integer, Integer>(){
				{
					// Kept as a bimap so fetchImpl can invert it to find a child's parent. A bimap
					// forbids two keys sharing one value, so each child code listed here has
					// exactly one parent: products parents product tracks, and recordings parents
					// recording sessions.
					put(PRODUCTS_OPERATION, PRODUCTTRACKS_OPERATION);
					put(RECORDINGS_OPERATION, RECORDINGSESSIONS_OPERATION);
				}
			});

	private static final double MIN_RATIO_OF_GOOD_ITEMS_TO_UPDATE_API_TS = 0.5f;

	/**
	 * Fetch all the APIs.
	 *
	 * @param isInitialDataLoading if true, the fetch waits until the initial data is loaded.
	 * @param onAllFetchesEndRunnable runnable fired once all the operations are done / timed out.
	 */
	public static synchronized void fetchAll(boolean isInitialDataLoading, Runnable onAllFetchesEndRunnable, long timeoutToRunEndRunnableMs) {
		SharedPrefs prefs = new SharedPrefs();
		// The start timestamp is stored before the optional wait for initial data, so it marks
		// when the fetch was requested rather than when the requests began.
		prefs.setFetchAllOperationsStartedTs();

		// A positive timeout posts the end runnable to run after that many milliseconds whatever
		// the progress. Nothing here cancels that post, so the runnable can run once on timeout
		// and again when every operation ends. Zero or a negative value disables it.
		if (timeoutToRunEndRunnableMs > 0) {
			if (Looper.myLooper() == null) {
				// The timeout handler below uses the main looper, which is always looping.
				Looper.prepare();
			}
			// The Handler is bound to the main looper, so the timeout runnable runs on the main
			// thread whichever thread called fetchAll.
			Handler timeoutHandler = new Handler(Looper.getMainLooper());
			timeoutHandler.postDelayed(() -> {
				Log.d(TAG, "Running onEndRunnable for fetchAll due to timeout=" +
						timeoutToRunEndRunnableMs + " ms.");
				onAllFetchesEndRunnable.run();
			}, timeoutToRunEndRunnableMs);
		} else {
			Log.d(TAG, "No timeout to run onEndRunnable, for fetchAll, set.");
		}

		// Copies every defined code, children included, so a full fetch covers every entry of
		// OPERATION_CODE_TO_NAME; the child Operations themselves return at once and their parents
		// start the child requests.
		final Set<Integer> operationCodes = new HashSet<>(OPERATION_CODE_TO_NAME.keySet());

		// Outside initial loading there is no wait, and fetchImpl is entered directly from this
		// call.
		if (!isInitialDataLoading) {
			fetchImpl(operationCodes, onAllFetchesEndRunnable);
			return;
		}

		// Wait until the initial data is loaded.
		new ConditionChecker(new ConditionChecker.Condition() {
			@Override
			public boolean isConditionTrue() {
				// A fresh SharedPrefs is built on every check so each evaluation reads the current
				// flags. Both the initial-data flag and the int-to-string video flag must be true
				// before fetchImpl is called.
				SharedPrefs prefs = new SharedPrefs();
				return prefs.isInitialDataLoaded() && prefs.isIntToStringFormatVideosLoaded();
			}
		}, new Runnable() {
			@Override
			public void run() {
				FetchOperations.fetchImpl(operationCodes, onAllFetchesEndRunnable);
			}
		}, 100, 5000)
				.run();
	}

	/**
	 * Fetch the given operations, along with the parents of any dependent operations.
	 * */
	public static synchronized void fetch(Set<Integer> operationCodes,
											   final Runnable onAllOperationsEndRunnable,
											   long timeoutToRunEndRunnableMs) {

		// Unlike fetchAll, this records no start timestamp and never waits for initial data. The
		// timeout handling matches fetchAll, including that the posted runnable is not cancelled
		// when the operations finish first.
		if (timeoutToRunEndRunnableMs > 0) {
			if (Looper.myLooper() == null) {
				Looper.prepare();
			}
			Handler timeoutHandler = new Handler(Looper.getMainLooper());
			timeoutHandler.postDelayed(() -> {
				Log.d(TAG, "Running onEndRunnable due to timeout=" + timeoutToRunEndRunnableMs + " ms.");
				onAllOperationsEndRunnable.run();
			}, timeoutToRunEndRunnableMs);
		} else {
			Log.d(TAG, "No timeout to run onEndRunnable set.");
		}

		FetchOperations.fetchImpl(operationCodes, onAllOperationsEndRunnable);
	}

	private static synchronized void fetchImpl(Set<Integer> operationCodes,
										  final Runnable onAllOperationsEndRunnable) {

		// Copied because parent codes are added below; the caller's set is left unchanged.
		operationCodes = new HashSet<>(operationCodes);
		Context appContext = AmritVarshaApplication.getContext();
		ApisHandler apisHandler = ApisHandler.getInstance();

		// One concurrent set is shared by every end runnable built below and holds each code still
		// running. Being concurrent, it is not corrupted when end runnables remove codes and check
		// its size from different threads.
		final Set<Integer> activeOperations = Collections.newSetFromMap(
				new ConcurrentHashMap<>());

		// Inverted view from child code to parent code, e.g. PRODUCTTRACKS_OPERATION maps to
		// PRODUCTS_OPERATION.
		BiMap<Integer, Integer> dependentToParentOperationCode =
				OPERATION_DEPENDENCIES_PARENT_AND_CHILD.inverse();

		Log.d(TAG, "Checking operations dependencies.");

		/*
		Add the parent operations of dependent operations.
		*/
		for (final int operationCode : new ArrayList<>(operationCodes)) {
			// The loop walks a copy because operationCodes grows inside it. An undefined code
			// aborts the whole call with an AssertionError before any operation starts.
			if (!OPERATION_CODE_TO_NAME.containsKey(operationCode)) {
				throw new AssertionError("Passed code should " +
						"be defined in OPERATION codes. Passed in was " + operationCode);
			}

			// A child pulls in its parent, since only the parent starts the child's request.
			// Example: requesting {9} (product tracks) gives operationCodes {8, 9} and
			// activeOperations {8, 9}. Adding the parent again when both were requested changes
			// nothing because both are sets.
			if (OPERATION_DEPENDENCIES_PARENT_AND_CHILD.containsValue(operationCode)) {
				operationCodes.add(dependentToParentOperationCode.get(operationCode));
				activeOperations.add(dependentToParentOperationCode.get(operationCode));
			}

			activeOperations.add(operationCode);
		}

		/*
		Run the operations.
		*/
		for (final int operationCode : operationCodes) {

			// if the dependency run is not available, set to null and handle in the operation.
			final Runnable onEndRunnableForDependentOperation;
			// Only parent codes have a value here. The child's end runnable shares the same
			// activeOperations set and is handed to the parent, which fires it when the child's
			// request ends or can't start. If only the parent was requested, the child code is not
			// in activeOperations, so that runnable returns without effect.
			Integer dependentOperationCode =
					OPERATION_DEPENDENCIES_PARENT_AND_CHILD.get(operationCode);
			if (dependentOperationCode != null) {
				onEndRunnableForDependentOperation =
						onEndOperation(dependentOperationCode, activeOperations, onAllOperationsEndRunnable);
			} else {
				onEndRunnableForDependentOperation = null;
			}

			// Child codes also get an Operation, but its run returns at once without firing its
			// end runnable. A child's code is removed only through the runnable given to its
			// parent.
			Operation operation = new Operation(operationCode, appContext, apisHandler,
					onEndOperation(operationCode, activeOperations, onAllOperationsEndRunnable),
					onEndRunnableForDependentOperation);

			// Make sure every operation starts from main thread.
			Looper looper = Looper.getMainLooper();
			// Either way every operation starts on the main thread. When already there, run is
			// called directly inside this synchronized method, so those requests are issued before
			// fetchImpl returns.
			if (looper.getThread() == Thread.currentThread()) {
				operation.run();
			} else {
				Handler handler = new Handler(looper);
				handler.post(operation);
			}
		}
	}

	/**
	 * Builds the end runnable for one code. It can be called several times, for example on each
	 * later snapshot of a Firestore listener or by both onError and onEnd. Only the first call
	 * finds the code and removes it; later calls return early. Whichever removal empties the set
	 * runs afterAllOperationsCompleteRunnable. With {8, 9} active, the first finisher logs and
	 * returns, and the second runs it.
	 */
	private static Runnable onEndOperation(final int operationCode,
										   final Set<Integer> activeOperations,
										   final Runnable afterAllOperationsCompleteRunnable) {
		return new Runnable() {

			@Override
			public void run() {

				if (!activeOperations.contains(operationCode)) {
					Log.d(TAG, "Operations set doesn't contain " +
							"operation code " + operationCode + ". Probably it is running again." +
							" Nothing to do.");
					return;
				}

				Log.d(TAG, "Operation code=" + operationCode
						+ ", name=" + OPERATION_CODE_TO_NAME.get(operationCode)
				+ " has finished.");

				activeOperations.remove(operationCode);

				if (activeOperations.size() > 0) {
					// Another code is still active. The one logged is only the first the set's
					// iterator returns, which is arbitrary.
					Log.d(TAG, "Operation "
							+ OPERATION_CODE_TO_NAME.get(activeOperations.iterator().next())
							+ " has not finished, checked by operation " + OPERATION_CODE_TO_NAME.get(operationCode));
					return;
				}

				Log.d(TAG, "All operations finished, confirmed by operation with name " +
						OPERATION_CODE_TO_NAME.get(operationCode));
				afterAllOperationsCompleteRunnable.run();

			}
		};
	}

	/**
	 * Fetches product genres. A JSONException on any element discards the whole list, so nothing
	 * is stored and the API time is not set. After a full parse, the genres are inserted from a
	 * new thread only when there is at least one, while the API time is set even for an empty
	 * array.
	 */
	private static void getProductsGenreProduct(final Context appContext, ApisHandler apisHandler, Runnable onEndRunnable) {

		ApiRequests.APIResponse apiResponse = new ApiRequests.APIResponse() {
			@Override
			public String onSuccess(String result) {
				try {
					List<ProductGenre> temp = new ArrayList<>();
					JSONArray jsonArray = new JSONArray(result);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						ProductGenre genre = new ProductGenre(jsonObject.getInt("id"), jsonObject.getInt("is_published"),
								jsonObject.getString("name"), jsonObject.getString("slug"), jsonObject.getInt("product_type_id"));
						temp.add(genre);
					}

					if (temp.size() > 0) {
						Runnable insertFunction = () -> new ProductGenreRepository().insert(temp);
						new Thread(insertFunction).start();
					}

					LastApiCalled.setApiTime("products_genre_api");
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e(TAG, "Exception occurred: ", e);
				}
				return result;
			}

			@Override
			public void onError(String error) {
				// Errors are only logged here. Completion reaches fetchImpl solely through onEnd.
				Log.e(TAG, "Error!");
			}

			@Override
			public void onEnd() {
				// The end runnable is called directly on the callback's thread. Because onError
				// does not call it, onEnd is the only path by which this code leaves
				// activeOperations.
				onEndRunnable.run(); // no thread
			}
		};

		ApiRequests.getInstance().startGet(appContext, apiResponse, apisHandler.getProductsGenre());
	}

	/**
	 * Same all-or-nothing flow as the genre fetch, for genre-to-product links. Here the API time
	 * is set before the insert thread starts, still only after every element parsed.
	 */
	private static void getProductsGenreProductPivot(final Context appContext, ApisHandler apisHandler, Runnable onEndRunnable) {

		ApiRequests.APIResponse apiResponse = new ApiRequests.APIResponse() {
			@Override
			public String onSuccess(String result) {

				try {
					List<ProductAndGenrePivot> temp = new ArrayList<>();
					JSONArray jsonArray = new JSONArray(result);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						ProductAndGenrePivot mapper = new ProductAndGenrePivot(jsonObject.getInt("id"),
								jsonObject.getInt("genre_id"), jsonObject.getInt("product_id"));
						temp.add(mapper);
					}

					LastApiCalled.setApiTime("products_genre_pivot_api");

					if (temp.size() > 0) {
						Runnable insertFunction = new Runnable() {
							@Override
							public void run() {
								new ProductAndGenrePivotRepository(appContext).insert(temp);
							}
						};
						Thread thread = new Thread(insertFunction);
						thread.start();
					}
				} catch (JSONException exception) {
					exception.printStackTrace();
					Log.e(TAG, "Exception occurred: ", exception);
				}
				return result;
			}

			@Override
			public void onError(String error) {
				Log.e(TAG, "Error!");
			}

			@Override
			public void onEnd() {
				onEndRunnable.run();
			}
		};

		ApiRequests.getInstance().startGet(appContext, apiResponse, apisHandler.getProductsGenreProduct());
	}

	/**
	 * Unlike the other REST fetches, the insert thread here starts even for an empty array, so the
	 * repository may receive an empty list.
	 */
	private static void getVideosCategory(final Context appContext, ApisHandler apisHandler, Runnable onEndRunnable) {

		ApiRequests.APIResponse apiResponse = new ApiRequests.APIResponse() {
			@Override
			public String onSuccess(String result) {
				try {
					List<VideoCategory> temp = new ArrayList<>();
					JSONArray jsonArray = new JSONArray(result);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						VideoCategory category = new VideoCategory(jsonObject.getInt("id"),
								jsonObject.getInt("is_published"), jsonObject.getString("name"),
								jsonObject.getString("slug"));
						temp.add(category);
					}

					Runnable insertFunction = new Runnable() {
						@Override
						public void run() {
							new VideoCategoryRepository(appContext).insert(temp);
						}
					};
					Thread thread = new Thread(insertFunction);
					thread.start();

					LastApiCalled.setApiTime("videos_category_api");
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e(TAG, "Exception occurred: ", e);
				}
				return result;
			}

			@Override
			public void onError(String error) {
				Log.e(TAG, "Error!");
			}

			@Override
			public void onEnd() {
				onEndRunnable.run();
			}
		};

		ApiRequests.getInstance().startGet(appContext, apiResponse, apisHandler.getVideosCategories());
	}

	private static void getVideosCategoryPivot(final Context appContext, ApisHandler apisHandler, Runnable onEndRunnable) {

		ApiRequests.APIResponse apiResponse = new ApiRequests.APIResponse() {
			@Override
			public String onSuccess(String result) {
				try {
					List<VideoCategoryPivot> temp = new ArrayList<>();
					JSONArray jsonArray = new JSONArray(result);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i); 
						// isNull is also true when the key is absent, so both a JSON null and a
						// missing video_sub_category_id become -1. A missing id, video_id or
						// video_category_id still fails the whole parse.
						VideoCategoryPivot category;
						// A missing sub category is stored as -1.
						category = new VideoCategoryPivot(jsonObject.getInt("id"),
								jsonObject.getInt("is_published"), jsonObject.getInt("video_id"),
								jsonObject.getInt("video_category_id"),
								jsonObject.isNull("video_sub_category_id")
										? -1
										: jsonObject.getInt("video_sub_category_id"));
						temp.add(category);
					}

					LastApiCalled.setApiTime("videos_category_pivot_api");

					if (temp.size() > 0) {
						Runnable insertFunction = new Runnable() {
							@Override
							public void run() {
								new VideoCategoryPivotRepository(appContext).insert(temp);
							}
						};
						Thread thread = new Thread(insertFunction);
						thread.start();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e(TAG, "Exception occurred: ", e);
				}
				return result;
			}

			@Override
			public void onError(String error) {
				Log.e(TAG, "Error!");
			}

			@Override
			public void onEnd() {
				onEndRunnable.run();
			}
		};

		ApiRequests.getInstance().startGet(appContext, apiResponse, apisHandler.getVideosCategoriesPivot());
	}

	/**
	 * Sub-categories use the same all-or-nothing parse. Each row keeps the video_category_id read
	 * from the response as its parent link.
	 */
	private static void getVideosSubCategory(final Context appContext, ApisHandler apisHandler, Runnable onEndRunnable) {

		ApiRequests.APIResponse apiResponse = new ApiRequests.APIResponse() {
			@Override
			public String onSuccess(String result) {
				try {
					List<VideosSubCategory> temp = new ArrayList<>();
					JSONArray jsonArray = new JSONArray(result);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						VideosSubCategory category = new VideosSubCategory(jsonObject.getInt("id"),
								jsonObject.getInt("is_published"), jsonObject.getInt("video_category_id"),
								jsonObject.getString("name"), jsonObject.getString("slug"));
						temp.add(category);
					}

					LastApiCalled.setApiTime("videos_sub_category_api");

					if (temp.size() > 0) {
						Runnable insertFunction = () -> new VideoSubCategoryRepository(appContext).insert(temp);
						Thread thread = new Thread(insertFunction);
						thread.start();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e(TAG, "Exception occurred: ", e);
				}
				return result;
			}

			@Override
			public void onError(String error) {
				Log.e(TAG, "Error!");
			}

			@Override
			public void onEnd() {
				onEndRunnable.run();
			}
		};

		ApiRequests.getInstance().startGet(appContext, apiResponse, apisHandler.getVideosSubCategories());
	}

	private static void getEvents(final Context appContext, ApisHandler apisHandler, Runnable onEndRunnable) {

		ApiRequests.APIResponse apiResponse = new ApiRequests.APIResponse() {
			@Override
			public String onSuccess(String result) {
				try {
					List<UpcomingEvent> temp = new ArrayList<>();
					JSONArray jsonArray = new JSONArray(result);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);

						// is_online is true only for a present, non-null value equal to 1; an
						// absent field, null or 0 give false, so responses without the field still
						// parse. Every other field is required, and one missing field discards the
						// whole list.
						boolean is_online = jsonObject.has("is_online") && !jsonObject.isNull("is_online") && jsonObject.getInt("is_online") == 1;
						UpcomingEvent event = new UpcomingEvent(jsonObject.getInt("id"), jsonObject.getString("name"),
								jsonObject.getString("image"), jsonObject.getString("place"), jsonObject.getString("from_to"),
								jsonObject.getString("start_date"), jsonObject.getString("end_date"), jsonObject.getString("region"),
								jsonObject.getString("google_direction"), jsonObject.getInt("is_published"),
								jsonObject.getString("venue"), jsonObject.getString("time"), jsonObject.getString("contact"),
								jsonObject.getString("note"), jsonObject.getString("country"), is_online);
						temp.add(event);
					}

					LastApiCalled.setApiTime("event_api");

					if (temp.size() > 0) {
						Runnable insertFunction = () -> new UpcomingEventRepository(appContext).insert(temp);
						Thread thread = new Thread(insertFunction);
						thread.start();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e(TAG, "Exception occurred: ", e);
				}
				return result;
			}

			@Override
			public void onError(String error) {
				Log.e(TAG, "Error!");
			}

			@Override
			public void onEnd() {
				onEndRunnable.run();
			}
		};

		ApiRequests.getInstance().startGet(appContext, apiResponse, apisHandler.getEvents());
	}

	/**
	 * Child of recordings, started only from getRecordings' success callback together with that
	 * callback's id-to-image map. Parsing is per element: a bad element is logged and skipped
	 * while the rest are kept.
	 */
	private static void getRecordingSessions(final Context appContext, ApisHandler apisHandler, Runnable onEndRunnable, SparseArray<String> recordingIdToImageMap) {

		ApiRequests.APIResponse apiResponse = new ApiRequests.APIResponse() {
			@Override
			public String onSuccess(String result) {

				JSONArray jsonArray;

				try {
					jsonArray = new JSONArray(result);
				} catch (JSONException e) {
					e.printStackTrace();

					Log.e(TAG, "Server response not json array");
					return result;
				}

				final List<RecordingSession> recordingSessionsToUpsert = new ArrayList<>();
				for (int i = 0; i < jsonArray.length(); i++) {
					int recordingSessionId = -1;
					try {
						JSONObject jsonObject = jsonArray.getJSONObject(i);

						// The session image comes from its parent recording. The recording's image
						// name is looked up by event_recording_id and turned into a URL by
						// Utilities.getImageUrlFromName. A null map, a missing key or a recording
						// without an image leaves image null.
						String image = null;
						if (recordingIdToImageMap != null
								&& jsonObject.has("event_recording_id")) {
							String imageString = recordingIdToImageMap.get(
									jsonObject.getInt("event_recording_id"), null);
							if (imageString != null) {
								image = Utilities.getImageUrlFromName(imageString);
							}
						}
						// The id is read only after the image lookup, so an error before this
						// point is logged with recordingSessionId -1.
						recordingSessionId = jsonObject.getInt("id");
						RecordingSession recordings = new RecordingSession(jsonObject.getInt("id"),
								jsonObject.getInt("event_recording_id"),
								jsonObject.getInt("is_published"),
								image,
								jsonObject.getString("title"),
								jsonObject.getString("description"),
								jsonObject.getString("date"),
								jsonObject.getString("mp3_name"),
								jsonObject.getString("video_type"),
								jsonObject.getString("video_id"),
								jsonObject.getString("duration"));
						recordingSessionsToUpsert.add(recordings);
					} catch (JSONException je) {
						je.printStackTrace();
						Log
								.e(TAG,
										"Not valid json object for RecordingSession at index in array=" + i
												+ " and recordingSessionId=" + recordingSessionId);
					}
				}

				// The upsert and the migration mark run on a new thread even when no session
				// parsed, so api_getrecordingsessions is marked after any array that parses. An
				// unparseable array returns above and marks nothing.
				Runnable upsertFunction = new Runnable() {
					@Override
					public void run() {
						new RecordingSessionsRepository().upsert(recordingSessionsToUpsert);
						MigrationStatus.markAPIDone(appContext, "api_getrecordingsessions");
					}
				};
				Thread thread = new Thread(upsertFunction);
				thread.start();

				// Set on the callback thread, so this time can be recorded before the upsert
				// thread has finished.
				LastApiCalled.setApiTime("recordings_api");
				return result;
			}

			@Override
			public void onError(String error) {
				Log.e(TAG, "Error!");
			}

			@Override
			public void onEnd() {
				onEndRunnable.run();
			}
		};

		ApiRequests.getInstance()
				.startGet(appContext, apiResponse, apisHandler.getRecordingSessions());
	}

	/**
	 * Parent of recording sessions. It receives both end runnables and must fire the child's
	 * whenever the sessions request is never started.
	 */
	private static void getRecordings(final Context appContext, final ApisHandler apisHandler, final Runnable onEndRunnableRecordings, final Runnable onEndRunnableRecordingSessions) {

		ApiRequests.APIResponse apiResponse = new ApiRequests.APIResponse() {
			@Override
			public String onSuccess(String result) {

				JSONArray jsonArray;

				try {
					jsonArray = new JSONArray(result);
				} catch (JSONException e) {
					e.printStackTrace();

					Log.e(TAG, "Server response not json array");
					// The sessions request never starts on this path, so its end runnable is fired
					// here to remove the child code from activeOperations.
					onEndRunnableRecordingSessions.run();
					return result;
				}

				// The map and the list are filled in the same pass, and the map is passed on to
				// the sessions fetch as the source of session images.
				final SparseArray<String> recordingIdToImageMap = new SparseArray<>();
				final List<Recording> temp = new ArrayList<>();
				for (int i = 0; i < jsonArray.length(); i++) {
					int id = -1;
					try {
						JSONObject jsonObject = jsonArray.getJSONObject(i);

						// Only entries with both id and image enter the map. A recording whose
						// later fields fail to parse still contributes its image.
						if (jsonObject.has("id")
								&& jsonObject.has("image")) {
							recordingIdToImageMap
									.put(jsonObject.getInt("id"), jsonObject.getString("image"));
						}

						id = jsonObject.getInt("id");
						Recording recordings = new Recording(jsonObject.getInt("id"),
								jsonObject.getInt("is_published"), jsonObject.getInt("in_subscription"),
								jsonObject.getString("year"), jsonObject.getString("month"),
								jsonObject.getString("name"), jsonObject.getString("slug"),
								jsonObject.getString("start_date"), jsonObject.getString("end_date"),
								jsonObject.getString("duration"), jsonObject.getString("type"),
								jsonObject.getString("city"), jsonObject.getString("country"),
								jsonObject.getString("image"), jsonObject.getString("unicode_id"));
						temp.add(recordings);

					} catch (JSONException je) {
						je.printStackTrace();
						Log.e(TAG,
								"Not valid json object for Recording at index in array=" + i + " " +
										"with recording id=" + id);
					}
				}

				// Inserted synchronously on the callback thread, unlike most writes here, so the
				// recordings are stored before the sessions request is started.
				new RecordingsRepository().insert(temp);

				/*
				The operation RecordingSessions is a child of this operation, recordings.
				Hence calling recording sessions from here.
				 */
				getRecordingSessions(appContext, apisHandler, onEndRunnableRecordingSessions, recordingIdToImageMap);
				return result;
			}

			@Override
			public void onError(String error) {
				Log.e(TAG, "Error!");
				// A failed recordings request also means no sessions request, so the child's end
				// runnable runs here while onEnd handles this operation's own.
				onEndRunnableRecordingSessions.run();
			}

			@Override
			public void onEnd() {
				onEndRunnableRecordings.run();
			}
		};

		ApiRequests.getInstance().startGet(appContext, apiResponse, apisHandler.getRecordings());
	}

	/**
	 * Child of products. productsFetched holds the non-book products parsed in the same
	 * getProducts callback, keyed by id, and supplies the product fields copied into each Audio. A
	 * JSONException in the main loop drops the whole response with only a stack trace.
	 */
	private static void getProductTracks(final Context appContext, ApisHandler apisHandler, Runnable onEndRunnable, final SparseArray<Products> productsFetched) {

		ApiRequests.APIResponse apiResponse = new ApiRequests.APIResponse() {
			@Override
			public String onSuccess(String result) {
				try {
					final List<Audio> temp = new ArrayList<>();
					final SparseArray<List<Integer>> productTrackProductIdWithIndicesOfJsonArray
							= new SparseArray<>();
					final Set<Integer> productIdsToFetch = new HashSet<>();
					JSONArray jsonArray = new JSONArray(result);

					Products products;

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						// Tracks whose product is missing from productsFetched are deferred: their
						// array indices are grouped by product id and the id is queued for a
						// database lookup. Example: tracks at indices 3 and 7 with an unknown
						// product_id 42 give {42: [3, 7]} and productIdsToFetch {42}.
						products = productsFetched.get(jsonObject.getInt("product_id"));
						if (products == null) {
							Log.e(TAG, "product not found for productTrack id = " + jsonObject.getInt("id"));
							if (productTrackProductIdWithIndicesOfJsonArray
									.get(jsonObject.getInt("product_id")) == null) {
								productTrackProductIdWithIndicesOfJsonArray
										.put(jsonObject.getInt("product_id"), new ArrayList<>());
							}

							productTrackProductIdWithIndicesOfJsonArray
									.get(jsonObject.getInt("product_id")).add(i);

							productIdsToFetch.add(jsonObject.getInt("product_id"));
							continue;
						}

						Audio audio = new Audio(jsonObject.getInt("id"),
								jsonObject.getInt("child_sequence"), jsonObject.getInt("product_id"),
								jsonObject.getString("complete_file_id"), jsonObject.getString("duration"),
								jsonObject.getString("name"), jsonObject.getString("sample_duration"),
								jsonObject.getString("sample_file_id"), jsonObject.getString("video_file"),
								products.getIs_published(), products.getSingles(), products.getImageUrl(),
								products.getLanguageSlug(), products.getLinked_product(), products.getName(),
								products.getPublishedAt(), products.getDescription(), products.getComplete_url(),
								products.getProduct_type());

						temp.add(audio);
					}

					LastApiCalled.setApiTime("products_tracks_api");

					// Tracks whose products were in hand are upserted from this thread.
					// api_getproducttracks is marked here only when nothing was deferred;
					// otherwise the deferred thread below marks it.
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {

							if (temp.size() > 0) {
								new AudioRepository().upsert(temp);
							}

							/*
							mark migration as done here in different thread, if there is no handling
							needed for audios that are not in products.
							 */
							if (productIdsToFetch.size() == 0) {
								MigrationStatus.markAPIDone(appContext, "api_getproducttracks");
							}
						}
					});
					thread.start();

					Log.d(TAG, "Number of product tracks missing product = " + productIdsToFetch.size());
					// The deferred pass runs at the same time as the first thread. It loads the
					// missing products from ProductsRepository, rebuilds each deferred track from
					// its saved index in the same JSONArray, and upserts them. Tracks whose
					// product the repository doesn't return are dropped.
					if (productIdsToFetch.size() > 0) {
						final List<Audio> leftAudios = new ArrayList<>();
						new Thread(new Runnable() {
							@Override
							public void run() {
								List<Products> temp2 = new ProductsRepository(appContext).getCertainAudios(new ArrayList<>(productIdsToFetch));

								for (Products products : temp2) {
									try {
										List<Integer> indices = productTrackProductIdWithIndicesOfJsonArray.get(products.getId());
										if (indices == null) {
											// A product with no recorded indices is treated like
											// bad JSON, so only that product is skipped and the
											// loop goes on.
											throw new JSONException("error in data structures");
										}

										for (int index : indices) {
											JSONObject jsonObject = jsonArray.getJSONObject(index);
											Audio audio = new Audio(jsonObject.getInt("id"),
													jsonObject.getInt("child_sequence"), jsonObject.getInt("product_id"),
													jsonObject.getString("complete_file_id"), jsonObject.getString("duration"),
													jsonObject.getString("name"), jsonObject.getString("sample_duration"),
													jsonObject.getString("sample_file_id"), jsonObject.getString("video_file"),
													products.getIs_published(), products.getSingles(), products.getImageUrl(),
													products.getLanguageSlug(), products.getLinked_product(), products.getName(),
													products.getPublishedAt(), products.getDescription(), products.getComplete_url(),
													products.getProduct_type());

											leftAudios.add(audio);
										}
									} catch (JSONException e) {
										e.printStackTrace();
										Log.e(TAG, "Exception in json object for product_id=" + products.getId());
									}
								}

								if (leftAudios.size() > 0) {
									Log.d(TAG, "Inserting " + leftAudios.size() + " audios that were previously missed.");
									new AudioRepository().upsert(leftAudios);
								}

								// Marked after the deferred pass even when some products or tracks
								// were skipped.
								MigrationStatus.markAPIDone(appContext, "api_getproducttracks");
							}
						}).start();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				return result;
			}

			@Override
			public void onError(String error) {
				Log.e(TAG, "Error!");
			}

			@Override
			public void onEnd() {
				onEndRunnable.run();
			}
		};

		ApiRequests.getInstance().startGet(appContext, apiResponse, apisHandler.getProductTracks());
	}

	/**
	 * Parent of product tracks. Books and other product types go to separate tables. Non-book
	 * products are also indexed by id in temp2, so getProductTracks can attach product fields
	 * without waiting for the asynchronous insert.
	 */
	private static void getProducts(final Context appContext, final ApisHandler apisHandler, final Runnable onEndRunnableProducts,
								 final Runnable onEndRunnableProductTracks) {

		ApiRequests.APIResponse apiResponse = new ApiRequests.APIResponse() {
			@Override
			public String onSuccess(String result) {

				final List<Products> temp = new ArrayList<>();
				final SparseArray<Products> temp2 = new SparseArray<>();

				JSONArray jsonArray;

				final List<ProductBook> tempBooksList = new ArrayList<>();

				try {
					jsonArray = new JSONArray(result);
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e(TAG, "error converting response to json.");

					// An unparseable response means product tracks is never requested, so the
					// child's end runnable runs here.
					onEndRunnableProductTracks.run();
					return result;
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						// Only the exact type string Book selects the book table; every other type
						// becomes a Products row.
						String productType = jsonObject.getString("product_type");
						if (productType.equals("Book")) {
							// A null or zero digital_book_id is stored as null, and a null
							// is_published or no_of_track_pages becomes 0. Other fields are
							// required, and a missing one skips just this product.
							ProductBook book = new ProductBook(jsonObject.getInt("id"),
									(jsonObject.isNull("digital_book_id") || jsonObject.getInt("digital_book_id") == 0) ? null : jsonObject.getInt("digital_book_id"),
									jsonObject.isNull("is_published")
											? 0
											: jsonObject.getInt("is_published"),
									jsonObject.isNull("no_of_track_pages")
											? 0
											: jsonObject.getInt("no_of_track_pages"),
									jsonObject.getString("image_name"),
									jsonObject.getString("language_slug"),
									jsonObject.getString("linked_product"), jsonObject.getString("name"),
									jsonObject.getString("description"), jsonObject.getString("complete_url"),
									jsonObject.getString("published_at"));
							tempBooksList.add(book);
						} else {
							Products products = new Products(jsonObject.getInt("id"),
									jsonObject.isNull("is_published") ? 0 : jsonObject.getInt("is_published"),
									jsonObject.isNull("singles") ? 0 : jsonObject.getInt("singles"),
									jsonObject.getString("image_name"), jsonObject.getString("language_slug"),
									jsonObject.getString("linked_product"), jsonObject.getString("name"),
									jsonObject.getString("description"), jsonObject.getString("video_file"),
									jsonObject.getString("complete_url"), jsonObject.getString("product_type"),
									jsonObject.getString("published_at"));
							temp.add(products);

							temp2.put(jsonObject.getInt("id"), products);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Log.e(TAG, "error in json object at index=" + i);
					}
				}

				// Data being written to db on a different thread so that ui thread is not blocked.
				Runnable insertFunction1 = new Runnable(){
					@Override
					public void run(){
						if (tempBooksList.size() > 0) {
							new ProductBookRepository().upsert(tempBooksList);
						}

						// api_getproductbooks is marked done even when the response held no books.
						MigrationStatus.markAPIDone(appContext, "api_getproductbooks");
					}
				};
				Thread thread1 = new Thread(insertFunction1);
				thread1.start();

				if (temp.size() > 0) {
					Runnable insertFunction2 = new Runnable() {
						@Override
						public void run() {
							new ProductsRepository(appContext).insert(temp);
						}
					};
					Thread thread2 = new Thread(insertFunction2);
					thread2.start();
				}

				/*
				The operation ProductTracks is a child of this operation, products.
				Hence calling product tracks api from here.
				 */
				getProductTracks(appContext, apisHandler, onEndRunnableProductTracks, temp2);

				return result;
			}

			@Override
			public void onError(String error) {
				Log.e(TAG, "Error!");
				// A failed products request never starts product tracks, so the child's end
				// runnable runs here.
				onEndRunnableProductTracks.run();
			}

			@Override
			public void onEnd() {
				onEndRunnableProducts.run();
			}
		};

		ApiRequests.getInstance().startGet(appContext, apiResponse, apisHandler.getProducts());
	}

	/**
	 * A whole-response parse failure returns null rather than the raw result, and per-element
	 * failures skip only that element. The API time is set in the insert thread, after any insert.
	 */
	private static void getProductTypes(final Context appContext, ApisHandler apisHandler, final Runnable onEndRunnableProductTypes) {
		
		ApiRequests.APIResponse apiResponse = new ApiRequests.APIResponse() {
			@Override
			public String onSuccess(String result) {
				final List<ProductType> temp = new ArrayList<>();
				JSONArray jsonArray;

				try {
					jsonArray = new JSONArray(result);
				} catch (JSONException e) {
					Log.e(TAG, "Failure converting success response for ProductTypes to json array.");
					e.printStackTrace();
					return null;
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						ProductType type = new ProductType(jsonObject.getInt("id"), jsonObject.getString("name"));
						temp.add(type);
					} catch (JSONException e) {
						Log.e(TAG, "Failure to get json object for ProductTypes at index=" + i);
						e.printStackTrace();
					}
				}

				new Thread(new Runnable() {
					@Override
					public void run() {
						if (temp.size() > 0) {
							new ProductTypeRepository().insert(temp);
						}

						LastApiCalled.setApiTime("products_types_api");
					}
				}).start();

				return result;
			}

			@Override
			public void onError(String error) {
				Log.e(TAG, "Error!");
				// Both onError and onEnd run the same end runnable. If both fire, the second call
				// finds the code already removed and returns early.
				onEndRunnableProductTypes.run();
			}

			@Override
			public void onEnd() {
				onEndRunnableProductTypes.run();
			}
		};

		ApiRequests.getInstance().startGet(appContext, apiResponse, apisHandler.getProductTypes());
	}

	/**
	 * Videos parse per element. A null vimeo_video_id or views defaults to 0 and a null
	 * vimeo_thumbnail_id to an empty string. A failed element is skipped with only a stack trace,
	 * and an unparseable response returns before the API time or the migration mark is set.
	 */
	private static void getVideos(final Context appContext, ApisHandler apisHandler, Runnable onEndRunnable) {
		ApiRequests.APIResponse apiResponse = new ApiRequests.APIResponse() {
			@Override
			public String onSuccess(String result) {

				final List<Video> temp = new ArrayList<>();

				JSONArray jsonArray;

				try {
					jsonArray = new JSONArray(result);
				} catch (JSONException e) {
					e.printStackTrace();

					return result;
				}

				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						Video video = new Video(jsonObject.getInt("id"),
								jsonObject.getInt("is_published"), jsonObject.getInt("is_audio_track"),
								jsonObject.getString("order"), jsonObject.getString("resource_type"),
								jsonObject.isNull("vimeo_video_id") ? 0 : jsonObject.getInt("vimeo_video_id"),
								jsonObject.isNull("vimeo_thumbnail_id") ? "" : jsonObject.getString("vimeo_thumbnail_id"),
								jsonObject.getString("ytid"), jsonObject.getString("title"), jsonObject.getString("description"),
								jsonObject.getString("language"), jsonObject.getString("tags"),
								jsonObject.isNull("views") ? 0 : jsonObject.getInt("views"),
								jsonObject.getString("created_at"));

						temp.add(video);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// The API time and the migration mark follow the upsert in the same thread and are
				// set even when no video parsed.
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						if (temp.size() > 0) {
							VideoRepository.getInstance().upsert(temp);
						}

						LastApiCalled.setApiTime("videos_api");
						MigrationStatus.markAPIDone(appContext, "api_getvideos");
					}
				});
				thread.start();

				return result;
			}

			@Override
			public void onError(String error) {
				Log.e(TAG, "Error!");
			}

			@Override
			public void onEnd() {
				onEndRunnable.run();
			}
		};

		ApiRequests.getInstance().startGet(appContext, apiResponse, apisHandler.getVideos());
	}

	/**
	 * Each issue becomes one Gujarati row and, for issues before a fixed cutoff, a bilingual row
	 * as well, with file names built from the issue month and year. Any JSONException discards the
	 * whole batch, but an issue_date that won't parse skips only that issue.
	 */
	private static void getRishiAmrit(final Context appContext, ApisHandler apisHandler, Runnable onEndRunnable) {
		ApiRequests.APIResponse apiResponse = new ApiRequests.APIResponse() {
			@Override
			public String onSuccess(String result) {
				try {
					final List<RishiAmrit> temp = new ArrayList<>();
					JSONArray jsonArray = new JSONArray(result);

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);

						Calendar issueCalendar = Calendar.getInstance();
						{
							// The date is parsed with the English locale and the given pattern. A
							// parse failure or a null date skips the issue through continue.
							SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
							try {
								Date date = format.parse(jsonObject.getString("issue_date"));
								if (date == null) {
									Log.e(TAG, "Nulled - could not parse issue date for rishi amrit with id=" + jsonObject.getString("id"));
									continue;
								}
								issueCalendar.setTime(date);
							} catch (ParseException e) {
								Log.e(TAG, "Error - could not parse issue date for rishi amrit with id=" + jsonObject.getString("id"));
								e.printStackTrace();
								continue;
							}
						}

						int month = issueCalendar.get(Calendar.MONTH) + 1; // 0 indexed, jan is 0
						String monthString = month < 10
								? "0" + month
								: Integer.toString(month);	// two digits, zero padded if <10.

						// Example: an issue in March of year Y gives monthString 03 and monthName
						// March Y; a November issue gives 11 and November Y.
						String monthName;
						{	// Month name of english locale
							Calendar calendar = Calendar.getInstance();
							// First day, so that setting a shorter month doesn't roll over.
							calendar.set(Calendar.DAY_OF_MONTH, 1);
							calendar.set(Calendar.MONTH, issueCalendar.get(Calendar.MONTH));

							SimpleDateFormat monthDate = new SimpleDateFormat("MMMM", Locale.ENGLISH);

							monthName = monthDate.format(calendar.getTime()) + " " + issueCalendar.get(Calendar.YEAR);
						}

						// The cutoff calendar starts from the current time, so only its year,
						// month and day are fixed; its time of day depends on when this runs.
						Calendar calendarToCheckWhenStoppedCuttingLastEnglishCopy = Calendar.getInstance();
						calendarToCheckWhenStoppedCuttingLastEnglishCopy.set(Calendar.YEAR, 2024);
						calendarToCheckWhenStoppedCuttingLastEnglishCopy.set(Calendar.MONTH, 2);	// march
						calendarToCheckWhenStoppedCuttingLastEnglishCopy.set(Calendar.DAY_OF_MONTH, 30);

						String userType = "bilingual";
						// Only issues that Utilities.before places ahead of the cutoff get a
						// bilingual row, named ra-MM-YYYY.pdf with the slug plus .jpg as its
						// cover. Both rows of an issue carry the same id and differ in user type
						// and file names.
						if (Utilities.before(issueCalendar, calendarToCheckWhenStoppedCuttingLastEnglishCopy)) {
							RishiAmrit rishiamrits = new RishiAmrit(jsonObject.getInt("id"),
									jsonObject.getInt("is_published"), jsonObject.getString("slug"),
									jsonObject.getString("issue_date"), userType,
									"ra-" + monthString + "-" + issueCalendar.get(Calendar.YEAR) + ".pdf",
									monthName, jsonObject.getString("slug") + ".jpg");
							temp.add(rishiamrits);
						}

						// Every issue gets a Gujarati row, whose pdf and cover image share the
						// base name rag-MM-YYYY.
						userType = "gujarati";
						String filePath = "rag-" + monthString + "-" + issueCalendar.get(Calendar.YEAR);
						RishiAmrit rishiamrits = new RishiAmrit(jsonObject.getInt("id"),
								jsonObject.getInt("is_published"), jsonObject.getString("slug"),
								jsonObject.getString("issue_date"),
								userType, filePath + ".pdf", monthName, filePath + ".jpg");
						temp.add(rishiamrits);
					}

					// The API time is set before the upsert thread runs; the migration mark
					// follows the upsert.
					LastApiCalled.setApiTime("rishi_amrit_api");

					new Thread(new Runnable() {
						@Override
						public void run() {
							if (temp.size() > 0) {
								new RishiAmritRepository().upsert(temp);
							}
							MigrationStatus.markAPIDone(appContext, "api_getrishiamrits");
						}
					}).start();
				} catch (JSONException exception) {
					exception.printStackTrace();
				}
				return result;
			}

			@Override
			public void onError(String error) {
				Log.e(TAG, "Error!");
			}

			@Override
			public void onEnd() {
				onEndRunnable.run();
			}
		};
		ApiRequests.getInstance().startGet(appContext, apiResponse, apisHandler.getRishiAmrit());
	}

	/**
	 * Gallery follows the all-or-nothing parse: any bad element discards the list, and the insert
	 * thread starts only for a non-empty list.
	 */
	private static void getGallery(final Context appContext, ApisHandler apisHandler, Runnable onEndRunnable) {
		ApiRequests.APIResponse apiResponse = new ApiRequests.APIResponse() {
			@Override
			public String onSuccess(String result) {
				try {
					final List<Gallery> temp = new ArrayList<>();
					JSONArray jsonArray = new JSONArray(result);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						Gallery gallery = new Gallery(jsonObject.getInt("id"), jsonObject.getInt("is_published"),
								jsonObject.getString("image"), jsonObject.getString("section"),
								jsonObject.getString("event_name"));
						temp.add(gallery);
					}

					if (temp.size() > 0) {
						Runnable insertFunction = new Runnable() {
							@Override
							public void run() {
								new GalleryRepository(appContext).insert(temp);
							}
						};

						Thread thread = new Thread(insertFunction);
						thread.start();
					}

					LastApiCalled.setApiTime("gallery_api");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				return result;
			}

			@Override
			public void onError(String error) {
				Log.e(TAG, "Error!");
			}

			@Override
			public void onEnd() {
				onEndRunnable.run();
			}
		};

		ApiRequests.getInstance().startGet(appContext, apiResponse, apisHandler.getGallery());
	}

	/**
	 * Ebooks use the all-or-nothing parse. The insert, the API time and the migration mark run in
	 * one thread, and the mark is set even when the array was empty.
	 */
	private static void getEbooks(final Context appContext, ApisHandler apisHandler, Runnable onEndRunnable) {
		ApiRequests.APIResponse apiResponse = new ApiRequests.APIResponse() {
			@Override
			public String onSuccess(String result) {
				try {
					final List<Ebook> temp = new ArrayList<>();
					JSONArray jsonArray = new JSONArray(result);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						Ebook ebook = new Ebook(jsonObject.getInt("id"), jsonObject.getInt("physical_book_id"),
								jsonObject.getString("file"), jsonObject.getString("file_type"));
						temp.add(ebook);
					}

					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							if (temp.size() > 0) {
								new EbookRepository().insert(temp);
							}

							LastApiCalled.setApiTime("ebooks_api");
							MigrationStatus.markAPIDone(appContext, "api_getebooks");
						}
					});
					thread.start();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return result;
			}

			@Override
			public void onError(String error) {
				Log.e(TAG, "Error!");
			}

			@Override
			public void onEnd() {
				onEndRunnable.run();
			}
		};

		ApiRequests.getInstance().startGet(appContext, apiResponse, apisHandler.getEbooks());
	}

	/*
	Listens to the home tabs document in Firestore and replaces the stored home tabs
	with its data.
	*/
	private static void getHomeTabs(final Runnable onEndRunnable) {
		Log.d(TAG, "hometabscalled");

		// Firestore calls this listener for the first snapshot and again on each later change, and
		// each call runs the end runnable. After the first, onEndOperation finds the code gone and
		// returns, so only the first event counts toward completion.
		Firestore
				.getInstance().addSnapshotListener("appConfig-android", "tabsArraydata", new EventListener<DocumentSnapshot>() {
			@Override
			public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) {
				if (e != null) {
					Log.w(TAG, "Listen failed.", e);
					onEndRunnable.run();
					return;
				}

				// A missing document only logs; the end runnable still runs below and the stored
				// tabs stay as they were.
				if (snapshot != null && snapshot.exists()) {
					Log.d(TAG, "tabsData from firebase" + snapshot.get("tabsData").toString());

					// The snapshot map is serialised with Gson and reparsed with org.json, so the
					// same JSONObject API used for REST responses can read it.
					Map<String, Object> myData = snapshot.getData();
					Gson gson = new Gson();
					String myDataString = gson.toJson(myData);

					JSONObject jsonObject;
					JSONArray jsonArray2;
					try {
						jsonObject = new JSONObject(myDataString);
						jsonArray2 = jsonObject.getJSONArray("tabsData");
					} catch (JSONException e1) {
						e1.printStackTrace();
						Log.e(TAG, "Failed to read json response for home tabs.");

						onEndRunnable.run();
						return;
					}

					final HomeTabRepository repository = new HomeTabRepository();

					final List<HomeTab> homeTabsList = new ArrayList<>();
					// A tab that fails to parse is skipped, and the remaining tabs still replace
					// every stored tab.
					for (int j = 0; j < jsonArray2.length(); j++) {
						try {
							JSONObject jsonObject2 = jsonArray2.getJSONObject(j);

							HomeTab tab = new HomeTab(jsonObject2.getString("name"),
									jsonObject2.getInt("order"), jsonObject2.getBoolean("pageContent"),
									jsonObject2.getString("url"), jsonObject2.getString("pageType"),
									jsonObject2.getString("pageSubCategory"), jsonObject2.getInt("tabId"));
							homeTabsList.add(tab);
							Log.d(TAG, "homeTabsList : Added > " + tab.toString());
						} catch (JSONException e1) {
							e1.printStackTrace();
							Log.e(TAG, "Json exception getting hometabs at index=" + j);
						}
					}

					// The replacement is handed to LastApiCalled.setApiTime as a callback on a new
					// thread. The end runnable below runs without waiting for it, so completion
					// means the tabs were parsed, not stored.
					new Thread(() -> LastApiCalled.setApiTime("home_tabs_api", () -> {
						repository.replaceAllWith(homeTabsList);
					})).start();

				} else {
					Log.e(TAG, "Current data: null, use available data and activate hyperlogs");
				}

				onEndRunnable.run();
			}
		});
	}

	/**
	 * Reads the live field of an app config document as text and parses that text again as a JSON
	 * object holding id, title, enabled, thumbnail and type. The single LiveEvent replaces what is
	 * stored. As with home tabs, later snapshots parse and replace again but no longer affect
	 * completion.
	 */
	private static void getLiveEvent(final Runnable onEndRunnable) {

		Log.d(TAG, "liveDataCalled");

		Firestore.getInstance().addSnapshotListener("appConfig", "appData", new EventListener<DocumentSnapshot>() {
			@Override
			public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) {
				if (e != null) {
					Log.w(TAG, "Listen failed for live-event.", e);
					onEndRunnable.run();
					return;
				}

				if (snapshot != null && snapshot.exists()) {
					Map<String, Object> myData = snapshot.getData();
					Gson gson = new Gson();
					String myDataString = gson.toJson(myData);

					final LiveEventRepository repo;
					final LiveEvent event;
					try {
						JSONObject jsonObject = new JSONObject(myDataString);
						String string = jsonObject.getString("live");

						Log.d(TAG, "liveEventData from firebase" + snapshot.get("live").toString());

						JSONObject jsonObject2 = new JSONObject(string);

						repo = new LiveEventRepository();
						event = new LiveEvent(jsonObject2.getString("id"),
								jsonObject2.getString("title"), jsonObject2.getBoolean("enabled"),
								jsonObject2.getString("thumbnail"), jsonObject2.getString("type"));
						Log.d(TAG, "liveEventData from firebase : Added > " + event.toString());
					} catch (JSONException e1) {
						e1.printStackTrace();
						Log.e(TAG, "Failed to read json response for liveData");

						onEndRunnable.run();
						return;
					}

					// As with home tabs, the replacement runs inside the LastApiCalled callback on
					// a new thread, and the end runnable below does not wait for it.
					new Thread(
							() -> LastApiCalled.setApiTime("live_video_api", () -> repo.replaceAllWith(
									event))).start();
				} else {
					Log.e(TAG, "Current data: null, use available data and activate hyperlogs");
				}

				onEndRunnable.run();
			}
		});
	}

	/**
	 * Banners come from the data array of a Firestore document, and each image name is prefixed
	 * with a fixed base URL before storing. Bad entries are skipped while the rest replace every
	 * stored banner. A missing document leaves stored banners unchanged.
	 */
	private static void getBanners(final Runnable onEndRunnable) {
		Firestore.getInstance().addSnapshotListener("appConfig", "banners", (@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) -> {
			if (e != null) {
				Log.w(TAG, "Listen failed.", e);
				onEndRunnable.run();
				return;
			}

			JSONObject JSONObject;
			JSONArray jsonArray;
			if (snapshot != null && snapshot.exists()) {
				Log.d(TAG, "Current data: " + snapshot.getData());
				
				Map<String, Object> myData = snapshot.getData();
				Gson gson = new Gson();
				String myDataString = gson.toJson(myData);

				try {
					JSONObject = new JSONObject(myDataString);
					jsonArray = JSONObject.getJSONArray("data");

					Log.d(TAG, "banners firebase put process---" + snapshot.get("data").toString());
				} catch (JSONException e1) {
					e1.printStackTrace();
					Log.e(TAG, "Failed to read json response for banners.");

					onEndRunnable.run();
					return;
				}
				
				final BannerRepository repo = new BannerRepository();

				final List<Banner> bannerList = new ArrayList<>();
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						JSONObject JSONbject2 = jsonArray.getJSONObject(i);
						Integer id = JSONbject2.getInt("id");
						Boolean is_published = JSONbject2.getBoolean("is_published");
						Integer sequence = JSONbject2.getInt("sequence");
						String name = JSONbject2.getString("name");
						String type = JSONbject2.getString("type");
						String image = JSONbject2.getString("image");
						image = "https://assets.app.example/images/banners/app/" + image;
						String href = JSONbject2.getString("href");
						String start_date = JSONbject2.getString("start_date");
						String end_date = JSONbject2.getString("end_date");
						
						Banner banner = new Banner(id,is_published, sequence, name, type, image, href, start_date, end_date);
						bannerList.add(banner);
						Log.d(TAG, "bannerList : Added > " + banner.toString());
					} catch (JSONException e2) {
						Log.e(TAG, "Json exception getting banners at index=" + i);
						e2.printStackTrace();
					}
				}
						
				Runnable dbUpsertFunction = () -> LastApiCalled.setApiTime("banner_api", () -> {
					repo.replaceAllWith(bannerList);
				});
				Thread thread = new Thread(dbUpsertFunction);
				thread.start();
			} else {
				Log.d(TAG, "Current data: null");
			}
			
			onEndRunnable.run();
		});
	}

	/**
	 * Operation is the type that handles the calls and other functionality.
	 */
	static class Operation implements Runnable {

		/**
		 * The fields are set once in the constructor. When built by fetchImpl,
		 * mOnEndRunnableForDependentOperation is non-null only for parent codes.
		 */
		@OperationCode int mOperationCode;
		Runnable mOnEndRunnable;
		Runnable mOnEndRunnableForDependentOperation;
		Context mAppContext;
		ApisHandler mApisHandler;

		Operation(@OperationCode int operationCode, Context appContext, ApisHandler apisHandler,
					Runnable onEndRunnable, Runnable onEndRunnableForDependentOperation) {
			mOperationCode = operationCode;
			mAppContext = appContext;
			mApisHandler = apisHandler;
			mOnEndRunnable = onEndRunnable;

			mOnEndRunnableForDependentOperation = onEndRunnableForDependentOperation;	// is null if no dependent operation

			// A parent without its child's end runnable could never let the child's code leave
			// activeOperations, so construction fails with an AssertionError.
			if (FetchOperations.OPERATION_DEPENDENCIES_PARENT_AND_CHILD.containsKey(mOperationCode)) {
				if (onEndRunnableForDependentOperation == null) {
					throw new AssertionError(OPERATION_CODE_TO_NAME.get(FetchOperations.OPERATION_DEPENDENCIES_PARENT_AND_CHILD.get(operationCode))
							+ "'s end runnable must be set. Debug ASAP!");
				}
			}
		}

		@Override
		public void run() {

			Log.d(TAG, "Running operation with name = " + OPERATION_CODE_TO_NAME.get(mOperationCode));
			// Child codes return here without calling any end runnable, because their parent
			// starts the child request and fires the child's end runnable.
			if (FetchOperations.OPERATION_DEPENDENCIES_PARENT_AND_CHILD.containsValue(mOperationCode)) {
				Log.d(TAG, OPERATION_CODE_TO_NAME
						.get(mOperationCode) + " already called with its parent, skipping.");
				return;
			}
			// Each case passes this operation's end runnable, and products and recordings also
			// receive the child's. A code without a case throws an AssertionError.
			switch (mOperationCode) {
				case PRODUCTTRACKS_OPERATION:
					Log.d(TAG, "ProductTracks already called with Products, skipping.");
					break;
				case RECORDINGSESSIONS_OPERATION:
					Log.d(TAG, "RecordingSessions already called with Recordings, skipping.");
					break;
				case BANNER_OPERATION:
					getBanners(mOnEndRunnable);
					break;
				case EBOOKS_OPERATION:
					getEbooks(mAppContext, mApisHandler, mOnEndRunnable);
					break;
				case EVENTS_OPERATION:
					getEvents(mAppContext, mApisHandler, mOnEndRunnable);
					break;
				case GALLERY_OPERATION:
					getGallery(mAppContext, mApisHandler, mOnEndRunnable);
					break;
				case HOMETABS_OPERATION:
					getHomeTabs(mOnEndRunnable);
					break;
				case LIVE_OPERATION:
					getLiveEvent(mOnEndRunnable);
					break;
				case PRODUCTS_GENRE_PRODUCT_OPERATION:
					getProductsGenreProduct(mAppContext, mApisHandler, mOnEndRunnable);
					break;
				case PRODUCTS_GENRE_PRODUCT_PIVOT_OPERATION:
					getProductsGenreProductPivot(mAppContext, mApisHandler, mOnEndRunnable);
					break;
				case PRODUCTS_OPERATION:
					getProducts(mAppContext, mApisHandler, mOnEndRunnable, mOnEndRunnableForDependentOperation);
					break;
				case PRODUCTTYPES_OPERATION:
					getProductTypes(mAppContext, mApisHandler, mOnEndRunnable);
					break;
				case PURCHASEDITEM_OPERATION:
					getPurchasedItems(mAppContext, mOnEndRunnable);
					break;
				case RECORDINGS_OPERATION:
					getRecordings(mAppContext, mApisHandler, mOnEndRunnable, mOnEndRunnableForDependentOperation);
					break;
				case RISHIAMRIT_OPERATION:
					getRishiAmrit(mAppContext, mApisHandler, mOnEndRunnable);
					break;
				case VIDEOSCATEGORYPIVOT_OPERATION:
					getVideosCategoryPivot(mAppContext, mApisHandler, mOnEndRunnable);
					break;
				case VIDEOSCATEGORY_OPERATION:
					getVideosCategory(mAppContext, mApisHandler, mOnEndRunnable);
					break;
				case VIDEOS_OPERATION:
					getVideos(mAppContext, mApisHandler, mOnEndRunnable);
					break;
				case VIDEOS_SUBCATEGORIES_OPERATION:
					getVideosSubCategory(mAppContext, mApisHandler, mOnEndRunnable);
					break;
				default:
					throw new AssertionError(
							"Unsupported operation with code " + mOperationCode);
			}
		}
	}

	/**
	 * Purchased items parse per element; a failed element is skipped and passed to onError, which
	 * only logs. A non-empty list replaces every stored item inside the API-time callback. An
	 * empty one only records the time, so earlier items stay in place. The URL comes from the
	 * static ApisHandler.getPurchasedItem, so no handler instance is needed.
	 */
	private static void getPurchasedItems(Context appContext, Runnable onEndRunnable) {

		ApiRequests.APIResponse apiResponse = new ApiRequests.APIResponse() {
			@Override
			public String onSuccess(String result) {

				final List<PurchasedItem> purchasedItemList = new ArrayList<>();

				JSONArray jsonArray;
				try {
					jsonArray = new JSONArray(result);
				} catch (JSONException e) {
					e.printStackTrace();
					// An unparseable response returns before the API time is recorded.
					return result;
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						JSONObject jsonObject = jsonArray.getJSONObject(i);

						PurchasedItem item = new PurchasedItem(
								jsonObject.getInt("id"),
								jsonObject.getInt("item_id"),
								jsonObject.getString("name"),
								jsonObject.getString("type"));
						purchasedItemList.add(item);
					} catch (JSONException e) {
						e.printStackTrace();
						onError(null);
					}
				}

				if (purchasedItemList.size() > 0) {
					new Thread(() -> LastApiCalled.setApiTime("purchased_items_api", () -> {
						new PurchasedItemRepository()
								.replaceAllWith(purchasedItemList);
					})).start();
				} else {
					LastApiCalled.setApiTime("purchased_items_api");
				}

				return result;
			}

			@Override
			public void onError(String error) {
				Log.e(TAG, "Error!");
			}

			@Override
			public void onEnd() {
				onEndRunnable.run();
			}
		};

		ApiRequests.getInstance().startGet(appContext, apiResponse, ApisHandler.getPurchasedItem());
	}
}
