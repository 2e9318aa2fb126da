package com.lorvaria.app.listener;

/**
 * Passes a chosen province, city and county as three strings.
 */
public interface OnAddressChangeListener {

    void onAddressChange(String province, String city, String county);

}
