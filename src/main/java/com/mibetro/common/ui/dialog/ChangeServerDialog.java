/*
 * Lets the user enter a new server URL in a field prefilled with a fixed default. On Change it
 * stores the text in prefs, calls initServerConfig on DataStoreManager, shows a snackbar naming
 * the URL, and closes. prefs and dataStoreManager are injected fields that must be set before the
 * button is pressed. show(FragmentManager) replaces any dialog already under its tag.
 */
package com.mibetro.common.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mibetro.common.R;
import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.data.local.Prefs;
import com.google.android.material.snackbar.Snackbar;

import javax.inject.Inject;

public class ChangeServerDialog extends Hilt_ChangeServerDialog {

    @Inject protected Prefs prefs;
    @Inject protected DataStoreManager dataStoreManager;

    private EditText mServerUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_change_server, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);

        mServerUrl = view.findViewById(R.id.newUrl);
        mServerUrl.setText("https://service-registry.example");

        Button mChange = view.findViewById(R.id.change);
        mChange.setOnClickListener(v -> {
            // The text is stored exactly as typed, and an empty field stores an empty string.
            // initServerConfig runs right after the stored URL is set.
            String newUrl = mServerUrl.getText().toString();
            prefs.setZookeeperUrl(newUrl);
            dataStoreManager.initServerConfig();
            // The snackbar is attached to the activity's content view, so it stays visible after
            // this dialog is dismissed.
            Snackbar.make(getActivity().findViewById(android.R.id.content),
                    "Zookeeper Url changed to " + newUrl,
                    Snackbar.LENGTH_SHORT).show();
            dismiss();
        });
        return view;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        throw new UnsupportedOperationException("Use AlertDialogFragment.show(FragmentManager fm) method instead");
    }

    public void show(FragmentManager fm) {
        // Unlike AlertDialogFragment there is no duplicate check: an existing instance under this
        // tag is always replaced within one back-stack entry.
        String tag = "ChangeServerDialog";
        FragmentTransaction ft = fm.beginTransaction();
        Fragment dialogFragment = fm.findFragmentByTag(tag);
        if (dialogFragment != null) {
            ft.remove(dialogFragment);
        }
        ft.addToBackStack(null);
        super.show(ft, tag);
    }
}
