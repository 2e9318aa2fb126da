/*
 * Wraps a series' banner pictures as a list of entries that each hold one path string. Callers
 * walk data and read getPath for each picture.
 */
package com.lorvaria.app.uinew.car.bean;

import java.util.List;

/**
 * Banner pictures of a series (getCarSeriesGallery).
 */
public class CarSeriesGalleyBean {
    private List<CarSeriesGalleyPic> data;

    public List<CarSeriesGalleyPic> getData() {
        return data;
    }

    public void setData(List<CarSeriesGalleyPic> data) {
        this.data = data;
    }

    public static class CarSeriesGalleyPic {
        private String path;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
