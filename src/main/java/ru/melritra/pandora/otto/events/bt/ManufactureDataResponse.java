package ru.melritra.pandora.otto.events.bt;

/**
 * Model and firmware the alarm unit reported; modelCheck is the model code it checks firmware
 * against.
 */
public class ManufactureDataResponse {
    private String model;
    private String firmware;
    private int modelCheck;

    public ManufactureDataResponse(String model, String firmware, int modelCheck) {
        this.model = model;
        this.firmware = firmware;
        this.modelCheck = modelCheck;
    }

    public String getModel() {
        return model;
    }

    public String getFirmware() {
        return firmware;
    }

    public int getModelCheck() {
        return modelCheck;
    }
}
