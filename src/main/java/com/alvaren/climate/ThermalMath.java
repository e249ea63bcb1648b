/*
 * Advances a two-node heat model exactly over one step. Air and wall each lose heat to outside
 * through airLoss and wallLoss and trade heat through exchange, while heatWatts enters the air.
 */
package com.alvaren.climate;

public final class ThermalMath {
    private ThermalMath() {}

    public static double[] advance(
            double air,
            double wall,
            double outside,
            double heatWatts,
            double seconds,
            double airCapacity,
            double wallCapacity,
            double airLoss,
            double wallLoss,
            double exchange
    ) {
        // A step of zero or less returns the inputs unchanged.
        if (seconds <= 0) return new double[]{air, wall};
        // Equilibrium is where both rates of change are zero. With losses 0.10 and 0.01 and
        // exchange 0.24, det = 0.0274, and one watt holds the air 9.12 and the wall 8.76 above
        // outside.
        double det = airLoss * wallLoss + exchange * (airLoss + wallLoss);
        double airEquilibrium = outside + heatWatts * (wallLoss + exchange) / det;
        double wallEquilibrium = outside + heatWatts * exchange / det;

        // a to d form the matrix of the deviation equations. The step applies its exact
        // exponential, so with positive coefficients both exponents are negative and deviations
        // shrink for any step length.
        double a = -(airLoss + exchange) / airCapacity;
        double b = exchange / airCapacity;
        double c = exchange / wallCapacity;
        double d = -(wallLoss + exchange) / wallCapacity;
        double mean = (a + d) / 2;
        double spread = Math.sqrt((a - d) * (a - d) / 4 + b * c);
        double positive = Math.exp((mean + spread) * seconds);
        double negative = Math.exp((mean - spread) * seconds);
        double cosh = (positive + negative) / 2;
        double sinhOverLambda = (positive - negative) / (2 * spread);

        double airError = air - airEquilibrium;
        double wallError = wall - wallEquilibrium;
        // cosh and sinhOverLambda already carry the e^(mean·t) factor through positive and
        // negative.
        double nextAirError = (cosh + sinhOverLambda * (a - mean)) * airError
                + sinhOverLambda * b * wallError;
        double nextWallError = sinhOverLambda * c * airError
                + (cosh + sinhOverLambda * (d - mean)) * wallError;
        return new double[]{airEquilibrium + nextAirError, wallEquilibrium + nextWallError};
    }
}
