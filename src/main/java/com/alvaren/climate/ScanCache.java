/*
 * Caches room scans per level for 20 ticks and records what a scan sees, so its result can be
 * turned into coefficients and a source list. Calls come in order. before returns a cached or open
 * result, or returns null and starts a thread-local recording. During the scan, visit, boundary
 * and source add cells, wall surfaces and sources to that recording. after takes the recording,
 * adds heat from blocks inside the room and puts an Entry at the front of the level's deque, where
 * entry and cells later find it by the identity of the returned scan.
 */
package com.alvaren.climate;

import com.sopro.roomclimate.config.RoomClimateConfig;
import com.sopro.roomclimate.logic.ClimateSourceResolver;
import com.sopro.roomclimate.logic.RoomScanResult;

import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

public final class ScanCache {
    /**
     * The tick is the game time at which after stored the entry, and the 20-tick expiry in before
     * reads it.
     */
    public record Entry(RoomScanResult scan, LongOpenHashSet cells, BalanceModel.Coefficients coefficients, List<SourceBalance.Source> sources, long tick) {}

    private static final class Recording {
        final LongOpenHashSet cells = new LongOpenHashSet();
        final Map<Long, SourceBalance.Source> sources = new HashMap<>();
        int faces;
        double sumU;
        double sumMass;
    }

    /**
     * Weak keys let a level's deque be collected once the level itself is no longer referenced.
     */
    private static final Map<ServerLevel, Deque<Entry>> CACHE = new WeakHashMap<>();
    private static final ThreadLocal<Recording> CAPTURE = new ThreadLocal<>(); // recording of the scan in progress; cleared in after()
    /**
     * Counters for lookups in before, reset only by clear.
     */
    public static long hits;
    public static long misses;

    public static RoomScanResult before(ServerLevel level, BlockPos start) {
        // Any recording left over from an unfinished scan is dropped first.
        CAPTURE.remove();
        Deque<Entry> entries = CACHE.computeIfAbsent(level, ignored -> new ArrayDeque<>());
        // Entries 20 or more ticks old are removed on every call. Because after adds at the front,
        // the newest covering entry is found first.
        entries.removeIf(entry -> level.m_46467_() - entry.tick >= 20);
        // Reuse a scan from the last 20 ticks that already covers this position.
        for (Entry entry : entries) if (entry.cells.contains(start.m_121878_())) {
            hits++;
            return entry.scan;
        }
        // The shift binds after + and -, so x = 100 with preload 18 checks chunk columns 82 >> 4 =
        // 5 through 118 >> 4 = 7.
        int preload = RoomClimateConfig.maxRoomRadius() + 2;
        for (int x = start.m_123341_() - preload >> 4; x <= start.m_123341_() + preload >> 4; x++)
            for (int z = start.m_123343_() - preload >> 4; z <= start.m_123343_() + preload >> 4; z++)
                if (level.m_7726_().m_7131_(x, z) == null)
                    return RoomScanResult.open(start); // never load chunks indirectly
        misses++;
        CAPTURE.set(new Recording());
        // null tells the caller to run the scan itself, which feeds this recording.
        return null;
    }

    /**
     * Adds the cell to the caller's set and returns true only if the cell is new; only such cells
     * go into the recording.
     */
    public static boolean visit(LongOpenHashSet requestCells, long cell) {
        boolean fresh = requestCells.add(cell);
        if (fresh && CAPTURE.get() != null) CAPTURE.get().cells.add(cell);
        return fresh;
    }

    /**
     * Counts a boundary face only when its material has positive u, adding its u and capacity to
     * the sums later passed to BalanceModel.
     */
    public static void boundary(BlockState state) {
        Recording rec = CAPTURE.get();
        if (rec == null) return;
        MaterialBalance.Surface surface = MaterialBalance.surface(state);
        if (surface.u() <= 0) return;
        rec.faces++;
        rec.sumU += surface.u();
        rec.sumMass += surface.capacity();
    }

