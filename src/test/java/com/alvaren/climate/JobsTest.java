/*
 * Runs the room-climate integration end to end on a test server from ServerTest, driving it with
 * console commands and ticks and reading results from the scan, cache, store and bridge classes.
 * The tests cover config loading, room scans and their reuse, extra heat sources from Cold Sweat
 * and Create blocks, the stored air model, Cold Sweat temperature replacement, radiant heat,
 * ambient caching and cleanup. Most tests build the closed stone room and tick 20 times so a room
 * is recorded in RoomStore before they compare values. ClimateBridge.replacements is static, so
 * checks compare it against a value read earlier, and the last test expects stopping the server to
 * zero it.
 */
package com.alvaren.climate;

import static org.junit.jupiter.api.Assertions.*;

import com.momosoftworks.coldsweat.api.temperature.modifier.BlockTempModifier;
import com.momosoftworks.coldsweat.api.util.Temperature;
import com.momosoftworks.coldsweat.util.world.WorldHelper;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import com.sopro.roomclimate.logic.ClimateApplier;
import com.sopro.roomclimate.logic.RoomAnalyzer;
import com.sopro.roomclimate.logic.RoomClimateSnapshot;
import com.sopro.roomclimate.logic.RoomClimateStateManager;
import com.sopro.roomclimate.logic.RoomScanResult;

