package com.elranix.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.MediaStore;

import com.elranix.app.Config.Config;
import com.elranix.app.Config.Main.MainActivity;
import com.elranix.app.Config.Memory;
import com.elranix.app.Config.Services.ElranixWS;
import com.elranix.app.Module.Inicio.Model.ColorPalette;
import com.elranix.app.stubs.ApiServer;
import com.elranix.app.stubs.MediaStoreProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

/**
 * Runs the app against a fresh API stand-in, with its image certificate trusted and the media
 * store registered, and with nothing left in Memory from another test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String EMAIL = "ana@correo.example";
    public static final String PASSWORD = "secreto";
    public static final String CARD = "7002000000000017";
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer();
        server.start();
        System.setProperty(MainActivity.SERVER_PROPERTY, server.url());
        HttpsURLConnection.setDefaultSSLSocketFactory(server.trust());
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Memory.setToken(null);
        Memory.setTerms(null);
        Memory.setPolicy(null);
        Memory.setBanner(null);
        Memory.setLogin(null);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Runs the main looper until the condition holds, failing after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
        }
        fail("timed out");
    }

    /**
     * What start-up and sign-in leave in Memory, requested through the app's own API client.
     */
    protected void signIn() throws Exception {
        Memory.setToken(MainActivity.getElranixAuthWS().token(Config.getBasicAuth(), Config.SCOPE, "client_credentials").execute().body());
        Memory.setColorPalette(new ColorPalette());
        ElranixWS ws = MainActivity.getDefaultServiceInstance();
        Memory.setBanner(ws.banners(Memory.getToken().getBearerToken(), Config.APP_ID).execute().body());
        Memory.setLogin(ws.login(Memory.getToken().getBearerToken(), EMAIL, PASSWORD).execute().body());
    }
}
