// Host glue standing in for Forge 47's FML loader: finds @Mod and @Mod.EventBusSubscriber classes on the class path and builds the mods.
package host;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.jar.*;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.*;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.*;

public final class Loader {
    private static final Map<String, EventBus> MOD_BUSES = new LinkedHashMap<>();
    public static List<String> mixins;

    public static synchronized void load() throws Exception {
        if (mixins != null) return;
        mixins = MixinAgent.applyAll();
        Items.VANILLA.forEach(ForgeRegistries.ITEMS::register);
        EntityType.VANILLA.forEach(ForgeRegistries.ENTITY_TYPES::register);
        Set<Class<?>> found = new LinkedHashSet<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) scan(found, Path.of(entry));
        List<Class<?>> mods = found.stream().filter(c -> c.isAnnotationPresent(Mod.class)).toList();
        mods.forEach(c -> ModList.get().ids.add(c.getAnnotation(Mod.class).value()));
        for (Class<?> mod : mods) {
            String id = mod.getAnnotation(Mod.class).value();
            EventBus bus = new EventBus();
            MOD_BUSES.put(id, bus);
            FMLJavaModLoadingContext.activate(bus);
            ModLoadingContext.get().activeModId = id;
            // Mods are built one after another in class-path order, with no dependency sorting or
            // parallel construction as in FML.
            mod.getConstructor().newInstance();
            for (Class<?> c : found) {
                Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (s != null && s.modid().equals(id) && List.of(s.value()).contains(Dist.CLIENT))
                    (s.bus() == Mod.EventBusSubscriber.Bus.MOD ? bus : MinecraftForge.EVENT_BUS).register(c);
            }
        }
        // Only the item and entity-type registries get a RegisterEvent here. FML fires one for
        // every registry.
        postAll(new RegisterEvent(ForgeRegistries.ITEMS));
        postAll(new RegisterEvent(ForgeRegistries.ENTITY_TYPES));
        postAll(new RegisterClientReloadListenersEvent(Minecraft.m_91087_().reloadListeners));
        List<Runnable> work = new ArrayList<>();
        postAll(new FMLClientSetupEvent(work));
        work.forEach(Runnable::run);
    }

    private static void postAll(Event event) { MOD_BUSES.values().forEach(bus -> bus.post(event)); }

    private static void scan(Set<Class<?>> found, Path root) throws Exception {
        if (Files.isDirectory(root)) {
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files::iterator)
                    if (file.toString().endsWith(".class")) check(found, root.relativize(file).toString(), Files.readAllBytes(file));
            }
        } else if (root.toString().endsWith(".jar")) {
            try (JarFile jar = new JarFile(root.toFile())) {
                for (JarEntry file : Collections.list(jar.entries()))
                    if (file.getName().endsWith(".class")) check(found, file.getName(), jar.getInputStream(file).readAllBytes());
            }
        }
    }

    private static void check(Set<Class<?>> found, String file, byte[] bytes) throws ClassNotFoundException {
        // Classes are picked by a raw byte search for the annotation name, not by a class-file
        // annotation scan as in FML. The class is then loaded without being initialised.
        if (!new String(bytes, StandardCharsets.ISO_8859_1).contains("Lnet/minecraftforge/fml/common/Mod")) return;
        Class<?> c = Class.forName(file.substring(0, file.length() - 6).replace(File.separatorChar, '.').replace('/', '.'), false, Loader.class.getClassLoader());
        if (c.isAnnotationPresent(Mod.class) || c.isAnnotationPresent(Mod.EventBusSubscriber.class)) found.add(c);
    }
}
