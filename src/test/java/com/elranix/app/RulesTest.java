/*
 * Checks three rules without any server. It covers how ErrorLng turns a status, a type and the
 * server's text into a message, how Util.convertDate reorders date parts, and which Retrofit
 * responses MainActivity accepts.
 */
package com.elranix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elranix.app.Config.Main.MainActivity;
import com.elranix.app.Util.ErrorLng;
import com.mno.init.Core.Object.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void errorsTranslateByTextThenLastStatusCodeOfTheirType() {
        // Known server text decides the message even when the status differs, and spaces around
        // the text are ignored.
        assertEquals("(403) Usuario incorrecto.", new ErrorLng(404, 2, " unauthorized to access this program data ").translate());
        assertEquals("(45) Contactanos en ayuda@soporte.example para apoyarte.", new ErrorLng(409, 1, "unknown").translate());
        // With no text, the status and the type pick the message, and an unknown status gives an
        // empty string.
        assertEquals("(404) Usuario incorrecto", new ErrorLng(404, 2, null).translate());
        assertEquals("Not Found", new ErrorLng(404, 1, " Not Found ").translate());
        assertEquals("", new ErrorLng(999, 2, null).translate());
        // Unrecognised text of type 2 becomes the contact message, while the same text of type 3
        // is returned unchanged.
        assertEquals("(500) Contactanos en ayuda@soporte.example para apoyarte.", new ErrorLng(500, 2, "Server error").translate());
        assertEquals("Server error", new ErrorLng(500, 3, "Server error").translate());
    }

    @Test
    public void datesSwapTheirOrderAndSeparator() {
        assertEquals("31/12/2026", Util.convertDate("2026-12-31", "-", "/", Util.DATE_ORDER_RIGHT, Util.DATE_ORDER_LEFT));
        // With equal orders the parts stay in place and only the separator changes, so a-b-c
        // becomes a.b.c.
        assertEquals("2026.12.31", Util.convertDate("2026-12-31", "-", ".", Util.DATE_ORDER_RIGHT, Util.DATE_ORDER_RIGHT));
    }

    @Test
    public void onlyASuccessfulResponseWithABodyIsValid() {
        MainActivity activity = new MainActivity();
        assertTrue(activity.isValidResponse(Response.success("ok")));
        // A success with a null body is rejected, as are an error status and a null response.
        assertFalse(activity.isValidResponse(Response.success(null)));
        assertFalse(activity.isValidResponse(Response.error(401, ResponseBody.create(MediaType.get("application/json"), "{}"))));
        assertFalse(activity.isValidResponse(null));
    }
}
