package unnamed;

import java.io.File;

/**
 * One driver of an insurance request: age, driving experience, how often the driver uses the car,
 * and the two photos of the driving licence. Name and gender are not asked by the flow and go out
 * empty.
 */
public class DriverInfo {
    private String option;
    private String age;
    private String experience;
    private File licenseFront;
    private File licenseBack;
    private String driverGender = "";
    private String driverSurname = "";
    private String driverName = "";

    public void setOption(String option) {
        this.option = option;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public File getLicenseFront() {
        return licenseFront;
    }

    public void setLicenseFront(File licenseFront) {
        this.licenseFront = licenseFront;
    }

    public File getLicenseBack() {
        return licenseBack;
    }

    public void setLicenseBack(File licenseBack) {
        this.licenseBack = licenseBack;
    }

    public String getDriverGender() {
        return driverGender;
    }

    public String getDriverSurname() {
        return driverSurname;
    }

    public String getDriverName() {
        return driverName;
    }
}
