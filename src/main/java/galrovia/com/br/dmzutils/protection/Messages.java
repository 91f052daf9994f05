/*
 * Builds protection messages in the language set in the protection config. Each language's JSON
 * table is loaded from the mod's resources on first use and then cached. A key missing from the
 * table is used as the format string itself.
 */
package galrovia.com.br.dmzutils.protection;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;

final class Messages {
    private static final Map<String, Map<String, String>> TEXTS = new ConcurrentHashMap<>();

    private Messages() {
    }

    /**
     * The source is ignored. The text always follows the server-wide language setting.
     */
    static Component text(CommandSourceStack source, String key, Object... args) {
        return text(key, args);
    }

    static Component text(String key, Object... args) {
        String language = DimensionProtection.CONFIG.state().language();
        // computeIfAbsent loads each language once. Later calls read the cached map.
        String text = TEXTS.computeIfAbsent(language, Messages::load).getOrDefault(key, key);
        // Locale.ROOT keeps number formatting the same whatever the machine's locale is.
        return Component.m_237113_(String.format(Locale.ROOT, text, args));
    }

    private static Map<String, String> load(String language) {
        try (Reader reader = new InputStreamReader(Messages.class.getResourceAsStream(
                "/assets/dmzutils/dimensionlock/" + language + ".json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType());
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
