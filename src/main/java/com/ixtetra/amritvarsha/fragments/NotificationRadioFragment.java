/*
 * Lets the user turn four notification categories on and off. Each Switch starts from the state
 * stored in FirebaseTokenSharedPref, and the fragment, as the one listener for all four, maps the
 * changed switch's id to a Firebase Cloud Messaging topic. It then subscribes to or unsubscribes
 * from that topic and stores the new state.
 */
package com.ixtetra.amritvarsha.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.FirebaseMessaging;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.messaging.FirebaseTokenSharedPref;

public class NotificationRadioFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "NotificationRadioFrgmet";
    private FirebaseMessaging mFcmMessaging;
    private FirebaseTokenSharedPref mFireBaseSharedPrefInstance;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public NotificationRadioFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.notification_radio_options, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFcmMessaging = FirebaseMessaging.getInstance();
        mFireBaseSharedPrefInstance = FirebaseTokenSharedPref.getInstance();
        Switch enableAudio = view.findViewById(R.id.notification_audio_release);
        Switch enableVideo = view.findViewById(R.id.notification_video_release);
        Switch enableBook = view.findViewById(R.id.notification_book_release);
        Switch enablePanchanga = view.findViewById(R.id.panchanga);

        // The stored states are applied before the listeners are attached below, so restoring them
        // does not trigger topic calls.
        enableAudio.setChecked(mFireBaseSharedPrefInstance.getAudioSwitchSettings());
        enableVideo.setChecked(mFireBaseSharedPrefInstance.getVideoSwitchSettings());
        enableBook.setChecked(mFireBaseSharedPrefInstance.getBookSwitchSettings());
        enablePanchanga.setChecked(mFireBaseSharedPrefInstance.getPanchangaSwitchSettings());

        enableAudio.setOnCheckedChangeListener(this);
        enableVideo.setOnCheckedChangeListener(this);
        enableBook.setOnCheckedChangeListener(this);
        enablePanchanga.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // When a switch is turned on, the code subscribes first and then stores true; when it is
        // turned off, it stores false first and then unsubscribes. subscribeToTopic and
        // unsubscribeFromTopic return Tasks that are not awaited, so the stored flag is written
        // whether or not the topic request later succeeds.
        switch (buttonView.getId()) {
            // The book switch maps to the "BookDetail" topic.
            case R.id.notification_book_release:
                if (isChecked) {
                    mFcmMessaging.subscribeToTopic("BookDetail");
                    mFireBaseSharedPrefInstance.storeBookSwitchSettings(Boolean.TRUE);
                    Log.d(TAG, "BookDetailSubScribed");
                } else {
                    mFireBaseSharedPrefInstance.storeBookSwitchSettings(Boolean.FALSE);
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("BookDetail");
                    Log.d(TAG, "BookDetailUnsubScribed");
                }
                break;
            // The audio switch maps to the "AudioDetail" topic.
            case R.id.notification_audio_release:
                if (isChecked) {
                    mFcmMessaging.subscribeToTopic("AudioDetail");
                    mFireBaseSharedPrefInstance.storeAudioSwitchSettings(Boolean.TRUE);
                    Log.d(TAG, "AudioDetailsSubscribed");
                } else {
                    mFireBaseSharedPrefInstance.storeAudioSwitchSettings(Boolean.FALSE);
                    mFcmMessaging.unsubscribeFromTopic("AudioDetail");
                    Log.d(TAG, "AudioDetailsUnSubscribed");
                }
                break;
            // The video switch maps to the "VideoDetail" topic.
            case R.id.notification_video_release:
                if (isChecked) {
                    FirebaseMessaging.getInstance().subscribeToTopic("VideoDetail");
                    mFireBaseSharedPrefInstance.storeVideoSwitchSettings(Boolean.TRUE);
                    Log.d(TAG, "VideoDetailSubscribed");
                } else {
                    mFireBaseSharedPrefInstance.storeVideoSwitchSettings(Boolean.FALSE);
                    mFcmMessaging.unsubscribeFromTopic("VideoDetail");
                    Log.d(TAG, "VideoDetailUnSubscribed");
                }
                break;
            // The panchanga switch maps to the "panchanga" topic, which is lowercase unlike the
            // others.
            case R.id.panchanga:
                if (isChecked) {
                    mFcmMessaging.subscribeToTopic("panchanga");
                    mFireBaseSharedPrefInstance.storePanchangaSwitchSettings(Boolean.TRUE);
                    Log.d(TAG, "panchangaSubscribed");
                } else {
                    mFireBaseSharedPrefInstance.storePanchangaSwitchSettings(Boolean.FALSE);
                    mFcmMessaging.unsubscribeFromTopic("panchanga");
                    Log.d(TAG, "panchangaUnSubscribed");
                }
                break;

        }

    }
}
