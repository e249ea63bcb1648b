package com.alvaren.climate;

public final class BalanceModel {
    public static final double AIR_HEAT_CAPACITY=1200d, INSIDE_FILM=8d;
    public record Coefficients(double airCapacity,double wallCapacity,double airLoss,double wallLoss,double exchange){}
    public static Coefficients coefficients(int volume,int faces,double sumU,double sumMass,int openings,double chimney){
        // The face floor of 1 avoids dividing by zero. Clamping average U to at most 6 keeps
        // 1/average above 1/8: at 6, 1/6-1/8=0.0417, so outer is 24 per face.
        double area=Math.max(1,faces), average=Math.max(.15,Math.min(6,sumU/area));
        // base air change of 0.5 per hour plus per-opening leakage, boosted by chimney draft
        double infiltration=AIR_HEAT_CAPACITY*(Math.max(1,volume)*.5/3600d+Math.max(0,openings)*.04*(1+.5*Math.max(0,chimney)));
        // outer conductance excludes the inside surface film resistance
        double outer=area/(1/average-1/INSIDE_FILM);
        return new Coefficients(Math.max(1,volume)*AIR_HEAT_CAPACITY,Math.max(1000,sumMass),Math.max(.1,infiltration),outer,INSIDE_FILM*area);
    }
    /**
     * The +.5 keeps the result finite at zero distance. For example, 1000 W at distance squared 0
     * gives 1000/(4*pi*0.5*6) = 26.5.
     */
    public static double radiantEquivalent(double watts,double distanceSquared){return watts/(4*Math.PI*(Math.max(0,distanceSquared)+.5)*6);}
}