    public static void source(BlockPos pos, BlockState state, ClimateSourceResolver.SourceSample sample) {
        Recording rec = CAPTURE.get();
        // Keyed by packed position, so a later sample at the same position replaces the earlier
        // one.
        if (rec != null) rec.sources.put(pos.m_121878_(), SourceBalance.source(pos, state, sample));
    }

    public static RoomScanResult after(ServerLevel level, RoomScanResult result) {
        Recording rec = CAPTURE.get();
        CAPTURE.remove();
        // The recording is removed before the checks, so an untracked or overflowed result leaves
        // nothing behind and is not cached.
        if (rec == null || !result.tracked() || result.overflowed()) return result;

        // Sample every non-air block inside the room and add its contribution to the scan.
        double extraHeat = 0;
        double extraCold = 0;
        for (LongIterator it = rec.cells.iterator(); it.hasNext(); ) {
            long key = it.nextLong();
            BlockPos pos = BlockPos.m_122022_(key);
            BlockState state = level.m_8055_(pos);
            if (state.m_60795_()) continue;
            ClimateSourceResolver.SourceSample sample = ClimateSourceResolver.sample(level, pos, state, Direction.UP);
            double value = sample.value();
            // This replaces any source recorded during the scan at the same position.
            rec.sources.put(key, SourceBalance.source(pos, state, sample));
            // Positive values add to heat and negative ones add their size to cold; samples 2 and
            // -0.5 give heat 2 and cold 0.5, raising net power by 1.5.
            if (value > 0) extraHeat += value;
            else extraCold -= value;
        }
        if (extraHeat != 0 || extraCold != 0) result = withSources(result, extraHeat, extraCold);

        // The Entry holds the rebuilt result, so entry matches it against the object that after
        // returns.
        Deque<Entry> entries = CACHE.computeIfAbsent(level, ignored -> new ArrayDeque<>());
        BalanceModel.Coefficients coefficients = BalanceModel.coefficients(rec.cells.size(), rec.faces, rec.sumU, rec.sumMass, result.openingCount(), result.chimneyFactor());
        List<SourceBalance.Source> sources = rec.sources.values().stream()
                .filter(source -> source.roomWatts() != 0 || source.radiantWatts() != 0)
                .toList();
        entries.addFirst(new Entry(result, rec.cells, coefficients, sources, level.m_46467_()));
        while (entries.size() > 64) entries.removeLast();
        return result;
    }
    public static LongOpenHashSet cells(ServerLevel level, RoomScanResult result) { Entry entry = entry(level, result); return entry == null ? null : entry.cells; }
    /**
     * Matches by object identity, not equality, so only the exact scan returned by before or after
     * is found.
     */
    public static Entry entry(ServerLevel level, RoomScanResult result) { for (Entry entry : CACHE.getOrDefault(level, new ArrayDeque<>())) if (entry.scan == result) return entry; return null; }
    public static void clear() { CACHE.clear(); CAPTURE.remove(); hits = misses = 0; }
    public static void invalidate(ServerLevel level) { CACHE.remove(level); }

    /**
     * Copies the scan, adding heat to heatScore, cold to coldScore and heat minus cold to
     * netPower; every other field is passed through.
     */
    private static RoomScanResult withSources(RoomScanResult scan, double heat, double cold) {
        return new RoomScanResult(scan.enclosed(), scan.tracked(), scan.overflowed(), scan.origin(), scan.min(),
                scan.max(), scan.volume(), scan.solidWalls(), scan.boundarySamples(), scan.doorCount(),
                scan.openingCount(), scan.highOpeningCount(), scan.lowOpeningCount(), scan.glassFaces(),
                scan.solarFaces(), scan.waterSurfaces(), scan.iceSurfaces(), scan.combustionSources(),
                scan.occupantCount(), scan.occupantHeat(), scan.sealFactor(), scan.averageInsulation(),
                scan.thermalMass(), scan.ventilationRate(), scan.chimneyFactor(), scan.humiditySources(),
                scan.solarAperture(), scan.heatScore() + heat, scan.coldScore() + cold,
                scan.radiantHeat(), scan.netPower() + heat - cold, scan.meltTargets(),
                scan.freezeTargets(), scan.roomKey());
    }
}
