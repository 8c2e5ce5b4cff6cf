package com.ixtetra.amritvarsha.activities;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.JobTest;
import com.ixtetra.amritvarsha.R;


import java.util.ArrayList;
import java.util.List;

/** Helpers of the main-screen job tests: the fragment on top of MainActivity and the texts a view shows. */
public abstract class MainJobTest extends JobTest {

    /** Waits until a fragment of the type is on top of MainActivity's frame, with its view, and returns it. */
    protected static <T extends Fragment> T waitForFragment(MainActivity main, Class<T> type) {
        waitFor(type.getSimpleName(), () -> type.isInstance(top(main)) && top(main).getView() != null);
        return type.cast(top(main));
    }

    protected static Fragment top(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /** The texts of the view and of every TextView under it. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** Waits until the list shows a row with the text, and returns that row. */
    protected static View row(RecyclerView list, String text) {
        waitFor("a row " + text, () -> texts(list).contains(text));
        for (int i = 0; ; i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
    }

    /** The number of rows the query finds in the app's database. */
    protected static int count(String sql) {
        try (Cursor c = AmritVarshaApplication.db.getOpenHelper().getReadableDatabase().query(sql)) {
            return c.getCount();
        }
    }
}
