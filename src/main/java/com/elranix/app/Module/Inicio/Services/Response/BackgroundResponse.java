/*
 * Background reply: Gson maps data to a list of entries, each with a URL and a named media type;
 * statusCode and message come from GenericResponse.
 */
package com.elranix.app.Module.Inicio.Services.Response;

import com.elranix.app.Module.Principal.Services.Response.GenericResponse;

import java.util.List;

public class BackgroundResponse extends GenericResponse {
    /**
     * Null when the reply has no data field.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String url;
        private MediaType mediaType;

        public String getUrl() {
            return url;
        }

        public MediaType getMediaType() {
            return mediaType;
        }
    }

    public static class MediaType {
        private String name;

        public String getName() {
            return name;
        }
    }
}
