/*
 * Retrofit interface for the API's endpoints; MainActivity.getService turns it into a client whose
 * paths resolve against the chosen base URL. The token call carries Basic credentials and goes to
 * the auth host, while every other call takes the string from AuthTokenResponse.getBearerToken in
 * its Authorization header. Gson parses replies into the response classes, and most of them extend
 * GenericResponse for statusCode and message.
 */
package com.elranix.app.Config.Services;

import com.elranix.app.Module.Inicio.Services.Response.AuthTokenResponse;
import com.elranix.app.Module.Inicio.Services.Response.BackgroundResponse;
import com.elranix.app.Module.Inicio.Services.Response.BannerResponse;
import com.elranix.app.Module.Inicio.Services.Response.LoginResponse;
import com.elranix.app.Module.Inicio.Services.Response.PolicyResponse;
import com.elranix.app.Module.Inicio.Services.Response.TermResponse;
import com.elranix.app.Module.Principal.Services.Request.ClaimCodeRequest;
import com.elranix.app.Module.Principal.Services.Response.GenericResponse;
import com.elranix.app.Module.Principal.Services.Response.MembershipLevelResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths have no leading slash, so they are appended to the base URL's path instead of replacing
 * it.
 */
public interface ElranixWS {
    /**
     * FormUrlEncoded sends scope and grant_type as a form body, the shape an OAuth token endpoint
     * expects.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    Call<AuthTokenResponse> token(@Header("Authorization") String basicAuth, @Field("scope") String scope, @Field("grant_type") String grantType);

    /**
     * appId travels as a query parameter, for example background?appId=3.
     */
    @GET("background")
    Call<BackgroundResponse> background(@Header("Authorization") String token, @Query("appId") int appId);

    @GET("terms")
    Call<TermResponse> terms(@Header("Authorization") String token, @Query("appId") int appId);

    @GET("policy")
    Call<PolicyResponse> policy(@Header("Authorization") String token, @Query("appId") int appId);

    @GET("banners")
    Call<BannerResponse> banners(@Header("Authorization") String token, @Query("appId") int appId);

    /**
     * The credentials go in a form body rather than in the URL.
     */
    @FormUrlEncoded
    @POST("login")
    Call<LoginResponse> login(@Header("Authorization") String token, @Field("email") String email, @Field("password") String password);

    @GET("membership/level")
    Call<MembershipLevelResponse> membershipLevel(@Header("Authorization") String token, @Query("cardNumber") String cardNumber);

    /**
     * The Gson converter serialises the body to JSON; both claimcode calls share the request type
     * and the generic reply.
     */
    @POST("claimcode/get")
    Call<GenericResponse> claimCodeGet(@Header("Authorization") String token, @Body ClaimCodeRequest request);

    @POST("claimcode/claim")
    Call<GenericResponse> claimCodeClaim(@Header("Authorization") String token, @Body ClaimCodeRequest request);
}
