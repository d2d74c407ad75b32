/*
 * A LinearLayout built in code that holds an EditText and a voice button and stays hidden until
 * showSearch. The open flag tracks that state: showSearch sets it and tells the
 * SearchViewListener, while closeSearch, only if open, clears the text, hides the view and tells
 * the listener. Each text change goes to onQueryTextChange, and the keyboard action or setQuery
 * with submit calls onQueryTextSubmit, where a false answer closes the search.
 */
package com.android.support.exitpage.materialsearchview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A search bar over the toolbar, opened by its menu item: typing reports each change, submitting
 * (the keyboard's search action) reports the query; the voice button asks the system's speech
 * recognizer for request 9999.
 */
public class MaterialSearchView extends LinearLayout {
    /**
     * The recognizer's result comes back to the host activity's onActivityResult under this
     * request code.
     */
    public static final int REQUEST_VOICE = 9999;

    public interface QueryTextListener {
        /** True when handled; false lets the search close. */
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }

    private final EditText input;
    private final Button voice;
    private QueryTextListener queryListener;
    private SearchViewListener searchViewListener;
    private boolean open;

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        input = new EditText(context);
        input.setSingleLine(true);
        input.setHint("Search");
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Any editor action submits, not only IME_ACTION_SEARCH; returning true marks the action
        // as consumed.
        input.setOnEditorActionListener((v, actionId, event) -> {
            submit();
            return true;
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including setQuery's setText and the clear in closeSearch,
                // so when text was present the listener also sees an empty string on close.
                if (queryListener != null) queryListener.onQueryTextChange(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Zero width with weight 1 gives the field all the width the voice button leaves.
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        voice = new Button(context);
        voice.setText("Voice");
        voice.setOnClickListener(v -> {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            ((Activity) getContext()).startActivityForResult(intent, REQUEST_VOICE);
        });
        addView(voice, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void submit() {
        String query = input.getText().toString();
        // With no listener set, every submit closes the search.
        if (queryListener == null || !queryListener.onQueryTextSubmit(query)) {
            closeSearch();
        }
    }

    public void setMenuItem(MenuItem item) {
        item.setOnMenuItemClickListener(menuItem -> {
            showSearch();
            return true;
        });
    }

    public void showSearch() {
        open = true;
        setVisibility(VISIBLE);
        input.requestFocus();
        if (searchViewListener != null) searchViewListener.onSearchViewShown();
    }

    public boolean isSearchOpen() {
        return open;
    }

    public void closeSearch() {
        // Makes repeated closes harmless: the listener hears about a close only once.
        if (!open) return;
        open = false;
        input.setText(null);
        input.clearFocus();
        setVisibility(GONE);
        if (searchViewListener != null) searchViewListener.onSearchViewClosed();
    }

    public void setQuery(CharSequence query, boolean submit) {
        input.setText(query);
        input.setSelection(input.length());
        if (submit) submit();
    }

    public void setVoiceSearch(boolean enabled) {
        // The button stays visible as created until this runs; it is then shown only if asked for
        // and some installed activity handles speech recognition, since starting the intent with
        // no handler throws ActivityNotFoundException.
        boolean available = !getContext().getPackageManager()
                .queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).isEmpty();
        voice.setVisibility(enabled && available ? VISIBLE : GONE);
    }

    public void setCursorDrawable(int drawable) {
        // setTextCursorDrawable exists only from API 29, so on older devices the call does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) input.setTextCursorDrawable(drawable);
    }

    public void setEllipsize(boolean ellipsize) {
        input.setEllipsize(ellipsize ? TextUtils.TruncateAt.END : null);
    }

    public void setOnQueryTextListener(QueryTextListener listener) {
        queryListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        searchViewListener = listener;
    }
}
