package coda.analytics.requests;

import com.google.gson.annotations.SerializedName;

import coda.core.payment.Address2;

public final class AddressPayload {

    final AddressRequestEvent owner;

    /**
     * The SerializedName values are the JSON keys Gson writes; renaming a field keeps the output,
     * changing a value does not.
     */
    @SerializedName("recipientName")
    String firstName;
    @SerializedName("recipientLastName")
    String lastName;

    @SerializedName("address")
    String street;
    @SerializedName("city")
    String city;
    @SerializedName("country")
    String country;
    @SerializedName("state")
    String state;
    @SerializedName("postalCode")
    String postalCode;
    @SerializedName("phone")
    String phone;

    /**
     * Represents an address so it can be serialized to Json correctly.
     *
     * @param owner   Event the representation belongs to
     * @param address Address we want to use to create the representation
     */
    AddressPayload(AddressRequestEvent owner, Address2 address) {
        // Values are read once here, so later changes to the Address2 are not reflected; address
        // must not be null.
        this.owner = owner;
        this.firstName = address.getFirstName();
        this.lastName = address.getLastName();
        this.street = address.getAddressLine1();
        this.city = address.getTownCity();
        this.country = address.getCountryId();
        this.state = address.getStateProvince();
        this.postalCode = address.getPostalCode();
        this.phone = address.getPhoneNumber();
    }
}
