/*
 * Adds nothing to CarAgentModelAdapter: the constructor passes the models on, and all binding is
 * inherited.
 */
package com.lorvaria.app.uinew.car.adapter;

import com.lorvaria.app.uinew.car.bean.CarModelBean;

import java.util.List;

/**
 * The model picker's name for CarAgentModelAdapter: models of a series, name and guide price in
 * 10k yuan.
 */
public class CarSelectModelAdapter extends CarAgentModelAdapter {

    public CarSelectModelAdapter(List<CarModelBean> data) {
        super(data);
    }
}
