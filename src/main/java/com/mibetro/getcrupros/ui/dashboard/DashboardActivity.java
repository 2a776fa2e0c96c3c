/*
 * Shows one linked provider and its work order list, and routes from there to chats, provider
 * selection, settings and help. onCreate builds the drawer and adds the provider header fragment
 * once. onResume picks the provider from the intent extra or the saved preference through
 * showProvider, may prompt about geofencing, and refreshes providers and trades when online.
 * showProvider keeps mProvider, the saved preference and both fragments in step, and the refresh
 * callback calls it again on the UI thread. Notification extras in the launching or a new intent
 * are acted on and then removed.
 */
package com.mibetro.getcrupros.ui.dashboard;

import com.mibetro.common.GeofenceStatus;
import com.mibetro.getcrupros.geofencing.GeofencingAutostartPromptDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibetro.common.api_macro.RefreshProvidersMacro;
import com.mibetro.common.error.ErrorDialogHandler;
import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.common.notification.NotificationHelper;
import com.mibetro.common.util.TaskUtil;
import com.mibetro.database.controllers.DBClientProviderController;
import com.mibetro.database.controllers.DBTradeController;
import com.mibetro.domain.model.filtering.Filtering;
import com.mibetro.domain.model.provider.LinkedProvider;
import com.mibetro.domain.platform.network.state.NetworkState;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;
import com.mibetro.domain.usecase.DialUseCase;
import com.mibetro.getcrupros.CruChatsActivity;
import com.mibetro.getcrupros.HelpActivity;
import com.mibetro.getcrupros.R;
import com.mibetro.getcrupros.geofencing.NearbyGeofenceActivity;
import com.mibetro.getcrupros.ui.contacts.MainContactsActivity;
import com.mibetro.getcrupros.ui.dashboard.select_provider.SelectProviderActivity;
import com.mibetro.getcrupros.ui.dashboard.selected_provider.DashboardSelectProviderFragment;
import com.mibetro.getcrupros.ui.dashboard.selected_provider.DashboardSelectedProviderCallback;
import com.mibetro.getcrupros.ui.dashboard.wos.Callback;
import com.mibetro.getcrupros.ui.dashboard.wos.DashboardWOsFragment;
import com.mibetro.getcrupros.ui.dashboard.wos.DashboardWosCallbackProvider;
import com.mibetro.getcrupros.ui.main.MainActivity;
import com.mibetro.rest.api.TradesApiController;
import com.mibetro.rest.dto.misc.HttpError;

import java.util.List;

import javax.inject.Inject;

/**
 * Home after login and target of push and geofence notifications: the selected provider, its work
 * order KPIs and predefined filters, and a drawer to contacts, settings and help.
 */
