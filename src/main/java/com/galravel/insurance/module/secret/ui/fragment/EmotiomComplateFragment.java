/*
 * Turns taps on a grid of emoji strings into edits of an EditText the host supplies: a tap inserts
 * the tapped string at the cursor, replacing any selection, or presses delete. The host must call
 * bindToEditText before addTextChangedListener, or that call fails on a null field. Taps made
 * before binding are ignored.
 */
package com.galravel.insurance.module.secret.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;

import com.galravel.insurance.R;

/**
 * The emoji panel: a grid of emoji that types into the bound EditText, with a delete key as the
 * last cell.
 */
public class EmotiomComplateFragment extends Fragment {

    private EditText mEditText;

    /**
     * Told of every change to the bound text, whether typed or picked from the panel.
     */
    public interface TextChangedListener {
        void afterTextChanged(Editable editable);
    }

    /**
     * Only stores the reference; binding another EditText later leaves watchers added earlier on
     * the old one.
     */
    public void bindToEditText(EditText editText) {
        mEditText = editText;
    }

    /**
     * Each call attaches a new watcher, so calling twice reports every change twice.
     */
    public void addTextChangedListener(final TextChangedListener listener) {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.afterTextChanged(s);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emotion, container, false);
        // Grid positions map one-to-one to this array, whose last entry must be the delete cell.
        final String[] emotions = getResources().getStringArray(R.array.secret_emotions);
        GridView gridView = view.findViewById(R.id.gv_emotion);
        gridView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.item_emotion, emotions));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (mEditText == null) {
                    return;
                }
                if (position == emotions.length - 1) {
                    // The last cell deletes one character (or emoji) before the cursor.
                    mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    return;
                }
                // Selection ends are -1 when the field has no selection or cursor, so they are
                // clamped to 0. Min and max handle a selection dragged backwards: for example,
                // start 5 and end 2 replace characters 2 to 5.
                int start = Math.max(mEditText.getSelectionStart(), 0);
                int end = Math.max(mEditText.getSelectionEnd(), 0);
                // The edit goes through the bound EditText, so watchers added by
                // addTextChangedListener see it just like typed text.
                mEditText.getText().replace(Math.min(start, end), Math.max(start, end), emotions[position]);
            }
        });
        return view;
    }
}
