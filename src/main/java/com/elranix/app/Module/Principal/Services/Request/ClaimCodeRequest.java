/*
 * Carries the claim code, program, brand and card number of a claim request as a Gson-mapped body;
 * each field's JSON key comes from its @SerializedName, which spells the field name exactly, so
 * renaming a Java field leaves the wire format unchanged.
 */
package com.elranix.app.Module.Principal.Services.Request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClaimCodeRequest {
    @SerializedName("ClaimCode")
    @Expose
    private String ClaimCode;
    /**
     * ProgramID and BrandID are primitive ints, so a value never set is sent as 0 rather than left
     * out.
     */
    @SerializedName("ProgramID")
    @Expose
    private int ProgramID;
    @SerializedName("BrandID")
    @Expose
    private int BrandID;
    @SerializedName("CardNumber")
    @Expose
    private String CardNumber;

    public String getClaimCode() {
        return ClaimCode;
    }

    public void setClaimCode(String claimCode) {
        ClaimCode = claimCode;
    }

    public int getProgramID() {
        return ProgramID;
    }

    public void setProgramID(int programID) {
        ProgramID = programID;
    }

    public int getBrandID() {
        return BrandID;
    }

    public void setBrandID(int brandID) {
        BrandID = brandID;
    }

    public String getCardNumber() {
        return CardNumber;
    }

    public void setCardNumber(String cardNumber) {
        CardNumber = cardNumber;
    }
}