import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class JobsTest extends ServerTest {
    /**
     * The campfire sits in a corner of the room's air space (-2 0 -2 to 2 3 2), away from the
     * player's block.
     */
    static final String CAMPFIRE = "setblock 2 0 2 minecraft:campfire";

    @Test void configFileIsWrittenReadAndRangeChecked() throws Exception {
        // The server writes this file on first start with a default thermalTimeScale of 4.0.
        assertTrue(Files.readString(world.resolve("serverconfig/alvaren-climate-server.toml")).contains("thermalTimeScale = 4.0"));
        // restart prepends [balance]; 8.0 is accepted as written, but a maxRoomVolume of 4000
        // reads back as 1024, so an out-of-range volume is not kept.
        restart("thermalTimeScale = 8.0\nmaxRoomVolume = 4000\n");
        assertEquals(8.0, BalanceConfig.TIME_SCALE.get());
        assertEquals(1024, BalanceConfig.MAX_VOLUME.get());
    }

    @Test void inspectDescribesTheHeatedRoom() {
        // One campfire accounts for the whole 1800 W, the figure SourceBalance gives campfires in
        // RulesTest; the radiant part must be positive and the clock shows the default 4.0 scale.
        String out = room(CAMPFIRE, "lwclimate inspect");
        assertTrue(out.matches("Lost World \\| room=true \\| air [\\d.]+ C \\| walls [\\d.]+ C \\| ambient [\\d.]+ C \\| power 1800 W \\| radiant equivalent \\+[1-9][\\d.]* C \\| thermal clock 4\\.0x\n"), out);
    }

    @Test void scansAreRecordedReusedAndNeedLoadedChunksAndClosedSky() {
        room("setblock 0 3 0 minecraft:torch");
        RoomScanResult scan = RoomAnalyzer.analyze(level, CENTRE);
        ScanCache.Entry entry = ScanCache.entry(level, scan);
        assertTrue(scan.tracked());
        // The air space is 5 by 4 by 5 blocks, so 100 cells.
        assertEquals(100, entry.cells().size());
        // Those cells have 2 * 25 + 4 * 20 = 130 faces against stone, each carrying the 60000
        // capacity RulesTest expects for stone.
        assertEquals(130 * 60000, entry.coefficients().wallCapacity());
        // The torch is the only source the scan finds, and its .06 sample is the heat score
        // checked next.
        assertEquals(List.of(new SourceBalance.Source(new BlockPos(0, 3, 0), 40, 20)), entry.sources());
        assertEquals(.06, scan.heatScore(), 1e-9);
        // For 19 ticks the same scan object comes back, even when asked from another cell of the
        // room; the 20th tick makes the next analysis scan again.
        ticks(19);
        assertSame(scan, RoomAnalyzer.analyze(level, new BlockPos(1, 1, 1)));
        ticks(1);
        assertNotSame(scan, RoomAnalyzer.analyze(level, CENTRE));
        // A roof of leaves does not close the room against the sky, so it is not tracked.
        run("fill -2 4 -2 2 4 2 minecraft:oak_leaves");
        assertFalse(RoomAnalyzer.analyze(level, CENTRE).tracked());
        // With a stone roof and a glass floor over air, all 25 floor cells face glass, yet the
        // solar aperture stays 0.
        run("fill -2 4 -2 2 4 2 minecraft:stone", "fill -2 -1 -2 2 -1 2 minecraft:glass", "fill -2 -2 -2 2 -2 2 minecraft:air");
        scan = RoomAnalyzer.analyze(level, CENTRE);
        assertEquals(25, scan.glassFaces());
        assertEquals(0, scan.solarAperture());
        // A second sealed room around 70 0 0 is tracked only after the player teleports next to
        // it, so analysis needs the chunks there loaded.
        run("fill 67 -1 -3 73 4 3 minecraft:stone", "fill 68 0 -2 72 3 2 minecraft:air");
        assertFalse(RoomAnalyzer.analyze(level, new BlockPos(70, 0, 0)).tracked());
        run("tp 70.5 0 0.5");
        assertTrue(RoomAnalyzer.analyze(level, new BlockPos(70, 0, 0)).tracked());
    }

    @Test void extraSourcesSampleThroughTheResolver() {
        run("setblock 0 0 0 minecraft:torch", "setblock 1 0 0 cold_sweat:icebox[fuel=5,smokestack=true,cooling=2]", "setblock 2 0 0 create:fluid_tank[heat=4,size=2]",
                "setblock 3 0 0 create:steam_engine", "setblock 4 0 0 minecraft:campfire");
        // Expected samples in order: torch .06, working icebox -1.8, boiler tank of heat 4 and
        // size 2 gives 1.6, steam engine 0, campfire 1.5; icebox and tank read these settings from
        // their block states.
        assertArrayEquals(new double[] {.06, -1.8, 1.6, 0, 1.5}, IntStream.range(0, 5).mapToDouble(x -> sample(x, 0, 0)).toArray(), 1e-9);
    }

    @Test void extraSourcesNeedAWorkingIceboxAndALoadedActiveBoiler() {
        run("setblock 0 0 0 cold_sweat:icebox[fuel=0,smokestack=true,cooling=2]", "setblock 1 0 0 cold_sweat:icebox[fuel=5,cooling=2]",
                "setblock 2 0 0 cold_sweat:icebox[fuel=5,smokestack=true,cooling=0]", "setblock 3 0 0 create:fluid_tank[heat=20]",
                "setblock 4 0 0 create:fluid_tank[heat=4,engines=0]", "setblock 5 0 0 create:fluid_tank[heat=4]", "setblock 200 0 0 cold_sweat:icebox[fuel=5,smokestack=true,cooling=2]");
        ((FluidTankBlockEntity) level.m_7702_(new BlockPos(5, 0, 0))).controller = new BlockPos(200, 0, 0);
        // Iceboxes missing fuel, a smokestack or cooling give 0; the heat-20 tank gives 9; a tank
        // with no engines gives 0, as does the tank whose controller points at the icebox at x 200
        // rather than a tank. That far icebox is set up like the working one in the previous test,
        // yet it samples 0 too.
        assertArrayEquals(new double[] {0, 0, 0, 9, 0, 0, 0}, IntStream.of(0, 1, 2, 3, 4, 5, 200).mapToDouble(x -> sample(x, 0, 0)).toArray(), 1e-9);
    }

    @Test void roomLimitsComeFromThisModsConfigAndKeywordsAreOff() {
        // The air space becomes 17 by 4 by 17, 1156 cells, with a Cold Sweat boiler set into its
        // floor.
        run("fill -9 -1 -9 9 4 9 minecraft:stone", "fill -8 0 -8 8 3 8 minecraft:air", "setblock 0 -1 0 cold_sweat:boiler");
        RoomScanResult scan = RoomAnalyzer.analyze(level, CENTRE);
        // The oversized scan overflows, gets no cache entry, and the boiler samples 0.
        assertTrue(scan.overflowed());
        assertNull(ScanCache.entry(level, scan));
        assertEquals(0, sample(0, -1, 0));
    }

    /**
     * Restarts with the given time scale, lets one 20-tick cycle record the room, then returns how
     * far its air warmed over 400 more ticks. room is fetched once, so this relies on the store
     * updating that Room object in place.
     */
    double warming(String scale) throws Exception {
        restart("thermalTimeScale = " + scale + "\n");
        room(CAMPFIRE);
        ticks(20);
        RoomStore.Room room = RoomStore.get(level).at(0);
        double before = room.airTemperatureC;
        ticks(400);
        return room.airTemperatureC - before;
    }

    @Test void roomAirWarmsWithTheTimeScaleAndPreviewChangesNothing() throws Exception {
        room(CAMPFIRE);
        // A preview of a fresh room must not create a store entry.
        RoomClimateStateManager.preview(level, RoomAnalyzer.analyze(level, CENTRE));
        assertTrue(RoomStore.get(level).rooms.isEmpty());
        // Scale 12 must warm more than three times as much as scale 1 over the same 400 ticks.
        double slow = warming("1.0"), fast = warming("12.0");
        assertTrue(slow > 0 && fast > 3 * slow, slow + " " + fast);
        RoomStore.Room r = RoomStore.get(level).at(0);
        // Air must stay below the steady state of the two-node model under 1800 W: outside plus
        // P(wallLoss + exchange) / (airLoss * wallLoss + exchange * (airLoss + wallLoss)), the
        // same fixed point RulesTest checks for ThermalMath.advance.
        assertTrue(r.airTemperatureC < r.outside + 1800 * (r.wallLoss + r.exchange) / (r.airLoss * r.wallLoss + r.exchange * (r.airLoss + r.wallLoss)));
        double air = r.airTemperatureC;
        // Ten ticks past a cycle, preview returns the stored air exactly and leaves the stored
        // value untouched.
        ticks(10);
        assertEquals(air, RoomClimateStateManager.preview(level, RoomAnalyzer.analyze(level, CENTRE)).airTemperatureC());
        assertEquals(air, r.airTemperatureC);
        // At 20 0 20 there is no room, so resolved air equals the outdoor temperature and no
        // second room is stored.
        RoomClimateSnapshot outdoors = RoomClimateStateManager.resolve(level, RoomAnalyzer.analyze(level, new BlockPos(20, 0, 20)));
        assertEquals(outdoors.outdoorTemperatureC(), outdoors.airTemperatureC());
        assertEquals(1, RoomStore.get(level).rooms.size());
    }

    @Test void roomsSurviveARestart() throws Exception {
        room(CAMPFIRE);
        ticks(40);
        RoomStore.Room before = RoomStore.get(level).at(0);
        // restart(null) leaves the config as it is; cells, air and exchange must come back equal
        // after the reload.
        restart(null);
        RoomStore.Room after = RoomStore.get(level).at(0);
        assertEquals(before.cells, after.cells);
        assertEquals(before.airTemperatureC, after.airTemperatureC);
        assertEquals(before.exchange, after.exchange);
    }

    @Test void legacyModifierGoesAndFeltIsAirPlusRadiant() {
        var legacy = UUID.fromString("d31a1251-2cdb-49f2-9146-56af90c8e938");
        var attribute = server.player.m_21051_(ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("cold_sweat:world_temperature")));
        // The legacy UUID is planted with +5 on Cold Sweat's world temperature attribute and must
        // be gone after one cycle.
        attribute.modifiers.put(legacy, 5.0);
        room(CAMPFIRE);
        ticks(20);
        assertFalse(attribute.modifiers.containsKey(legacy));
        RoomScanResult scan = RoomAnalyzer.analyze(level, CENTRE);
        RoomClimateSnapshot s = RoomClimateStateManager.preview(level, scan);
        double radiant = ClimateBridge.previewRadiant(server.player, scan);
        assertTrue(radiant > 0);
        // Felt temperature is exactly preview air plus preview radiant, with no other term.
        assertEquals(s.airTemperatureC() + radiant, ClimateApplier.previewFeltTemperature(server.player, scan, s));
    }

    @Test void blockHeatingIsReplacedOnlyInsideATrackedRoom() {
        room(CAMPFIRE);
        ticks(20);
        long replaced = ClimateBridge.replacements;
        RoomStore.Room r = RoomStore.get(level).at(0);
        // Inside the room Cold Sweat's block heat is swapped for the room result: ambient plus the
        // room's rise over outside plus radiant.
        double expected = ClimateBridge.ambient(level, CENTRE) + r.airTemperatureC - r.outside + ClimateBridge.previewRadiant(server.player, RoomAnalyzer.analyze(level, CENTRE));
        assertEquals(expected, temp(), .051);
        // Reading the temperature once counts exactly one replacement.
        assertEquals(replaced + 1, ClimateBridge.replacements);
        // Outdoors next to a campfire, Cold Sweat's own block heat still applies (more than 3
        // above ambient) and no replacement is counted.
        run("tp 20.5 0 20.5", "setblock 21 0 21 minecraft:campfire");
        ticks(20);
        assertTrue(temp() > ClimateBridge.ambient(level, new BlockPos(20, 0, 20)) + 3);
        assertEquals(replaced + 1, ClimateBridge.replacements);
    }

    @Test void blockHeatingNeedsAFreshExposureHereWithTheHeadInTheRoom() {
        room(CAMPFIRE);
        ticks(20);
        double inside = temp();
        // A second BlockTempModifier at index 2 is not replaced, so its campfire heat adds on top;
        // it is removed again before the next checks.
        Temperature.getModifiers(server.player, Temperature.Trait.WORLD).add(new BlockTempModifier() {});
        assertTrue(temp() > inside + 3);
        Temperature.getModifiers(server.player, Temperature.Trait.WORLD).remove(2);
        long replaced = ClimateBridge.replacements;
        // Moving the clock 41 ticks ahead makes the last exposure stale for this one read; the
        // clock is put back afterwards.
        level.time += 41;
        temp();
        level.time -= 41;
        // At y 3 the player's head is no longer in the room's air.
        run("tp 0.5 3 0.5");
        temp();
        run("tp 0.5 0 0.5");
        // Switching the player's level to the nether leaves the room behind in the overworld.
        server.player.level = server.levels.get("the_nether");
        temp();
        // None of the three reads counted a replacement.
        assertEquals(replaced, ClimateBridge.replacements);
    }

    @Test void radiantHeatNeedsAVisibleActiveSourceNearby() throws Exception {
        room(CAMPFIRE);
        // The source list is taken once and reused after the block edits below, so visibility and
        // lit state must be checked in the world, not in the list.
        List<SourceBalance.Source> sources = ScanCache.entry(level, RoomAnalyzer.analyze(level, CENTRE)).sources();
        // The campfire's third Source value, 1500, becomes a temperature at squared distance 4 + 4
        // + .58 * .58.
        assertEquals(BalanceModel.radiantEquivalent(1500, 4 + 4 + .58 * .58), RadiantHeat.at(server.player, sources), 1e-6);
        // A 1e6 source at the campfire's spot still gives 18, so the result is capped.
        assertEquals(18, RadiantHeat.at(server.player, List.of(new SourceBalance.Source(new BlockPos(2, 0, 2), 0, 1e6))));
        // Stone at 1 0 1 lies between player and campfire and blocks the heat.
        run("setblock 1 0 1 minecraft:stone");
        assertEquals(0, RadiantHeat.at(server.player, sources));
        run("setblock 1 0 1 minecraft:air", "setblock 2 0 2 minecraft:campfire[lit=false]");
        assertEquals(0, RadiantHeat.at(server.player, sources));
        // A radiantScale of 0 turns radiant heat off even with the lit campfire back.
        restart("radiantScale = 0.0\n");
        room(CAMPFIRE);
        assertEquals(0, RadiantHeat.at(server.player, sources));
    }

    @Test void ambientIsCachedPerCellAndNeedsColdSweatsChain() {
        double ambient = ClimateBridge.ambient(level, CENTRE);
        run("weather rain");
        // After rain starts, ambient keeps its cached value for 99 ticks, also at 7 7 7, which
        // shares CENTRE's cell; the 100th tick refreshes it.
        ticks(99);
        assertEquals(ambient, ClimateBridge.ambient(level, new BlockPos(7, 7, 7)));
        ticks(1);
        double rainy = ClimateBridge.ambient(level, CENTRE);
        assertNotEquals(ambient, rainy);
        run("weather clear");
        // Weather is cleared, then 255 other cells along x are cached; with CENTRE that makes 256,
        // and CENTRE still returns its rainy value.
        for (int x = 8; x < 8 * 256; x += 8) ClimateBridge.ambient(level, new BlockPos(x, 0, 0));
        assertEquals(rainy, ClimateBridge.ambient(level, CENTRE));
        // One more cell, the 257th, pushes CENTRE out, so its next read computes the clear-weather
        // value.
        ClimateBridge.ambient(level, new BlockPos(0, 8, 0));
        assertNotEquals(rainy, ClimateBridge.ambient(level, CENTRE));
        // Removing the first world modifier from the level's dummy player breaks Cold Sweat's
        // chain, and an uncached cell then throws.
        Temperature.getModifiers(WorldHelper.getDummyPlayer(level), Temperature.Trait.WORLD).remove(0);
        assertThrows(IllegalStateException.class, () -> ClimateBridge.ambient(level, new BlockPos(0, 16, 0)));
    }

    @Test void roomClimateNeverChangesTerrain() {
        room(CAMPFIRE, "setblock 0 -1 0 minecraft:ice");
        ticks(40);
        // The ice under the room is listed as a melt target, but after 40 ticks it is still ice.
        assertTrue(RoomAnalyzer.analyze(level, CENTRE).meltTargets().contains(new BlockPos(0, -1, 0)));
        assertEquals("minecraft:ice", level.m_8055_(new BlockPos(0, -1, 0)).id());
    }

    @Test void housekeepingDropsCachesExposuresAndCounters() throws Exception {
        room(CAMPFIRE);
        ticks(20);
        RoomScanResult scan = RoomAnalyzer.analyze(level, CENTRE);
        // A block change at 10 0 10, outside the room, already drops the cached scan, and so does
        // using that block.
        run("setblock 10 0 10 minecraft:stone");
        assertNull(ScanCache.entry(level, scan));
        scan = RoomAnalyzer.analyze(level, CENTRE);
        run("use 10 0 10");
        assertNull(ScanCache.entry(level, scan));
        long replaced = ClimateBridge.replacements;
        // A trip to the nether and back, and later a logout, each clear the player's exposure, so
        // neither read is replaced.
        run("tp the_nether 0 0 0", "tp overworld 0.5 0 0.5");
        temp();
        ticks(20);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(server.player));
        temp();
        assertEquals(replaced, ClimateBridge.replacements);
        // Stopping the server resets the static replacement counter and the cache hit and miss
        // counts.
        server.stop();
        assertEquals(0, ClimateBridge.replacements + ScanCache.hits + ScanCache.misses);
    }
}
