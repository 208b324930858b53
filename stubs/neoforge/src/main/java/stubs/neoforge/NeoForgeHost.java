// The NeoForge host stand-in: starts a mod as the loader does, runs one integrated game with one player and reads
// the player's typed actions, printing what the player would see.
package stubs.neoforge;

import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.atsuishio.superbwarfare.entity.vehicle.MortarEntity;
import com.atsuishio.superbwarfare.entity.vehicle.base.ArtilleryEntity;
import com.atsuishio.superbwarfare.item.ArtilleryIndicatorItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import xaero.map.gui.GuiMap;

public final class NeoForgeHost {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    /** What loading the mods printed (once per JVM; later starts only make a new world). */
    public static final List<String> LOADING = new ArrayList<>();
    private final Minecraft minecraft = Minecraft.getInstance();
    private final MinecraftServer server = new MinecraftServer();
    private ServerPlayer player;

    public static void main(String[] args) throws IOException {
        NeoForgeHost host = start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank()) {
                System.out.println("> " + line);
                host.run(line);
            }
        }
    }

    /** Loads the mods (first call only), then creates a new world and logs the player in. */
    public static NeoForgeHost start() {
        if (LOADING.isEmpty()) {
            LOADING.addAll(capture(NeoForgeHost::loadMods));
        }
        NeoForgeHost host = new NeoForgeHost();
        capture(host::logIn);
        return host;
    }

    public ServerPlayer player() {
        return player;
    }

    public MinecraftServer server() {
        return server;
    }

    /** What a (modified) client could send: the server checks it as any other; returns what that printed. */
    public List<String> send(CustomPacketPayload payload) {
        return capture(() -> {
            PacketDistributor.sendToServer(payload);
            deliverPackets();
        });
    }

    /** Runs typed actions; returns what they printed. */
    public List<String> run(String... actions) {
        List<String> printed = new ArrayList<>();
        for (String action : actions) {
            printed.addAll(capture(() -> {
                try {
                    act(action.trim().split("\\s+"));
                } catch (RuntimeException exception) {
                    System.out.println("[error] " + action + ": " + exception);
                }
                deliverPackets();
            }));
        }
        return printed;
    }

    private static List<String> capture(Runnable task) {
        PrintStream console = System.out;
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                copy.write(b);
            }
        }, true, StandardCharsets.UTF_8));
        try {
            task.run();
        } finally {
            System.out.flush();
            System.setOut(console);
        }
        return copy.toString(StandardCharsets.UTF_8).lines().toList();
    }

    // ---- Loading: the other mods' content, then each mod found by its neoforge.mods.toml. ----

    private static void loadMods() {
        // The bus logs through Log4j; its plain console logger stands in for the game's Log4j setup.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        BuiltInRegistries.ITEM.register("projectexplosive:icbm", new Item("Target Designator", 64));
        BuiltInRegistries.ITEM.register("superbwarfare:artillery_indicator", new ArtilleryIndicatorItem());
        BuiltInRegistries.ENTITY_TYPE.register("superbwarfare:artillery", new EntityType("Artillery"));
        BuiltInRegistries.ENTITY_TYPE.register("superbwarfare:mortar", new EntityType("Mortar"));
        try {
            String hostClass = NeoForgeHost.class.getName().replace('.', '/') + ".class";
            loadLanguage(NeoForgeHost.class.getResource("/" + hostClass).toString().replace(hostClass, ""));
            ClassLoader loader = NeoForgeHost.class.getClassLoader();
            for (URL toml : Collections.list(loader.getResources(MODS_TOML))) {
                loadMod(toml, loader);
            }
        } catch (IOException | ReflectiveOperationException exception) {
            throw new IllegalStateException(exception);
        }
    }

    private static void loadMod(URL toml, ClassLoader loader) throws IOException, ReflectiveOperationException {
        String text = read(toml.openStream());
        String modId = tomlValue(text, "modId").get(0);
        String root = toml.toString().replace(MODS_TOML, "");
        List<String> mixinPackages = new ArrayList<>();
        for (String config : tomlValue(text, "config")) {
            mixinPackages.add(new JsonParser().parse(read(loader.getResourceAsStream(config))).getAsJsonObject()
                    .get("package").getAsString() + ".");
        }
        loadLanguage(root);
        List<Class<?>> classes = new ArrayList<>();
        for (String entry : list(root)) {
            String name = entry.replace('/', '.');
            // Classes in mixin packages are skipped, not applied: unlike the game, no mixin
            // changes any class here.
            if (name.endsWith(".class") && mixinPackages.stream().noneMatch(name::startsWith)) {
                classes.add(Class.forName(name.substring(0, name.length() - 6), false, loader));
            }
        }
        IEventBus modBus = BusBuilder.builder().build();
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                System.out.println("[mod] " + modId + ": " + type.getName());
                // Only a constructor taking the mod bus is used; FML also accepts constructors
                // with a ModContainer or Dist, or with no arguments.
                type.getConstructor(IEventBus.class).newInstance(modBus);
            }
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        PayloadRegistrar.REGISTERED.forEach((id, registration) -> System.out.println("[payload] " + id + " to "
                + (registration.toServer() ? "server" : "client") + ", version " + registration.version()));
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            // Every subscriber naming the client side goes on the game bus; FML's annotation also
            // has a bus setting that can put listeners on the mod bus instead.
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                NeoForge.EVENT_BUS.register(type);
                System.out.println("[subscriber] " + type.getName());
            }
        }
    }

    /** The values of `key = "value"` lines of a TOML file. */
    private static List<String> tomlValue(String text, String key) {
        Matcher matcher = Pattern.compile("(?m)^\\s*" + Pattern.quote(key) + "\\s*=\\s*\"([^\"]*)\"").matcher(text);
        List<String> values = new ArrayList<>();
        while (matcher.find()) {
            values.add(matcher.group(1));
        }
        return values;
    }

    private static void loadLanguage(String root) throws IOException {
        for (String entry : list(root)) {
            if (entry.matches("assets/[^/]+/lang/en_us\\.json")) {
                Language.load(read(new URL(root + entry).openStream()));
            }
        }
    }

    /** The file names under a class path root, a directory or a jar ("jar:file:...!/"). */
    private static List<String> list(String root) throws IOException {
        if (root.startsWith("jar:")) {
            try (JarFile jar = new JarFile(new File(URI.create(root.substring(4, root.length() - 2))))) {
                return jar.stream().map(JarEntry::getName).toList();
            }
        }
        Path directory = Path.of(URI.create(root));
        try (Stream<Path> files = Files.walk(directory)) {
            return files.filter(Files::isRegularFile).map(file -> directory.relativize(file).toString().replace(File.separatorChar, '/')).toList();
        }
    }

    private static String read(InputStream in) throws IOException {
        try (in) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // ---- The game. ----

    private void logIn() {
        PacketDistributor.IN_FLIGHT.clear();
        minecraft.setSingleplayerServer(server);
        minecraft.screen = null;
        if (player == null) {
            player = new ServerPlayer(server.overworld(), new Inventory());
            player.setPos(0.5, 65, 0.5);
        }
        ((ServerLevel) player.level()).addFreshEntity(player);
        followPlayer();
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        deliverPackets();
    }

    /** The client's player and level are the server player's: same id, same inventory, same world. */
    private void followPlayer() {
        minecraft.level = new ClientLevel((ServerLevel) player.level());
        // The client player shares the server player's Inventory object, so a change shows on both
        // sides at once; in the game each side has its own inventory, kept in step by packets.
        minecraft.player = new LocalPlayer(minecraft.level, player.getInventory());
        minecraft.player.setUUID(player.getUUID());
        minecraft.player.setPos(player.getX(), player.getY(), player.getZ());
    }

    private void deliverPackets() {
        while (!PacketDistributor.IN_FLIGHT.isEmpty()) {
            PacketDistributor.IN_FLIGHT.poll().run();
        }
    }

    private void act(String[] words) {
        switch (words[0]) {
            case "give" -> give(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 1);
            case "inventory" -> printInventory();
            case "spawn" -> spawn(words);
            case "link" -> link(Integer.parseInt(words[1]), UUID.fromString(words[2]));
            case "map" -> minecraft.setScreen(new GuiMap(words.length > 1 ? level(words[1]).dimension() : player.level().dimension(), player.getX(), player.getZ()));
            case "pan" -> map().pan(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
            case "zoom" -> map().zoom(Double.parseDouble(words[1]));
            case "click" -> click(number(words[1]), number(words[2]), words.length > 3 && words[3].equals("right") ? 1 : 0);
            case "menu" -> click(number(words[1]), number(words[2]), 1);
            case "choose" -> map().chooseRightClickOption(Integer.parseInt(words[1]));
            case "scroll" -> scroll(number(words[1]), number(words[2]), Double.parseDouble(words[3]));
            case "escape" -> screen().onClose();
            case "render" -> render(words.length > 2 ? number(words[1]) : -1, words.length > 2 ? number(words[2]) : -1, true);
            case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
            case "impact" -> impact(words);
            case "die" -> die();
            case "relog" -> relog();
            case "goto" -> goTo(level(words[1]));
            default -> throw new IllegalArgumentException("unknown action");
        }
    }

    private static int number(String word) {
        return Integer.parseInt(word);
    }

    private Screen screen() {
        if (minecraft.screen == null) {
            throw new IllegalStateException("no screen is open");
        }
        return minecraft.screen;
    }

    private GuiMap map() {
        if (!(minecraft.screen instanceof GuiMap map)) {
            throw new IllegalStateException("the map is not open");
        }
        return map;
    }

    private ServerLevel level(String dimension) {
        ResourceLocation id = ResourceLocation.tryParse(dimension);
        for (ServerLevel level : server.getAllLevels()) {
            if (level.dimension().location().equals(id)) {
                return level;
            }
        }
        throw new IllegalArgumentException("unknown dimension " + dimension);
    }

    private void give(String id, int count) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(id));
        if (item == Items.AIR) {
            throw new IllegalArgumentException("unknown item " + id);
        }
        ItemStack stack = new ItemStack(item, count);
        System.out.println("[given] " + BuiltInRegistries.ITEM.getKey(item) + " x" + count);
        if (!player.getInventory().add(stack)) {
            player.drop(stack, false);
        }
    }

    private void printInventory() {
        Inventory inventory = player.getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (!stack.isEmpty()) {
                CustomData data = stack.get(DataComponents.CUSTOM_DATA);
                System.out.println("[inventory] " + slot + ": " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " x" + stack.getCount()
                        + " \"" + stack.getHoverName().getString() + "\"" + (data == null ? "" : " " + data.copyTag()));
            }
        }
    }

    /** spawn artillery|mortar [ammo N] [intelligent] [wreck] [DIMENSION]: a unit 10 blocks east of the player. */
    private void spawn(String[] words) {
        EntityType type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.fromNamespaceAndPath("superbwarfare", words[1]));
        if (type == null) {
            throw new IllegalArgumentException("unknown unit " + words[1]);
        }
        ServerLevel level = (ServerLevel) player.level();
        int ammo = 0;
        boolean intelligent = false;
        boolean wreck = false;
        for (int i = 2; i < words.length; i++) {
            switch (words[i]) {
                case "ammo" -> ammo = Integer.parseInt(words[++i]);
                case "intelligent" -> intelligent = true;
                case "wreck" -> wreck = true;
                default -> level = level(words[i]);
            }
        }
        ArtilleryEntity unit = words[1].equals("mortar") ? new MortarEntity(type, level) : new ArtilleryEntity(type, level);
        unit.getGunData("Main").ammo.set(ammo);
        unit.setWreck(wreck);
        if (unit instanceof MortarEntity mortar) {
            mortar.setIntelligent(intelligent);
        }
        unit.setPos(player.getX() + 10, player.getY(), player.getZ());
        level.addFreshEntity(unit);
        System.out.println("[spawned] " + BuiltInRegistries.ENTITY_TYPE.getKey(type) + " " + unit.getUUID());
    }

    /** What Superb Warfare does when its Artillery Indicator is used on a unit. */
    private void link(int slot, UUID unit) {
        ItemStack stack = player.getInventory().getItem(slot);
        if (!(stack.getItem() instanceof ArtilleryIndicatorItem)) {
            throw new IllegalArgumentException("inventory slot " + slot + " holds no Artillery Indicator");
        }
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        CompoundTag tag = data == null ? new CompoundTag() : data.copyTag();
        ListTag cannons = tag.getList("Cannons", Tag.TAG_COMPOUND);
        CompoundTag cannon = new CompoundTag();
        cannon.putString("UUID", unit.toString());
        cannons.add(cannon);
        tag.put("Cannons", cannons);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        System.out.println("[linked] inventory slot " + slot + " to " + unit);
    }

    /** As the game does it: frames are drawn between actions, so one is drawn (not shown) with the mouse here first. */
    private void click(int x, int y, int button) {
        Screen screen = screen();
        render(x, y, false);
        if (!NeoForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen, x, y, button)).isCanceled()) {
            screen.mouseClicked(x, y, button);
        }
    }

    private void scroll(int x, int y, double amount) {
        render(x, y, false);
        screen().mouseScrolled(x, y, 0, amount);
    }

    private void render(int mouseX, int mouseY, boolean visible) {
        Screen screen = screen();
        if (visible) {
            System.out.println("[frame] " + screen.getClass().getSimpleName());
        }
        GuiGraphics graphics = new GuiGraphics(visible);
        screen.render(graphics, mouseX, mouseY, 0);
        NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, graphics));
        graphics.flush();
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.getAllLevels().forEach(ServerLevel::tickTime);
            player.tickCount++;
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
            minecraft.player.tickCount++;
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(minecraft.player));
            deliverPackets();
        }
    }

    /** impact ENTITY_TYPE X Y Z [other]: a projectile lands in the player's level, fired by the player or another one. */
    private void impact(String[] words) {
        ResourceLocation id = ResourceLocation.tryParse(words[1]);
        EntityType type = BuiltInRegistries.ENTITY_TYPE.get(id);
        if (type == null) {
            type = BuiltInRegistries.ENTITY_TYPE.register(id.toString(), new EntityType(id.getPath()));
        }
        ServerLevel level = (ServerLevel) player.level();
        Projectile projectile = new Projectile(type, level);
        Vec3 at = new Vec3(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
        projectile.setPos(at.x, at.y, at.z);
        projectile.setOwner(words.length > 5 && words[5].equals("other") ? new ServerPlayer(level, new Inventory()) : player);
        System.out.println("[impact] " + id + " at " + words[2] + ", " + words[3] + ", " + words[4]);
        NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(projectile, new HitResult(at)));
    }

    /** Respawn at the world spawn as a new player object (the inventory is kept). */
    private void die() {
        ServerPlayer original = player;
        ((ServerLevel) original.level()).getAllEntities().remove(original);
        player = new ServerPlayer(server.overworld(), original.getInventory());
        player.setUUID(original.getUUID());
        player.setPos(0.5, 65, 0.5);
        System.out.println("[died] Player respawns at 0.5, 65, 0.5");
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(player, original));
        server.overworld().addFreshEntity(player);
        followPlayer();
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
    }

    private void relog() {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        ((ServerLevel) player.level()).getAllEntities().remove(player);
        minecraft.player = null;
        minecraft.level = null;
        System.out.println("[logged out] Player");
        logIn();
        System.out.println("[logged in] Player");
    }

    private void goTo(ServerLevel level) {
        // No dimension change event is posted here, unlike the game when a player moves between
        // dimensions.
        player.teleportTo(level, player.getX(), player.getY(), player.getZ());
        followPlayer();
        System.out.println("[moved] Player to " + level.dimension().location());
    }
}
