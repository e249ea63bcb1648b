// Stand-in for the room-climate mod's config: its own room limits, and keyword guessing on.
package com.sopro.roomclimate.config;

public class RoomClimateConfig {
    public static int maxRoomVolume() { return 4096; }
    public static int maxRoomRadius() { return 32; }
    public static boolean allowKeywordHeuristics() { return true; }
}
