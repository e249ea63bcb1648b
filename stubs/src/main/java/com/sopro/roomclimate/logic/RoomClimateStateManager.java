// Stand-in for the room-climate mod's RoomClimateStateManager; this mod's StateMixin replaces both bodies.
package com.sopro.roomclimate.logic;

import net.minecraft.server.level.ServerLevel;

public class RoomClimateStateManager {
    public static RoomClimateSnapshot resolve(ServerLevel level, RoomScanResult scan) { throw new UnsupportedOperationException("room state model not included"); }
    public static RoomClimateSnapshot preview(ServerLevel level, RoomScanResult scan) { throw new UnsupportedOperationException("room state model not included"); }
}
