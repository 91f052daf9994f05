// Host glue standing in for ModLauncher's mixin service: a java agent that applies the mixin configs named in jar manifests with sponge-mixin.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.*;
import java.util.jar.Manifest;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;
import org.spongepowered.asm.mixin.transformer.ClassInfo;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.*;

/**
 * The class is looked up under its internal name, passed as both the class name and the
 * transformed name, so mixins are matched against the names classes are loaded under, with no
 * remapping step between the two.
 */
public class MixinAgent extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {
    private static final ClassLoader LOADER = ClassLoader.getSystemClassLoader();
    private static final Map<String, Object> PROPERTIES = Collections.synchronizedMap(new HashMap<>());
    private static final List<Config> CONFIGS = new ArrayList<>();
    private static final List<Throwable> FAILURES = Collections.synchronizedList(new ArrayList<>());
    private static IMixinTransformer transformer;

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        System.setProperty("mixin.service", MixinAgent.class.getName());
        MixinBootstrap.init();
        for (Phase phase : List.of(Phase.PREINIT, Phase.INIT, Phase.DEFAULT))
            MixinEnvironment.getEnvironment(phase).setSide(MixinEnvironment.Side.CLIENT); // the integrated game is a client
        for (URL url : Collections.list(LOADER.getResources("META-INF/MANIFEST.MF")))
            try (InputStream in = url.openStream()) {
                String configs = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                if (configs != null) for (String name : configs.split(",")) Mixins.addConfiguration(name.trim());
            }
        CONFIGS.addAll(Mixins.getConfigs());
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, Phase.INIT);
        gotoPhase.invoke(null, Phase.DEFAULT);
        instrumentation.addTransformer(new ClassFileTransformer() {
            public byte[] transform(ClassLoader loader, String name, Class<?> old, ProtectionDomain domain, byte[] bytes) {
                try {
                    byte[] out = name == null ? null : transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                    if (out != null && out != bytes) addSynthetic(out, instrumentation);
                    return out;
                } catch (Throwable failure) { // the JVM would ignore it: keep it for applyAll
                    failure.printStackTrace();
                    FAILURES.add(failure);
                    return null;
                }
            }
        });
    }

    // classes a mixin generates (its inner classes, e.g. a @Unique record) are put on the class path as one-class jars
    private static void addSynthetic(byte[] bytes, Instrumentation instrumentation) throws java.io.IOException {
        ClassReader reader = new ClassReader(bytes);
        for (int i = 1; i < reader.getItemCount(); i++) {
            int offset = reader.getItem(i);
            String name = offset == 0 || bytes[offset - 1] != 7 ? null : reader.readUTF8(offset, new char[reader.getMaxStringLength()]);
            byte[] generated = name == null || !name.contains("$") || LOADER.getResource(name + ".class") != null ? null : transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), name.replace('/', '.'));
            if (generated == null) continue;
            java.io.File jar = java.io.File.createTempFile("mixin-synthetic", ".jar");
            jar.deleteOnExit();
            try (java.util.jar.JarOutputStream out = new java.util.jar.JarOutputStream(new java.io.FileOutputStream(jar))) {
                out.putNextEntry(new java.util.zip.ZipEntry(name + ".class"));
                out.write(generated);
            }
            instrumentation.appendToSystemClassLoaderSearch(new java.util.jar.JarFile(jar));
        }
    }

    // loads every class the configs target; returns "mixin -> targets" for each applied mixin; throws if one failed
    public static List<String> applyAll() throws Exception {
        List<String> applied = new ArrayList<>();
        for (Config config : CONFIGS) {
            for (String target : config.getConfig().getTargets()) Class.forName(target.replace('/', '.'), false, LOADER);
            JsonObject json = JsonParser.parseReader(new InputStreamReader(LOADER.getResourceAsStream(config.getName()))).getAsJsonObject();
            for (String side : List.of("mixins", "client"))
                for (JsonElement name : json.has(side) ? json.getAsJsonArray(side) : List.<JsonElement>of())
                    for (IMixinInfo info : ClassInfo.forName((json.get("package").getAsString() + "." + name.getAsString()).replace('.', '/')).getAppliedMixins())
                        applied.add(info.getClassName() + " -> " + String.join(", ", info.getTargetClasses()).replace('/', '.'));
        }
        if (!FAILURES.isEmpty()) throw new IllegalStateException("Mixins failed to apply", FAILURES.get(0));
        return applied;
    }

    public void offer(IMixinInternal internal) {
        if (internal instanceof IMixinTransformerFactory factory) transformer = factory.createTransformer();
        super.offer(internal);
    }

    public String getName() { return "dmzutils host"; }
    public boolean isValid() { return true; }
    public IClassProvider getClassProvider() { return this; }
    public IClassBytecodeProvider getBytecodeProvider() { return this; }
    public ITransformerProvider getTransformerProvider() { return null; }
    public IClassTracker getClassTracker() { return null; }
    public IMixinAuditTrail getAuditTrail() { return null; }
    public Collection<String> getPlatformAgents() { return List.of(); }
    public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
    public InputStream getResourceAsStream(String name) { return LOADER.getResourceAsStream(name); }

    public URL[] getClassPath() { return new URL[0]; }
    /**
     * These overloads and findAgentClass always resolve through the system class loader, whichever
     * loader asked for the class.
     */
    public Class<?> findClass(String name) throws ClassNotFoundException { return Class.forName(name, true, LOADER); }
    public Class<?> findClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, LOADER); }
    public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, LOADER); }

    public ClassNode getClassNode(String name) throws java.io.IOException { return getClassNode(name, true, 0); }
    public ClassNode getClassNode(String name, boolean transform) throws java.io.IOException { return getClassNode(name, transform, 0); }
    /**
     * The interface's runTransformers flag is ignored. The node is always parsed from the
     * untransformed class file on the system class path, so it never shows mixins already applied
     * to that class.
     */
    public ClassNode getClassNode(String name, boolean transform, int flags) throws java.io.IOException {
        ClassNode node = new ClassNode();
        new ClassReader(LOADER.getResourceAsStream(name.replace('.', '/') + ".class")).accept(node, flags);
        return node;
    }

    private record Key(String name) implements IPropertyKey {}
    public IPropertyKey resolveKey(String name) { return new Key(name); }
    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey key) { return (T) PROPERTIES.get(((Key) key).name); }
    public void setProperty(IPropertyKey key, Object value) { PROPERTIES.put(((Key) key).name, value); }
    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey key, T fallback) { return (T) PROPERTIES.getOrDefault(((Key) key).name, fallback); }
    public String getPropertyString(IPropertyKey key, String fallback) { return Objects.toString(PROPERTIES.get(((Key) key).name), fallback); }
}
