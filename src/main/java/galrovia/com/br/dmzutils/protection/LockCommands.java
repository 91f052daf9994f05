/*
 * Registers the admin command tree under the protection ID, guarded by m_6761_(2), with two
 * aliases that redirect to the same tree. Subcommands lock and unlock dimensions, add or remove
 * attackable entity rules as single IDs or namespace:* wildcards, list either set, reload the
 * config and switch the message language. Each handler writes through the shared config and
 * replies with a translated message through success. An IOException becomes a logged error plus a
 * config_error reply through failed. The dimension and entity handlers return 1 when the config
 * changed and 0 otherwise; list returns the size of the set.
 */
package galrovia.com.br.dmzutils.protection;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.io.IOException;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.DimensionArgument;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

final class LockCommands {
    private LockCommands() {
    }

    static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The root node is kept so that the aliases below can redirect to it.
        LiteralCommandNode<CommandSourceStack> root = dispatcher.register(Commands.m_82127_(DimensionProtection.ID)
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("lock")
                        .then(Commands.m_82129_("dimension", DimensionArgument.m_88805_())
                                .executes(ctx -> dimension(ctx, true))))
                .then(Commands.m_82127_("unlock")
                        .then(Commands.m_82129_("dimension", DimensionArgument.m_88805_())
                                .executes(ctx -> dimension(ctx, false))))
                .then(Commands.m_82127_("list")
                        .executes(ctx -> list(ctx.getSource(), "dimensions", DimensionProtection.CONFIG.state().lockedDimensions())))
                .then(Commands.m_82127_("entity")
                        .then(Commands.m_82127_("add")
                                .then(Commands.m_82129_("entity", StringArgumentType.greedyString())
                                        .suggests((ctx, builder) -> SharedSuggestionProvider.m_82981_(
                                                Stream.concat(
                                                        ForgeRegistries.ENTITY_TYPES.getKeys().stream()
                                                                .map(id -> id.toString()),
                                                        ForgeRegistries.ENTITY_TYPES.getKeys().stream()
                                                                .map(id -> id.m_135827_() + ":*")
                                                                .distinct())
                                                .sorted(), builder))
                                        .executes(ctx -> entity(ctx, true))))
                        .then(Commands.m_82127_("remove")
                                .then(Commands.m_82129_("entity", StringArgumentType.greedyString())
                                        .suggests((ctx, builder) -> SharedSuggestionProvider.m_82970_(
                                                DimensionProtection.CONFIG.state().attackableEntities(), builder))
                                        .executes(ctx -> entity(ctx, false))))
                        .then(Commands.m_82127_("list")
                                .executes(ctx -> list(ctx.getSource(), "entities",
                                        DimensionProtection.CONFIG.state().attackableEntities()))))
                .then(Commands.m_82127_("reload").executes(ctx -> {
                    // Success is reported only when reload throws no IOException; a failure goes
                    // to failed, which returns 0.
                    try {
                        DimensionProtection.CONFIG.reload();
                        success(ctx.getSource(), "reloaded");
                        return 1;
                    } catch (IOException exception) {
                        return failed(ctx.getSource(), exception);
                    }
                }))
                .then(Commands.m_82127_("language")
                        .then(Commands.m_82127_("pt_br").executes(ctx -> language(ctx, "pt_br")))
                        .then(Commands.m_82127_("en_us").executes(ctx -> language(ctx, "en_us")))));
        // A redirect sends the rest of the input into the root's children, so "dimension lock
        // <dim>" behaves like the main command. Each alias repeats the requires check on its own
        // node.
        dispatcher.register(Commands.m_82127_("dimension")
                .requires(source -> source.m_6761_(2))
                .redirect(root));
        dispatcher.register(Commands.m_82127_("dimensions")
                .requires(source -> source.m_6761_(2))
                .redirect(root));
    }

    private static int dimension(CommandContext<CommandSourceStack> ctx, boolean locked)
            throws CommandSyntaxException {
        // Converts the chosen dimension to its ID string, which is the key passed to the config.
        String id = DimensionArgument.m_88808_(ctx, "dimension").m_46472_().m_135782_().toString();
        try {
            boolean changed = DimensionProtection.CONFIG.dimension(id, locked);
            // Four outcomes: locked or unlocked when the state changed, already_locked or
            // already_unlocked when the config already held that state.
            success(ctx.getSource(), changed
                    ? (locked ? "locked" : "unlocked")
                    : (locked ? "already_locked" : "already_unlocked"), id);
            return changed ? 1 : 0;
        } catch (IOException exception) {
            return failed(ctx.getSource(), exception);
        }
    }

    private static int entity(CommandContext<CommandSourceStack> ctx, boolean allowed) {
        // entityRule returns null for trimmed text it does not accept as a rule.
        String rule = LockConfig.entityRule(StringArgumentType.getString(ctx, "entity").trim());
        if (rule == null) {
            ctx.getSource().m_81352_(Messages.text(ctx.getSource(), "invalid_entity_rule"));
            return 0;
        }
        boolean wildcard = rule.endsWith(":*");
        // Example: "examplemod:*" gives the namespace "examplemod" by cutting the two trailing
        // characters.
        String namespace = wildcard ? rule.substring(0, rule.length() - 2) : "";
        // Counts registered entity types in that namespace; plain rules skip the scan and get 0.
        long matches = wildcard
                ? ForgeRegistries.ENTITY_TYPES.getKeys().stream()
                        .filter(id -> id.m_135827_().equals(namespace))
                        .count()
                : 0;
        // Adding a wildcard for a namespace with no registered entity types is refused. Removal
        // skips this check, so rules for absent namespaces can still be removed.
        if (allowed && wildcard && matches == 0L) {
            ctx.getSource().m_81352_(Messages.text(ctx.getSource(), "unknown_mod", namespace));
            return 0;
        }
        // Plain IDs must exist in the entity registry when they are added; removal accepts any
        // rule that entityRule allowed.
        if (allowed && !wildcard
                && !ForgeRegistries.ENTITY_TYPES.containsKey(ResourceLocation.m_135820_(rule))) {
            ctx.getSource().m_81352_(Messages.text(ctx.getSource(), "unknown_entity", rule));
            return 0;
        }
        try {
            boolean changed = DimensionProtection.CONFIG.entity(rule, allowed);
            // Picks one of eight message keys from the wildcard, changed and allowed flags.
            String key = wildcard
                    ? (changed ? (allowed ? "mod_added" : "mod_removed") : (allowed ? "mod_exists" : "mod_absent"))
                    : (changed ? (allowed ? "entity_added" : "entity_removed")
                            : (allowed ? "entity_exists" : "entity_absent"));
            // Only a newly added wildcard reports the match count, for example the namespace and
            // 12 entity types. Every other message gets the namespace or the rule.
            if (wildcard && changed && allowed) {
                success(ctx.getSource(), key, namespace, matches);
            } else {
                success(ctx.getSource(), key, wildcard ? namespace : rule);
            }
            return changed ? 1 : 0;
        } catch (IOException exception) {
            return failed(ctx.getSource(), exception);
        }
    }

    private static int language(CommandContext<CommandSourceStack> ctx, String language) {
        try {
            // Only pt_br and en_us reach this point, because those are the only literal children
            // of language.
            DimensionProtection.CONFIG.language(language);
            success(ctx.getSource(), "language", language);
            return 1;
        } catch (IOException exception) {
            return failed(ctx.getSource(), exception);
        }
    }

    private static int list(CommandSourceStack source, String type,
                            Set<String> values) {
        // An empty set gets its own .empty message instead of an empty joined string.
        if (values.isEmpty()) {
            success(source, type + ".empty");
        } else {
            // Sorting keeps the output independent of set iteration order; for example, {b, a}
            // prints "a, b".
            success(source, type + ".list", String.join(", ", values.stream().sorted().toList()));
        }
        // Returns the set size, so an empty list yields 0.
        return values.size();
    }

    private static void success(CommandSourceStack source, String key, Object... args) {
        source.m_288197_(() -> Messages.text(source, key, args), false);
    }

    private static int failed(CommandSourceStack source, IOException error) {
        // Logs the full exception together with the config path, while the command source only
        // receives the generic config_error message.
        DimensionProtection.LOG.error("Cannot update protection config {}", DimensionProtection.CONFIG.path(), error);
        source.m_81352_(Messages.text(source, "config_error"));
        return 0;
    }
}
