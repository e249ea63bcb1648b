// Stand-in for the room-climate mod itself: every 20 ticks it scans each player's room, resolves its climate, applies it and runs its world effects; /roomclimate previews it.
package com.sopro.roomclimate;

import com.sopro.roomclimate.logic.*;
import java.util.Locale;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod("roomclimate")
@Mod.EventBusSubscriber(modid = "roomclimate")
public class RoomClimate {
    @SubscribeEvent public static void tick(TickEvent.PlayerTickEvent e) {
        if (!(e.player instanceof ServerPlayer p) || p.m_284548_().m_46467_() % 20 != 0) return;
        ServerLevel level = p.m_284548_();
        RoomScanResult scan = RoomAnalyzer.analyze(level, p.m_20183_());
        RoomClimateSnapshot snapshot = RoomClimateStateManager.resolve(level, scan);
        ClimateApplier.apply(p, scan, snapshot);
        RoomClimateWorldEffects.apply(level, scan, snapshot);
    }

    @SubscribeEvent public static void logout(PlayerEvent.PlayerLoggedOutEvent e) { if (e.getEntity() instanceof ServerPlayer p) ClimateApplier.clear(p); }

    @SubscribeEvent public static void commands(RegisterCommandsEvent e) {
        e.getDispatcher().register(Commands.m_82127_("roomclimate").executes(c -> {
            ServerPlayer p = c.getSource().m_81375_();
            RoomScanResult scan = RoomAnalyzer.analyze(p.m_284548_(), p.m_20183_());
            RoomClimateSnapshot s = RoomClimateStateManager.preview(p.m_284548_(), scan);
            c.getSource().m_288197_(() -> Component.m_237113_(String.format(Locale.ROOT, "Room climate | enclosed=%s | air %.1f C | felt %.1f C", scan.enclosed(), s.airTemperatureC(), ClimateApplier.previewFeltTemperature(p, scan, s))), false);
            return 1;
        }));
    }
}
