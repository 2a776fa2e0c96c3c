/*
 * Each test starts an AppSession, logs in, picks the second drawer entry to open MainActivity, and
 * drives the cells of the settings hub. value reads a cell's tvValue, and click presses a cell,
 * lets the looper run and records the screen for ScreenTour. client finds the server's record for
 * the logged-in client id. Results are checked on screen and in the preferences, the local
 * database and the server state. saveEnabled rebuilds the options menu on each call, so it
 * reflects the current form.
 */
package com.mibetro.getcrupros;

import static com.mibetro.getcrupros.WorkOrderPath.clickable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mibetro.getcrupros.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings screen (MainActivity with its nav host) as the dashboard's drawer opens it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    /**
     * Unlike the other suites, this one uses an AppSession rather than a MemberSession.
     */
    private AppSession app;
    private MainActivity settings;

    @Before
    public void setUp() throws Exception {
        app = AppSession.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private MainActivity openSettings() {
        Activity dashboard = app.loginToDashboard().get();
        ListView drawer = dashboard.findViewById(R.id.drawerList);
        // Position 1 and id 1 select the second drawer entry; the view argument is null.
        drawer.performItemClick(null, 1, 1);
        ActivityController<MainActivity> controller = app.open(shadowOf(dashboard).getNextStartedActivity());
        settings = controller.get();
        return settings;
    }

    private String value(int cell) {
        // The lookup is scoped to the cell, since every hub cell has its own tvValue.
        return ((TextView) settings.findViewById(cell).findViewById(R.id.tvValue)).getText().toString();
    }

    private void click(int id) {
        settings.findViewById(id).performClick();
        AppSession.waitFor(() -> true);
        ScreenTour.show(settings);
    }

    private JsonObject client() {
        // Matches Id against the preferences' client id; if no client matches, it throws.
        for (var c : app.server.state().getAsJsonArray("Clients")) {
            if (c.getAsJsonObject().get("Id").getAsInt() == app.prefs.getClientId()) return c.getAsJsonObject();
        }
        throw new AssertionError("no client");
    }

    @Test
    public void hubShowsProfileAndVersion() {
        openSettings();
        String name = client().get("Name").getAsString();
        // Waits until the server's name shows in the Name cell; an empty server name keeps it
        // waiting.
        AppSession.waitFor(() -> !name.isEmpty() && value(R.id.btnName).equals(name));
        assertEquals("United States", value(R.id.btnCountry));
        assertEquals("5.9.0.0", value(R.id.btnVersion));
        assertEquals(settings.getString(R.string.settings_lbl_off), value(R.id.btnSaveToGallery));
    }

    @Test
    public void changedNameReachesServerAndHub() {
        openSettings();
        click(R.id.btnName);
        EditText name = settings.findViewById(R.id.name);
        // A name made only of spaces must leave Save disabled.
        name.setText("  ");
        AppSession.waitFor(() -> true);
        assertFalse(saveEnabled());
        name.setText("Ann Lee");
        AppSession.waitFor(this::saveEnabled);
        shadowOf(settings).clickMenuItem(R.id.save);
        // Save returns to the hub; btnName existing again shows it is back before its value is
        // read.
        AppSession.waitFor(() -> settings.findViewById(R.id.btnName) != null);
        AppSession.waitFor(() -> value(R.id.btnName).equals("Ann Lee"));
        assertEquals("Ann Lee", client().get("Name").getAsString());
    }

    private boolean saveEnabled() {
        // The menu is invalidated and the looper run, so the shadow's options menu holds the
        // current enabled state.
        settings.invalidateOptionsMenu();
        AppSession.waitFor(() -> true);
        return shadowOf(settings).getOptionsMenu().findItem(R.id.save).isEnabled();
    }

    @Test
    public void notificationGroupOffIsSavedAndReadBack() {
        openSettings();
        click(R.id.btnNotification);
        ExpandableListView list = settings.findViewById(R.id.notificationSettings);
        AppSession.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        // The list is laid out at 480×800 so its child views exist for getChildAt.
        layout(list);
        // the header, "Messages", then "New message"
        list.getChildAt(2).performClick();
        AppSession.waitFor(this::saveEnabled);
        shadowOf(settings).clickMenuItem(R.id.save);
        AppSession.waitFor(() -> settings.findViewById(R.id.btnNotification) != null);
        // Setting id 11 must now be disabled in the server's stored notification settings.
        JsonObject newMessage = setting(11);
        assertFalse(newMessage.get("IsEnabled").getAsBoolean());

        click(R.id.btnNotification);
        ExpandableListView again = settings.findViewById(R.id.notificationSettings);
        AppSession.waitFor(() -> again.getExpandableListAdapter().getGroupCount() == 2);
        // On the reopened screen, the first child of the first group must read back as off.
        assertFalse(((com.mibetro.domain.model.notification_settings.NotificationSetting)
                again.getExpandableListAdapter().getChild(0, 0)).isOn());
    }

    private JsonObject setting(int id) {
        // Searches every group's PushNotificationSettings and returns the first entry with that
        // Id.
        for (var g : client().getAsJsonArray("NotificationSettings")) {
            for (var s : g.getAsJsonObject().getAsJsonArray("PushNotificationSettings")) {
                if (s.getAsJsonObject().get("Id").getAsInt() == id) return s.getAsJsonObject();
            }
        }
        throw new AssertionError("no setting " + id);
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    @Test
    public void signOutClearsServerTokenAndLocalData() {
        openSettings();
        // Captured before logout, because the preferences reset the client id to 0.
        int clientId = app.prefs.getClientId();
        click(R.id.btnLogout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppSession.waitFor(settings::isFinishing);
        // Logout finishes the settings screen with result code 2.
        assertEquals(2, shadowOf(settings).getResultCode());
        assertEquals(0, app.prefs.getClientId());
        // The server's record for the old client must hold an empty PAToken; a missing record or
        // field keeps the wait going.
        AppSession.waitFor(() -> {
            for (var c : app.server.state().getAsJsonArray("Clients")) {
                JsonObject o = c.getAsJsonObject();
                if (o.get("Id").getAsInt() == clientId) return o.has("PAToken") && o.get("PAToken").getAsString().isEmpty();
            }
            return false;
        });
        java.util.List<?> providers = new com.mibetro.database.controllers.DBClientProviderController(settings).get();
        // The local provider table must be null or empty after sign-out.
        assertTrue(providers == null || providers.isEmpty());
    }

    @Test
    public void countryFromServerIsStoredAndSignsOut() {
        openSettings();
        click(R.id.btnCountry);
        AppSession.waitFor(() -> find(settings.getWindow().getDecorView(), "Canada") != null);
        // clickable from WorkOrderPath gives the clickable view that holds this text.
        clickable(find(settings.getWindow().getDecorView(), "Canada")).performClick();
        shadowOf(settings).clickMenuItem(R.id.save);
        AppSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppSession.waitFor(settings::isFinishing);
        // The country is stored as its ISO code, and the change also signs the member out.
        assertEquals("CA", app.prefs.getCurrentCountryIso());
        assertEquals(0, app.prefs.getClientId());
    }

    @Test
    public void chosenLanguageIsShownAfterReopening() {
        Activity dashboard = app.loginToDashboard().get();
        ListView drawer = dashboard.findViewById(R.id.drawerList);
        drawer.performItemClick(null, 1, 1);
        settings = (MainActivity) app.open(shadowOf(dashboard).getNextStartedActivity()).get();
        click(R.id.btnLanguage);
        AppSession.waitFor(() -> find(settings.getWindow().getDecorView(), "Deutsch") != null);
        clickable(find(settings.getWindow().getDecorView(), "Deutsch")).performClick();
        shadowOf(settings).clickMenuItem(R.id.save);
        AppSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppSession.waitFor(() -> true);

        // Reopens settings from the same dashboard; the new MainActivity instance must show the
        // chosen language.
        drawer.performItemClick(null, 1, 1);
        settings = (MainActivity) app.open(shadowOf(dashboard).getNextStartedActivity()).get();
        AppSession.waitFor(() -> value(R.id.btnLanguage).equals("Deutsch"));
    }

    @Test
    public void combinePdfSaveToGalleryAndZoomModesAreStored() {
        openSettings();
        AppSession.waitFor(() -> !value(R.id.btnCombinePdf).isEmpty());
        // The starting value is kept so that a change can be detected after toggling.
        String combine = value(R.id.btnCombinePdf);
        click(R.id.btnCombinePdf);
        settings.findViewById(R.id.checkedState).performClick();
        // Back leaves the sub-screen and returns to the hub.
        settings.getOnBackPressedDispatcher().onBackPressed();
        AppSession.waitFor(() -> !value(R.id.btnCombinePdf).equals(combine));

        // Storage permissions are granted first, so the gallery toggle can take effect.
        shadowOf(settings.getApplication()).grantPermissions(
                com.mibetro.common.util.permissions.PermissionHandler.getStoragePermissions());
        click(R.id.btnSaveToGallery);
        settings.findViewById(R.id.checkbox).performClick();
        AppSession.waitFor(() -> app.prefs.getSettingsSaveMediaToGallery());
        settings.getOnBackPressedDispatcher().onBackPressed();
        AppSession.waitFor(() -> value(R.id.btnSaveToGallery).equals(settings.getString(R.string.settings_lbl_on)));

        click(R.id.btnZoomActions);
        settings.findViewById(R.id.allWOCheckBox).performClick();
        // The zoom mode is read straight from the preferences, right after the click.
        assertEquals(com.mibetro.getcrupros.model.ZoomInActionsMode.ZOOM_IN_ACTIONS_ON_ALL_WO,
                com.mibetro.getcrupros.model.ZoomInActionsMode.fromPreferences());
    }

    /** The first shown text view whose text is the given text. */
    private static TextView find(View view, String text) {
        // isShown is false when this view or any ancestor is not visible, so hidden texts never
        // match.
        if (view == null || !view.isShown()) return null;
        // contentEquals compares against any CharSequence, including styled text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The search is depth-first, and the first match in child order wins.
                TextView found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
