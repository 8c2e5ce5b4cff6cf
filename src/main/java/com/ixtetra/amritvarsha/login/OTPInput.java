/*
 * Joins a list of single-character EditTexts into one OTP entry. Each box gets a
 * GenericTextWatcher: typing one character moves focus to the next box, and delete in an empty box
 * moves it back. After every text change it checks whether all boxes are filled, to enable or dim
 * the submit button. getValue joins the boxes' texts in list order. Lists with no views or more
 * than 100 views are rejected.
 */
package com.ixtetra.amritvarsha.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class OTPInput {

    private static final String TAG = "OTPInput";

    private List<GenericTextWatcher> textWatchers = new ArrayList<>();

    /**
     * Registers one watcher per view as both text listener and key listener; setOnKeyListener
     * replaces any key listener the view already had.
     */
    public OTPInput(List<EditText> views, final Button submitButton) {

        if (views.size() == 0) {
            throw new IllegalArgumentException("No views passed to OTPInput!");
        }
        if (views.size() > 100) {
            throw new IllegalArgumentException("Too many views passed to OTPInput!");
        }

        for (int i = 0; i < views.size(); i++) {
            final int index = i;
            // index is captured per iteration; the first box has no previous and the last has no
            // next, so these runnables do nothing at the ends.
            Runnable prevRun = () -> {
                if(index > 0) views.get(index - 1).requestFocus();
            };
            Runnable nextRun = () -> {
                if(index < views.size() - 1) views.get(index + 1).requestFocus();
            };
            Runnable actionButton = () -> {
                // With a null button, text changes still move focus but nothing is enabled.
                if(submitButton != null) setEnabled(views, submitButton);
            };
            textWatchers.add(
                    new GenericTextWatcher(views.get(i),
                                           prevRun, nextRun, actionButton));
        }
    }

    /**
     * Enables the button only when every box is non-empty: with 5 of 6 filled it stays disabled at
     * alpha 0.5.
     */
    private void setEnabled(final List<EditText> views, final Button button) {
        for(EditText e : views) {
            if(e.length() == 0) {
                button.setEnabled(false);
                button.setAlpha(0.5f);
                return;
            }
        }
        button.setEnabled(true);
        button.setAlpha(1.0f);
    }

    public String getValue() {
        StringBuilder otpValue = new StringBuilder();
        // Watchers were added in view order, so the digits come out in list order.
        for(GenericTextWatcher watcher : textWatchers) {
            otpValue.append(watcher.getText());
        }
        return otpValue.toString();
    }

    private static class GenericTextWatcher implements TextWatcher, View.OnKeyListener {

        private Runnable toPreviousRunnable;
        private Runnable toNextRunnable;
        private Runnable onTextChangedRunnable;
        private EditText view;

        private GenericTextWatcher(EditText editText,
                Runnable prevRunnable, Runnable nextRunnable, Runnable onTextChangedRunnable) {
            this.view = editText;
            this.view.addTextChangedListener(this);
            this.view.setOnKeyListener(this);
            this.toPreviousRunnable = prevRunnable;
            this.toNextRunnable = nextRunnable;
            this.onTextChangedRunnable = onTextChangedRunnable;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            // Only a length of exactly one moves forward; clearing a box never moves focus back
            // here, that is left to onKey.
            if(text.length() == 1 && toNextRunnable != null) {
                toNextRunnable.run();
            }
            onTextChangedRunnable.run();
        }

        public String getText() {
            return this.view.getText().toString();
        }

        @Override
        public boolean onKey(View objView, int keyCode, KeyEvent event) {
            if (!(objView instanceof EditText)) {
                Log.e(TAG, "onKey object not instance of EditText. Fix ASAP!");
                return false;
            }
            EditText eView = (EditText) objView;
            // Backspace in a non-empty box just deletes its character; only a further delete in
            // the now-empty box moves focus back.
            if (eView.length() == 0) {
                if(keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                   if(toPreviousRunnable != null) toPreviousRunnable.run();
                }
            }
            // Returning false leaves the key for the EditText to handle as usual.
            return false;
        }
    }
}
