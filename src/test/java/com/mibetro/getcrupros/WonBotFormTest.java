/*
 * Drives the bot form screen, started from a work order's action links, on the session from
 * WorkOrderPath.start(), and checks the outcome in the server log and in the work order's
 * discussion state. Each test reads the HTML the screen last loaded, and script() calls the page
 * bridge by reflection with JSON strings in place of the page's fields. Screens that the bot or
 * signature flow starts are found with next(). Their results are handed back with receiveResult,
 * because Robolectric delivers none by itself.
 */
package com.mibetro.getcrupros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mibetro.getcrupros.select.OptionSelectActivity;
import com.mibetro.getcrupros.signature.SignatureCaptureActivity;
import com.mibetro.getcrupros.signature.SignatureContactConfirmationActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Method;
import java.net.URL;
import java.util.Arrays;

/**
 * The bot's form screen (WonBotActivity) with the stand-in's reject and completion forms, the option
 * screen for a multiple select and the customer's signature. Robolectric's WebView runs no page script, so the test
 * makes the calls that the screen's script makes on the page's events (GetCruBot.submitForm, selectOptions,
 * captureSignature), with the fields the page holds.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WonBotFormTest {

    private AppSession app;

    @Before
    public void setUp() throws Exception {
        app = WorkOrderPath.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Rejecting opens the bot's reject form; without a comment the bot answers the form again, with one it rejects. */
    @Test
    public void rejectFormNeedsCommentThenRejectsWorkOrder() throws Exception {
        Activity actions = WorkOrderPath.openActions(app, "WO-1001", "Reject");
        WorkOrderPath.tapLink(actions.getWindow().getDecorView(), "Reject");
        // Waits for the bot screen to be started from the actions screen and opens it.
        Activity bot = app.open(next(actions, WonBotActivity.class)).get();
        assertTrue(page(bot).contains("Reject work order WO-1001"));
        // a form sent by GET reaches the bot with its values whole
        script(bot, "submitForm", "/form/reject", "get", "{\"comment\":\"Rain & wind\"}");
        // The values travel as a URL query: the space becomes "+" and "&" becomes "%26". The
        // trailing space in the match ends the query, so no extra parameter may follow.
        AppSession.waitFor(() -> app.server.log().stream().anyMatch(l -> l.contains("/form/reject?comment=Rain+%26+wind ")));
        // A comment of only a space counts as empty, so the bot answers with the form again,
        // carrying the prompt.
        script(bot, "submitForm", "/form/reject", "post", "{\"comment\":\" \"}");
        AppSession.waitFor(() -> page(bot).contains("Please enter a comment."));
        script(bot, "submitForm", "/form/reject", "post", "{\"comment\":\"Outside our trade\"}");
        AppSession.waitFor(bot::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bot).getResultCode());
        // The discussion's state must be the value the server sets for a rejected work order.
        assertEquals("4", WorkOrderPath.discussion(app, 1001).get("WOState").getAsString());
    }

    /** The completion form's service items are checked on the option screen and go back into the page's select. */
    @Test
    public void serviceItemsChosenOnOptionScreenAreCompleted() throws Exception {
        Activity bot = openCompletionForm();
        Element select = Jsoup.parse(page(bot)).getElementById("serviceItems");
        JSONArray options = new JSONArray();
        // Copies every option of the page's select, none selected, into the JSON shape that
        // selectOptions takes.
        for (Element option : select.select("option")) {
            options.put(new JSONObject().put("value", option.val()).put("text", option.text()).put("selected", false));
        }
        script(bot, "selectOptions", new JSONObject().put("id", "serviceItems").put("multiple", true).put("options", options).toString());
        Intent choosing = next(bot, OptionSelectActivity.class);
        Activity chooser = app.open(choosing).get();
        ListView list = chooser.findViewById(R.id.options);
        View row = WorkOrderPath.find(list, "Pipe replacement");
        // Checks the "Pipe replacement" row and applies. The chooser's result is then passed to
        // the bot as if Android had returned it.
        list.performItemClick(row, list.getPositionForView(row), 0);
        shadowOf(chooser).clickMenuItem(R.id.apply);
        shadowOf(bot).receiveResult(choosing, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // The bot hands the chosen values back to the page with getCruSetOptions(id, values). Here
        // "2" is the value of "Pipe replacement".
        assertEquals("getCruSetOptions(\"serviceItems\",[\"2\"])", shadowOf(web(bot)).getLastEvaluatedJavascript());

        script(bot, "submitForm", "/form/complete", "post", "{\"comment\":\"Pipe replaced\",\"serviceItems\":[\"2\"]}");
        AppSession.waitFor(bot::isFinishing);
        JsonObject workOrder = WorkOrderPath.discussion(app, 1001);
        assertEquals("7", workOrder.get("WOState").getAsString());
        // The submitted item 2 must come back as the first completed service item.
        assertEquals(2, workOrder.getAsJsonArray("CompletedServiceItems").get(0).getAsInt());
    }

    /** The customer signs, the signer is confirmed, the signature is uploaded into the form and sent with it. */
    @Test
    public void customerSignatureIsUploadedWithCompletion() throws Exception {
        Activity bot = openCompletionForm();
        // Asks the bot to capture a signature for the page's field named "signature".
        script(bot, "captureSignature", "signature");
        Intent capturing = next(bot, SignatureCaptureActivity.class);
        ActivityController<Activity> captureScreen = app.open(capturing);
        Activity capture = captureScreen.get();
        ViewGroup container = capture.findViewById(R.id.signatureContainer);
        // The signature pad is the container's last child.
        View pad = container.getChildAt(container.getChildCount() - 1);
        // Draws one stroke from (10,10) to (60,40), with down, move and up 0, 50 and 100 ms after
        // t. The ink enables the Next button.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 60, 40, 0));
        AppSession.waitFor(() -> capture.getWindow().getDecorView().findViewById(R.id.next).isEnabled());
        capture.getWindow().getDecorView().findViewById(R.id.next).performClick();
        Intent confirming = next(capture, SignatureContactConfirmationActivity.class);
        // the phone turns while the signer is confirmed
        Activity turned = captureScreen.recreate().get();
        Activity contact = app.open(confirming).get();
        ((EditText) contact.findViewById(R.id.name)).setText("Dana Brooks");
        shadowOf(contact).clickMenuItem(R.id.done);
        shadowOf(turned).receiveResult(confirming, shadowOf(contact).getResultCode(), shadowOf(contact).getResultIntent());
        // The confirmed name makes the capture screen finish and return its result, which is then
        // given to the bot.
        assertTrue(turned.isFinishing());
        shadowOf(bot).receiveResult(capturing, shadowOf(turned).getResultCode(), shadowOf(turned).getResultIntent());
        AppSession.waitFor(() -> String.valueOf(shadowOf(web(bot)).getLastEvaluatedJavascript()).startsWith("getCruSetFile(\"signature\","));
        // Strips the call's name and closing bracket and parses the arguments as a JSON array.
        // Example: getCruSetFile("signature","u") gives ["signature","u"], and index 1 is the
        // uploaded file's URL.
        String url = new JSONArray("[" + shadowOf(web(bot)).getLastEvaluatedJavascript().replaceAll("^getCruSetFile\\(|\\)$", "") + "]").getString(1);
        Bitmap signature = BitmapFactory.decodeStream(new URL(url).openStream());
        int[] pixels = new int[signature.getWidth() * signature.getHeight()];
        signature.getPixels(pixels, 0, signature.getWidth(), 0, 0, signature.getWidth(), signature.getHeight());
        // The downloaded image must hold at least one fully black pixel, or the stroke did not
        // reach the upload.
        assertTrue("blank signature", Arrays.stream(pixels).anyMatch(p -> p == Color.BLACK));

        script(bot, "submitForm", "/form/complete", "post",
                new JSONObject().put("comment", "Done").put("signature", url).put("SignerName", "Dana Brooks").toString());
        AppSession.waitFor(bot::isFinishing);
        JsonObject workOrder = WorkOrderPath.discussion(app, 1001);
        assertEquals("Dana Brooks", workOrder.get("SignedBy").getAsString());
        JsonArray attachments = workOrder.getAsJsonArray("Attachments");
        // The signature is the work order's newest attachment, stored as a PNG.
        assertEquals("image/png", attachments.get(attachments.size() - 1).getAsJsonObject().get("MimeType").getAsString());
    }

    /** Accept, check in and check out (at the phone's location); the check-out leads to the bot's completion form. */
    private Activity openCompletionForm() throws InterruptedException {
        // Grants both location permissions, enables GPS and sets a fresh fix with 10 m accuracy,
        // so the check in and check out have a location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.7817);
        here.setLongitude(-89.6501);
        here.setAccuracy(10);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);
        Activity actions = WorkOrderPath.openActions(app, "WO-1001", "Accept");
        // Each step gives the link to tap, the state the discussion must reach, and the link that
        // must appear next. Example: tapping "Accept" waits for state "2" and a "Check in" link.
        String[][] steps = {{"Accept", "2", "Check in"}, {"Check in", "5", "Check out"}};
        for (String[] step : steps) {
            // the message list renders a message again only when its update time, in seconds, has changed
            Thread.sleep(1000);
            WorkOrderPath.tapLink(actions.getWindow().getDecorView(), step[0]);
            AppSession.waitFor(() -> step[1].equals(WorkOrderPath.discussion(app, 1001).get("WOState").getAsString())
                    && WorkOrderPath.find(actions.getWindow().getDecorView(), step[2]) != null);
        }
        // Checking out opens the bot with the completion form, which must show no prompt before
        // anything is sent.
        WorkOrderPath.tapLink(actions.getWindow().getDecorView(), "Check out");
        Activity bot = app.open(next(actions, WonBotActivity.class)).get();
        assertTrue(page(bot).contains("Completion details WO-1001"));
        assertFalse(page(bot).contains("Please enter"));
        return bot;
    }

    /** The screen of the given class started last (Robolectric lists the screens started from any screen). */
    private static Intent next(Activity from, Class<?> type) {
        // peekNextStartedActivity does not remove the intent, so the wait and the return see the
        // same one. The space after the simple name keeps a class from matching a longer name that
        // starts with it.
        AppSession.waitFor(() -> String.valueOf(shadowOf(from).peekNextStartedActivity()).contains(type.getSimpleName() + " "));
        return shadowOf(from).peekNextStartedActivity();
    }

    private static WebView web(Activity bot) {
        return bot.findViewById(R.id.webView);
    }

    private static String page(Activity bot) {
        // Only the last loaded HTML is returned, so a page the bot loads again replaces the
        // earlier one.
        return shadowOf(web(bot)).getLastLoadDataWithBaseURL().data;
    }

    /** Calls the screen's script bridge as the page's script does. */
    private static void script(Activity bot, String name, String... args) throws Exception {
        // The bridge is the object the screen registered under the name GetCruBot.
        Object bridge = shadowOf(web(bot)).getJavascriptInterface("GetCruBot");
        // Every declared method with that name is invoked with the string arguments. setAccessible
        // also lets non-public methods be reached. A method whose parameter count differs makes
        // invoke throw.
        for (Method method : bridge.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                method.invoke(bridge, (Object[]) args);
            }
        }
        AppSession.waitFor(() -> true);
    }
}
