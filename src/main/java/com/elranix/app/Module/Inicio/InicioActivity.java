/*
 * The button sends the entered address and password with the bearer token held in Memory, and the
 * reply decides between moving on and showing an alert. Success needs both a valid HTTP reply and
 * a body statusCode equal to Bootstrap.STATUS_CODE_SUCCESS, and only then is the reply stored in
 * Memory for later screens.
 */
package com.elranix.app.Module.Inicio;

import android.os.Bundle;
import android.view.View;

import com.elranix.app.Bootstrap;
import com.elranix.app.Config.Main.MainActivity;
import com.elranix.app.Config.Memory;
import com.elranix.app.Module.Inicio.Services.Response.LoginResponse;
import com.elranix.app.Module.Principal.PrincipalActivity;
import com.elranix.app.R;
import com.elranix.app.Util.ErrorLng;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-in with e-mail and password; on success the home screen replaces it.
 */
public class InicioActivity extends MainActivity {

    /**
     * The layout is set in the constructor because MainActivity.onCreate inflates it.
     */
    public InicioActivity() {
        setActivityLayout(R.layout.inicio_activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getUi().getButton(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    public void login() {
        // Memory.getToken must already be set by getToken; the e-mail goes through
        // UiService.valueEditText, while the password is sent exactly as typed.
        getDefaultServiceInstance().login(Memory.getToken().getBearerToken(),
                getUi().valueEditText(getUi().getEditText(R.id.email)),
                getUi().getEditText(R.id.password).getText().toString()).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // body is null on HTTP errors, which is why the branches below check it
                // separately.
                LoginResponse login = response.body();
                // isValidResponse runs first, so login is non-null by the time its status code is
                // read.
                if (isValidResponse(response) && login.getStatusCode() == Bootstrap.STATUS_CODE_SUCCESS) {
                    Memory.setLogin(login);
                    // Starting home and finishing sign-in keeps back from returning to this
                    // screen.
                    new PrincipalActivity().startAndDestroy(getSelf());
                } else if (login != null) {
                    // HTTP succeeded but the API refused, so its own status code and message are
                    // translated; for example, a 200 reply whose statusCode is not success lands
                    // here.
                    showAppAlert(getString(R.string.str_notice), new ErrorLng(login.getStatusCode(), 2, login.getMessage()).translate());
                } else {
                    // With no body, the HTTP code and reason phrase are used instead.
                    showAppAlert(getString(R.string.str_notice), new ErrorLng(response.code(), 2, response.message()).translate());
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // A network or parsing failure has no status, so 500 is passed along with the
                // exception message.
                showAppAlert(getString(R.string.str_notice), new ErrorLng(500, 2, t.getMessage()).translate());
            }
        });
    }
}