public class DashboardActivity extends Hilt_DashboardActivity
        implements DashboardWosCallbackProvider, DashboardSelectedProviderCallback,
        GeofencingAutostartPromptDialog.Callback {

    /**
     * Request codes checked in onActivityResult; they only need to differ from each other.
     */
    private static final int REQUEST_SELECT_PROVIDER = 201;
    private static final int REQUEST_SETTINGS = 202;
    // Result of the settings screen after sign-out (BaseMainActivity.signOut)
    private static final int RESULT_SIGNED_OUT = 2;

    @Inject protected NetworkStateProvider networkUtil;
    @Inject protected DialUseCase dialUseCase;
    @Inject protected DataStoreManager dataStoreManager;

    /**
     * Created in onCreate, before onResume, the hint logic or the filter callback can use it.
     */
    private DBClientProviderController mClientProviderDB;
    private LinkedProvider mProvider;
    private View mHint;
    /**
     * A single callback instance, returned by every getWosCallback call.
     */
    private final Callback mWosCallback = new WosCallback();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        setCustomTitle(R.string.app_name_specific);

        mClientProviderDB = new DBClientProviderController(mContext);

        mHint = findViewById(R.id.providerSwitchHint);
        // Tapping dismisses the hint for good; the saved flag keeps
        // updateHintVisibilityAndPosition from showing it again.
        mHint.setOnClickListener(v -> {
            prefs.setDashboardHintDisposed(true);
            mHint.setVisibility(View.GONE);
        });

        addDrawerItem(R.string.contacts_bar_text, () -> startActivity(
                new Intent(mContext, MainContactsActivity.class).putExtra("ProviderId", getProviderId())));
        addDrawerItem(R.string.settings_bar_text, () -> startActivityForResult(
                new Intent(mContext, MainActivity.class), REQUEST_SETTINGS));
        addDrawerItem(R.string.help_bar_text, () -> startActivity(new Intent(mContext, HelpActivity.class)));

        // Only on a fresh start; after recreation the fragment manager restores the header
        // fragment, and replacing it would discard the restored one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.selectedProviderContainer, new DashboardSelectProviderFragment())
                    .commit();
        }
        handleNotification(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onResume runs after this, so setIntent makes it read the new intent's ProviderId rather
        // than the old one.
        setIntent(intent);
        handleNotification(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An explicit ProviderId in the intent wins; without one, the provider last saved for the
        // dashboard is shown.
        showProvider(getIntent().getIntExtra("ProviderId", prefs.getSelectedProviderDashboard()));
        // Geofencing not decided yet since the terms were accepted: ask once, the answer leaves INITIAL
        if (GeofenceStatus.fromPrefs() == GeofenceStatus.INITIAL)
            new GeofencingAutostartPromptDialog().show(getSupportFragmentManager());

        if (networkUtil.getNetworkState() == NetworkState.ONLINE) {
            // Runs only when online; its callback shows the provider again on the UI thread once
            // the provider list has been refreshed.
            new RefreshProvidersMacro(mContext, dataStoreManager.getServerConfig(), new RefreshProvidersCallback()).run();
            // The trade list is reference data: company info names a provider's trades from it
            new TradesApiController(dataStoreManager.getServerConfig(), new DBTradeController(mContext)::insertOrUpdate).getTrades();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_PROVIDER && resultCode == RESULT_OK && data != null) {
            // onResume runs after this, so the extra is dropped to make it fall back to the
            // preference saved next; if it were kept, the old provider would come back. A result
            // without ProviderId saves -1, and showProvider then uses the first linked provider if
            // no provider matches.
            getIntent().removeExtra("ProviderId");
            prefs.setSelectedProviderDashboard(data.getIntExtra("ProviderId", -1));
        } else if (requestCode == REQUEST_SETTINGS && resultCode == RESULT_SIGNED_OUT) {
            TaskUtil.restartApp(mContext);
            finish();
        }
    }

    @Override
    public void onAutostartGeofencing() {
        // As the geofencing error dialog does: off until the settings screen turns it on with its checks
        GeofenceStatus.OFF.saveToPreferences();
        // Opens the geofencing prompts screen through an implicit intent whose action is built
        // from the package name.
        startActivity(new Intent(getPackageName() + ".launch.GEO_PROMPTS_ACTIVITY"));
    }

    @Override
    public void onDontAutostartGeofencing() {
        // Declining also moves the status off INITIAL, so onResume stops showing the prompt.
        GeofenceStatus.OFF.saveToPreferences();
    }

    @Nullable
    @Override
    public Callback getWosCallback() {
        return mWosCallback;
    }

    @Override
    public void onLinkedProviderClicked(LinkedProvider provider) {
        startActivity(new Intent(mContext, CruChatsActivity.class).putExtra("ProviderId", provider.getId()));
    }

    @Override
    public void openProviderSelectView() {
        startActivityForResult(new Intent(mContext, SelectProviderActivity.class)
                .putExtra("ProviderId", getProviderId()), REQUEST_SELECT_PROVIDER);
    }

    @Override
    public void updateHintVisibilityAndPosition(View targetView, View providerSwitchHintView) {
        // The hint points at the provider switch while there is something to switch to
        boolean show = !prefs.getDashboardHintDisposed() && mClientProviderDB.getCount() > 1;
        mHint.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            int[] arrow = new int[2];
            int[] parent = new int[2];
            providerSwitchHintView.getLocationInWindow(arrow);
            ((View) mHint.getParent()).getLocationInWindow(parent);
            // Both positions are window coordinates. Subtracting the parent's top gives the
            // switch's top inside the hint's parent, and adding the switch's height places the
            // hint right below it. Example: switch at y 400, parent at y 100 and switch height 30
            // put the hint at y 330.
            mHint.setY(arrow[1] - parent[1] + providerSwitchHintView.getHeight());
        }
    }

    private int getProviderId() {
        // -1 stands for no provider shown yet; the refresh callback tests for it.
        return mProvider != null ? mProvider.getId() : -1;
    }

    /**
     * Shows the given provider, or the first linked one when it is gone, and reloads the work
     * orders when the provider changed.
     */
    private void showProvider(int providerId) {
        LinkedProvider provider = mClientProviderDB.get(providerId);
        if (provider == null) {
            List<LinkedProvider> providers = mClientProviderDB.get();
            // A null or empty list leaves provider null; the header then receives null and no work
            // order fragment is added.
            provider = providers == null || providers.isEmpty() ? null : providers.get(0);
        }
        // Compared before mProvider is replaced. Example: showing 7 and asked for 7 gives false;
        // asked for 9, or on the first show while getProviderId is -1, it gives true.
        boolean changed = provider != null && provider.getId() != getProviderId();
        mProvider = provider;
        // Saved so that a later onResume without an extra returns to this provider.
        if (provider != null)
            prefs.setSelectedProviderDashboard(provider.getId());

        DashboardSelectProviderFragment selectedProvider = (DashboardSelectProviderFragment)
                getSupportFragmentManager().findFragmentById(R.id.selectedProviderContainer);
        // The header is only updated once its view exists.
        if (selectedProvider != null && selectedProvider.getView() != null)
            selectedProvider.setProvider(provider);
        // The work order list is rebuilt only for a new provider or when none has been added yet,
        // so an ordinary resume keeps the current list. The commit allows state loss because this
        // also runs from the refresh callback, which can arrive after the state was saved.
        if (provider != null && (changed || getSupportFragmentManager().findFragmentById(R.id.wosContainer) == null)) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.wosContainer, DashboardWOsFragment.Companion.getInstance(provider.getId()))
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Geofence notifications open the nearby work orders; push notifications about a discussion
     * open it through the provider's chats.
     */
    private void handleNotification(Intent intent) {
        NotificationHelper.clearRemoteNotifications(getApplicationContext(), intent);
        // The geofence extra is tested first, so an intent carrying both extras opens only the
        // nearby screen.
        if (intent.hasExtra("GeofenceID")) {
            startActivity(new Intent(mContext, NearbyGeofenceActivity.class).putExtras(intent));
        } else if (intent.getIntExtra("DiscussionId", 0) > 0) {
            // All extras are copied over, DiscussionId included.
            startActivity(new Intent(mContext, CruChatsActivity.class).putExtras(intent));
        }
        // Handled once: a recreated screen must not open them again
        intent.removeExtra("GeofenceID");
        intent.removeExtra("DiscussionId");
    }

    private class WosCallback implements Callback {
        @Override
        public void onPredefinedFilterClick(@NonNull Filtering filtering) {
            // With no provider there is nothing to store the filtering on, so the click is
            // ignored.
            if (mProvider == null)
                return;
            // The chats list starts with the provider's last used filtering
            mClientProviderDB.updateFiltering(mProvider.getId(), filtering);
            onLinkedProviderClicked(mProvider);
        }

        @Override
        public void onNetworkError(@NonNull HttpError error) {
            ErrorDialogHandler.resolveGeneralError(mContext, getSupportFragmentManager(), error.getInternalCode(), true);
        }
    }

    private class RefreshProvidersCallback implements RefreshProvidersMacro.Callback {
        @Override
        public void onFinish() {
            // Keeps the provider already shown, or the saved choice if none is shown, and reads it
            // again from the refreshed table.
            safeRunOnUiThread(() -> showProvider(getProviderId() != -1 ? getProviderId() : prefs.getSelectedProviderDashboard()));
        }

        @Override
        public void notifyError(HttpError error) {
            // The error dialog is also posted to the UI thread, because the macro reports from its
            // own callback.
            safeRunOnUiThread(() -> ErrorDialogHandler.resolveGeneralError(mContext, getSupportFragmentManager(), error.getInternalCode(), true));
        }
    }
}
