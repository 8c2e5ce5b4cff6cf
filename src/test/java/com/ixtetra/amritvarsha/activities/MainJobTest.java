package com.ixtetra.amritvarsha.activities;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.JobTest;


import java.util.ArrayList;
import java.util.List;

/** Helpers of the main-screen job tests: the texts a view shows, its rows and the database's. */
public abstract class MainJobTest extends JobTest {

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
