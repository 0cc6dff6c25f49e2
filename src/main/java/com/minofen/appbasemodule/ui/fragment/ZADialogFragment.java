/*
 * Dialog fragment whose content view and dialog setup can be handed to a callback set through
 * setZADialogFragmentInterface. When no callback is set, both steps fall back to the
 * DialogFragment defaults. The callback is a plain field, so it must be set before the fragment
 * creates its dialog and view, and a fragment recreated by the system starts without it.
 */
package com.minofen.appbasemodule.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ZADialogFragment extends DialogFragment {
    ZADialogFragmentInterface zaDialogFragmentInterface;

    public interface ZADialogFragmentInterface {
        View onCreateView(ZADialogFragment zaDialogFragment, LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState);

        void onCreateDialog(Dialog dialog, Bundle savedInstanceState);
    }

    public void setZADialogFragmentInterface(ZADialogFragmentInterface in) {
        zaDialogFragmentInterface = in;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (zaDialogFragmentInterface != null) {
            // The callback gets this fragment too, so its view code can dismiss it or reach its
            // arguments.
            return zaDialogFragmentInterface.onCreateView(this, inflater, container, savedInstanceState);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The default dialog is built first and then handed to the callback to adjust before it is
        // returned.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (zaDialogFragmentInterface != null) {
            zaDialogFragmentInterface.onCreateDialog(dialog, savedInstanceState);
        }
        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

}
