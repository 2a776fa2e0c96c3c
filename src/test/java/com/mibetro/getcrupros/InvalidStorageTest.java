/*
 * Runs the launcher while Environment reports unmounted external storage and checks that it only
 * forwards to the invalid-storage screen and finishes itself. The nested shadow replaces
 * getExternalStorageState for the whole sandbox. The separate instrumented package gives this
 * class its own sandbox, so the state read when the database helper loads is the unmounted one.
 * The forwarded intent is then used to build the invalid-storage screen and look for its message.
 */
package com.mibetro.getcrupros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.mibetro.common.activity.InvalidStorageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * With the shared storage unmounted the launcher shows only the invalid-storage screen. The storage state is
 * read once when SQLiteDBHelper loads, so this class runs in a sandbox of its own (its own instrumented package).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = InvalidStorageTest.UnmountedStorageShadow.class,
        instrumentedPackages = "com.mibetro.getcrupros.unmounted")
public class InvalidStorageTest {

    @Implements(Environment.class)
    public static class UnmountedStorageShadow extends ShadowEnvironment {
        @Implementation
        protected static String getExternalStorageState() {
            return Environment.MEDIA_UNMOUNTED;
        }
    }

    @Test
    public void theLauncherShowsOnlyTheInvalidStorageScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(InvalidStorageActivity.class.getName(), next.getComponent().getClassName());
        // The launcher must finish, so it can't be reached again behind the invalid-storage
        // screen.
        assertTrue(login.isFinishing());
        InvalidStorageActivity screen = Robolectric.buildActivity(InvalidStorageActivity.class, next).setup().get();
        String message = screen.getString(R.string.misc_lbl_invalid_storage);
        // The expected message is also the assertion's failure text, so a failure prints the
        // string that was looked for.
        assertTrue(message, ChatsFlowTest.text(screen).contains(message));
    }
}
