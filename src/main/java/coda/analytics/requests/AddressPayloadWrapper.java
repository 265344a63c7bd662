package coda.analytics.requests;

import coda.core.payment.Address2;

/**
 * Represents an address so it can be serialized to Json correctly.
 */
public final class AddressPayloadWrapper {

    final AddressRequestEvent owner;
    AddressPayload address;

    /**
     * @param owner   Event the representation belongs to
     * @param address Address we want to use to create the representation
     */
    AddressPayloadWrapper(AddressRequestEvent owner, Address2 address) {
        this.owner = owner;
        // The payload shares the same owner; a null address throws in the AddressPayload
        // constructor.
        this.address = new AddressPayload(owner, address);
    }
}
