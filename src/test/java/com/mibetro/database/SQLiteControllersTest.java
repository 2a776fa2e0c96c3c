/*
 * Round-trips server JSON through GsonUtil into the SQLite controllers and back. One test stores a
 * discussion with its service items, three kinds of message and a provider, then reads each back
 * by Id. The other queues two pending actions, moves one into a sync package and returns it to the
 * queue. Each test takes its context in setUp only after the storage state is mounted.
 */
package com.mibetro.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.mibetro.database.controllers.DBClientProviderController;
import com.mibetro.database.controllers.DBDiscussionController;
import com.mibetro.database.controllers.DBMessageController;
import com.mibetro.database.controllers.DBPendingActionController;
import com.mibetro.database.controllers.DBProviderController;
import com.mibetro.database.controllers.DBSyncPackageController;
import com.mibetro.domain.model.discussion.DiscussionClientInfo;
import com.mibetro.domain.model.discussion.DiscussionInfo;
import com.mibetro.domain.model.discussion.ServiceItem;
import com.mibetro.domain.model.message.FileMessage;
import com.mibetro.domain.model.message.GeoLocation;
import com.mibetro.domain.model.message.Message;
import com.mibetro.domain.model.message.PendingAction;
import com.mibetro.domain.model.message.PlacemarkMessage;
import com.mibetro.domain.model.provider.Provider;
import com.mibetro.domain.model.provider.ProviderLimInfo;
import com.mibetro.rest.GsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Server JSON parsed with GsonUtil, stored by the SQLite controllers and read back; pending
 * actions leave the sync queue once a sync package holds them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SQLiteControllersTest {

    private Context context;

    @Before
    public void setUp() {
        // SQLiteDBHelper reads the storage state once, when it is loaded
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Taken after the storage state is set, so every controller built later opens the database
        // with storage mounted.
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void storesAndReadsBackDiscussionsAndMessages() {
        // The JSON holds two service items; getServiceItems(77) returns them for the discussion's
        // Id in the order given, so index 1 is the second item.
        DiscussionInfo info = GsonUtil.getGson().fromJson("{\"Id\":77,\"CiId\":1,\"ProviderId\":9,"
                + "\"Author\":{\"Id\":3,\"CiId\":1},\"WoNumber\":\"WO-5\",\"Type\":2,\"WoType\":1,"
                + "\"ServiceItems\":[{\"Id\":11,\"Name\":\"Filter change\"},{\"Id\":12,\"Name\":\"Leak check\"}]}",
                DiscussionInfo.class);
        DBDiscussionController discussions = new DBDiscussionController(context);
        discussions.insertOrUpdate(info);
        List<ServiceItem> items = discussions.getServiceItems(77);
        assertEquals(2, items.size());
        assertEquals("Leak check", items.get(1).getName());

        // Fields shared by every message below, spliced into each object: the same sender, the
        // same send and update times, and discussion 77.
        String sender = "\"Sender\":{\"Id\":3,\"CiId\":1},\"SenderProviderInfo\":{\"Id\":9,\"DtUpdated\":0},"
                + "\"DtSent\":1700000000,\"DtUpdated\":1700000000,\"Visibility\":15,\"IsPublic\":true,\"DiscussionId\":77";
        // Three messages with Ids 1, 2 and 3. The reads below cast Id 2 to FileMessage and Id 3 to
        // PlacemarkMessage, so each subtype must survive both the JSON parse and the database
        // round trip.
        Message[] messages = GsonUtil.getGson().fromJson("["
                + "{\"Id\":1,\"Type\":0,\"Text\":\"On my way\"," + sender + "},"
                + "{\"Id\":2,\"Type\":2,\"Text\":\"\",\"PublicId\":\"pub-2\",\"MimeType\":\"image/jpeg\",\"FileName\":\"a.jpg\","
                + "\"FileSize\":1234,\"Thumbnail\":{\"Width\":120,\"Height\":80,\"Url\":\"http://127.0.0.1/t.jpg\"}," + sender + "},"
                + "{\"Id\":3,\"Type\":3,\"Text\":\"Main St\",\"Name\":\"Site\",\"Address\":{\"Street1\":\"Main St\"},"
                + "\"Location\":{\"Latitude\":47.5,\"Longitude\":8.25}," + sender + "}]", Message[].class);
        DBMessageController messageController = new DBMessageController(context);
        // The discussion Id is passed separately, although each JSON message also carries
        // DiscussionId 77.
        messageController.insertOrUpdate(Arrays.asList(messages), 77);

        assertEquals("On my way", messageController.get(1).getText());
        FileMessage file = (FileMessage) messageController.get(2);
        // The thumbnail's width and URL come back from storage, not only the message text.
        assertEquals(120, file.getThumbnail().getWidth());
        assertEquals("http://127.0.0.1/t.jpg", file.getThumbnail().getUrl());
        GeoLocation location = ((PlacemarkMessage) messageController.get(3)).getLocation();
        // A delta of 0 demands exact equality; 47.5 and 8.25 are exact binary fractions (95/2 and
        // 33/4), so a lossless store returns them unchanged.
        assertEquals(47.5, location.getLatitude(), 0);
        assertEquals(8.25, location.getLongitude(), 0);

        // a company without trade links is stored as well
        DBProviderController companies = new DBProviderController(context);
        companies.insertOrUpdate(GsonUtil.getGson().fromJson("{\"Id\":9,\"DtUpdated\":0,\"Name\":\"Acme\"}", Provider.class));
        assertEquals("Acme", companies.get(9).getName());
    }

    @Test
    public void pendingActionsLeaveSyncQueueWithTheirPackage() {
        // pending actions belong to a discussion linked to one of the client's providers
        new DBClientProviderController(context).insertOrUpdate(Collections.singletonList(
                GsonUtil.getGson().fromJson("{\"Id\":9,\"DtUpdated\":0,\"Role\":2}", ProviderLimInfo.class)));
        // The discussion is stored against provider 9, the Id the client-provider link above uses;
        // both pending actions refer to the same pair (9, 77).
        new DBDiscussionController(context).insertOrUpdate(GsonUtil.getGson().fromJson(
                "{\"Id\":77,\"Title\":\"WO-5\",\"SelectedAudience\":1,\"WOState\":1}", DiscussionClientInfo.class), 9);
        DBPendingActionController actions = new DBPendingActionController(context);
        // Added first but with the later send time, 2000; checkIn is added second with 1000.
        PendingAction checkOut = new PendingAction(PendingAction.ActionType.CHECK_OUT, 2000, "done",
                new GeoLocation(1.5, 2.5), 9, 77, null, new int[]{11, 12});
        PendingAction checkIn = new PendingAction(PendingAction.ActionType.CHECK_IN, 1000, null,
                null, 9, 77, null, null);
        actions.addOrUpdate(checkOut);
        actions.addOrUpdate(checkIn);

        List<PendingAction> toSync = actions.getActionsToSync();
        // getActionsToSync returns the actions by send time, 1000 then 2000, not in insertion
        // order, so index 1 is checkOut.
        assertEquals(Arrays.asList(1000L, 2000L), Arrays.asList(toSync.get(0).getDtSend(), toSync.get(1).getDtSend()));
        // checkOut's coordinates (1.5, 2.5) and its service items {11, 12} round-trip: the
        // longitude is 2.5 and the second item is 12.
        assertEquals(2.5, toSync.get(1).getCoordinates().getLongitude(), 0);
        assertEquals(12, toSync.get(1).getSelectedServiceItems()[1]);
        assertTrue(actions.hasUnsentForDiscussion(9, 77));

        // the sync worker records the package it sent; those actions are no longer to be sent
        new DBSyncPackageController(context).addSyncPackageId(77, 9, "pkg-1",
                null, Collections.singletonList(checkIn), null);
        toSync = actions.getActionsToSync();
        assertEquals(1, toSync.size());
        // What remains is checkOut, with send time 2000.
        assertEquals(2000L, toSync.get(0).getDtSend());

        // an UNKNOWN sync status hands the package's actions back to the queue
        actions.updateSyncPackageId("pkg-1", null);
        assertEquals(2, actions.getActionsToSync().size());
        // Deleting for the pair (9, 77) removes both actions, so nothing unsent remains for that
        // pair.
        actions.deleteForDiscussion(9, 77);
        assertFalse(actions.hasUnsentForDiscussion(9, 77));
    }
}
