/*
 * Drives the help screen through a logged-in session: each test reaches the dashboard, taps the
 * drawer's third entry and follows the started intents into the screens behind the help buttons. A
 * fresh AppSession is started before each test and stopped after it, so no test inherits another's
 * login. A click only records the intent it starts. nextStarted reads that intent back, and
 * app.open brings the target activity to life so its own views can be checked.
 */
package com.mibetro.getcrupros;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * The help screen from the dashboard's drawer: support call and e-mail with the region's contacts, the
 * FAQ page and the terms web page.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpTest {

    private AppSession app;

    @Before
    public void setUp() throws Exception {
        app = AppSession.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Returns the activity started by the drawer item at position 2. The click records its intent
     * on the dashboard's shadow, and app.open builds the activity from that recorded intent.
     */
    private Activity openHelp() {
        Activity dashboard = app.loginToDashboard().get();
        ListView drawer = dashboard.findViewById(R.id.drawerList);
        drawer.performItemClick(null, 2, 2);
        return app.open(shadowOf(dashboard).getNextStartedActivity()).get();
    }

    /**
     * Some screens start their intent through the application context instead of the activity,
     * which leaves the activity's shadow empty, so the application's shadow is checked second.
     * Reading a started intent removes it from the shadow's queue, so each button's intent must be
     * read once, right after its click.
     */
    private static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void callsAndMailsSupportAndShowsFaq() {
        Activity help = openHelp();
        help.findViewById(R.id.callUs).performClick();
        Intent dial = nextStarted(help);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Every non-digit is stripped from the dialed number, so spaces, dashes, a plus sign or a
        // country prefix don't affect the check; only the trailing digits are compared.
        assertTrue(dial.getData().getSchemeSpecificPart().replaceAll("[^0-9]", "").endsWith("5550199"));

        help.findViewById(R.id.emailUs).performClick();
        assertArrayEquals(new String[]{"support@example.com"}, nextStarted(help).getStringArrayExtra(Intent.EXTRA_EMAIL));

        help.findViewById(R.id.faq).performClick();
        Activity faq = app.open(nextStarted(help)).get();
        WebView page = faq.findViewById(R.id.tos);
        // The FAQ page hands its HTML to loadDataWithBaseURL after opening, so the test polls
        // until that call has happened. The check for "<" only proves that markup arrived, not
        // what it says.
        AppSession.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<"));
    }

    @Test
    public void termsPageCarriesCountryAndLanguage() {
        Activity help = openHelp();
        help.findViewById(R.id.terms).performClick();
        Activity terms = app.open(nextStarted(help)).get();
        WebView page = terms.findViewById(R.id.webView);
        // The whole URL must match, query order included, because getLastLoadedUrl returns the
        // exact string the WebView was given.
        assertEquals("https://cdn.docs.example/terms-conditions/?country=us&lang=en&ismobile=1",
                shadowOf(page).getLastLoadedUrl());
        assertEquals(terms.getString(R.string.terms_bar_text), terms.getTitle().toString());
    }
}
