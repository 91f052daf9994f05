// Stand-in for Minecraft 1.20.1: only what dmzutils calls.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

// English texts of every assets/<namespace>/lang/en_us.json on the class path.
public class Language {
    private static Language instance;
    private final Map<String, String> texts = new HashMap<>();

    private Language() throws Exception {
        for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
            if (url.getProtocol().equals("jar")) {
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                for (var entry : Collections.list(jar.entries())) {
                    if (entry.getName().matches("assets/[^/]+/lang/en_us\\.json")) { load(jar.getInputStream(entry)); }
                }
            } else {
                try (Stream<Path> namespaces = Files.list(Path.of(url.toURI()))) {
                    for (Path file : namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) {
                        load(Files.newInputStream(file));
                    }
                }
            }
        }
    }

    private void load(InputStream in) throws IOException {
        try (var reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                    .forEach(entry -> texts.put(entry.getKey(), entry.getValue().getAsString()));
        }
    }

    /**
     * The lang files are read from the class path on the first call and the result is never
     * replaced; Minecraft swaps its instance when the language changes.
     */
    public static Language m_128107_() {
        if (instance == null) {
            try {
                instance = new Language();
            } catch (Exception error) {
                throw new IllegalStateException("Cannot read the lang files", error);
            }
        }
        return instance;
    }

    public String m_6834_(String key) { return texts.getOrDefault(key, key); }

    public FormattedCharSequence m_5536_(FormattedText text) {
        return text instanceof Component component ? component.m_7532_() : FormattedCharSequence.m_13714_(text.getString(), Style.f_131099_);
    }
}
