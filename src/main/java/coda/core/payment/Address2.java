/*
 * Gson-mapped address record used for shipping and billing. The getters turn null fields into
 * empty strings. equals treats two addresses as equal only when both pass isComplete and all eight
 * text fields match; id is ignored.
 */
package coda.core.payment;

import coda.Utils;

import com.google.gson.annotations.SerializedName;

public final class Address2 {

    @SuppressWarnings("UnusedDeclaration")
    @SerializedName("id")
    public int id;

    @SerializedName("full_name")
    public String lastName;

    @SerializedName("first_name")
    public String firstName;

    @SerializedName("phone_number")
    public String phoneNumber;

    @SerializedName("address_line_1")
    public String addressLine1;

    @SerializedName("town_city")
    public String townCity;

    @SerializedName("postal_code")
    public String postalCode;

    @SerializedName("state_province")
    public String stateProvince;

    @SerializedName("country_id")
    public String countryId;


    /**
     * Each getter below returns an empty string for a null field, so preference writes and
     * comparisons never receive null from them.
     */
    public final String getFirstName() {
        return firstName == null ? "" : firstName;
    }

    public final String getLastName() {
        return lastName == null ? "" : lastName;
    }

    public final String getAddressLine1() {
        return addressLine1 == null ? "" : addressLine1;
    }

    public final String getTownCity() {
        return townCity == null ? "" : townCity;
    }

    public final String getCountryId() {
        return countryId == null ? "" : countryId;
    }

    public final String getStateProvince() {
        return stateProvince == null ? "" : stateProvince;
    }

    public final String getPostalCode() {
        return postalCode == null ? "" : postalCode;
    }

    public final String getPhoneNumber() {
        return phoneNumber == null ? "" : phoneNumber;
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    private boolean isComplete() {
        return !Utils.hasBlankField(firstName, lastName, addressLine1, townCity, countryId, stateProvince, postalCode, phoneNumber);
    }

    @Override
    public final boolean equals(Object o) {
        // Example: two complete addresses that differ only in postalCode compare false. An
        // incomplete address is unequal even to an identical copy of itself, because isComplete
        // fails.
        boolean match = false;
        if (o != null && o instanceof Address2) {
            Address2 another = (Address2) o;
            // Non-short-circuit & evaluates every field comparison once both sides pass
            // isComplete; id is ignored.
            match = (isComplete() && another.isComplete())
                    && (firstName.equals(another.getFirstName()))
                    & (lastName.equals(another.getLastName()))
                    & (addressLine1.equals(another.getAddressLine1()))
                    & (townCity.equals(another.getTownCity()))
                    & (countryId.equals(another.getCountryId()))
                    & (stateProvince.equals(another.getStateProvince()))
                    & (postalCode.equals(another.getPostalCode()))
                    & (phoneNumber.equals(another.getPhoneNumber()));
        } else {
            // Null or a non-Address2 object goes to Object.equals, which returns false here
            // because o cannot be this object.
            match = super.equals(o);
        }
        return match;
    }

}
