/*
 * Tests the banner detail screen. Each test signs in through AppTest, opens PrincipalActivity,
 * taps one gallery entry and waits for the expiry view that only the detail has. The tests then
 * check the banner texts, which share buttons show, and what a share tap does with storage
 * permission granted, refused, or before the image has loaded. Intents and permission requests are
 * read from Robolectric's record of the activity, not actually launched.
 */
package com.elranix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elranix.app.Module.Principal.PrincipalActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class CouponTest extends AppTest {
    /**
     * The five share buttons, each of which must be hidden for a banner that is not shared.
     */
    private static final int[] SHARE = {R.id.shareFacebook, R.id.shareTwitter, R.id.shareEmail, R.id.shareWhatsapp, R.id.shareMessenger};

    private PrincipalActivity openBanner(int index) throws Exception {
        signIn();
        PrincipalActivity home = Robolectric.setupActivity(PrincipalActivity.class);
        // The gallery is filled only after the API answers, so the tap must wait for it to exist.
        waitFor(() -> home.findViewById(R.id.galery) != null);
        ((ViewFlipper) home.findViewById(R.id.galery)).getChildAt(index).performClick();
        // caduca appears only once the detail is in place, so its presence marks the detail as
        // shown.
        waitFor(() -> home.findViewById(R.id.caduca) != null);
        return home;
    }

    /**
     * The detail's own views: the home gallery below it holds views with the same ids.
     */
    private static View detail(PrincipalActivity home) {
        // titulo, descripcion and imagen are looked up under this parent, so they must sit in the
        // same container as caduca.
        return (View) home.findViewById(R.id.caduca).getParent();
    }

    private static String text(PrincipalActivity home, int id) {
        return ((TextView) detail(home).findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheBannerAndItsExpiry() throws Exception {
        PrincipalActivity home = openBanner(0);
        assertEquals("2x1 en café", text(home, R.id.titulo));
        assertEquals("Válido de lunes a viernes.", text(home, R.id.descripcion));
        // The expiry is a fixed Spanish prefix followed by the date with the day first.
        assertEquals("Fecha de expiración: 31/12/2026", text(home, R.id.caduca));
        assertEquals(View.VISIBLE, home.findViewById(R.id.shareTwitter).getVisibility());
    }

    @Test
    public void aBannerNotSharedHidesTheShareButtonsAndItsMissingExpiry() throws Exception {
        // The second gallery entry is the banner set up as not shared and without an expiry.
        PrincipalActivity home = openBanner(1);
        for (int id : SHARE)
            assertEquals(View.GONE, home.findViewById(id).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.caduca).getVisibility());
    }

    @Test
    public void sharingOnTwitterPutsTheImageInTheMediaStore() throws Exception {
        // Granting storage up front lets the tap go straight to the chooser without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PrincipalActivity home = openBanner(0);
        ImageView imagen = detail(home).findViewById(R.id.imagen);
        // Sharing needs the loaded bitmap, so the tap waits until the image view holds a
        // BitmapDrawable.
        waitFor(() -> imagen.getDrawable() instanceof BitmapDrawable);
        home.findViewById(R.id.shareTwitter).performClick();

        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.twitter.android", share.getPackage());
        assertTrue(share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://media/"));
        // The share text carries the signed-in card number and this banner's promID, which is 1
        // here.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("promotion.php?rfinfo=" + CARD + "&promID=1"));
    }

    @Test
    public void refusingStorageShowsAToastAndSharesNothing() throws Exception {
        PrincipalActivity home = openBanner(0);
        ImageView imagen = detail(home).findViewById(R.id.imagen);
        waitFor(() -> imagen.getDrawable() instanceof BitmapDrawable);
        home.findViewById(R.id.shareTwitter).performClick();
        // Without the grant, the tap asks for the storage permission instead of sharing.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // The refusal is delivered by hand, because Robolectric does not answer permission
        // requests itself.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals("No se puede compartir.", ShadowToast.getTextOfLatestToast());
        // The only start recorded is the permission request's own intent, and nothing follows it,
        // so no chooser was opened.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aShareTapBeforeTheImageShowsIsIgnored() throws Exception {
        // Pointing the first banner's image at a file that does not exist keeps the image view
        // from ever getting a bitmap.
        server.data.getAsJsonArray("banners").get(0).getAsJsonObject().getAsJsonObject("media").addProperty("url", "http://{images}/missing.jpg");
        PrincipalActivity home = openBanner(0);
        home.findViewById(R.id.shareTwitter).performClick();

        // With no image loaded, the tap neither asks for permission nor starts anything.
        assertNull(shadowOf(home).getLastRequestedPermission());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
