/*
 * Tests sign-in on InicioActivity and the home screen it leads to. signInWith leaves Memory as
 * start-up would but without a login, then fills the form and taps login. The tests follow the
 * recorded intent into PrincipalActivity, open a banner detail and go back, and then follow the
 * toolbar buttons to the virtual card and profile screens.
 */
package com.elranix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elranix.app.Config.Memory;
import com.elranix.app.Module.Inicio.InicioActivity;
import com.elranix.app.Module.Perfil.PerfilActivity;
import com.elranix.app.Module.Principal.Fragments.InicioPrincipalFragment;
import com.elranix.app.Module.Principal.Fragments.SlideDetallePrincipalFragment;
import com.elranix.app.Module.Principal.PrincipalActivity;
import com.elranix.app.Module.Principal.VirtualCardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeTest extends AppTest {

    private InicioActivity signInWith(String password) throws Exception {
        signIn();
        // Clearing the login that signIn stored means the login checked later can only come from
        // the form's own request.
        Memory.setLogin(null);
        InicioActivity inicio = Robolectric.setupActivity(InicioActivity.class);
        inicio.getUi().getEditText(R.id.email).setText(EMAIL);
        inicio.getUi().getEditText(R.id.password).setText(password);
        inicio.getUi().getButton(R.id.login).performClick();
        return inicio;
    }

    @Test
    public void signingInOpensHomeWithOneGalleryViewPerBanner() throws Exception {
        InicioActivity inicio = signInWith(PASSWORD);
        waitFor(() -> shadowOf(inicio).peekNextStartedActivity() != null);
        // Reading the intent takes it out of the record, so it is kept and reused to build the
        // home screen.
        Intent next = shadowOf(inicio).getNextStartedActivity();
        assertEquals(PrincipalActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(inicio.isFinishing());
        // The card number comes from the login response that the form's request stored in Memory.
        assertEquals(CARD, Memory.getLogin().getData().getMembership().getMembershipNumber());

        PrincipalActivity home = Robolectric.buildActivity(PrincipalActivity.class, next).setup().get();
        waitFor(() -> home.findViewById(R.id.galery) != null);
        ViewFlipper galery = home.findViewById(R.id.galery);
        // Two children match the two banners the server returns, one view per banner.
        assertEquals(2, galery.getChildCount());
        assertTrue(galery.isFlipping());
    }

    @Test
    public void aWrongPasswordShowsTheSpanishErrorAndStays() throws Exception {
        InicioActivity inicio = signInWith("otra");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The server's 404 for a wrong user reaches the dialog as Spanish text with the status in
        // brackets.
        assertEquals("(404) Usuario incorrecto", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // After the error nothing is started and the sign-in screen stays open.
        assertNull(shadowOf(inicio).getNextStartedActivity());
        assertFalse(inicio.isFinishing());
    }

    @Test
    public void bannerOpensItsDetailAndBackRestoresHome() throws Exception {
        signIn();
        PrincipalActivity home = Robolectric.setupActivity(PrincipalActivity.class);
        waitFor(() -> home.findViewById(R.id.galery) != null);
        ViewFlipper galery = home.findViewById(R.id.galery);
        galery.getChildAt(0).performClick();
        // The tap replaces the home fragment in fragmentPrincipal with
        // SlideDetallePrincipalFragment.
        waitFor(() -> home.getFragmentManager().findFragmentById(R.id.fragmentPrincipal) instanceof SlideDetallePrincipalFragment);
        // Opening a detail stops the gallery's flipping and hides the menu button, and going back
        // restores both.
        assertFalse(galery.isFlipping());
        assertEquals(View.GONE, home.findViewById(R.id.menu).getVisibility());
        assertEquals("Cupones", ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());

        home.onBackPressed();
        // Back shows the same instance that getSingleton returns, not a new home fragment.
        waitFor(() -> home.getFragmentManager().findFragmentById(R.id.fragmentPrincipal) == InicioPrincipalFragment.getSingleton());
        assertEquals("Inicio", ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.back).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.profile).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.menu).getVisibility());
        assertTrue(galery.isFlipping());

        home.findViewById(R.id.menu).performClick();
        assertEquals(VirtualCardActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.profile).performClick();
        Intent perfil = shadowOf(home).getNextStartedActivity();
        // The profile screen is built from the recorded intent so that its fields can be read.
        // They must show the signed-in member's name, email and card number.
        PerfilActivity profile = Robolectric.buildActivity(PerfilActivity.class, perfil).setup().get();
        assertEquals("Ana López", ((TextView) profile.findViewById(R.id.name)).getText().toString());
        assertEquals(EMAIL, ((TextView) profile.findViewById(R.id.email)).getText().toString());
        assertEquals(CARD, ((TextView) profile.findViewById(R.id.qrCodeText)).getText().toString());
    }
}
