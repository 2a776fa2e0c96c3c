/*
 * Collects the signer's name and, when a copy is wanted, an e-mail address after signing, shows a
 * live preview, and hands the values back as the activity result. Both text fields share one
 * TextWatcher, and the checkbox has its own listener; all of them call updatePreview.
 * updatePreview rewrites the preview texts and invalidates the menu, so onPrepareOptionsMenu
 * re-enables Done from isValid after each change. The offline banner follows the network state
 * only between onResume and onPause, when the listener is registered.
 */
package com.mibetro.getcrupros.signature;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.mibetro.common.ui.OfflineModeBanner;
import com.mibetro.domain.platform.network.state.NetworkState;
import com.mibetro.domain.platform.network.state.NetworkStateChangeListener;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;
import com.mibetro.getcrupros.R;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * After signing: the signer's name and, for a copy by e-mail, the address. Done returns
 * "SignerName", "SignerEmail" and "EmailCopy".
 */
@AndroidEntryPoint
public class SignatureContactConfirmationActivity extends Hilt_SignatureContactConfirmationActivity
        implements NetworkStateChangeListener {

    /**
     * Filled through injection, from the members injector below; read in onResume and onPause to
     * drive the offline banner.
     */
    @Inject
    NetworkStateProvider networkUtil;

    private EditText mName;
    private EditText mEmail;
    private CheckBox mEmailCopy;
    private TextView mSignedBy;
    private TextView mEmailPreview;
    private OfflineModeBanner mOfflineBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature_contact_confirmation);
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            // The title and the up arrow are set only when the theme supplies an action bar.
            setCustomTitle(R.string.signature_contact_confirmation_bar_text);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        mOfflineBanner = findViewById(R.id.offlineModeBanner);
        mName = findViewById(R.id.name);
        mEmail = findViewById(R.id.email);
        mEmailCopy = findViewById(R.id.emailCopy);
        mSignedBy = findViewById(R.id.signedBy);
        mEmailPreview = findViewById(R.id.emailPreview);

        // The signature image is optional; without this extra, the ImageView is left as inflated.
        Uri signature = getIntent().getParcelableExtra("SignatureUri");
        if (signature != null) {
            ((ImageView) findViewById(R.id.signature)).setImageURI(signature);
        }

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //nothing to do
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //nothing to do
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit of either field, so the preview and the Done state follow
                // every keystroke.
                updatePreview();
            }
        };
        mName.addTextChangedListener(watcher);
        mEmail.addTextChangedListener(watcher);
        mEmailCopy.setOnCheckedChangeListener((buttonView, isChecked) -> updatePreview());
        // Initial call so the preview lines and the Done state match the fields before the first
        // edit.
        updatePreview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is active only while the activity is resumed, so the banner is set here
        // from the current state to cover any change missed during the pause.
        networkUtil.registerListener(this);
        mOfflineBanner.setConnectionState(networkUtil.getNetworkState());
    }

    @Override
    protected void onPause() {
        super.onPause();
        networkUtil.unregisterListener(this);
    }

    @Override
    public void onNetworkStateChanged(NetworkState state) {
        // The callback's thread is not fixed here, so the banner update goes through
        // safeRunOnUiThread, because views may only be touched on the UI thread.
        safeRunOnUiThread(() -> mOfflineBanner.setConnectionState(state));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.signature_contact_confirmation, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Done is enabled or disabled here from isValid; invalidateOptionsMenu in updatePreview
        // makes this run again after every change.
        menu.findItem(R.id.done).setEnabled(isValid());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.done) {
            // Name and e-mail are trimmed. The e-mail is returned even when no copy was asked for,
            // so EmailCopy tells the caller whether it counts.
            setResult(RESULT_OK, new Intent()
                    .putExtra("SignerName", getName())
                    .putExtra("SignerEmail", getEmail())
                    .putExtra("EmailCopy", mEmailCopy.isChecked()));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private String getName() {
        // Trimmed so that a name of only spaces counts as empty in isValid, e.g. "  " becomes "".
        return mName.getText().toString().trim();
    }

    private String getEmail() {
        return mEmail.getText().toString().trim();
    }

    /**
     * A name is required; an e-mail address only when a copy is wanted, and then a valid one.
     */
    private boolean isValid() {
        if (TextUtils.isEmpty(getName())) {
            return false;
        }
        return !mEmailCopy.isChecked() || Patterns.EMAIL_ADDRESS.matcher(getEmail()).matches();
    }

    private void updatePreview() {
        mSignedBy.setText(getString(R.string.signature_lbl_signed_by_template, getName()));
        // The e-mail line shows whenever a copy is wanted and something was typed, even if it is
        // not yet a valid address; otherwise it is cleared.
        if (mEmailCopy.isChecked() && !TextUtils.isEmpty(getEmail())) {
            mEmailPreview.setText(getString(R.string.signature_lbl_email_template, getEmail()));
        } else {
            mEmailPreview.setText(null);
        }
        // Makes onPrepareOptionsMenu run again so Done reflects the new input.
        invalidateOptionsMenu();
    }
}
