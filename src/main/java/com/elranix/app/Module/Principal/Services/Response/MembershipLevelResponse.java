/*
 * Membership-level reply; Gson fills the current level's name, or leaves data null when the field
 * is absent.
 */
package com.elranix.app.Module.Principal.Services.Response;

public class MembershipLevelResponse extends GenericResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String currentLevelName;

        public String getCurrentLevelName() {
            return currentLevelName;
        }
    }
}
