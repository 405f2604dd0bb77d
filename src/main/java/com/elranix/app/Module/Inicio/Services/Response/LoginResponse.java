/*
 * Sign-in reply parsed by Gson into nested objects: the user's e-mail, the member's name and birth
 * date, and the membership's number, accounts and balance summary. Each level is null when its
 * JSON field is missing, and PerfilActivity reads user, member and membership without checks.
 */
package com.elranix.app.Module.Inicio.Services.Response;

import com.elranix.app.Module.Principal.Services.Response.GenericResponse;

import java.util.List;

public class LoginResponse extends GenericResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private User user;
        private Member member;
        private Membership membership;

        public User getUser() {
            return user;
        }

        public Member getMember() {
            return member;
        }

        public Membership getMembership() {
            return membership;
        }
    }

    public static class User {
        private String email;

        public String getEmail() {
            return email;
        }
    }

    public static class Member {
        private String firstName;
        private String lastNamePaternal;
        /**
         * The birth date stays as the API's text, unparsed.
         */
        private String dateOfBirth;

        public String getFirstName() {
            return firstName;
        }

        public String getLastNamePaternal() {
            return lastNamePaternal;
        }

        public String getDateOfBirth() {
            return dateOfBirth;
        }
    }

    public static class Membership {
        private String membershipNumber;
        /**
         * Account codes as Gson leaves them: null when the field is missing, empty when the JSON
         * array is empty.
         */
        private List<Accounts> accounts;
        private Summary summary;

        public String getMembershipNumber() {
            return membershipNumber;
        }

        public List<Accounts> getAccounts() {
            return accounts;
        }

        public Summary getSummary() {
            return summary;
        }
    }

    public static class Accounts {
        private String accountCode;

        public String getAccountCode() {
            return accountCode;
        }
    }

    public static class Summary {
        /**
         * A balance outside int range makes Gson's parse of the whole reply fail.
         */
        private int currentBalance;

        public int getCurrentBalance() {
            return currentBalance;
        }
    }
}
