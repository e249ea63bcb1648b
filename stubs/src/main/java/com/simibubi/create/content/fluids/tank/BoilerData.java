// Stand-in for Create's BoilerData: a boiler is active while an engine is attached.
package com.simibubi.create.content.fluids.tank;

public class BoilerData {
    public int activeHeat, engines;
    public boolean isActive() { return engines > 0; }
}
