/*
 * Maps an English error message or a status code to a Spanish message for the user. Each instance
 * builds its own lookup table of ErrorLang entries in the constructor, grouped by a numeric type.
 * translate() searches that table using the type, status code and error text given at
 * construction. When nothing matches, it returns the original error text unchanged.
 */
package com.elranix.app.Util;

import java.util.ArrayList;

public class ErrorLng {
    private static final String EMAIL = "ayuda@soporte.example";
    private String error;
    private int statusCode;
    private int type;
    /**
     * Lookup table scanned by translate(); initErrors() fills it, and setErrores can replace it.
     */
    private ArrayList<ErrorLang> errores;

    public ErrorLng(int statusCode, int type, String error) {
        // A null message becomes an empty string, so translate() can call equalsIgnoreCase and
        // isEmpty on it directly; trimming lets a message with stray whitespace still match the
        // table.
        this.error = (error!=null)? error.trim():"";
        this.errores = new ArrayList<>();
        setStatusCode(statusCode);
        setType(type);
        setError(this.error);
        initErrors();
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<ErrorLang> getErrores() {
        return errores;
    }

    public void setErrores(ArrayList<ErrorLang> errores) {
        this.errores = errores;
    }

    /**
     * Entries are scanned in insertion order, and the order matters: in the status-code fallback
     * the last matching entry of the type wins, so appending an entry with an existing type and
     * code changes the result for unmatched messages.
     */
    private void initErrors() {
        ArrayList<ErrorLang> erroresNL = new ArrayList<>();
        erroresNL.add(new ErrorLang(1, 409, "Not available virtual card", "(47) Contactanos en " + EMAIL + " para apoyarte."));
        erroresNL.add(new ErrorLang(1, 409, "Invalid Virtual Card", "(46) Contactanos en " + EMAIL + " para apoyarte."));
        erroresNL.add(new ErrorLang(1, 409, "You must be 18 or older to register.", "(48) No podemos procesar tu registro por ser menor de edad."));
        erroresNL.add(new ErrorLang(1, 409, "Card number already registered.", "(49) Tarjeta registrada previamente."));
        erroresNL.add(new ErrorLang(1, 409, "There is more than one available account for this card number.", "(41) Contactanos en " + EMAIL + " para apoyarte."));
        erroresNL.add(new ErrorLang(1, 409, "Username already registered.", "(50) Información registrada previamente."));
        erroresNL.add(new ErrorLang(1, 409, "Invalid Email", "(51) Error en el formato de registro."));
        erroresNL.add(new ErrorLang(1, 409, "Wrong type of email", "(42) Error en el formato de registro."));
        erroresNL.add(new ErrorLang(1, 409, "E-mail already registered.", "(52) Información registrada previamente"));
        erroresNL.add(new ErrorLang(1, 409, "Phone number already registered.", "(53) Información registrada previamente."));
        erroresNL.add(new ErrorLang(1, 409, "Wrong card number format", "(54) Revisa tu número de tarjeta."));
        erroresNL.add(new ErrorLang(1, 409, "Can't find a program code assigned to the card number provided.", "(43) Revisa tu número de tarjeta."));
        erroresNL.add(new ErrorLang(1, 403, "Unexpected program.", "(55) Contactanos en " + EMAIL + " para apoyarte."));
        erroresNL.add(new ErrorLang(1, 409, "Can't find a brand code assigned to the card number provided.", "(44) Contactanos en " + EMAIL + " para apoyarte."));
        erroresNL.add(new ErrorLang(1, 403, "Unexpected brand.", "(56) Contactanos en " + EMAIL + " para apoyarte."));
        erroresNL.add(new ErrorLang(1, 409, "Provider required", "(57) Contactanos en " + EMAIL + " para apoyarte."));
        erroresNL.add(new ErrorLang(1, 409, "Password required", "(58) Revisa tu información o contactanos en " + EMAIL + " para apoyarte."));
        erroresNL.add(new ErrorLang(1, 409, "Wrong card number prefix", "(45) Contactanos en " + EMAIL + " para apoyarte."));

        erroresNL.add(new ErrorLang(2, 403, "Unauthorized to access this program data", "(403) Usuario incorrecto."));
        erroresNL.add(new ErrorLang(2, 409, "This account is blocked please contact support", "(409) Cuenta suspendida por seguridad, contactar a servicio a cliente"));
        erroresNL.add(new ErrorLang(2, 300, "User not confirmed", "(300) Revisa tu correo para completar registro"));
        erroresNL.add(new ErrorLang(2, 404, "Not Found", "(404) Usuario incorrecto"));

        // Status 500 entries exist for both types, so a server error maps to the same contact
        // message whichever type is given.
        erroresNL.add(new ErrorLang(1, 500, "Server error", "(500) Contactanos en " + EMAIL + " para apoyarte."));
        erroresNL.add(new ErrorLang(2, 500, "Server error", "(500) Contactanos en " + EMAIL + " para apoyarte."));

        setErrores(erroresNL);
    }

    /**
     * Only entries whose type equals this instance's type are considered. A case-insensitive match
     * on the English text returns that entry's Spanish text at once. Otherwise each entry with the
     * same status code overwrites the candidate, so the last one in list order is kept. Example:
     * type 1, status 409 and error "foo" match no text, and the last type-1 entry with 409 is
     * "Wrong card number prefix", which gives "(45) Contactanos en ...". A type with no entries
     * returns the error text as given.
     */
    public String translate() {
        String respuesta = "";
        for (ErrorLang item : getErrores()) {
            if(getType() != item.getType()) {
                continue;
            }
            if(item.getEnglish().equalsIgnoreCase(getError())) { // Buscar por mensaje error
                respuesta = item.getSpanish();
                break;
            }
            else if(item.getStatusCode() == getStatusCode()){ // Buscar por statusCode error
                respuesta = item.getSpanish();
            }
        }

        // An empty result means no entry matched, so the caller gets back the trimmed original
        // message.
        return (!respuesta.isEmpty())? respuesta : getError();
    }

    /**
     * An inner (non-static) class, so each entry is tied to an ErrorLng instance; initErrors
     * creates the entries through the enclosing instance.
     */
    public class ErrorLang {
        private int statusCode;
        private int type;
        private String english;
        private String spanish;

        /**
         * The parameters come type first, then status code, the reverse of the field order;
         * english and spanish are trimmed, and a null for either throws NullPointerException.
         */
        public ErrorLang(int type, int statusCode, String english, String spanish) {
            this.statusCode = 0;
            this.type = 0;
            this.english = "";
            this.spanish = "";
            setType(type);
            setStatusCode(statusCode);
            setEnglish(english.trim());
            setSpanish(spanish.trim());
        }

        public int getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }

        public String getEnglish() {
            return english;
        }

        public void setEnglish(String english) {
            this.english = english;
        }

        public String getSpanish() {
            return spanish;
        }

        public void setSpanish(String spanish) {
            this.spanish = spanish;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
