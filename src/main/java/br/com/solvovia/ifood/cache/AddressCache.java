package br.com.solvovia.ifood.cache;

import com.miretec.webservice.model.account.Address;

import java.util.List;

/**
 * The address the user delivers to, and the user's saved addresses as last loaded.
 */
public class AddressCache {

    private static final AddressCache instance = new AddressCache();

    private Address selectedAddress;
    private List<Address> addresses;

    public static AddressCache getInstance() {
        return instance;
    }

    public Address getSelectedAddress() {
        return selectedAddress;
    }

    public void setSelectedAddress(Address selectedAddress) {
        this.selectedAddress = selectedAddress;
    }

    public void setAddresses(List<Address> addresses) {
        this.addresses = addresses;
    }

    /** Whether the user has saved addresses. */
    public boolean hasAddress() {
        return addresses != null && !addresses.isEmpty();
    }
}
