/*
 * Static fields written and read by screens and network callbacks for the life of the process.
 * Nothing is persisted, so every value starts as null or false again after a restart, and a read
 * before the matching set returns null. setToken and setLogin are called from main-thread Retrofit
 * callbacks, and later screens read what they stored: InicioActivity reads the token, and
 * PerfilActivity reads the login reply.
 */
package com.elranix.app.Config;

import android.location.Location;

import com.elranix.app.Module.Inicio.Model.ColorPalette;
import com.elranix.app.Module.Inicio.Services.Response.AuthTokenResponse;
import com.elranix.app.Module.Inicio.Services.Response.BackgroundResponse;
import com.elranix.app.Module.Inicio.Services.Response.BannerResponse;
import com.elranix.app.Module.Inicio.Services.Response.LoginResponse;
import com.elranix.app.Module.Inicio.Services.Response.PolicyResponse;
import com.elranix.app.Module.Inicio.Services.Response.TermResponse;

/**
 * State shared by every screen while the app runs.
 */
public final class Memory {
    /**
     * Null until a getToken request succeeds.
     */
    private static AuthTokenResponse token;
    /**
     * MainFragment's styling and card-colour methods call getColorPrimary on it directly, so it
     * must be set before any of them runs.
     */
    private static ColorPalette colorPalette;
    private static String simpleBackground;
    private static BackgroundResponse background;
    private static TermResponse terms;
    private static PolicyResponse policy;
    /**
     * Must hold a reply with a list before InicioPrincipalFragment shows, because that fragment
     * iterates the list.
     */
    private static BannerResponse banner;
    /**
     * Set by InicioActivity only after a successful sign-in; PerfilActivity reads its nested data
     * without null checks.
     */
    private static LoginResponse login;
    private static String deviceId;
    private static Location location;
    private static boolean socialLogin;

    public static AuthTokenResponse getToken() {
        return token;
    }

    public static void setToken(AuthTokenResponse token) {
        Memory.token = token;
    }

    public static ColorPalette getColorPalette() {
        return colorPalette;
    }

    public static void setColorPalette(ColorPalette colorPalette) {
        Memory.colorPalette = colorPalette;
    }

    public static String getSimpleBackground() {
        return simpleBackground;
    }

    public static void setSimpleBackground(String simpleBackground) {
        Memory.simpleBackground = simpleBackground;
    }

    public static void setBackground(BackgroundResponse background) {
        Memory.background = background;
    }

    public static TermResponse getTerms() {
        return terms;
    }

    public static void setTerms(TermResponse terms) {
        Memory.terms = terms;
    }

    public static PolicyResponse getPolicy() {
        return policy;
    }

    public static void setPolicy(PolicyResponse policy) {
        Memory.policy = policy;
    }

    public static BannerResponse getBanner() {
        return banner;
    }

    public static void setBanner(BannerResponse banner) {
        Memory.banner = banner;
    }

    public static LoginResponse getLogin() {
        return login;
    }

    public static void setLogin(LoginResponse login) {
        Memory.login = login;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setDeviceId(String deviceId) {
        Memory.deviceId = deviceId;
    }

    public static void setLocation(Location location) {
        Memory.location = location;
    }

    public static boolean isSocialLogin() {
        return socialLogin;
    }
}
