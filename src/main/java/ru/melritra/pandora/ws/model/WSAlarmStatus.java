/*
 * Holds one device status record as a mutable bean of 25 nullable fields: a device id, a bit
 * state, readings such as voltage, fuel, temperatures, rpm and speed, mode and flag values, a list
 * of tank states, a phone number, an active SIM value and three values kept as raw Gson
 * JsonElement trees. Values go in and out only through plain accessors, which neither check nor
 * copy. equals and hashCode both walk all 25 fields in the same order, so two records are equal
 * exactly when every value matches, and toString prints all of them.
 */
package ru.melritra.pandora.ws.model;

import com.google.gson.JsonElement;

import java.util.List;

import ru.melritra.pandora.model.domains.types.TankStatus;

public class WSAlarmStatus {
    /**
     * Every field uses a wrapper or reference type, so an absent value stays null instead of
     * turning into 0 or false.
     */
    private Long dev_id;
    private Long bit_state_1;
    private Double x;
    private Double y;
    private Integer rot;
    private Double voltage;
    private Integer fuel;
    private Integer gsm_level;
    private Integer out_temp;
    private Integer cabin_temp;
    private Integer engine_temp;
    private Integer engine_rpm;
    private Long online;
    private Long state;
    private Integer online_mode;
    private Integer move;
    private Integer evaq;
    private Double speed;
    /**
     * Equality and hashing of this list depend on TankStatus's own equals and hashCode.
     */
    private List<TankStatus> tanks;
    /**
     * track, balance and balance1 are kept as JsonElement trees rather than typed fields, and
     * their equality is Gson's structural comparison of the tree contents.
     */
    private JsonElement track;
    private Integer engine_remains;
    private String phone1;
    private Integer active_sim;
    private JsonElement balance;
    private JsonElement balance1;

