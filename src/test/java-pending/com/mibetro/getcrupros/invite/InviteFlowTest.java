package com.mibetro.getcrupros.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.mibetro.common.base.BaseApplication;
import com.mibetro.common.widget.phone.PhoneNumberEdit;
import com.mibetro.database.controllers.DBClientContactController;
import com.mibetro.domain.model.client.ClientContact;
import com.mibetro.domain.model.client.ClientRoleEnum;
import com.mibetro.getcrupros.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * G4: the lead of provider 7 invites a customer from the customer tab of InviteActivity; the
 * stand-in server answers and the customer is kept as the provider's contact.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class InviteFlowTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0, StandInServer.DEFAULT_SEED);
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE).edit()
                .putString("ServerUrlSaved", server.baseUrl()).putString("ApiVersionSaved", "5.4.1").commit();
        BaseApplication.getPreferences().setClientId(42);
        BaseApplication.getDataStoreManager().initServerConfig();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void leadInvitesCustomer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteActivity.class).putExtra("ProviderId", 7);
        InviteActivity activity = Robolectric.buildActivity(InviteActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ((PhoneNumberEdit) activity.findViewById(R.id.phoneNumber)).setText("6502530001");
        waitFor(() -> activity.findViewById(R.id.invite).isEnabled());
        activity.findViewById(R.id.invite).performClick();

        DBClientContactController contacts = new DBClientContactController(activity);
        // null until the provider has a contact of the role
        waitFor(() -> contacts.getByRoles(7, Collections.singletonList(ClientRoleEnum.CUSTOMER), "") != null);
        List<ClientContact> customers = contacts.getByRoles(7, Collections.singletonList(ClientRoleEnum.CUSTOMER), "");
        assertEquals("+16502530001", customers.get(0).getPhone());
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
