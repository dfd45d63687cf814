// Stand-in for the game's launcher, not the game itself: loads the mod through fabric.mod.json, starts a server with one player and runs ticks.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_1299;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_5617;
import net.minecraft.class_636;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_897;
import net.minecraft.server.MinecraftServer;

public final class StandInGame {
    public final MinecraftServer server;
    public final class_3222 player;
    public final class_310 client;
    public final Map<class_1299<?>, class_897<?>> entityRenderers = new HashMap<>();

    private static boolean modLoaded;

    private StandInGame() {
        server = new MinecraftServer();
        player = new class_3222(server, server.method_30002(), new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8)), "Player"));
        player.method_5814(0.5, 64, 0.5);
        server.method_3760().method_14571().add(player);
        client = new class_310();
        client.field_1687 = new class_638(player.method_37908().method_27983());
        client.field_1724 = new class_746(client.field_1687, player);
        client.field_1761 = new class_636(client);
        player.field_13987.client = client;
        class_5617.class_5618 context = new class_5617.class_5618(layer -> EntityModelLayerRegistry.PROVIDERS.get(layer).createModelData());
        EntityRendererRegistry.FACTORIES.forEach((type, factory) -> entityRenderers.put(type, factory.create(context)));
        System.out.println("Player joined the overworld at 0.5, 64, 0.5");
    }

    private static void loadMod() throws Exception {
        JsonObject mod;
        try (Reader reader = new InputStreamReader(StandInGame.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(reader).getAsJsonObject();
        }
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        // Each entry must be a plain class name with a no-argument constructor, and both arrays
        // must be present; otherwise iterating the null array throws. Fabric Loader also accepts
        // adapter objects and Class::member references, and it treats a missing side as having no
        // entrypoints.
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
        modLoaded = true;
    }

    // Loads the mod once (registries are global), then starts a fresh server, worlds, player and client.
    public static synchronized StandInGame start() throws Exception {
        if (!modLoaded) loadMod();
        return new StandInGame();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.method_3748(() -> true);
    }

    public static void main(String[] args) throws Exception {
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 20;
        start().tick(ticks);
        System.out.println("Ran " + ticks + " server ticks");
    }
}
