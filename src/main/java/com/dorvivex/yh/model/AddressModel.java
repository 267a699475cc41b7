package com.dorvivex.yh.model;

import com.dorvivex.lib.util.Ln;
import com.dorvivex.yh.pojo.AddressInfo;

import java.util.List;

/**
 * The account's address book (at most three; status "1" is the default). Keeps the list as last
 * fetched or changed, which the booking screens read without waiting.
 */
public class AddressModel extends BaseModel {

    public static final AddressModel sInstance = new AddressModel();

    private List<AddressInfo> mAddressList;

    AddressModel() {
    }

    public List<AddressInfo> getAddressList() {
        // Blocks until the backend answers; the answer, even null, becomes the cached list.
        return setCache(api().getAddressList());
    }

    /** The list as last fetched or changed, or null before the first fetch. */
    public synchronized List<AddressInfo> getAddressListFromCache() {
        return mAddressList;
    }

    /** Fetches the list in the background; a failure leaves the cache as it was. */
    public void preloadAddress() {
        // Each call starts its own thread, so overlapping preloads each fetch, and the last to
        // finish sets the cache.
        new Thread() {
            public void run() {
                try {
                    getAddressList();
                } catch (Exception e) {
                    Ln.e(e);
                }
            }
        }.start();
    }

    public void addAddress(String address) {
        // Each address call answers the whole new list, so it replaces the cache. A failed call
        // throws before setCache, which leaves the old list.
        setCache(api().addAddress(address));
    }

    public void updateAddressList(String id, String address) {
        setCache(api().updateAddress(id, address));
    }

    public void setAddressDefault(String id) {
        setCache(api().setAddressDefault(id));
    }

    public void deleteAddressList(String id) {
        setCache(api().deleteAddress(id));
    }

    /**
     * Synchronized with getAddressListFromCache so readers on other threads see the latest list.
     */
    private synchronized List<AddressInfo> setCache(List<AddressInfo> list) {
        mAddressList = list;
        return list;
    }
}
