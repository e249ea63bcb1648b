// Stand-in for the dedicated Minecraft server with Forge: loads the mods and their SERVER configs, runs two flat levels with one player, and takes console lines.
package net.minecraft.server;

import com.momosoftworks.coldsweat.api.util.Temperature;
import com.mojang.brigadier.CommandDispatcher;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;

public class MinecraftServer {
    public final Map<String, ServerLevel> levels = new LinkedHashMap<>();
    public final ServerPlayer player;
    final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    final StringBuilder out = new StringBuilder();

    final Path world;

    public MinecraftServer(Path world) throws Exception {
        this.world = world;
        Class.forName(Blocks.class.getName()); // vanilla blocks register before the mods, as in the game's bootstrap
        ModLoader.load();
        for (ModConfig c : ModLoadingContext.get().configs) if (c.type() == ModConfig.Type.SERVER) c.spec().load(world.resolve("serverconfig").resolve(c.fileName()));
        levels.put("overworld", new ServerLevel("minecraft:overworld", world.resolve("data")));
        levels.put("the_nether", new ServerLevel("minecraft:the_nether", world.resolve("DIM-1/data")));
        for (var l : levels.entrySet()) if (Files.exists(blocks(l.getKey()))) for (String line : Files.readAllLines(blocks(l.getKey()))) {
            String[] saved = line.split(" ");
            l.getValue().setBlock(BlockPos.m_122022_(Long.parseLong(saved[0])), state(saved[1]));
        }
        player = new ServerPlayer(levels.get("overworld"));
        player.m_6034_(.5, 0, .5);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
    }

    /** The blocks placed in a level, one "packed-position state" a line. */
    Path blocks(String level) { return world.resolve(level + ".blocks"); }

    public ServerLevel level() { return player.m_284548_(); }

    /** Runs one console line and returns what it printed; a bad line prints an error. */
    public String run(String line) {
        out.setLength(0);
        String[] w = line.trim().split("\\s+");
        try {
            // The first word picks a built-in action, and only other lines reach the dispatcher,
            // so a registered command named setblock, fill, use, tp, time, weather or temp never
            // runs; in the game the vanilla ones among these are Brigadier commands too.
            switch (w[0]) {
                case "setblock" -> place(pos(w, 1), pos(w, 1), state(w[4]));
                // Any size is filled here; the game rejects a fill over its block limit.
                case "fill" -> place(pos(w, 1), pos(w, 4), state(w[7]));
                case "use" -> {
                    BlockPos p = pos(w, 1);
                    BlockState s = level().m_8055_(p);
                    // Any block with an open property flips here, iron doors and trapdoors too,
                    // which the game does not open by hand.
                    if (!MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, p)) && s.get("open") != null) level().setBlock(p, s.with("open", "" + !s.get("open").equals("true")));
                }
                case "tp" -> {
                    ServerLevel to = w.length == 5 ? levels.get(w[1]) : level();
                    if (to == null) throw new IllegalArgumentException("unknown dimension " + w[1]);
                    player.m_6034_(Double.parseDouble(w[w.length - 3]), Double.parseDouble(w[w.length - 2]), Double.parseDouble(w[w.length - 1]));
                    if (to != level()) { level().players.remove(player); player.level = to; to.players.add(player); MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player)); }
                }
                case "time" -> { if (!w[1].equals("add")) throw new IllegalArgumentException("time add <ticks>"); for (int i = Integer.parseInt(w[2]); i > 0; i--) tick(); }
                case "weather" -> { if (!w[1].matches("clear|rain")) throw new IllegalArgumentException("weather clear|rain"); levels.values().forEach(l -> l.raining = w[1].equals("rain")); }
                case "temp" -> print(String.format(Locale.ROOT, "temperature %.1f C", Temperature.convert(Temperature.apply(0, player, Temperature.Trait.WORLD, Temperature.getModifiers(player, Temperature.Trait.WORLD), true), Temperature.Units.MC, Temperature.Units.C, true)));
                default -> commands.execute(line, new CommandSourceStack(player, this::print));
            }
        } catch (RuntimeException e) { print("error: " + e); }
        return out.toString();
    }

    void print(String s) { out.append(s).append('\n'); }
    static BlockPos pos(String[] w, int i) { return new BlockPos(Integer.parseInt(w[i]), Integer.parseInt(w[i + 1]), Integer.parseInt(w[i + 2])); }

    /** An id with optional [key=value,...] properties. */
    public static BlockState state(String text) {
        int b = text.indexOf('[');
        Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(b < 0 ? text : text.substring(0, b)));
        if (block == null) throw new IllegalArgumentException("unknown block " + text);
        BlockState s = block.base;
        if (b >= 0) for (String kv : text.substring(b + 1, text.length() - 1).split(",")) s = s.with(kv.split("=")[0], kv.split("=")[1]);
        return s;
    }

    /** Places each block as a player would, posting a BlockEvent. */
    void place(BlockPos a, BlockPos b, BlockState s) {
        for (int x = Math.min(a.x(), b.x()); x <= Math.max(a.x(), b.x()); x++) for (int y = Math.min(a.y(), b.y()); y <= Math.max(a.y(), b.y()); y++) for (int z = Math.min(a.z(), b.z()); z <= Math.max(a.z(), b.z()); z++) {
            BlockPos p = new BlockPos(x, y, z);
            level().setBlock(p, s);
            MinecraftForge.EVENT_BUS.post(new BlockEvent(level(), p));
        }
    }

    public void tick() {
        levels.values().forEach(l -> l.time++);
        // One PlayerTickEvent a tick and no server or level tick events; the game posts start and
        // end phases of each.
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(player));
    }

    /** The player logs out, blocks and saved data are written, then ServerStoppedEvent. */
    public void stop() throws Exception {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        for (var l : levels.entrySet()) {
            Files.write(blocks(l.getKey()), l.getValue().blocks.entrySet().stream().map(e -> e.getKey() + " " + e.getValue()).toList());
            l.getValue().m_8895_().save();
        }
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent());
    }

    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer(Path.of(args.length > 0 ? args[0] : "world"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) if (!line.isBlank()) System.out.print(server.run(line));
        server.stop();
    }
}
