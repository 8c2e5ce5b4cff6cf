package com.ixtetra.amritvarsha.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.Switch;

import com.google.firebase.FirebaseApp;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.messaging.FirebaseTokenSharedPref;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Job 41: the notification switches keep the preference and ask FCM for the topic. */
public class NotificationPrefsTest extends MainScreenJobTest {

    /**
     * Firebase keeps its app and its topic store in statics, which outlive a test's app: they are
     * dropped so that this test's app builds its own, as a fresh process would.
     */
    @Before
    public void dropFirebaseStatics() throws Exception {
        FirebaseApp.clearInstancesForTest();
        ReflectionHelpers.callStaticMethod(Class.forName("com.google.firebase.messaging.TopicsStore"), "clearCaches");
    }

    /**
     * The topic requests FCM keeps until its server confirms them (none here): "S!topic," to
     * subscribe, "U!topic," to unsubscribe, oldest first.
     */
    private static String topicRequests(Context context) {
        return context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
                .getString("topic_operation_queue", "");
    }

    @Test
    public void switchesKeepThePreferenceAndAskForTheTopic() {
        MainActivity main = home().get();
        main.findViewById(R.id.action_menu).performClick();
        waitForScreen(main, SettingsFragment.class);
        main.findViewById(R.id.notification_settings).performClick();
        View screen = waitForScreen(main, NotificationRadioFragment.class).getView();
        Switch audio = screen.findViewById(R.id.notification_audio_release);
        Switch panchanga = screen.findViewById(R.id.panchanga);
        assertTrue(audio.isChecked() && panchanga.isChecked());

        audio.performClick();
        assertFalse(FirebaseTokenSharedPref.getInstance().getAudioSwitchSettings());
        waitFor("the unsubscribe request", () -> topicRequests(main).endsWith("U!AudioDetail,"));
        panchanga.performClick();
        assertFalse(FirebaseTokenSharedPref.getInstance().getPanchangaSwitchSettings());
        waitFor("the unsubscribe request", () -> topicRequests(main).endsWith("U!panchanga,"));
        audio.performClick();
        assertTrue(FirebaseTokenSharedPref.getInstance().getAudioSwitchSettings());
        waitFor("the subscribe request", () -> topicRequests(main).endsWith("S!AudioDetail,"));
    }
}
