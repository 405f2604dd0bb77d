/*
 * Subclasses choose a layout in their constructor through setActivityLayout, because onCreate
 * inflates it first and only then builds the UiService and ProgressService; getUi and getProgress
 * return null before that. API clients are built with Retrofit on each call, and their callbacks
 * are posted to the main looper, so response handlers may touch views. getToken stores the
 * client-credentials token in Memory for later calls. Permission answers go to the listener
 * registered last, activity results go to the listener registered for that request code, and
 * fragments are stacked by setFragment and unwound by onBackPressed.
 */
package com.elranix.app.Config.Main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.elranix.app.Config.Config;
import com.elranix.app.Config.Memory;
import com.elranix.app.Config.Services.ElranixWS;
import com.elranix.app.Module.Inicio.Services.Response.AuthTokenResponse;
import com.elranix.app.R;
import com.elranix.app.Util.Ui.ProgressService;
import com.elranix.app.Util.Ui.UiService;
import com.mno.init.Core.Interface.OnActivityResult;
import com.mno.init.Core.Interface.OnPermissionResult;
import com.mno.init.Core.Object.Permission;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of every screen: its layout, views, progress widgets, preferences, permissions, activity
 * results, the API clients and the fragment shown in R.id.fragmentPrincipal.
 */
public class MainActivity extends Activity {
    /**
     * Points both API clients at another server (the stand-in) instead of Config's URLs.
     */
    public static final String SERVER_PROPERTY = "elranix.server";
    /**
     * One request code serves every permission request, and onRequestPermissionsResult does not
     * check it, so only the listener from the latest requestPermission call is answered.
     */
    private static final int PERMISSION_REQUEST = 1;
    /**
     * Layout resource inflated by onCreate; it must be set before onCreate runs, as every subclass
     * here does in its constructor.
     */
    private int activityLayout;
    private UiService ui;
    private ProgressService progress;
    /**
     * Listener of the last requestPermission call; a later request replaces it, so with two
     * overlapping requests only the second listener hears back.
     */
    private OnPermissionResult permissionResult;
    /**
     * Listeners keyed by request code; registering a code twice keeps only the newer listener, and
     * entries are never removed.
     */
    private HashMap<Integer, OnActivityResult> activityResults = new HashMap<>();

    public void setActivityLayout(int activityLayout) {
        this.activityLayout = activityLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must exist before UiService wraps the decor view on the next line.
        setContentView(activityLayout);
        ui = new UiService(getWindow().getDecorView());
        progress = new ProgressService(this);
    }

    public Activity getSelf() {
        return this;
    }

    public UiService getUi() {
        return ui;
    }

    public ProgressService getProgress() {
        return progress;
    }

    public String getPreference(String key, String defaultValue) {
        // All preferences live in one private file named after Config's class name, shared by
        // every screen; a missing key returns defaultValue.
        return getSharedPreferences(Config.class.getName(), MODE_PRIVATE).getString(key, defaultValue);
    }

