/*
 * Registers /lwclimate inspect, which analyzes the room at the caller's position, resolves it
 * through RoomClimateStateManager, and reports air, wall, ambient, power, radiant preview and time
 * scale back to the caller.
 */
package com.alvaren.climate;

import com.sopro.roomclimate.logic.RoomAnalyzer;
import com.sopro.roomclimate.logic.RoomClimateStateManager;

import java.util.Locale;

import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid="alvaren_climate_bridge")
public final class ClimateCommands {
    @SubscribeEvent public static void register(RegisterCommandsEvent e){
        // previewRadiant reports 0 when ScanCache has no entry for the scan. Locale.ROOT keeps the
        // decimal separator fixed whatever the server locale is.
        e.getDispatcher().register(Commands.m_82127_("lwclimate").then(Commands.m_82127_("inspect").executes(c->{var p=c.getSource().m_81375_();var scan=RoomAnalyzer.analyze(p.m_284548_(),p.m_20183_());var s=RoomClimateStateManager.resolve(p.m_284548_(),scan);c.getSource().m_288197_(()->Component.m_237113_(String.format(Locale.ROOT,"Lost World | room=%s | air %.1f C | walls %.1f C | ambient %.1f C | power %.0f W | radiant equivalent +%.1f C | thermal clock %.1fx",scan.tracked(),s.airTemperatureC(),s.massTemperatureC(),s.outdoorTemperatureC(),s.sourcePower(),ClimateBridge.previewRadiant(p,scan),BalanceConfig.TIME_SCALE.get())),false);return 1;})));
    }
}