    /**
     * Lets a subclass that overrides this return false for plain WSAlarmStatus instances, so
     * equals stays symmetric across the hierarchy.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof WSAlarmStatus;
    }

    @Override
    public boolean equals(final Object o) {
        // The same reference is equal at once without any field being read.
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false here.
        if (!(o instanceof WSAlarmStatus)) return false;
        final WSAlarmStatus other = (WSAlarmStatus) o;
        // Called on other with this as argument, so a subclass instance passed in as o can refuse
        // equality with a base instance.
        if (!other.canEqual((Object) this)) return false;
        final Object this$dev_id = this.getDev_id();
        final Object other$dev_id = other.getDev_id();
        // Each field check treats two nulls as equal and a null against a value as different, then
        // falls back to that value's own equals.
        if (this$dev_id == null ? other$dev_id != null : !this$dev_id.equals(other$dev_id)) return false;
        final Object this$bit_state_1 = this.getBit_state_1();
        final Object other$bit_state_1 = other.getBit_state_1();
        if (this$bit_state_1 == null ? other$bit_state_1 != null : !this$bit_state_1.equals(other$bit_state_1))
            return false;
        // Double.equals compares bit patterns, so NaN equals NaN while 0.0 and -0.0 are different;
        // the same holds for y, voltage and speed.
        final Object this$x = this.getX();
        final Object other$x = other.getX();
        if (this$x == null ? other$x != null : !this$x.equals(other$x)) return false;
        final Object this$y = this.getY();
        final Object other$y = other.getY();
        if (this$y == null ? other$y != null : !this$y.equals(other$y)) return false;
        final Object this$rot = this.getRot();
        final Object other$rot = other.getRot();
        if (this$rot == null ? other$rot != null : !this$rot.equals(other$rot)) return false;
        final Object this$voltage = this.getVoltage();
        final Object other$voltage = other.getVoltage();
        if (this$voltage == null ? other$voltage != null : !this$voltage.equals(other$voltage)) return false;
        final Object this$fuel = this.getFuel();
        final Object other$fuel = other.getFuel();
        if (this$fuel == null ? other$fuel != null : !this$fuel.equals(other$fuel)) return false;
        final Object this$gsm_level = this.getGsm_level();
        final Object other$gsm_level = other.getGsm_level();
        if (this$gsm_level == null ? other$gsm_level != null : !this$gsm_level.equals(other$gsm_level)) return false;
        final Object this$out_temp = this.getOut_temp();
        final Object other$out_temp = other.getOut_temp();
        if (this$out_temp == null ? other$out_temp != null : !this$out_temp.equals(other$out_temp)) return false;
        final Object this$cabin_temp = this.getCabin_temp();
        final Object other$cabin_temp = other.getCabin_temp();
        if (this$cabin_temp == null ? other$cabin_temp != null : !this$cabin_temp.equals(other$cabin_temp))
            return false;
        final Object this$engine_temp = this.getEngine_temp();
        final Object other$engine_temp = other.getEngine_temp();
        if (this$engine_temp == null ? other$engine_temp != null : !this$engine_temp.equals(other$engine_temp))
            return false;
        final Object this$engine_rpm = this.getEngine_rpm();
        final Object other$engine_rpm = other.getEngine_rpm();
        if (this$engine_rpm == null ? other$engine_rpm != null : !this$engine_rpm.equals(other$engine_rpm))
            return false;
        final Object this$online = this.getOnline();
        final Object other$online = other.getOnline();
        if (this$online == null ? other$online != null : !this$online.equals(other$online)) return false;
        final Object this$state = this.getState();
        final Object other$state = other.getState();
        if (this$state == null ? other$state != null : !this$state.equals(other$state)) return false;
        final Object this$online_mode = this.getOnline_mode();
        final Object other$online_mode = other.getOnline_mode();
        if (this$online_mode == null ? other$online_mode != null : !this$online_mode.equals(other$online_mode))
            return false;
        final Object this$move = this.getMove();
        final Object other$move = other.getMove();
        if (this$move == null ? other$move != null : !this$move.equals(other$move)) return false;
        final Object this$evaq = this.getEvaq();
        final Object other$evaq = other.getEvaq();
        if (this$evaq == null ? other$evaq != null : !this$evaq.equals(other$evaq)) return false;
        final Object this$speed = this.getSpeed();
        final Object other$speed = other.getSpeed();
        if (this$speed == null ? other$speed != null : !this$speed.equals(other$speed)) return false;
        final Object this$engine_remains = this.getEngine_remains();
        final Object other$engine_remains = other.getEngine_remains();
        if (this$engine_remains == null ? other$engine_remains != null : !this$engine_remains.equals(other$engine_remains))
            return false;
        final Object this$active_sim = this.getActive_sim();
        final Object other$active_sim = other.getActive_sim();
        if (this$active_sim == null ? other$active_sim != null : !this$active_sim.equals(other$active_sim))
            return false;
        final Object this$balance = this.getBalance();
        final Object other$balance = other.getBalance();
        if (this$balance == null ? other$balance != null : !this$balance.equals(other$balance)) return false;
        final Object this$balance1 = this.getBalance1();
        final Object other$balance1 = other.getBalance1();
        if (this$balance1 == null ? other$balance1 != null : !this$balance1.equals(other$balance1)) return false;
        // tanks, track and phone1 are checked after all the boxed numbers and both balance trees,
        // so a mismatch there returns before the list and tree comparisons.
        final Object this$tanks = this.getTanks();
        final Object other$tanks = other.getTanks();
        // List equality goes element by element in order, so the same tanks in another order make
        // two records unequal.
        if (this$tanks == null ? other$tanks != null : !this$tanks.equals(other$tanks)) return false;
        final Object this$track = this.getTrack();
        final Object other$track = other.getTrack();
        if (this$track == null ? other$track != null : !this$track.equals(other$track)) return false;
        final Object this$phone1 = this.getPhone1();
        final Object other$phone1 = other.getPhone1();
        if (this$phone1 == null ? other$phone1 != null : !this$phone1.equals(other$phone1)) return false;
        return true;
    }

    /**
     * Accessors return fields exactly as stored, null included; no defaults are filled in.
     */
    public Integer getActive_sim() {
        return this.active_sim;
    }

    public JsonElement getBalance() {
        return this.balance;
    }

    public JsonElement getBalance1() {
        return this.balance1;
    }

    public Long getBit_state_1() {
        return this.bit_state_1;
    }

    public Integer getCabin_temp() {
        return this.cabin_temp;
    }

    public Long getDev_id() {
        return this.dev_id;
    }

    public Integer getEngine_remains() {
        return this.engine_remains;
    }

    public Integer getEngine_rpm() {
        return this.engine_rpm;
    }

    public Integer getEngine_temp() {
        return this.engine_temp;
    }