    public void savePreference(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // right after already sees the new value.
        getSharedPreferences(Config.class.getName(), MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * Logs the hash of each signing key, which social sign-in consoles ask for.
     */
    public void printHashKey(Context context) {
        try {
            // GET_SIGNATURES lists each certificate the package is signed with, and one hash is
            // logged per certificate.
            for (Signature signature : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures) {
                // The SHA digest is Base64-encoded with NO_WRAP so each hash stays on one log
                // line.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.i("printHashKey", Base64.encodeToString(md.digest(), Base64.NO_WRAP));
            }
        } catch (Exception e) {
            // Any failure, such as an unknown package or a missing digest, is only logged, so the
            // method never throws.
            Log.e("printHashKey", String.valueOf(e.getMessage()));
        }
    }

    public boolean isValidResponse(Response<?> response) {
        // A reply counts only with a 2xx code and a parsed body; for example, a 401, or a 200 with
        // no body, both return false.
        return response != null && response.isSuccessful() && response.body() != null;
    }

    public void getToken() {
        // Client-credentials grant against the auth base URL; the answer arrives on the main
        // thread through getService's executor.
        getElranixAuthWS().token(Config.getBasicAuth(), Config.SCOPE, "client_credentials").enqueue(new Callback<AuthTokenResponse>() {
            @Override
            public void onResponse(Call<AuthTokenResponse> call, Response<AuthTokenResponse> response) {
                // On an invalid reply the token in Memory is left as it was, so later readers of
                // Memory.getToken see the old value or null.
                if (isValidResponse(response))
                    Memory.setToken(response.body());
            }

            @Override
            public void onFailure(Call<AuthTokenResponse> call, Throwable t) {
                // A failed request also leaves Memory's token unchanged.
                call.cancel();
            }
        });
    }

    public static ElranixWS getDefaultServiceInstance() {
        // Built anew on every call, like getElranixAuthWS.
        return getService(Config.WS_BASE_URL);
    }

    public static ElranixWS getElranixAuthWS() {
        return getService(Config.WS_BASE_AUTH);
    }

    private static ElranixWS getService(String baseUrl) {
        // Retrofit runs enqueue callbacks through the executor below, so every onResponse and
        // onFailure runs on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        // When the system property is set, it replaces baseUrl for both clients; Retrofit requires
        // a base URL ending in a slash.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(SERVER_PROPERTY, baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        handler.post(command);
                    }
                })
                .build().create(ElranixWS.class);
    }

    public void menuActivated(boolean activated) {
        // GONE rather than INVISIBLE, so the hidden menu also gives up its space in the layout.
        getUi().getItemView(R.id.menu).setVisibility(activated ? View.VISIBLE : View.GONE);
    }

    public boolean hasPermission(String permission) {
        // Checks only the app's current grant and never prompts the user.
        return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(String permission, OnPermissionResult permissionResult) {
        // Stored before asking, because the answer arrives later in onRequestPermissionsResult.
        this.permissionResult = permissionResult;
        requestPermissions(new String[]{permission}, PERMISSION_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<Permission> result = new ArrayList<>();
        // Starts true only when something was asked, so an empty answer counts as failed, and each
        // denied entry turns it false; for example, with two permissions and one denied, result
        // holds both with their flags and onFail is called.
        boolean granted = permissions.length > 0;
        for (int i = 0; i < permissions.length; i++) {
            result.add(new Permission(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED));
            granted &= grantResults[i] == PackageManager.PERMISSION_GRANTED;
        }
        // Without a registered listener the result is dropped.
        if (permissionResult != null) {
            if (granted)
                permissionResult.onSuccess(result);
            else
                permissionResult.onFail(result);
        }
    }

    public void addActivityResult(int requestCode, OnActivityResult activityResult) {
        // Register before starting an activity for result with the same code, since
        // onActivityResult looks the listener up by code alone.
        activityResults.put(requestCode, activityResult);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes with no listener are ignored; only the request code and data reach the listener,
        // and resultCode stays here.
        if (activityResults.containsKey(requestCode))
            activityResults.get(requestCode).onResult(requestCode, data);
    }

    /**
     * Starts this screen's class from the given activity.
     */
    public void startOf(Activity activity) {
        // The Intent targets this instance's runtime class, so an object built only to call this
        // (new PrincipalActivity().startOf(...)) is never shown; the system creates a fresh one.
        activity.startActivity(new Intent(activity, getClass()));
    }

    public void startAndDestroy(Activity activity) {
        startOf(activity);
        // Finishing the caller after starting means back from the new screen does not return to
        // it.
        activity.finish();
    }

    public void showAppAlert(String title, String message) {
        // A null click listener makes OK simply dismiss the dialog.
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Shows the fragment in its view, over the one already there, which back then shows again.
     */
    public void setFragment(MainFragment fragment) {
        // add rather than replace, so the old fragment stays beneath the new one in the same
        // container.
        FragmentTransaction transaction = getFragmentManager().beginTransaction().add(fragment.getViewId(), fragment);
        // The lookup runs before commit, so it sees the fragment already shown; only a second or
        // later fragment is put on the back stack, and back from the first one finishes the
        // screen.
        if (getFragmentManager().findFragmentById(fragment.getViewId()) != null)
            transaction.addToBackStack(null);
        // commit runs later on the main thread, and it throws if the activity state has already
        // been saved.
        transaction.commit();
    }

    /**
     * The fragment shown answers first: true goes back to the fragment beneath it, or out of the
     * screen when there is none; false means it handled back itself.
     */
    @Override
    public void onBackPressed() {
        // Of the fragments stacked in the container, the most recently added one is found here.
        Fragment fragment = getFragmentManager().findFragmentById(R.id.fragmentPrincipal);
        // For example, a MainFragment returning false stops here; a plain Fragment, or one
        // returning true, pops the back stack, and the activity finishes only when nothing was on
        // it.
        if (!(fragment instanceof MainFragment) || ((MainFragment) fragment).onBack())
            if (!getFragmentManager().popBackStackImmediate())
                super.onBackPressed();
    }
}
