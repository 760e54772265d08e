/*
 * Mutable holder with no validation: setters store what they are given and getters return it. Only
 * some values can be read back, since region, the car parameters, phone and comment have setters
 * alone here. The owner, vehicle and policy strings start as empty strings and have no setters, so
 * their getters never return null. Every other String and File field is null until it is set.
 * Photos are held as File references, not as their contents.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The insurance request as the insurance flow fills it, screen by screen: region and path, the
 * STS, PTS and passport photos, the car parameters with two photos, the drivers and the contacts.
 * The contact screen sends it as one form. Owner, vehicle and policy details are not asked by the
 * flow and go out empty.
 */
public class PandoraSettings {
    private String region;
    /**
     * Defaults to false, the path that includes the PTS photos.
     */
    private boolean passport;
    /**
     * Each document has photo slots 1 and 2, and each slot stays null until its screen stores a
     * file.
     */
    private File sts1File;
    private File sts2File;
    private File pts1File;
    private File pts2File;
    private File passport1File;
    private File passport2File;
    private File clientCardFile;
    private File kaskoFile;
    /**
     * Car parameters stay as the form's text, and nothing here parses or checks them.
     */
    private String country;
    private String accidents;
    private String equipment;
    private String ownership;
    /**
     * cost is the one car field with a second role, because hasCarParameters tests it.
     */
    private String cost;
    private String franchise;
    private String franchiseValue;
    private String mileage;
    private String secondOption;
    private String cargo;
    private String thirdOption;
    /**
     * Starts as an empty list, not null. getDrivers hands out this live list, so adding to what it
     * returns changes the request.
     */
    private List<DriverInfo> drivers = new ArrayList<>();
    /**
     * Held apart from drivers, and nothing here keeps it equal to drivers.size().
     */
    private int driverCount;
    private String phone;
    private String email;
    private String comment;
    private boolean osago;
    /**
     * No setters exist for these, so each getter returns the initial empty string.
     */
    private String insuredName = "";
    private String vehicleBrand = "";
    private String policyNumber = "";
    private String ownerName = "";
    private String ownerDocType = "";
    private String ownerAddress = "";
    private String ownerBirthDate = "";
    private String ownerGender = "";
    private String vehicleVin = "";
    private String vehicleType = "";
    private String vehicleRegNumber = "";
    private String vehicleUsage = "";
    private String vehiclePowerType = "";
    private String vehicleDocNumber = "";

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * True when the STS is followed straight by the passport, without the PTS.
     */
    public boolean isPassport() {
        return passport;
    }

    public void setPassport(boolean passport) {
        this.passport = passport;
    }

    public File getSts1File() {
        return sts1File;
    }

    public void setSts1File(File sts1File) {
        this.sts1File = sts1File;
    }

    public File getSts2File() {
        return sts2File;
    }

    public void setSts2File(File sts2File) {
        this.sts2File = sts2File;
    }

    public File getPts1File() {
        return pts1File;
    }

    public void setPts1File(File pts1File) {
        this.pts1File = pts1File;
    }

    public File getPts2File() {
        return pts2File;
    }

    public void setPts2File(File pts2File) {
        this.pts2File = pts2File;
    }

    public File getPassport1File() {
        return passport1File;
    }

    public void setPassport1File(File passport1File) {
        this.passport1File = passport1File;
    }

    public File getPassport2File() {
        return passport2File;
    }

    public void setPassport2File(File passport2File) {
        this.passport2File = passport2File;
    }

    public File getClientCardFile() {
        return clientCardFile;
    }

    public void setClientCardFile(File clientCardFile) {
        this.clientCardFile = clientCardFile;
    }

    public File getKaskoFile() {
        return kaskoFile;
    }

    public void setKaskoFile(File kaskoFile) {
        this.kaskoFile = kaskoFile;
    }

    /**
     * The car parameters are filled once their form has been accepted.
     */
    public boolean hasCarParameters() {
        // An empty cost string still counts as filled; only null means the form has not been
        // accepted yet.
        return cost != null;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setAccidents(String accidents) {
        this.accidents = accidents;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public void setOwnership(String ownership) {
        this.ownership = ownership;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setFranchise(String franchise) {
        this.franchise = franchise;
    }

    public void setFranchiseValue(String franchiseValue) {
        this.franchiseValue = franchiseValue;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public void setSecondOption(String secondOption) {
        this.secondOption = secondOption;
    }

    public void setCargo(String cargo) {
        this.cargo = cargo;
    }

    public void setThirdOption(String thirdOption) {
        this.thirdOption = thirdOption;
    }

    public List<DriverInfo> getDrivers() {
        return drivers;
    }

    public void setDrivers(List<DriverInfo> drivers) {
        // Stores the caller's list as it is, so passing null would make getDrivers return null.
        this.drivers = drivers;
    }

    /**
     * Number of drivers the policy is restricted to; 0 means any driver.
     */
    public int getDriverCount() {
        return driverCount;
    }

    public void setDriverCount(int driverCount) {
        // There is no range check, so any int, negative included, is stored as given.
        this.driverCount = driverCount;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean isOsago() {
        return osago;
    }

    public String getInsuredName() {
        return insuredName;
    }

    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public String getPolicyNumber() {
        return policyNumber;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getOwnerDocType() {
        return ownerDocType;
    }

    public String getOwnerAddress() {
        return ownerAddress;
    }

    public String getOwnerBirthDate() {
        return ownerBirthDate;
    }

    public String getOwnerGender() {
        return ownerGender;
    }

    public String getVehicleVin() {
        return vehicleVin;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getVehicleRegNumber() {
        return vehicleRegNumber;
    }

    public String getVehicleUsage() {
        return vehicleUsage;
    }

    public String getVehiclePowerType() {
        return vehiclePowerType;
    }

    public String getVehicleDocNumber() {
        return vehicleDocNumber;
    }
}
