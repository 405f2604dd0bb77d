/*
 * Startup activity that loads the data the home screen needs and then hands over to
 * InicioActivity. Control runs as a chain of asynchronous Retrofit calls: getToken must succeed
 * first, because getBackground and the later requests read the bearer token from Memory.
 * Background then starts terms, policy and banners, which run at the same time. Each of those
 * three stores its result in Memory and calls loaded(), which starts the next screen only once
 * everything is present. onCreate also records the Firebase instance token and restores the cached
 * splash background.
 */
package com.elranix.app;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.elranix.app.Config.Config;
import com.elranix.app.Config.Main.MainActivity;
import com.elranix.app.Config.Memory;
import com.elranix.app.Module.Inicio.InicioActivity;
import com.elranix.app.Module.Inicio.Model.ColorPalette;
import com.elranix.app.Module.Inicio.Services.Response.AuthTokenResponse;
import com.elranix.app.Module.Inicio.Services.Response.BackgroundResponse;
import com.elranix.app.Module.Inicio.Services.Response.BannerResponse;
import com.elranix.app.Module.Inicio.Services.Response.PolicyResponse;
import com.elranix.app.Module.Inicio.Services.Response.TermResponse;
import com.elranix.app.Util.ErrorLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Bootstrap extends MainActivity {
    /**
     * Compared with the status code carried inside each response body, not with the HTTP status.
     */
    public static final int STATUS_CODE_SUCCESS = 200;
    /**
     * Set once InicioActivity has been started, so later callbacks that reach loaded() do nothing.
     */
    private boolean loaded = false;

    public Bootstrap() {
        // The layout is chosen here, before onCreate is called.
        setActivityLayout(R.layout.bootstrap_activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Asynchronous, so the lines below run before any token response arrives.
        getToken();

        // Runs on its own, apart from the request chain; if it fails, the device id in Memory is
        // left unchanged.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                if (task.isSuccessful()) {
                    String token = task.getResult().getToken();
                    Memory.setDeviceId(token);
                }
            }
        });

        // URL saved by getBackground on an earlier launch, or "" on the first one, so a background
        // can show before the network answers.
        String bg = getPreference("configBackground", "");
        Memory.setSimpleBackground(bg);

        // Memory gets a location at latitude 0, longitude 0 and altitude 0.
        Location location = new Location("gps");
        location.setLongitude(0.0f);
        location.setLatitude(0.0f);
        location.setAltitude(0.0f);
        Memory.setLocation(location);

        printHashKey(getSelf());
    }

    /**
     * Called by the terms, policy and banner callbacks in whatever order they finish. The flag
     * keeps InicioActivity from starting twice. If any of the three requests fails or returns a
     * non-200 status, it never starts; a failure shows a notice.
     */
    public void loaded() {
        if (!loaded)
            if (Memory.getColorPalette() != null && Memory.getTerms() != null && Memory.getPolicy() != null && Memory.getBanner() != null) {
                loaded = true;
                new InicioActivity().startAndDestroy(this);
            }
    }

    @Override
    public void getToken() {
        // Client-credentials grant, using the Basic header and scope from Config.
        getElranixAuthWS().token(Config.getBasicAuth(), Config.SCOPE, "client_credentials").enqueue(new Callback<AuthTokenResponse>() {
            @Override
            public void onResponse(Call<AuthTokenResponse> call, Response<AuthTokenResponse> response) {
                // If the body is null, no further request is made and no alert is shown.
                if (response != null) {
                    AuthTokenResponse body = response.body();
                    if (body != null) {
                        Memory.setToken(body);
                        // Setting the palette here meets one of loaded()'s four conditions.
                        Memory.setColorPalette(new ColorPalette());
                        getBackground();
                    }
                }
                call.cancel();
            }

            @Override
            public void onFailure(Call<AuthTokenResponse> call, Throwable t) {
                call.cancel();
                showAppAlert(getString(R.string.str_notice), new ErrorLng(500, 2, t.getMessage()).translate());
            }
        });
    }

    public void getBackground() {
        // Depends on getToken having stored a token; called only from its success path.
        getDefaultServiceInstance().background(Memory.getToken().getBearerToken(), Config.APP_ID).enqueue(new Callback<BackgroundResponse>() {
            @Override
            public void onResponse(Call<BackgroundResponse> call, Response<BackgroundResponse> response) {
                if (((MainActivity) getSelf()).isValidResponse(response)) {
                    BackgroundResponse background = response.body();
                    // A body can pass validation yet still carry a non-200 code; in that case no
                    // background is stored.
                    if (background.getStatusCode() == Bootstrap.STATUS_CODE_SUCCESS) {
                        if (background.getData() != null && background.getData().size() > 0) {
                            // Use the first media entry of type "splash"
                            for (BackgroundResponse.Data p : background.getData()) {
                                if (p.getMediaType() != null)
                                    if (p.getMediaType().getName().contentEquals("splash")) {
                                        String url = p.getUrl();
                                        if (!url.contains("http")) url = "http://" + url;

                                        // Persisted so the next launch's onCreate can show it at
                                        // once.
                                        savePreference("configBackground", url);
                                        Memory.setSimpleBackground(url);
                                        Memory.setBackground(background);
                                        break;
                                    }
                            }
                        }
                    }
                }

                // These run even when no splash entry is found or the status is not 200, and
                // after a transport failure in onFailure.
                getTerms();
                // All three calls are started before any of them answers, so their callbacks may
                // run in any order.
                getPolicy();
                getBanners();
                call.cancel();
            }

            @Override
            public void onFailure(Call<BackgroundResponse> call, Throwable t) {
                Log.e("backgroundError", String.valueOf(t.getMessage()));
                call.cancel();
                getTerms();
                getPolicy();
                getBanners();
            }
        });
    }

    public void getTerms() {
        // Only a 200 body calls loaded(); an invalid or non-200 response ends here with no alert,
        // and the home screen is not opened.
        getDefaultServiceInstance().terms(Memory.getToken().getBearerToken(), Config.APP_ID).enqueue(new Callback<TermResponse>() {
            @Override
            public void onResponse(Call<TermResponse> call, Response<TermResponse> response) {
                if (((MainActivity) getSelf()).isValidResponse(response)) {
                    TermResponse term = response.body();
                    if (term.getStatusCode() == Bootstrap.STATUS_CODE_SUCCESS) {
                        Memory.setTerms(term);
                        loaded();
                    }
                }
            }

            @Override
            public void onFailure(Call<TermResponse> call, Throwable t) {
                call.cancel();
                showAppAlert(getString(R.string.str_notice), new ErrorLng(500, 2, t.getMessage()).translate());
            }
        });
    }

    public void getPolicy() {
        // Same pattern as getTerms: success stores the policy and checks loaded(), and a transport
        // failure shows a notice.
        getDefaultServiceInstance().policy(Memory.getToken().getBearerToken(), Config.APP_ID).enqueue(new Callback<PolicyResponse>() {
            @Override
            public void onResponse(Call<PolicyResponse> call, Response<PolicyResponse> response) {
                if (((MainActivity) getSelf()).isValidResponse(response)) {
                    PolicyResponse policy = response.body();
                    if (policy.getStatusCode() == Bootstrap.STATUS_CODE_SUCCESS) {
                        Memory.setPolicy(policy);
                        loaded();
                    }
                }
            }

            @Override
            public void onFailure(Call<PolicyResponse> call, Throwable t) {
                call.cancel();
                showAppAlert(getString(R.string.str_notice), new ErrorLng(500, 2, t.getMessage()).translate());
            }
        });
    }

    public void getBanners() {
        // Same pattern as getTerms, for the banner list.
        getDefaultServiceInstance().banners(Memory.getToken().getBearerToken(), Config.APP_ID).enqueue(new Callback<BannerResponse>() {
            @Override
            public void onResponse(Call<BannerResponse> call, Response<BannerResponse> response) {
                if (((MainActivity) getSelf()).isValidResponse(response)) {
                    BannerResponse banner = response.body();
                    if (banner.getStatusCode() == Bootstrap.STATUS_CODE_SUCCESS) {
                        Memory.setBanner(banner);
                        loaded();
                    }
                }
            }

            @Override
            public void onFailure(Call<BannerResponse> call, Throwable t) {
                call.cancel();
                showAppAlert(getString(R.string.str_notice), new ErrorLng(500, 2, t.getMessage()).translate());
            }
        });
    }
}
