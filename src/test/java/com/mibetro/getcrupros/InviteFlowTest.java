/*
 * Covers two tabs of the invite screen, reached from the dashboard's chats button and the chats
 * menu. openInvite opens the screen and selects a ViewPager tab by index, and tab finds that tab's
 * view by fragment class. The first test picks a country through an activity result and checks
 * that the invited customer is stored locally with the number in international form. The second
 * searches for a partner, opens the match, connects it and checks the server's provider record.
 * The database is deleted before each test so that contacts and partners from earlier runs can't
 * change the results.
 */
package com.mibetro.getcrupros;

import static com.mibetro.getcrupros.WorkOrderPath.clickable;
import static com.mibetro.getcrupros.DashboardScoringTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.mibetro.common.widget.phone.PhoneNumberEdit;
import com.mibetro.database.SQLiteDBHelper;
import com.mibetro.database.controllers.DBClientContactController;
import com.mibetro.domain.model.client.ClientContact;
import com.mibetro.domain.model.client.ClientRoleEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.List;

/**
 * The older invite screen, opened from the provider's chats: a customer invited by a phone of another
 * country, and a partner company searched, shown and connected.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InviteFlowTest {

    private AppSession app;

    @Before
    public void setUp() throws Exception {
        // a fresh install: the database helper outlives test classes (a partner connected earlier is no search result)
        SQLiteDBHelper.deleteDatabase(RuntimeEnvironment.getApplication());
        app = AppSession.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private Activity openInvite(int tab) {
        Activity dashboard = app.loginToDashboard().get();
        // The chats button is shown only once the dashboard has loaded, so the wait checks both
        // that it exists and that it is shown.
        AppSession.waitFor(() -> dashboard.findViewById(R.id.openCruChats) != null && dashboard.findViewById(R.id.openCruChats).isShown());
        dashboard.findViewById(R.id.openCruChats).performClick();
        Activity chats = app.open(shadowOf(dashboard).getNextStartedActivity()).get();
        shadowOf(chats).clickMenuItem(R.id.invite);
        // The invite screen is started from the chats screen's menu, so its intent is read from
        // the chats activity's shadow.
        Activity invite = app.open(shadowOf(chats).getNextStartedActivity()).get();
        ((ViewPager) invite.findViewById(R.id.vp)).setCurrentItem(tab, false);
        AppSession.waitFor(() -> true);
        return invite;
    }

    /**
     * Walks the support fragment manager's fragments and returns the view of the first one of the
     * requested class. Selecting by type rather than by pager position keeps the lookup right
     * however many tabs are attached. It throws AssertionError instead of returning null, so a
     * missing tab fails at this point and not later.
     */
    private static View tab(Activity activity, Class<?> type) {
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.requireView();
        }
        throw new AssertionError("no tab " + type);
    }

    @Test
    public void leadInvitesCustomerWithPhoneOfAnotherCountry() {
        Activity invite = openInvite(0);
        ShadowActivity shadow = shadowOf(invite);
        View customer = tab(invite, com.mibetro.getcrupros.invite.InviteCustomerFragment.class);

        // the country picker, searched by name
        customer.findViewById(R.id.countryButton).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        Activity countries = app.open(pick.intent).get();
        ListView list = countries.findViewById(R.id.countries);
        // uk stays -1 when no row mentions the country name; the loop condition stops the search
        // at the first match.
        int uk = -1;
        for (int i = 0; i < list.getAdapter().getCount() && uk < 0; i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).contains("United Kingdom")) uk = i;
        }
        list.performItemClick(null, uk, uk);
        // Robolectric doesn't deliver activity results by itself, so the picker's result code and
        // data are fed back to the invite activity by hand, keyed by the same intent.
        shadow.receiveResult(pick.intent, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        AppSession.waitFor(() -> true);

        ((PhoneNumberEdit) customer.findViewById(R.id.phoneNumber)).setText("2071234567");
        // The invite button is enabled asynchronously after the number is entered, so the test
        // waits before clicking.
        AppSession.waitFor(() -> customer.findViewById(R.id.invite).isEnabled());
        customer.findViewById(R.id.invite).performClick();

        // kept as the provider's customer, with the number in the chosen country's form
        DBClientContactController contacts = new DBClientContactController(invite);
        // The contact is saved asynchronously, so the query is retried until a stored customer
        // carries the number. For example, "2071234567" entered under United Kingdom must be
        // stored as "+442071234567". A null list counts as not found yet.
        AppSession.waitFor(() -> {
            List<ClientContact> customers = contacts.getByRoles(7, Collections.singletonList(ClientRoleEnum.CUSTOMER), "");
            return customers != null && customers.stream().anyMatch(c -> "+442071234567".equals(c.getPhone()));
        });
    }

    @Test
    public void searchesPartnerShowsItsCompanyAndConnects() {
        Activity invite = openInvite(2);
        View partner = tab(invite, com.mibetro.getcrupros.invite.AddPartnerFragment.class);
        ((EditText) partner.findViewById(R.id.companyName)).setText("cool");
        AppSession.waitFor(() -> partner.findViewById(R.id.invite).isEnabled());
        partner.findViewById(R.id.invite).performClick();
        // The search results open as an activity started for result, so its intent comes from the
        // invite activity's result queue.
        ShadowActivity.IntentForResult search = shadowOf(invite).getNextStartedActivityForResult();
        Activity results = app.open(search.intent).get();
        AppSession.waitFor(() -> find(results.getWindow().getDecorView(), "Cool Air HVAC") != null);
        // find returns the view showing the name, and clickable climbs to its nearest ancestor
        // with a click listener, which is the row that reacts to the tap.
        clickable(find(results.getWindow().getDecorView(), "Cool Air HVAC")).performClick();
        AppSession.waitFor(() -> results.findViewById(R.id.btnInvite) != null && results.findViewById(R.id.btnInvite).isShown());
        // The company's details are checked only after the invite button shows, since that button
        // appears only with the detail view.
        assertNotNull(find(results.findViewById(R.id.address), "5 Breeze Road"));
        results.findViewById(R.id.btnInvite).performClick();
        AppSession.waitFor(() -> find(results.getWindow().getDecorView(), results.getString(R.string.invite_alert_connected_partner_success_text)) != null);

        // The server's Providers array is read at a fixed index, and exactly one partner must have
        // been added there. This count depends on setUp having cleared earlier connections.
        assertEquals(1, app.server.state().getAsJsonArray("Providers").get(2).getAsJsonObject().getAsJsonArray("Partners").size());
    }
}
