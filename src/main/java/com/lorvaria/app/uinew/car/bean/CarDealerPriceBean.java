/*
 * Bundles four parts the dialog reads together: the current CarModelBean, a CarLowerPriceBean, the
 * choosable models and the CarDealer1Bean dealers. Each is stored and returned by reference, so
 * select flags set on list items persist inside this object.
 */
package com.lorvaria.app.uinew.car.bean;

import java.util.List;

/**
 * What the price-request dialog needs (getDealerXunParamInfo): the model, its lowest price,
 * the models to choose from and the dealers.
 */
public class CarDealerPriceBean {
    private CarModelBean model;
    private CarLowerPriceBean price;
    /**
     * Has the same element type as model, so any entry can be assigned to model without
     * conversion.
     */
    private List<CarModelBean> model_list;
    private List<CarDealer1Bean> dealer_list;

    public CarModelBean getModel() {
        return model;
    }

    public void setModel(CarModelBean model) {
        this.model = model;
    }

    public CarLowerPriceBean getPrice() {
        return price;
    }

    public void setPrice(CarLowerPriceBean price) {
        this.price = price;
    }

    public List<CarModelBean> getModel_list() {
        return model_list;
    }

    public void setModel_list(List<CarModelBean> model_list) {
        this.model_list = model_list;
    }

    public List<CarDealer1Bean> getDealer_list() {
        return dealer_list;
    }

    public void setDealer_list(List<CarDealer1Bean> dealer_list) {
        this.dealer_list = dealer_list;
    }
}
