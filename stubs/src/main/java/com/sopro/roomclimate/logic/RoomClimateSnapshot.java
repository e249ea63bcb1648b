// Stand-in for the room-climate mod's RoomClimateSnapshot: a room's climate at one update.
package com.sopro.roomclimate.logic;

public record RoomClimateSnapshot(double airTemperatureC, double massTemperatureC, double outdoorTemperatureC, double relativeHumidity, double smoke, double ventilationRate, double sourcePower) {}
