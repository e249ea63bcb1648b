/*
 * Keeps each tracked room's air and mass temperatures and heat coefficients as level save data,
 * along with an index from each packed cell to the one room that owns it. A scan's cell set goes
 * through resolve. If one room already has exactly those cells, resolve reuses it; otherwise it
 * builds a new room, averaging the temperatures of the rooms it takes cells from and shrinking
 * those rooms. Rooms warm or cool through advance, which hands each step to ThermalMath. The rooms
 * map and the owners index must change together, and load rebuilds the index while rejecting
 * overlapping or out-of-range records.
 */
package com.alvaren.climate;

import com.sopro.roomclimate.logic.RoomScanResult;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class RoomStore extends SavedData {
    public static final String FILE = "alvaren_room_climate_v1";
    /**
     * These limits are checked both in resolve, which returns null instead of growing past them,
     * and in load, which throws.
     */
    private static final int MAX_ROOMS = 4096;
    private static final int MAX_CELLS = 256 * 1024;
    /**
     * Keyed by room id; insertion order is the order in which rooms are written on save.
     */
    public final Map<Long, Room> rooms = new LinkedHashMap<>();
    // Maps each cell to the room that owns it.
    private final Long2ObjectOpenHashMap<Room> owners = new Long2ObjectOpenHashMap<>();
    /**
     * Ids come from incrementing this counter in resolve, and it is saved so ids keep counting
     * after a reload.
     */
    private long nextId = 1;

    /**
     * Reads the store with load from the level's saved data under FILE, or starts an empty one
     * through the constructor.
     */
    public static RoomStore get(ServerLevel level) {
        return level.m_8895_().m_164861_(RoomStore::load, RoomStore::new, FILE);
    }

    public static final class Room {
        public long id;
        public LongOpenHashSet cells = new LongOpenHashSet();
        public double airTemperatureC;
        public double massTemperatureC;
        public double relativeHumidity = 0.5;
        public double smoke;
        public long lastTick;
        public long lastSeen;
        /**
         * Set to the ambient value passed to each advance.
         */
        public double outside = 20;
        public double airCapacity = 24;
        public double wallCapacity = 80;
        public double airLoss = 0.10;
        public double wallLoss = 0.01;
        public double exchange = 0.24;

        /**
         * Brings the room up to tick current, treating 20 ticks as one second. A gap of 30 ticks
         * runs 1.5 s with heatWatts. A gap of 100 ticks runs 4 s with no heat and then 1 s with
         * heatWatts. A current earlier than lastTick counts as zero elapsed.
         */
        public void advance(long current, double ambient, double heatWatts) {
            long elapsed = Math.max(0, current - lastTick);
            // Long gaps run unpowered except for the final second.
            long bounded = elapsed <= 40L ? elapsed : 20L;
            if (elapsed > bounded) integrate(ambient, 0, (elapsed - bounded) / 20.0);
            integrate(ambient, heatWatts, bounded / 20.0);
            outside = ambient;
            // lastTick is set to current even if current is earlier, so the next call measures
            // from it.
            lastTick = current;
        }

        /**
         * Converts seconds to model time with the configured scale factor, then replaces both
         * temperatures with the exact solution from ThermalMath.
         */
        private void integrate(double ambient, double watts, double seconds) {
            double[] next = ThermalMath.advance(
                    airTemperatureC,
                    massTemperatureC,
                    ambient,
                    watts,
                    seconds * BalanceConfig.TIME_SCALE.get(),
                    airCapacity,
                    wallCapacity,
                    airLoss,
                    wallLoss,
                    exchange
            );
            airTemperatureC = next[0];
            massTemperatureC = next[1];
        }

        /**
         * Replaces all five coefficients and leaves temperatures and times unchanged.
         */
        void configure(BalanceModel.Coefficients c) {
            airCapacity = c.airCapacity();
            wallCapacity = c.wallCapacity();
            airLoss = c.airLoss();
            wallLoss = c.wallLoss();
            exchange = c.exchange();
        }
    }

    /**
     * Returns the room owning the packed cell, or null when no room holds it.
     */
    public Room at(long cell) {
        return owners.get(cell);
    }

    /**
     * Returns the room for a scanned cell set. It returns null for a null or empty set, or when a
     * new room would pass MAX_ROOMS or MAX_CELLS; scan is not read here.
     */
    public Room resolve(LongOpenHashSet cells, RoomScanResult scan, long tick, double ambient, BalanceModel.Coefficients coefficients) {
        if (cells == null || cells.isEmpty()) return null;
        // Only the owner of one arbitrary cell is checked. If that room has exactly the same
        // cells, it is reused with fresh coefficients and its temperatures are kept.
        Room old = owners.get(cells.iterator().nextLong());
        if (old != null && old.cells.equals(cells)) {
            old.configure(coefficients);
            return old;
        }
        // Cells owned by no room are counted as created, and each room owning any of the cells
        // becomes a donor.
        Set<Room> donors = new HashSet<>();
        int created = 0;
        for (LongIterator it = cells.iterator(); it.hasNext(); ) {
            long cell = it.nextLong();
            Room donor = owners.get(cell);
            if (donor == null) created++;
            else donors.add(donor);
        }
        // Donors lying wholly inside the new set will be deleted, so they don't count toward the
        // room limit. Only unowned cells add entries to owners, because taken cells are
        // overwritten.
        int removed = (int) donors.stream().filter(donor -> cells.containsAll(donor.cells)).count();
        if (rooms.size() - removed >= MAX_ROOMS || owners.size() + created > MAX_CELLS) return null;
        Room merged = new Room();
        merged.id = nextId++;
        merged.cells = new LongOpenHashSet(cells);
        // New cells start at ambient. With 10 cells, 4 of them new at ambient 10 and 6 taken from
        // a donor at 22, air becomes (4·10 + 6·22) / 10 = 17.2.
        double weightedAir = ambient * created;
        double weightedWall = ambient * created;
        for (Room donor : donors) {
            // The donor is first advanced unpowered to tick, so the temperature it passes on and
            // keeps is current.
            donor.advance(tick, ambient, 0);
            int previous = donor.cells.size();
            int inherited = 0;
            for (LongIterator it = cells.iterator(); it.hasNext(); )
                if (donor.cells.remove(it.nextLong())) inherited++;
            weightedAir += donor.airTemperatureC * inherited;
            weightedWall += donor.massTemperatureC * inherited;
            // A donor left with no cells is dropped from rooms; all its owners entries are
            // overwritten below, since every one of its cells was in the new set.
            if (donor.cells.isEmpty()) rooms.remove(donor.id);
            else {
                // A donor that keeps some cells has its capacities, losses and exchange scaled by
                // the fraction kept, so keeping 4 of 10 cells gives 0.4; its temperatures stay as
                // they are.
                double ratio = donor.cells.size() / (double) previous;
                donor.airCapacity *= ratio;
                donor.wallCapacity *= ratio;
                donor.airLoss *= ratio;
                donor.wallLoss *= ratio;
                donor.exchange *= ratio;
            }
        }
        merged.airTemperatureC = weightedAir / cells.size();
        merged.massTemperatureC = weightedWall / cells.size();
        merged.outside = ambient;
        merged.lastTick = tick;
        merged.lastSeen = tick;
        merged.configure(coefficients);
        rooms.put(merged.id, merged);
        // Every cell now points to the merged room, including cells that belonged to donors.
        for (LongIterator it = cells.iterator(); it.hasNext(); ) owners.put(it.nextLong(), merged);
        m_77762_();
        return merged;
    }

    /**
     * Rebuilds rooms and the owners index from a tag written by m_7176_. It throws rather than
     * returning a partial store when the version differs, a record is invalid, a limit is exceeded
     * or two records share a cell.
     */
    public static RoomStore load(CompoundTag tag) {
        RoomStore store = new RoomStore();
        if (tag.m_128451_("version") != 1) throw new IllegalStateException("Unsupported Lost World room data schema; refusing silent reset");
        store.nextId = Math.max(1, tag.m_128454_("nextId"));
        for (Tag value : tag.m_128437_("rooms", 10)) {
            CompoundTag item = (CompoundTag) value;
            Room room = new Room();
            room.id = item.m_128454_("id");
            room.cells = new LongOpenHashSet(item.m_128467_("cells"));
            room.lastTick = item.m_128454_("time");
            room.lastSeen = item.m_128454_("seen");
            room.airTemperatureC = item.m_128459_("air");
            room.massTemperatureC = item.m_128459_("wall");
            room.outside = item.m_128459_("outside");
            room.airCapacity = item.m_128459_("ca");
            room.wallCapacity = item.m_128459_("cw");
            room.airLoss = item.m_128459_("ka");
            room.wallLoss = item.m_128459_("kw");
            room.exchange = item.m_128459_("kx");
            // The top-level thermalModel marks older data, whose coefficients are recomputed from
            // the surface of a cube with the same cell count. For 1000 cells that gives
            // ceil(6·1000^(2/3)) = 600 faces, a U sum of 1500 and a mass sum of 36,000,000.
            if (tag.m_128451_("thermalModel") < 2) {
                int faces = (int) Math.ceil(6.0 * Math.pow(Math.max(1, room.cells.size()), 2.0 / 3.0));
                room.configure(BalanceModel.coefficients(room.cells.size(), faces, faces * 2.5, faces * 60000, 0, 0.0));
            }
            // Validation runs after that recompute, so it checks the coefficients the room will
            // actually use.
            if (room.cells.isEmpty() || !Double.isFinite(room.airTemperatureC) || !Double.isFinite(room.massTemperatureC)
                    || room.airCapacity <= 0 || room.wallCapacity <= 0 || room.airLoss <= 0 || room.wallLoss <= 0 || room.exchange <= 0)
                throw new IllegalStateException("Invalid persistent climate record " + room.id);
            if (store.rooms.size() >= MAX_ROOMS || store.owners.size() + room.cells.size() > MAX_CELLS)
                throw new IllegalStateException("Persistent climate capacity exceeded");
            store.rooms.put(room.id, room);
            // A cell already owned by an earlier record makes put return that room, which fails
            // the load.
            for (LongIterator it = room.cells.iterator(); it.hasNext(); )
                if (store.owners.put(it.nextLong(), room) != null)
                    throw new IllegalStateException("Overlapping persistent climate records");
        }
        return store;
    }

    /**
     * Writes version 1 and thermalModel 2, so a reload skips the coefficient recompute, followed
     * by one compound per room with the same short keys that load reads.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128405_("version", 1);
        tag.m_128405_("thermalModel", 2);
        tag.m_128356_("nextId", nextId);
        ListTag all = new ListTag();
        for (Room room : rooms.values()) {
            CompoundTag item = new CompoundTag();
            item.m_128356_("id", room.id);
            item.m_128388_("cells", room.cells.toLongArray());
            item.m_128356_("time", room.lastTick);
            item.m_128356_("seen", room.lastSeen);
            item.m_128347_("air", room.airTemperatureC);
            item.m_128347_("wall", room.massTemperatureC);
            item.m_128347_("outside", room.outside);
            item.m_128347_("ca", room.airCapacity);
            item.m_128347_("cw", room.wallCapacity);
            item.m_128347_("ka", room.airLoss);
            item.m_128347_("kw", room.wallLoss);
            item.m_128347_("kx", room.exchange);
            all.add(item);
        }
        tag.m_128365_("rooms", all);
        return tag;
    }
}
