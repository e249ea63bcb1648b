/*
 * Declares the server balance settings inside a "balance" section and builds them into SPEC, which
 * ClimateBridge registers at construction. Other classes read the values through these static
 * handles, so the static block has to run before SPEC can be used.
 */
package com.alvaren.climate;

import net.minecraftforge.common.ForgeConfigSpec;

public final class BalanceConfig {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.DoubleValue TIME_SCALE;
    public static final ForgeConfigSpec.DoubleValue POWER_SCALE;
    public static final ForgeConfigSpec.DoubleValue RADIANT_SCALE;
    public static final ForgeConfigSpec.IntValue MAX_VOLUME;
    public static final ForgeConfigSpec.IntValue MAX_RADIUS;
    static {
        ForgeConfigSpec.Builder b=new ForgeConfigSpec.Builder();
        b.comment("Lost World experimental climate calibration. SI-inspired, not an engineering/safety simulator.").push("balance");
        // The 1 to 12 range lets the thermal clock run faster than the model but never slower.
        TIME_SCALE=b.comment("Thermal seconds per active game second. 1 = unaccelerated model, 4 = pack pacing. Applies equally to heating and cooling.").defineInRange("thermalTimeScale",4.0,1.0,12.0);
        POWER_SCALE=b.comment("Scale effective room heat/cooling power, not source fuel consumption.").defineInRange("sourcePowerScale",1.0,0.1,3.0);
        RADIANT_SCALE=b.comment("Scale local radiant comfort near visible sources. No duplicate Cold Sweat block heating indoors.").defineInRange("radiantScale",1.0,0.0,2.0);
        MAX_VOLUME=b.comment("Bounded air cells per room. Large halls fall back to Cold Sweat beyond this limit.").defineInRange("maxRoomVolume",1024,32,2048);
        MAX_RADIUS=b.defineInRange("maxRoomRadius",16,4,24);
        // pop closes the section opened by push, and build must come after it so that every value
        // sits inside "balance".
        b.pop();
        SPEC=b.build();
    }
}
