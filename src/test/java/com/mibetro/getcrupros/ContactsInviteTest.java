/*
 * Robolectric end-to-end tests of the contacts screens. Each test starts a fresh AppSession, logs
 * in to the dashboard, opens the contacts from the drawer and drives the UI by typing and
 * clicking. Steps that take time are awaited with AppSession.waitFor until the expected text or
 * view appears. Checks look at visible text, found through DashboardScoringTest.find, and at the
 * session server's log or JSON state. The helpers find a pager page by the text it shows and a
 * SearchView anywhere in a view tree.
 */
package com.mibetro.getcrupros;

import static com.mibetro.getcrupros.DashboardScoringTest.find;
import static com.mibetro.getcrupros.WorkOrderPath.clickable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.viewpager.widget.ViewPager;

import com.mibetro.common.widget.phone.PhoneNumberEdit;
import com.mibetro.domain.model.partner.Partner;
import com.mibetro.domain.model.provider.ConnectionStatusEnum;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * The lead opens its contacts from the dashboard's drawer, invites a customer by phone from there and
 * searches a partner company to connect with.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactsInviteTest {

    private AppSession app;

    @Before
    public void setUp() throws Exception {
        // A new session for every test, stopped in tearDown, so no server state carries over
        // between tests.
        app = AppSession.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private Activity openContacts() {
        Activity dashboard = app.loginToDashboard().get();
        // The drawer is used only once the dashboard shows its chats button.
        AppSession.waitFor(() -> dashboard.findViewById(R.id.openCruChats) != null && dashboard.findViewById(R.id.openCruChats).isShown());
        ListView drawer = dashboard.findViewById(R.id.drawerList);
        // Position 0 of the drawer opens the contacts; the intent it starts is then launched
        // through the session.
        drawer.performItemClick(drawer.getChildAt(0), 0, 0);
        return app.open(shadowOf(dashboard).getNextStartedActivity()).get();
    }

    /** The contacts, once they show the customers, with the invite page of the given tab opened from their menu. */
    private Activity openInvite(int tab, String page) {
        Activity contacts = openContacts();
        // Waiting for a known customer makes sure the lists have loaded before the tab switch and
        // the menu click.
        AppSession.waitFor(() -> find(contacts.getWindow().getDecorView(), "Dana Brooks") != null);
        ((ViewPager) contacts.findViewById(R.id.vp)).setCurrentItem(tab, false);
        // The invite item opens the page of the current tab; the tests use tab 0 for the customer
        // invite and tab 2 for the partner search.
        shadowOf(contacts).clickMenuItem(R.id.invite);
        AppSession.waitFor(() -> find(contacts.getWindow().getDecorView(), page) != null);
        return contacts;
    }

    /** The page of the pager that shows the given text. */
    static View page(Activity activity, String text) {
        ViewPager pager = activity.findViewById(R.id.vp);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Returns the first child of the pager whose tree contains the text, and only pages
            // that are current children of the pager are searched.
            if (find(pager.getChildAt(i), text) != null) return pager.getChildAt(i);
        }
        throw new AssertionError("no page shows " + text);
    }

    static SearchView searchView(View view) {
        // Depth-first search that returns the first SearchView met, or null when the tree has
        // none.
        if (view instanceof SearchView) return (SearchView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SearchView found = searchView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void invitesCustomerWhoThenShowsInContacts() {
        Activity contacts = openInvite(0, "Invite customer");
        View customer = page(contacts, "Invite customer");
        ((PhoneNumberEdit) customer.findViewById(R.id.phoneNumber)).setText("6502530001");
        ((EditText) customer.findViewById(R.id.inviteMessage)).setText("Join us on GetCru");
        // Invite becomes enabled only once the phone number and message are accepted, so the click
        // waits for it.
        AppSession.waitFor(() -> customer.findViewById(R.id.invite).isEnabled());
        customer.findViewById(R.id.invite).performClick();
        // The ten typed digits come back in E.164 form, +1 followed by 6502530001, in the server's
        // SMS log line.
        AppSession.waitFor(() -> app.server.log().contains("SMS to +16502530001: Join us on GetCru"));

        assertNotNull(find(contacts.getWindow().getDecorView(), contacts.getString(R.string.invite_alert_customer_success_text)));

        // back on the contacts, the customers list the new one
        contacts.onBackPressed();
        // The new customer is listed by the formatted number (650) 253-0001 on the same page as
        // Dana Brooks.
        AppSession.waitFor(() -> find(contacts.getWindow().getDecorView(), "Dana Brooks") != null
                && find(page(contacts, "Dana Brooks"), "(650) 253-0001") != null);

        // searching the contacts keeps the matching ones
        shadowOf(contacts).clickMenuItem(R.id.searchChats);
        // A condition that holds at once, used only to give the session one pass before the search
        // view is looked up.
        AppSession.waitFor(() -> true);
        searchView(contacts.getWindow().getDecorView()).setQuery("dana", false);
        // The query "dana" drops the new customer's row, shown by its number, while Dana Brooks
        // stays.
        AppSession.waitFor(() -> find(contacts.getWindow().getDecorView(), "(650) 253-0001") == null);
        assertNotNull(find(contacts.getWindow().getDecorView(), "Dana Brooks"));
    }

    @Test
    public void searchesPartnerAndConnects() {
        Activity contacts = openInvite(2, "Search for a company");
        View partner = page(contacts, "Search for a company");
        ((EditText) partner.findViewById(R.id.companyName)).setText("cool");
        // The search button is enabled once a company name is typed; "cool" matches Cool Air HVAC.
        AppSession.waitFor(() -> partner.findViewById(R.id.invite).isEnabled());
        partner.findViewById(R.id.invite).performClick();
        AppSession.waitFor(() -> find(contacts.getWindow().getDecorView(), "Cool Air HVAC") != null);
        clickable(find(contacts.getWindow().getDecorView(), "Cool Air HVAC")).performClick();
        // The company detail with its invite button must be on screen before the address is
        // checked.
        AppSession.waitFor(() -> contacts.findViewById(R.id.btnInvite) != null && contacts.findViewById(R.id.btnInvite).isShown());
        assertNotNull(find(contacts.findViewById(R.id.address), "Capital City"));
        contacts.findViewById(R.id.btnInvite).performClick();
        // the stand-in links both companies, and the app says so
        AppSession.waitFor(() -> find(contacts.getWindow().getDecorView(), contacts.getString(R.string.invite_alert_connected_partner_success_text)) != null);
        // Connecting is checked in the server's JSON state as well: the first partner of the third
        // provider must now carry ProviderId 7.
        assertEquals(7, app.server.state().getAsJsonArray("Providers").get(2).getAsJsonObject()
                .getAsJsonArray("Partners").get(0).getAsJsonObject().get("ProviderId").getAsInt());
    }

    /** A connected partner's company info lists its trades (loaded by the start) and reads "Connected". */
    @Test
    public void showsConnectedPartnerWithItsTrades() {
        Activity contacts = openContacts();
        AppSession.waitFor(() -> find(contacts.getWindow().getDecorView(), "Dana Brooks") != null);
        ((ViewPager) contacts.findViewById(R.id.vp)).setCurrentItem(2, false);
        AppSession.waitFor(() -> find(contacts.getWindow().getDecorView(), "Brightline Electric") != null);
        clickable(find(contacts.getWindow().getDecorView(), "Brightline Electric")).performClick();
        // Tapping a partner starts its company info screen, which the session then launches so it
        // can be inspected.
        Activity info = app.open(shadowOf(contacts).getNextStartedActivity()).get();
        AppSession.waitFor(() -> find(info.findViewById(R.id.services), "Electrical") != null);
        assertNotNull(find(info.findViewById(R.id.connectionStatus), "Connected"));
    }

    /** A landlord partner handed to its company screen in a parcel is still a landlord there, which connecting stores. */
    @Test
    public void partnerKeepsItsLandlordFlagThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        // The final true is the landlord flag that isLandlord must read back after the round trip;
        // the other arguments only fill the parcel.
        new Partner(9, 0, "Cool Air HVAC", "+16505550100", "Capital City", 80, 3, List.of(1), ConnectionStatusEnum.NONE, true)
                .writeToParcel(parcel, 0);
        // Writing left the position at the end, so it is reset to 0 before createFromParcel reads.
        parcel.setDataPosition(0);
        assertTrue(Partner.CREATOR.createFromParcel(parcel).isLandlord());
        // Returns the parcel to its pool once the check is done.
        parcel.recycle();
    }

    @Test
    public void inviteKeepsSendOffForShortPhoneAndCapsMessage() {
        Activity contacts = openInvite(0, "Invite customer");
        View customer = page(contacts, "Invite customer");
        ((PhoneNumberEdit) customer.findViewById(R.id.phoneNumber)).setText("650253");
        EditText message = customer.findViewById(R.id.inviteMessage);
        // A 250-character string of 'x', made by replacing the NUL chars of a new char array; the
        // field keeps only 200 of them.
        message.setText(new String(new char[250]).replace('\0', 'x'));
        AppSession.waitFor(() -> true);

        // The 250 typed characters are cut to 200, which leaves the counter at 0.
        assertEquals(200, message.length());
        assertEquals("0", ((TextView) customer.findViewById(R.id.inviteMessageCounter)).getText().toString());
        // Six digits are too short for a phone number, so Invite stays disabled.
        assertEquals(false, customer.findViewById(R.id.invite).isEnabled());
    }
}
