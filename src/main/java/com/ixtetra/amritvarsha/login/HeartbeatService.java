package com.ixtetra.amritvarsha.login;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

/**
 * Bound by MainActivity while it is in the foreground. It runs the heartbeat when created and
 * every 30 minutes after that, and hands the billing flow's requests on to the heartbeat and the
 * subscription API managers. A heartbeat that ends in logout stops the service.
 */
public class HeartbeatService extends Service {
    private static final String LOG_TAG = "HeartbeatService";

    private final IBinder mBinder = new LocalBinder();
    private HeartbeatAPIManager mHeartbeatAPIManager;
    private SubscriptionAPIManager mSubscriptionAPIManager;

    public class LocalBinder extends Binder {
        public HeartbeatService getService() {
            return HeartbeatService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(LOG_TAG, "Heartbeat service created.");
        mHeartbeatAPIManager = new HeartbeatAPIManager(this, this::stopSelf);
        // A successful subscription API call is followed by a heartbeat, which brings the
        // subscription dates from the server.
        mSubscriptionAPIManager = new SubscriptionAPIManager(this, this::runHeartbeatAPI);
        mHeartbeatAPIManager.run(false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Null unregisters the callbacks.
     */
    public void setCallbacks(HeartbeatAPIManager.ServiceCallbacks callbacks) {
        mHeartbeatAPIManager.setCallbacks(callbacks);
    }

    public void runHeartbeatAPI() {
        mHeartbeatAPIManager.run(true);
    }

    public void runSubscriptionAPI() {
        mSubscriptionAPIManager.run();
    }

    @Override
    public void onDestroy() {
        Log.d(LOG_TAG, "Heartbeat service destroyed.");
        mHeartbeatAPIManager.cancel();
        mSubscriptionAPIManager.cancel();
        super.onDestroy();
    }
}
