// Stand-in host: starts a Forge mod as the loader does, on one client with its integrated server, and plays typed actions.
package stubs.forge;

import com.atsuishio.superbwarfare.entity.vehicle.MortarEntity;
import com.atsuishio.superbwarfare.entity.vehicle.base.ArtilleryEntity;
import com.atsuishio.superbwarfare.item.ArtilleryIndicatorItem;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import xaero.map.gui.GuiMap;

public final class ForgeHost {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * Seeded with 0, so the UUIDs made here repeat on every run, unlike the game's random ones.
     */
    private final Random random = new Random(0);
    private final Minecraft minecraft = Minecraft.m_91087_();
    private final MinecraftServer server = new MinecraftServer();
    private ServerPlayer player;

    public static void main(String[] args) throws Exception {
        ForgeHost host = start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) {
                host.run(line);
            }
        }
    }

    /** Starts the game once per process: loads the mod, creates the world and logs the player in. */
    public static ForgeHost start() throws Exception {
        ForgeHost host = new ForgeHost();
        PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                host.printed.write(b);
            }
        }, true, StandardCharsets.UTF_8));
        // Only these two vanilla items and the mod's indicator are registered; the game registers
        // every vanilla item.
        for (String id : List.of("minecraft:paper", "minecraft:stone")) {
            BuiltInRegistries.f_257033_.register(ResourceLocation.m_135820_(id), new Item());
        }
        BuiltInRegistries.f_257033_.register(ResourceLocation.m_135820_("superbwarfare:artillery_indicator"),
                new ArtilleryIndicatorItem());
        host.loadMods();
        // Only two dimensions exist here; the game also has the End.
        for (String id : List.of("minecraft:overworld", "minecraft:the_nether")) {
            host.server.levels.put(id, new ServerLevel(host.server, new ResourceKey<>(ResourceLocation.m_135820_(id))));
        }
        host.player = new ServerPlayer(host.uuid(), new Inventory());
        host.player.moveTo(host.server.m_129783_(), 0.5, 65, 0.5);
        host.logIn();
        return host;
    }

    private static String read(URL url) throws Exception {
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String find(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group(1) : "";
    }

    /** Finds each mod by its META-INF/mods.toml, constructs its @Mod class and registers its game-bus subscribers. */
    private void loadMods() throws Exception {
        ClassLoader loader = ForgeHost.class.getClassLoader();
        for (URL toml : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            String text = read(toml);
            String modId = find(text.substring(text.indexOf("[[mods]]")), "modId\\s*=\\s*\"([^\"]+)\"");
            String root = toml.toString().substring(0, toml.toString().length() - "META-INF/mods.toml".length());
            String mixinPackage = new JsonParser().parse(read(new URL(root + modId + ".mixins.json"))).getAsJsonObject()
                    .get("package").getAsString();
            Language.load(modId);
            Path base = root.startsWith("jar:") ? null : Path.of(new URI(root));
            List<String> entries = base == null
                    ? ((JarURLConnection) new URL(root).openConnection()).getJarFile().stream().map(ZipEntry::getName).toList()
                    : Files.walk(base).map(path -> base.relativize(path).toString().replace(File.separatorChar, '/')).toList();
            Class<?> mod = null;
            List<Class<?>> subscribers = new ArrayList<>();
            for (String entry : entries) {
                String name = entry.replace('/', '.');
                // Mixin classes are skipped and never applied to game classes here, unlike in
                // Forge, which applies the mod's mixins.
                if (!entry.endsWith(".class") || name.startsWith(mixinPackage + ".")) {
                    continue;
                }
                Class<?> type = Class.forName(name.substring(0, name.length() - 6), false, loader);
                // Only game-bus subscribers that include the client side are kept; Forge also
                // registers MOD-bus subscribers, on the mod's own bus, which are skipped here.
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (type.isAnnotationPresent(Mod.class) && type.getAnnotation(Mod.class).value().equals(modId)) {
                    mod = type;
                } else if (subscriber != null && subscriber.bus() == Mod.EventBusSubscriber.Bus.FORGE
                        && List.of(subscriber.value()).contains(Dist.CLIENT)
                        && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId))) {
                    subscribers.add(type);
                }
            }
            if (mod == null) {
                throw new IllegalStateException("No @Mod(\"" + modId + "\") class in " + root);
            }
            mod.getConstructor().newInstance();
            System.out.println("[mod] " + modId + ": " + mod.getName());
            for (Class<?> subscriber : subscribers) {
                MinecraftForge.EVENT_BUS.register(subscriber);
                System.out.println("[subscriber] " + subscriber.getName());
            }
        }
    }

    private UUID uuid() {
        return new UUID(random.nextLong(), random.nextLong());
    }

    private void logIn() {
        NetworkRegistry.connection = player;
        for (SimpleChannel channel : NetworkRegistry.CHANNELS) {
            // A refused channel is only reported and the login goes on; Forge would not let such a
            // client connect.
            System.out.println((channel.handshake() ? "[channel] " : "[error] channel refused: ") + channel);
        }
        followOnClient();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        System.out.println("[logged in] Player");
    }

    private void followOnClient() {
        ServerLevel level = (ServerLevel) player.m_9236_();
        // The client player gets the server player's Inventory object, so both sides share stacks;
        // in the game the client keeps its own copy, synced by packets.
        minecraft.f_91074_ = new LocalPlayer(player.m_20148_(), player.m_150109_());
        minecraft.f_91074_.moveTo(minecraft.f_91073_ = new ClientLevel(level.m_46472_(), level.entities.values()),
                player.x, player.y, player.z);
    }

    public ServerPlayer player() {
        return player;
    }

    public MinecraftServer server() {
        return server;
    }

    /** Plays the actions; returns what was printed since the last call (the first call includes the start). */
    public List<String> run(String... actions) {
        deliver();
        for (String action : actions) {
            System.out.println("> " + action);
            try {
                act(action.trim().split("\\s+"));
            } catch (Exception e) {
                System.out.println("[error] " + e);
            }
            deliver();
        }
        List<String> lines = printed.toString(StandardCharsets.UTF_8).lines().toList();
        printed.reset();
        return lines;
    }

    /** The network: messages in flight reach their handlers, including the replies they send. */
    private static void deliver() {
        // Messages are handled at once on this thread, in the order sent; in the game they cross
        // the connection and arrive later.
        while (!NetworkRegistry.IN_FLIGHT.isEmpty()) {
            NetworkRegistry.IN_FLIGHT.poll().run();
        }
    }

    private ServerLevel level(String dimension) {
        ServerLevel level = server.levels.get(String.valueOf(ResourceLocation.m_135820_(dimension)));
        if (level == null) {
            throw new IllegalArgumentException("unknown dimension " + dimension);
        }
        return level;
    }

    private Screen screen() {
        if (minecraft.f_91080_ == null) {
            throw new IllegalStateException("no screen is open");
        }
        return minecraft.f_91080_;
    }

    private GuiMap map() {
        if (!(minecraft.f_91080_ instanceof GuiMap map)) {
            throw new IllegalStateException("the world map is not open");
        }
        return map;
    }

    private void act(String[] a) {
        Inventory inventory = player.m_150109_();
        switch (a[0]) {
            case "give" -> {
                Item item = BuiltInRegistries.f_257033_.m_7745_(ResourceLocation.m_135820_(a[1]));
                if (item == Items.f_41852_) {
                    throw new IllegalArgumentException("unknown item " + a[1]);
                }
                ItemStack stack = new ItemStack(item, a.length > 2 ? Integer.parseInt(a[2]) : 1);
                System.out.println("[given] " + a[1] + " x" + stack.getCount());
                if (!inventory.m_36054_(stack)) {
                    player.m_36176_(stack, false);
                }
            }
            case "inventory" -> {
                for (int slot = 0; slot < inventory.m_6643_(); slot++) {
                    ItemStack stack = inventory.m_8020_(slot);
                    if (!stack.m_41619_()) {
                        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
                        StringBuilder name = new StringBuilder();
                        // The shown name is built from the id's path, so artillery_indicator gives
                        // Artillery Indicator; the game translates item names instead.
                        for (String word : id.path().split("_")) {
                            name.append(name.isEmpty() ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
                        }
                        System.out.println("[inventory] " + slot + ": " + id + " x" + stack.getCount() + " \"" + name + "\""
                                + (stack.m_41783_() == null ? "" : " " + stack.m_41783_()));
                    }
                }
            }
            case "spawn" -> {
                ArtilleryEntity unit = switch (a[1]) {
                    case "artillery" -> new ArtilleryEntity(uuid());
                    case "mortar" -> new MortarEntity(uuid());
                    default -> throw new IllegalArgumentException("spawn artillery|mortar");
                };
                ServerLevel level = (ServerLevel) player.m_9236_();
                for (int i = 2; i < a.length; i++) {
                    switch (a[i]) {
                        case "ammo" -> unit.getGunData("Main").ammo.set(Integer.parseInt(a[++i]));
                        case "intelligent" -> ((MortarEntity) unit).intelligent = true;
                        case "wreck" -> unit.wreck = true;
                        default -> level = level(a[i]);
                    }
                }
                unit.moveTo(level, player.x + 10, player.y, player.z);
                System.out.println("[spawned] superbwarfare:" + a[1] + " " + unit.m_20148_());
            }
            case "link" -> {
                ItemStack stack = inventory.m_8020_(Integer.parseInt(a[1]));
                if (!(stack.m_41720_() instanceof ArtilleryIndicatorItem)) {
                    throw new IllegalArgumentException("inventory slot " + a[1] + " holds no Artillery Indicator");
                }
                ListTag cannons = stack.getOrCreateTag().m_128437_("Cannons", 10);
                CompoundTag link = new CompoundTag();
                link.m_128359_("UUID", UUID.fromString(a[2]).toString());
                cannons.add(link);
                stack.getOrCreateTag().m_128365_("Cannons", cannons);
                System.out.println("[linked] inventory slot " + a[1] + " to " + a[2]);
            }
            case "map" -> minecraft.m_91152_(new GuiMap(
                    (a.length > 1 ? level(a[1]) : player.m_9236_()).m_46472_(), player.x, player.z));
            case "pan" -> map().pan(Double.parseDouble(a[1]), Double.parseDouble(a[2]));
            case "zoom" -> map().zoom(Double.parseDouble(a[1]));
            case "click" -> click(Double.parseDouble(a[1]), Double.parseDouble(a[2]), a.length > 3 && a[3].equals("right") ? 1 : 0);
            case "menu" -> {
                map();
                click(Double.parseDouble(a[1]), Double.parseDouble(a[2]), 1);
            }
            case "choose" -> map().choose(Integer.parseInt(a[1]));
            case "scroll" -> {
                frame((int) Double.parseDouble(a[1]), (int) Double.parseDouble(a[2]), false);
                screen().m_6050_(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
            }
            case "escape" -> screen().m_7379_();
            case "render" -> frame(a.length > 2 ? Integer.parseInt(a[1]) : -1, a.length > 2 ? Integer.parseInt(a[2]) : -1, true);
            case "tick" -> {
                for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) {
                    server.m_129785_().forEach(level -> level.gameTime++);
                    // Only the player tick is posted, and only for the server player; the game
                    // also posts it for the client's player, and posts server, level and client
                    // ticks.
                    MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
                    player.f_19797_++;
                    MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
                    deliver();
                }
                System.out.println("[time] " + server.m_129783_().gameTime);
            }
            case "impact" -> System.out.println("[impact] " + a[1] + " landed at " + a[2] + ", " + a[3] + ", " + a[4]
                    + (a.length > 5 ? " (fired by another player)" : "") + "; nothing handles it");
            case "die" -> {
                ServerPlayer old = player;
                // The new player keeps the very same Inventory object, as if keepInventory were
                // on; the game gives it a new inventory and copies the items only when they are
                // kept.
                player = new ServerPlayer(old.m_20148_(), old.m_150109_());
                old.moveTo(null, 0, 0, 0);
                player.moveTo(server.m_129783_(), 0.5, 65, 0.5);
                NetworkRegistry.connection = player;
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old));
                followOnClient();
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
                System.out.println("[respawned] Player");
            }
            case "relog" -> {
                minecraft.m_91152_(null);
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
                NetworkRegistry.connection = null;
                System.out.println("[logged out] Player");
                logIn();
            }
            case "goto" -> {
                // No event is posted for the change of dimension; Forge posts
                // PlayerChangedDimensionEvent.
                player.moveTo(level(a[1]), player.x, player.y, player.z);
                followOnClient();
                System.out.println("[moved] " + a[1]);
            }
            default -> throw new IllegalArgumentException("unknown action " + a[0]);
        }
    }

    /** A mouse press as the game makes it: a frame is drawn first, then the Pre event; the screen sees it unless canceled. */
    private void click(double x, double y, int button) {
        Screen screen = screen();
        frame((int) x, (int) y, false);
        if (!MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen, x, y, button))) {
            screen.m_6375_(x, y, button);
        }
    }

    private void frame(int mouseX, int mouseY, boolean print) {
        Screen screen = screen();
        PrintStream out = print ? System.out : new PrintStream(OutputStream.nullOutputStream());
        GuiGraphics graphics = new GuiGraphics(out);
        if (print) {
            System.out.println("[frame] " + screen.getClass().getSimpleName());
        }
        // Forge also posts ScreenEvent.Render.Pre before the screen draws; only Post is posted
        // here.
        screen.m_88315_(graphics, mouseX, mouseY, 0);
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, graphics));
        for (GuiEventListener child : screen.children) {
            if (child instanceof AbstractWidget widget && widget.isHovered() && widget.getTooltip() != null) {
                widget.getTooltip().message().getString().lines().forEach(line -> out.println("  tooltip \"" + line + "\""));
            }
        }
    }
}
