/*
 * Tests VirtualCardActivity after signIn. It covers the member data and QR code in portrait, the
 * card alone in landscape, and the code dialog that assigns an account or adds points, whether the
 * code is typed or scanned. openCard sets the card field that text and sendCode read, so it must
 * run first in each test. alert waits past the progress dialog for the message produced by the
 * server's answer.
 */
package com.elranix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elranix.app.Config.Main.MainScanActivity;
import com.elranix.app.Module.Principal.VirtualCardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class VirtualCardTest extends AppTest {
    private VirtualCardActivity card;

    private VirtualCardActivity openCard() throws Exception {
        signIn();
        card = Robolectric.setupActivity(VirtualCardActivity.class);
        // The QR drawable is set only after the screen has been filled, so its presence is what
        // openCard waits for.
        waitFor(() -> card.findViewById(R.id.qrCode) != null && ((ImageView) card.findViewById(R.id.qrCode)).getDrawable() != null);
        return card;
    }

    private String text(int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /**
     * Opens the code dialog with the given button, types the code and accepts it.
     */
    private Dialog sendCode(int button, String code) throws Exception {
        // Clearing the last alert makes alert() wait for a new message instead of returning an old
        // one.
        ShadowAlertDialog.reset();
        card.findViewById(button).performClick();
        // The code dialog is the latest dialog, the one opened by the button tap.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.code)).setText(code);
        dialog.findViewById(R.id.accept).performClick();
        return dialog;
    }

    /**
     * The message of the next alert after the progress widget.
     */
    private static String alert() throws Exception {
        // ProgressDialog is itself an AlertDialog, so it is skipped to reach the result message.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void portraitShowsTheMemberAndTheLocalQrCode() throws Exception {
        openCard();
        // The level text is filled asynchronously, so it is waited for before the other fields are
        // read.
        waitFor(() -> text(R.id.memberLevel).equals("Plata"));
        assertEquals("AL", text(R.id.initialsText));
        assertEquals("Ana López", text(R.id.name));
        assertEquals(EMAIL, text(R.id.email));
        // The birthdate shows day, abbreviated Spanish month and year, separated by dashes.
        assertEquals("04-Ago-1985", text(R.id.birthdate));
        assertEquals("120 puntos", text(R.id.textCoins));
        assertEquals(CARD, text(R.id.qrCodeText));
        assertEquals("ACC-0001", text(R.id.qrAccountCode));
        assertEquals(View.VISIBLE, card.findViewById(R.id.default_toolbar_layer).getVisibility());

        card.onBackPressed();
        assertTrue(card.isFinishing());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeShowsOnlyTheCardInWhite() throws Exception {
        openCard();
        assertEquals(View.GONE, card.findViewById(R.id.default_toolbar_layer).getVisibility());
        // In landscape the card number is drawn in white and the toolbar layer is gone.
        assertEquals(Color.WHITE, ((TextView) card.findViewById(R.id.qrCodeText)).getCurrentTextColor());
        assertEquals(CARD, text(R.id.qrCodeText));
    }

    @Test
    public void aFreeCodeAssignsItsAccountOnce() throws Exception {
        openCard();
        Dialog dialog = sendCode(R.id.acumula, "ASIGNA1");
        assertEquals("Cuenta Asignada", alert());
        // On success the code field is cleared and the dialog is closed.
        assertEquals("", ((EditText) dialog.findViewById(R.id.code)).getText().toString());
        assertFalse(dialog.isShowing());

        // Sending the same code again is refused, and the typed code stays in the dialog.
        sendCode(R.id.acumula, "ASIGNA1");
        assertEquals("Revisar Datos", alert());
        assertEquals("ASIGNA1", ((EditText) dialog.findViewById(R.id.code)).getText().toString());
    }

    @Test
    public void aPointsCodeAddsItsPoints() throws Exception {
        openCard();
        sendCode(R.id.reclama, "PUNTOS50");
        assertEquals("Los Puntos han sido acumulados", alert());
        // balance reads the server's points for the card: the 120 shown before plus the 50 from
        // this code gives 170.
        assertEquals(170, server.balance(CARD));
    }

    @Test
    public void aScannedCodeIsSubmitted() throws Exception {
        openCard();
        // The scan button lives in the code dialog, so the dialog is opened first and kept.
        card.findViewById(R.id.acumula).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ShadowAlertDialog.reset();
        dialog.findViewById(R.id.scan).performClick();

        ShadowActivity.IntentForResult scan = shadowOf(card).getNextStartedActivityForResult();
        assertEquals(MainScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner must be started for a result with this fixed request code.
        assertEquals(49374, scan.requestCode);
        // Feeding the result back fills the code field and submits it without a tap on accept.
        shadowOf(card).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "ASIGNA1"));
        assertEquals("ASIGNA1", ((EditText) dialog.findViewById(R.id.code)).getText().toString());
        assertEquals("Cuenta Asignada", alert());
    }
}
