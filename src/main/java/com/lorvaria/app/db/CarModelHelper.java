/*
 * Reads CarModelBean rows through LitePal's DataSupport, filtering them by flag and sorting them
 * with the newest insertDate first.
 */
package com.lorvaria.app.db;

import com.lorvaria.app.uinew.car.bean.CarModelBean;

import java.util.List;

import org.litepal.crud.DataSupport;

public class CarModelHelper {

    public static List<CarModelBean> findAll(int flag){
        return DataSupport.where("flag = ?",""+flag).order("insertDate desc").find(CarModelBean.class);
    }

    public static List<CarModelBean> findIsSelect(int flag){
        // Also requires isSelect to equal 1. In both queries flag is bound as its decimal text.
        return DataSupport.where("isSelect = ? and flag = ?","1",""+flag).order("insertDate desc").find(CarModelBean.class);
    }
}
