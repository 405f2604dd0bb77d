/*
 * Banner reply parsed by Gson into a list of banners, each with an id, title, description, end
 * date, sharing flag and a media object holding the image URL.
 */
package com.elranix.app.Module.Inicio.Services.Response;

import com.elranix.app.Module.Principal.Services.Response.GenericResponse;

import java.util.List;

public class BannerResponse extends GenericResponse {
    /**
     * Null when data is absent; InicioPrincipalFragment iterates it directly.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private int promotionalBannerID;
        private String title;
        private String description;
        /**
         * Kept as the raw JSON string; no date parsing happens here.
         */
        private String endDate;
        private boolean sharing;
        private Media media;

        public int getPromotionalBannerID() {
            return promotionalBannerID;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getEndDate() {
            return endDate;
        }

        public boolean getSharing() {
            return sharing;
        }

        public Media getMedia() {
            return media;
        }
    }

    public static class Media {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
