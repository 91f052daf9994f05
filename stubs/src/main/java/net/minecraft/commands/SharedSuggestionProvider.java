// Stand-in for Minecraft 1.20.1: only what dmzutils calls.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public interface SharedSuggestionProvider {
    boolean m_6761_(int level);

    static CompletableFuture<Suggestions> m_82970_(Iterable<String> values, SuggestionsBuilder builder) {
        return m_82981_(StreamSupport.stream(values.spliterator(), false), builder);
    }

    static CompletableFuture<Suggestions> m_82981_(Stream<String> values, SuggestionsBuilder builder) {
        // Only a prefix of the whole value matches here; Minecraft also accepts a match that
        // starts after an underscore.
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        values.filter(value -> value.toLowerCase(Locale.ROOT).startsWith(typed)).forEach(builder::suggest);
        return builder.buildFuture();
    }
}
