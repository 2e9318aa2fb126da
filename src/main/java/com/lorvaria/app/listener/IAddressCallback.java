package com.lorvaria.app.listener;

import com.lorvaria.app.bean.CityBean;

/**
 * Callback that receives a CityBean through its single location method.
 */
public interface IAddressCallback {

    void location(CityBean bean);

}