    public Integer getEvaq() {
        return this.evaq;
    }

    public Integer getFuel() {
        return this.fuel;
    }

    public Integer getGsm_level() {
        return this.gsm_level;
    }

    public Integer getMove() {
        return this.move;
    }

    public Long getOnline() {
        return this.online;
    }

    public Integer getOnline_mode() {
        return this.online_mode;
    }

    public Integer getOut_temp() {
        return this.out_temp;
    }

    public String getPhone1() {
        return this.phone1;
    }

    public Integer getRot() {
        return this.rot;
    }

    public Double getSpeed() {
        return this.speed;
    }

    public Long getState() {
        return this.state;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this record, its equality
     * and its hash code.
     */
    public List<TankStatus> getTanks() {
        return this.tanks;
    }

    public JsonElement getTrack() {
        return this.track;
    }

    public Double getVoltage() {
        return this.voltage;
    }

    public Double getX() {
        return this.x;
    }

    public Double getY() {
        return this.y;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and, for each field in the same order as equals, multiplies by 59 and adds
        // that field's hash, or 43 for null.
        final int PRIME = 59;
        int result = 1;
        final Object $dev_id = this.getDev_id();
        // With dev_id and bit_state_1 both null: 1 * 59 + 43 = 102, then 102 * 59 + 43 = 6061;
        // later fields continue the same way and int overflow simply wraps.
        result = result * PRIME + ($dev_id == null ? 43 : $dev_id.hashCode());
        final Object $bit_state_1 = this.getBit_state_1();
        result = result * PRIME + ($bit_state_1 == null ? 43 : $bit_state_1.hashCode());
        final Object $x = this.getX();
        // Double.hashCode is built from the same bit pattern as Double.equals, so 0.0 hashes to 0
        // while -0.0 hashes to Integer.MIN_VALUE, matching their inequality.
        result = result * PRIME + ($x == null ? 43 : $x.hashCode());
        final Object $y = this.getY();
        result = result * PRIME + ($y == null ? 43 : $y.hashCode());
        final Object $rot = this.getRot();
        result = result * PRIME + ($rot == null ? 43 : $rot.hashCode());
        final Object $voltage = this.getVoltage();
        result = result * PRIME + ($voltage == null ? 43 : $voltage.hashCode());
        final Object $fuel = this.getFuel();
        result = result * PRIME + ($fuel == null ? 43 : $fuel.hashCode());
        final Object $gsm_level = this.getGsm_level();
        result = result * PRIME + ($gsm_level == null ? 43 : $gsm_level.hashCode());
        final Object $out_temp = this.getOut_temp();
        result = result * PRIME + ($out_temp == null ? 43 : $out_temp.hashCode());
        final Object $cabin_temp = this.getCabin_temp();
        result = result * PRIME + ($cabin_temp == null ? 43 : $cabin_temp.hashCode());
        final Object $engine_temp = this.getEngine_temp();
        result = result * PRIME + ($engine_temp == null ? 43 : $engine_temp.hashCode());
        final Object $engine_rpm = this.getEngine_rpm();
        result = result * PRIME + ($engine_rpm == null ? 43 : $engine_rpm.hashCode());
        final Object $online = this.getOnline();
        result = result * PRIME + ($online == null ? 43 : $online.hashCode());
        final Object $state = this.getState();
        result = result * PRIME + ($state == null ? 43 : $state.hashCode());
        final Object $online_mode = this.getOnline_mode();
        result = result * PRIME + ($online_mode == null ? 43 : $online_mode.hashCode());
        final Object $move = this.getMove();
        result = result * PRIME + ($move == null ? 43 : $move.hashCode());
        final Object $evaq = this.getEvaq();
        result = result * PRIME + ($evaq == null ? 43 : $evaq.hashCode());
        final Object $speed = this.getSpeed();
        result = result * PRIME + ($speed == null ? 43 : $speed.hashCode());
        final Object $engine_remains = this.getEngine_remains();
        result = result * PRIME + ($engine_remains == null ? 43 : $engine_remains.hashCode());
        final Object $active_sim = this.getActive_sim();
        result = result * PRIME + ($active_sim == null ? 43 : $active_sim.hashCode());
        final Object $balance = this.getBalance();
        // JsonElement hashing follows Gson's structural equality, so two separately parsed but
        // identical trees hash the same.
        result = result * PRIME + ($balance == null ? 43 : $balance.hashCode());
        final Object $balance1 = this.getBalance1();
        result = result * PRIME + ($balance1 == null ? 43 : $balance1.hashCode());
        final Object $tanks = this.getTanks();
        result = result * PRIME + ($tanks == null ? 43 : $tanks.hashCode());
        final Object $track = this.getTrack();
        result = result * PRIME + ($track == null ? 43 : $track.hashCode());
        final Object $phone1 = this.getPhone1();
        result = result * PRIME + ($phone1 == null ? 43 : $phone1.hashCode());
        // Equal records hash equally because the same fields feed both methods; since setters
        // change the hash, a record must not be modified while it is a key in a hash-based map or
        // set.
        return result;
    }

    /**
     * Setters assign without validation, and passing null clears a value.
     */
    public void setActive_sim(final Integer active_sim) {
        this.active_sim = active_sim;
    }

    public void setBalance(final JsonElement balance) {
        this.balance = balance;
    }

    public void setBalance1(final JsonElement balance1) {
        this.balance1 = balance1;
    }

    public void setBit_state_1(final Long bit_state_1) {
        this.bit_state_1 = bit_state_1;
    }

    public void setCabin_temp(final Integer cabin_temp) {
        this.cabin_temp = cabin_temp;
    }

    public void setDev_id(final Long dev_id) {
        this.dev_id = dev_id;
    }

    public void setEngine_remains(final Integer engine_remains) {
        this.engine_remains = engine_remains;
    }

    public void setEngine_rpm(final Integer engine_rpm) {
        this.engine_rpm = engine_rpm;
    }

    public void setEngine_temp(final Integer engine_temp) {
        this.engine_temp = engine_temp;
    }

    public void setEvaq(final Integer evaq) {
        this.evaq = evaq;
    }

    public void setFuel(final Integer fuel) {
        this.fuel = fuel;
    }

    public void setGsm_level(final Integer gsm_level) {
        this.gsm_level = gsm_level;
    }

    public void setMove(final Integer move) {
        this.move = move;
    }

    public void setOnline(final Long online) {
        this.online = online;
    }

    public void setOnline_mode(final Integer online_mode) {
        this.online_mode = online_mode;
    }

    public void setOut_temp(final Integer out_temp) {
        this.out_temp = out_temp;
    }

    public void setPhone1(final String phone1) {
        this.phone1 = phone1;
    }

    public void setRot(final Integer rot) {
        this.rot = rot;
    }

    public void setSpeed(final Double speed) {
        this.speed = speed;
    }

    public void setState(final Long state) {
        this.state = state;
    }

    /**
     * Keeps the caller's list, not a copy, so later changes to that list show through this record.
     */
    public void setTanks(final List<TankStatus> tanks) {
        this.tanks = tanks;
    }

    public void setTrack(final JsonElement track) {
        this.track = track;
    }

    public void setVoltage(final Double voltage) {
        this.voltage = voltage;
    }

    public void setX(final Double x) {
        this.x = x;
    }

    public void setY(final Double y) {
        this.y = y;
    }

    @Override
    public String toString() {
        // Lists every field as name=value with null printed as "null", in an order unlike the
        // declarations: dev_id, balance and balance1 come first.
        return "WSAlarmStatus(dev_id=" + this.getDev_id() + ", balance=" + this.getBalance() + ", balance1=" + this.getBalance1() + ", bit_state_1=" + this.getBit_state_1() + ", x=" + this.getX() + ", y=" + this.getY() + ", rot=" + this.getRot() + ", voltage=" + this.getVoltage() + ", fuel=" + this.getFuel() + ", gsm_level=" + this.getGsm_level() + ", out_temp=" + this.getOut_temp() + ", cabin_temp=" + this.getCabin_temp() + ", engine_temp=" + this.getEngine_temp() + ", engine_rpm=" + this.getEngine_rpm() + ", online=" + this.getOnline() + ", state=" + this.getState() + ", online_mode=" + this.getOnline_mode() + ", move=" + this.getMove() + ", evaq=" + this.getEvaq() + ", speed=" + this.getSpeed() + ", tanks=" + this.getTanks() + ", track=" + this.getTrack() + ", engine_remains=" + this.getEngine_remains() + ", phone1=" + this.getPhone1() + ", active_sim=" + this.getActive_sim() + ")";
    }
}
