/*
 * Mutable holder pairing a retina flag with an integer platform code, both set in the constructor
 * and changeable through setters without any validation.
 */
package com.lorvaria.app.gpt;

public class GPTShow {
    private boolean retina;
    private int platform;

    public GPTShow(boolean retina, int platform) {
        this.retina = retina;
        this.platform = platform;
    }

    public boolean getRetina() {
        return retina;
    }

    public void setRetina(boolean retina) {
        this.retina = retina;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

}
