/*
 * Gson fills the token from the reply's access_token field, and getBearerToken prefixes it for
 * Authorization headers.
 */
package com.elranix.app.Module.Inicio.Services.Response;

import com.google.gson.annotations.SerializedName;

public class AuthTokenResponse {
    @SerializedName("access_token")
    private String accessToken;

    public String getBearerToken() {
        return "Bearer " + accessToken;
    }
}
