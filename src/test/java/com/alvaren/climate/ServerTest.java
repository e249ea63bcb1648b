package com.alvaren.climate;

import java.nio.file.Files;
import java.nio.file.Path;

import com.sopro.roomclimate.logic.ClimateSourceResolver;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Runs each test on a fresh stand-in server that loads the mod as the host does. */
abstract class ServerTest {
    static final BlockPos CENTRE = new BlockPos(0, 0, 0);
    @TempDir Path world;
    MinecraftServer server;
    ServerLevel level;

    @BeforeEach void start() throws Exception { server = new MinecraftServer(world); level = server.level(); }
    @AfterEach void stop() throws Exception { server.stop(); }

    void restart(String config) throws Exception {
        server.stop();
        if (config != null) Files.writeString(world.resolve("serverconfig/alvaren-climate-server.toml"), "[balance]\n" + config);
        start();
    }

    String run(String... lines) { StringBuilder out = new StringBuilder(); for (String line : lines) out.append(server.run(line)); return out.toString(); }

    /** A closed stone room with air from -2 0 -2 to 2 3 2 around the player, plus the lines given. */
    String room(String... lines) { run("fill -3 -1 -3 3 4 3 minecraft:stone", "fill -2 0 -2 2 3 2 minecraft:air"); return run(lines); }

    void ticks(int n) { for (int i = 0; i < n; i++) server.tick(); }

    double sample(int x, int y, int z) { BlockPos p = new BlockPos(x, y, z); return ClimateSourceResolver.sample(level, p, level.m_8055_(p), Direction.UP).value(); }

    /** The player's Cold Sweat world temperature, as the console prints it. */
    double temp() { return Double.parseDouble(run("temp").split(" ")[1]); }
}
