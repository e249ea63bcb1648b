// Stand-in for Minecraft's CommandSourceStack: the player running a command and where replies go.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public record CommandSourceStack(ServerPlayer player, Consumer<String> out) {
    public ServerPlayer m_81375_() { return player; }
    public void m_288197_(Supplier<Component> message, boolean broadcast) { out.accept(message.get().text()); }
}
