/*
 * A bottom navigation bar that can be hidden for the length of a loading phase without losing the
 * visibility it should have afterwards. saveAndHide stores the current state and hides the bar.
 * While loading, setVisibility calls only replace the stored state, and reset applies the last
 * stored state and ends the phase. All three methods are synchronized on the view, so the flag and
 * the buffer change together.
 */
package com.ixtetra.amritvarsha.model;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class BottomNavCustomView extends BottomNavigationView {
    private boolean mIsLoading;
    /**
     * null means nothing is stored; true stands for VISIBLE and false for any other state.
     */
    private Boolean mBufferBottomNavVisibility;
    private static final String TAG = "BottomNavCustomView";

    public BottomNavCustomView(Context context) {
        super(context);
        mBufferBottomNavVisibility = null;
        mIsLoading = false;
    }

    public BottomNavCustomView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        mBufferBottomNavVisibility = null;
        mIsLoading = false;
    }

    public BottomNavCustomView(Context context, AttributeSet attributeSet, int uselessInt){
        super(context, attributeSet, uselessInt);
        mBufferBottomNavVisibility = null;
        mIsLoading = false;
    }

    /**
     * A second call while loading returns early, so the state saved by the first call is not
     * replaced by the hidden state.
     */
    public synchronized void saveAndHide(){
        if (mIsLoading){
            Log.d(TAG,"Already loading, nothing to save and hide for bottom nav.");
            return;
        }
        mIsLoading = true;
        mBufferBottomNavVisibility = getVisibility()==VISIBLE;
        Log.d("BottomNavCustomView", "Saving bottom nav visibility as "+mBufferBottomNavVisibility);
        // Calls super directly, because this class's own setVisibility would only store the value
        // while loading.
        super.setVisibility(GONE);
    }

    public synchronized void reset(){
        if (!mIsLoading){
            Log.d(TAG,"No loading in progress, nothing to reset.");
            return;
        }
        mIsLoading = false;
        if (mBufferBottomNavVisibility == null) {
            Log.d("BottomNavCustomView", "Nothing saved to reset bottom nav visibility");
            return;
        }
        Log.d("BottomNavCustomView", "Resetting bottom nav visibility to "+mBufferBottomNavVisibility);
        // Only VISIBLE survives the round trip: an INVISIBLE request stored during loading comes
        // back as GONE.
        super.setVisibility(mBufferBottomNavVisibility? VISIBLE:GONE);
        mBufferBottomNavVisibility = null;
    }

    @Override
    public synchronized void setVisibility(int visibility) {
        Log.d("BottomNavCustomView", "Attempt to set bottom nav visibility to "+visibility);
        if (mIsLoading){
            Log.d("BottomNavCustomView", "Storing this attempt to set bottom nav visibility, for later.");
            mBufferBottomNavVisibility = visibility==VISIBLE;
            return;
        }
        super.setVisibility(visibility);
    }
}
