/*
 * Plain mutable holder with a getter and a setter for each value and no checks. Every field starts
 * null or false and changes only when its setter runs, so a screen reading it must expect null for
 * anything not yet filled. Photos are held as File references, not as their contents.
 */
package unnamed;

import java.io.File;

/**
 * What the Sputnik (and NAV-08 "smart" tariff) sign-up flow collects, screen by screen, for the
 * agreement form sent from the note screen.
 */
public class PhotoStorage {
    private String tariffName;
    private boolean nav08;
    /**
     * Each photo stays null until its screen stores a file, and STS and passport each have slots 1
     * and 2.
     */
    private File clientCardPhoto;
    private File stsPhoto1;
    private File stsPhoto2;
    private File passportPhoto1;
    private File passportPhoto2;
    /**
     * Contact details and the password are stored exactly as entered; nothing here trims or
     * validates them.
     */
    private String phone;
    private String email;
    private String password;

    public String getTariffName() {
        return tariffName;
    }

    public void setTariffName(String tariffName) {
        this.tariffName = tariffName;
    }

    public boolean isNav08() {
        return nav08;
    }

    public void setNav08(boolean nav08) {
        this.nav08 = nav08;
    }

    public File getClientCardPhoto() {
        return clientCardPhoto;
    }

    public void setClientCardPhoto(File clientCardPhoto) {
        this.clientCardPhoto = clientCardPhoto;
    }

    public File getStsPhoto1() {
        return stsPhoto1;
    }

    public void setStsPhoto1(File stsPhoto1) {
        this.stsPhoto1 = stsPhoto1;
    }

    public File getStsPhoto2() {
        return stsPhoto2;
    }

    public void setStsPhoto2(File stsPhoto2) {
        this.stsPhoto2 = stsPhoto2;
    }

    public File getPassportPhoto1() {
        return passportPhoto1;
    }

    public void setPassportPhoto1(File passportPhoto1) {
        this.passportPhoto1 = passportPhoto1;
    }

    public File getPassportPhoto2() {
        return passportPhoto2;
    }

    public void setPassportPhoto2(File passportPhoto2) {
        this.passportPhoto2 = passportPhoto2;
    }

    public String getPhone() {
        return phone;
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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
