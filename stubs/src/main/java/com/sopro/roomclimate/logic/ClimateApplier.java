// Stand-in for the room-climate mod's ClimateApplier; this mod's ApplierMixin replaces all three bodies.
package com.sopro.roomclimate.logic;

import net.minecraft.server.level.ServerPlayer;

public class ClimateApplier {
    public static void apply(ServerPlayer player, RoomScanResult scan, RoomClimateSnapshot snapshot) { throw new UnsupportedOperationException("player climate not included"); }
    public static void clear(ServerPlayer player) { throw new UnsupportedOperationException("player climate not included"); }
    public static double previewFeltTemperature(ServerPlayer player, RoomScanResult scan, RoomClimateSnapshot snapshot) { throw new UnsupportedOperationException("player climate not included"); }
}
