/*
 * Unit checks of the climate arithmetic and data rules, run inside a ServerTest so block states
 * and registries are available: the two-node thermal step, coefficient clamps, how RoomStore
 * splits, merges and limits rooms by cell keys, how it loads or refuses saved data, long-gap
 * catch-up, material surfaces and source power. C is a shared coefficient set whose air capacity
 * 10 and exchange 3 reappear in the store and load checks.
 */
package com.alvaren.climate;

import static org.junit.jupiter.api.Assertions.*;

import com.sopro.roomclimate.logic.ClimateSourceResolver.SourceSample;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.List;
import java.util.stream.LongStream;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class RulesTest extends ServerTest {
    static final BalanceModel.Coefficients C = new BalanceModel.Coefficients(10, 20, 1, 2, 3);

    static LongOpenHashSet cells(long... keys) { return new LongOpenHashSet(keys); }
    /**
     * Returns the message of the IllegalStateException that RoomStore.load must throw for the tag.
     */
    static String refusal(CompoundTag tag) { return assertThrows(IllegalStateException.class, () -> RoomStore.load(tag)).getMessage(); }

    @Test void thermalStepHoldsForNoTimeAndSettlesAtSteadyState() {
        // Zero or negative time returns air and mass unchanged.
        assertArrayEquals(new double[] {30, 20}, ThermalMath.advance(30, 20, 10, 500, 0, 1000, 5000, 2, 1, 3));
        assertArrayEquals(new double[] {30, 20}, ThermalMath.advance(30, 20, 10, 500, -5, 1000, 5000, 2, 1, 3));
        // A huge step reaches steady state: with power 500, air loss 2, wall loss 1 and exchange
        // 3, air settles 500 * (1 + 3) / (2 * 1 + 3 * (2 + 1)) = 2000 / 11 above the outside 10,
        // and mass 500 * 3 / 11 = 1500 / 11 above it.
        assertArrayEquals(new double[] {10 + 2000 / 11.0, 10 + 1500 / 11.0}, ThermalMath.advance(30, 20, 10, 500, 1e6, 1000, 5000, 2, 1, 3), 1e-6);
    }

    @Test void coefficientsClampVolumeFacesAndAverageU() {
        // Zero and negative inputs are clamped, so high still gets air capacity 1200 and wall
        // capacity 1000.
        BalanceModel.Coefficients high = BalanceModel.coefficients(0, 0, 100, 0, -1, 0), low = BalanceModel.coefficients(8, 2, 0, 0, 1, 2);
        assertEquals(1200, high.airCapacity());
        assertEquals(1000, high.wallCapacity());
        assertEquals(24, high.wallLoss(), 1e-9);
        assertEquals(1200 * .5 / 3600, high.airLoss(), 1e-12);
        assertEquals(2 / (1 / .15 - 1 / 8.0), low.wallLoss(), 1e-12);
        assertEquals(1200 * (8 * .5 / 3600 + .04 * 2), low.airLoss(), 1e-12);
    }

    @Test void storeKeepsSplitsAndMergesRoomsWithinItsLimits() {
        RoomStore store = new RoomStore();
        RoomStore.Room a = store.resolve(cells(0, 1, 2, 3), null, 0, 10, C);
        a.airTemperatureC = 30;
        assertSame(a, store.resolve(cells(0, 1, 2, 3), null, 0, 10, C));
        // b takes cells 0 and 1 from a, leaving a with 2 of its 4 cells and half its capacity, 5;
        // b's 20 C lies midway between a's 30 C and the new 10 C.
        RoomStore.Room b = store.resolve(cells(0, 1, 4, 5), null, 0, 10, C);
        assertEquals(20, b.airTemperatureC, 1e-9);
        assertEquals(cells(2, 3), a.cells);
        assertEquals(5, a.airCapacity);
        // Covering both rooms' cells merges them into one.
        RoomStore.Room merged = store.resolve(cells(0, 1, 2, 3, 4, 5), null, 0, 10, C);
        assertEquals(List.of(merged), List.copyOf(store.rooms.values()));
        // An empty set and 262144 cells are both refused with null, and the store keeps its single
        // room.
        assertNull(store.resolve(new LongOpenHashSet(), null, 0, 10, C));
        LongOpenHashSet many = new LongOpenHashSet();
        for (long i = 100; i < 100 + 256 * 1024; i++) many.add(i);
        assertNull(store.resolve(many, null, 0, 10, C));
        assertEquals(List.of(merged), List.copyOf(store.rooms.values()));
    }

    @Test void loadRefusesBadDataAndRebuildsOldModels() {
        RoomStore store = new RoomStore();
        store.resolve(cells(1, 2), null, 5, 12, C);
        // The tag comes from saving the store; at(2) finds the room by one of its cell keys.
        CompoundTag tag = store.m_7176_(new CompoundTag());
        RoomStore.Room copy = RoomStore.load(tag).at(2);
        assertEquals(cells(1, 2), copy.cells);
        assertEquals(List.of(12.0, 10.0, 3.0, 5L), List.of(copy.airTemperatureC, copy.airCapacity, copy.exchange, copy.lastTick));
        // Marking the tag as thermal model 1 makes load rebuild exchange from older coefficients.
        tag.m_128405_("thermalModel", 1);
        assertEquals(BalanceModel.coefficients(2, 10, 25, 600000, 0, 0).exchange(), RoomStore.load(tag).at(1).exchange);
        // Each defect is added on top of the last, with version reset to 1, so the expected
        // messages also fix the order: non-finite values are reported before capacity, and
        // capacity before overlap.
        tag.m_128405_("version", 2);
        assertTrue(refusal(tag).contains("schema"));
        tag.m_128405_("version", 1);
        ListTag rooms = tag.m_128437_("rooms", 10);
        rooms.add(rooms.get(0));
        assertTrue(refusal(tag).contains("Overlapping"));
        ((CompoundTag) rooms.get(0)).m_128388_("cells", LongStream.range(0, 256 * 1024 + 1).toArray());
        assertTrue(refusal(tag).contains("capacity"));
        ((CompoundTag) rooms.get(0)).m_128347_("air", Double.NaN);
        assertTrue(refusal(tag).contains("Invalid"));
    }

    @Test void longGapsRunUnpoweredButTheLastSecond() {
        RoomStore.Room room = new RoomStore.Room();
        room.airTemperatureC = room.massTemperatureC = 20;
        room.advance(100, 20, 1000);
        // Everything starts at the outside 20 C, so the unpowered part of the 100-tick gap changes
        // nothing; the expected value is one powered step of 4 at 1000.
        assertEquals(ThermalMath.advance(20, 20, 20, 1000, 4, 24, 80, .1, .01, .24)[0], room.airTemperatureC, 1e-12);
        room.advance(50, 20, 1000);
        // Going back to tick 50 still leaves lastTick at 50.
        assertEquals(50, room.lastTick);
    }

    @Test void materialRulesApplyInOrder() {
        // Each block id maps to a fixed Surface; stone's 60000 is the per-face capacity behind
        // JobsTest's 130 * 60000.
        assertEquals(List.of(new MaterialBalance.Surface(0, 0), new MaterialBalance.Surface(.35, 4000), new MaterialBalance.Surface(1.2, 15000),
                new MaterialBalance.Surface(5.7, 10000), new MaterialBalance.Surface(5.8, 18000), new MaterialBalance.Surface(2.8, 65000), new MaterialBalance.Surface(2.5, 60000)),
                List.of("furnace", "red_wool", "oak_door", "white_stained_glass", "iron_door", "white_concrete", "stone").stream().map(id -> MaterialBalance.surface(MinecraftServer.state(id))).toList());
    }

    @Test void sourcePowerIsFixedForKnownBlocksAndScaledOtherwise() {
        BlockPos p = new BlockPos(1, 2, 3);
        // The campfire keeps 1800 and 1500 whatever its positive sample, but a sample of 0 gives
        // nothing.
        assertEquals(new SourceBalance.Source(p, 1800, 1500), SourceBalance.source(p, MinecraftServer.state("campfire"), new SourceSample(.3, 0, true)));
        assertEquals(new SourceBalance.Source(p, 0, 0), SourceBalance.source(p, MinecraftServer.state("campfire"), new SourceSample(0, 0, true)));
        // Ice with a negative sample gives nothing, while stone scales its sample by 800: -.5
        // gives -400, and 2 gives 1600 with 300 as the third value.
        assertEquals(new SourceBalance.Source(p, 0, 0), SourceBalance.source(p, MinecraftServer.state("ice"), new SourceSample(-.5, 0, false)));
        assertEquals(new SourceBalance.Source(p, -400, 0), SourceBalance.source(p, MinecraftServer.state("stone"), new SourceSample(-.5, 0, false)));
        assertEquals(new SourceBalance.Source(p, 1600, 300), SourceBalance.source(p, MinecraftServer.state("stone"), new SourceSample(2, 0, false)));
    }
}
