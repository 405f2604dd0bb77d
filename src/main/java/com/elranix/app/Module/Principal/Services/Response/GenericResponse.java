package com.elranix.app.Module.Principal.Services.Response;

/**
 * Every answer of the API carries its own status code and, on failure, an English error text.
 */
public class GenericResponse {
    private int statusCode;
    private String message;

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
