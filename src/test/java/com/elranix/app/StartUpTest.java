/*
 * Runs Bootstrap against the server under different failures. Each test checks what start-up
 * leaves in Memory and whether it opens the sign-in screen. A request is made to fail before
 * Bootstrap starts, either by removing its data from server.data or by adding its path to
 * server.unreachable.
 */
package com.elranix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.elranix.app.Config.Config;
import com.elranix.app.Config.Memory;
import com.elranix.app.Module.Inicio.InicioActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartUpTest extends AppTest {

    @Test
    public void loadsTheProgrammeAndOpensSignInOnce() throws Exception {
        Bootstrap bootstrap = Robolectric.setupActivity(Bootstrap.class);
        ShadowActivity shadow = shadowOf(bootstrap);
        // The device id is waited for as well, since it can be set after sign-in has been started.
        waitFor(() -> shadow.peekNextStartedActivity() != null && Memory.getDeviceId() != null);

        assertEquals(InicioActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // A second read that finds nothing shows sign-in was started exactly once.
        assertNull(shadow.getNextStartedActivity());
        assertNotNull(Memory.getToken());
        assertNotNull(Memory.getColorPalette());
        assertEquals(2, Memory.getBanner().getData().size());
        String splash = RuntimeEnvironment.getApplication().getSharedPreferences(Config.class.getName(), Context.MODE_PRIVATE).getString("configBackground", "");
        // The splash background URL is kept in shared preferences named after Config's class, and
        // it points at the local server on whatever port it took.
        assertTrue(splash.matches("http://127\\.0\\.0\\.1:\\d+/splash\\.png"));
    }

    @Test
    public void aFailingRequestKeepsSignInClosed() throws Exception {
        // Removing the terms data makes that one request fail while the other start-up requests
        // still succeed.
        server.data.remove("terms");
        Bootstrap bootstrap = Robolectric.setupActivity(Bootstrap.class);
        waitFor(() -> Memory.getPolicy() != null && Memory.getBanner() != null);
        // Policy and banner arriving does not mean every callback has run. The pause and one more
        // pass of the looper give a late start of sign-in the chance to show up.
        Thread.sleep(200);
        waitFor(() -> true);

        assertNull(Memory.getTerms());
        assertNull(shadowOf(bootstrap).getNextStartedActivity());
    }

    @Test
    public void aLostConnectionShowsANoticeOnTheSplash() throws Exception {
        // An unreachable token request fails at the connection, and the splash shows the generic
        // contact message with status 500.
        server.unreachable.add("/oauth/token");
        Bootstrap bootstrap = Robolectric.setupActivity(Bootstrap.class);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals("(500) Contactanos en ayuda@soporte.example para apoyarte.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(bootstrap).getNextStartedActivity());
    }

    @Test
    public void aLostBackgroundStillOpensSignIn() throws Exception {
        // Losing only the background does not block start-up: terms still load and sign-in opens.
        server.unreachable.add("/background");
        Bootstrap bootstrap = Robolectric.setupActivity(Bootstrap.class);
        waitFor(() -> shadowOf(bootstrap).peekNextStartedActivity() != null);

        assertEquals(InicioActivity.class.getName(), shadowOf(bootstrap).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(Memory.getTerms());
    }
}
