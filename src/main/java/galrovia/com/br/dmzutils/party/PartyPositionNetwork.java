/*
 * Every fifth server tick, sends each player a snapshot of the other members of their party:
 * identity, dimension, position, health, ki, stamina and character appearance data. tick gathers
 * members through the party manager and builds each member once per tick through member. It sends
 * only to players whose connection has this channel. register wires the encoder, decode and the
 * clientReceiver callback. Two weak per-player maps carry state between ticks: whether the viewer
 * had party members last time, so one final empty snapshot clears the client, and the last
 * appearance sent for each member, so an unchanged appearance is left null.
 */
package galrovia.com.br.dmzutils.party;

import com.dragonminez.common.quest.PartyManager;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod.EventBusSubscriber(modid = "dmzutils")
public final class PartyPositionNetwork {
    /**
     * Upper bound on members per snapshot: tick limits the list to this, and decode rejects any
     * larger count, so both sides agree.
     */
    private static final int MAX_MEMBERS = 64;

    public record Vitals(float health, float maxHealth, float ki, float maxKi, float stamina, float maxStamina) {
    }

    /**
     * appearance is null when it equals what was last sent to that viewer.
     */
    public record Member(UUID id, String name, ResourceLocation dimension, Vec3 position,
                         Vitals vitals, CompoundTag appearance) {
    }

    public record Snapshot(List<Member> members) {
    }

    /**
     * Both acceptance checks accept only the version string "2".
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("dmzutils", "party_positions"),
            () -> "2",
            version -> "2".equals(version),
            version -> "2".equals(version));
    /**
     * Starts as a no-op; whatever handler is assigned here receives each decoded snapshot on the
     * main thread.
     */
    public static Consumer<Snapshot> clientReceiver = packet -> {
    };
    /**
     * Weak keys let entries disappear once a player object is no longer referenced elsewhere.
     */
    private static final Map<ServerPlayer, Boolean> previouslyGrouped = new WeakHashMap<>();
    private static final Map<ServerPlayer, Map<UUID, CompoundTag>> sentAppearances = new WeakHashMap<>();

    private PartyPositionNetwork() {
    }

    public static void register() {
        CHANNEL.messageBuilder(Snapshot.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                .encoder((packet, buffer) -> {
                    // Field order here must match decode exactly; the count goes first so decode
                    // can bound its loop before reading members.
                    buffer.m_130130_(packet.members().size());
                    for (Member member : packet.members()) {
                        buffer.m_130077_(member.id());
                        // The name is written with a limit of 16, the same limit decode reads
                        // with.
                        buffer.m_130072_(member.name(), 16);
                        buffer.m_130085_(member.dimension());
                        buffer.writeDouble(member.position().f_82479_);
                        buffer.writeDouble(member.position().f_82480_);
                        buffer.writeDouble(member.position().f_82481_);
                        Vitals vitals = member.vitals();
                        buffer.writeFloat(vitals.health());
                        buffer.writeFloat(vitals.maxHealth());
                        buffer.writeFloat(vitals.ki());
                        buffer.writeFloat(vitals.maxKi());
                        buffer.writeFloat(vitals.stamina());
                        buffer.writeFloat(vitals.maxStamina());
                        // This can be a null appearance for members whose appearance is unchanged
                        // since the last send.
                        buffer.m_130079_(member.appearance());
                    }
                })
                .decoder(PartyPositionNetwork::decode)
                .consumerMainThread((packet, context) -> {
                    clientReceiver.accept(packet);
                    context.get().setPacketHandled(true);
                })
                .add();
    }

    private static Snapshot decode(FriendlyByteBuf buffer) {
        int count = buffer.m_130242_();
        // Rejects a bad count before allocating anything. 0 is allowed, and that empty snapshot is
        // what tells the client the party is gone.
        if (count < 0 || count > MAX_MEMBERS) {
            throw new IllegalArgumentException("Invalid party size");
        }

        List<Member> members = new ArrayList<>(count);
        for (int index = 0; index < count; index++) {
            UUID id = buffer.m_130259_();
            String name = buffer.m_130136_(16);
            ResourceLocation dimension = buffer.m_130281_();
            Vec3 position = new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
            // NaN or infinite coordinates fail the whole packet instead of reaching the receiver.
            if (!Double.isFinite(position.f_82479_) || !Double.isFinite(position.f_82480_)
                    || !Double.isFinite(position.f_82481_)) {
                throw new IllegalArgumentException("Invalid party position");
            }
            // Six reads in the order the encoder wrote them: health, max health, ki, max ki,
            // stamina, max stamina. Java evaluates arguments left to right.
            Vitals vitals = new Vitals(resource(buffer), resource(buffer), resource(buffer),
                    resource(buffer), resource(buffer), resource(buffer));
            members.add(new Member(id, name, dimension, position, vitals, buffer.m_130260_()));
        }
        // An immutable copy, so receivers cannot change the snapshot's list.
        return new Snapshot(List.copyOf(members));
    }

    private static float resource(FriendlyByteBuf buffer) {
        float value = buffer.readFloat();
        // Rejects negatives, NaN and infinity; safe already clamps these away on the sending side.
        if (!Float.isFinite(value) || value < 0.0F) {
            throw new IllegalArgumentException("Invalid party resource");
        }
        return value;
    }

    private static float safe(float value) {
        // Example: NaN becomes 0, -3.5 becomes 0, and 12.0 stays 12.0.
        return Float.isFinite(value) ? Math.max(0.0F, value) : 0.0F;
    }

    private static Member member(ServerPlayer player) {
        // A single-element array lets the lambda below replace the value. Without the stats
        // capability, ki and stamina stay 0 while health is still filled.
        Vitals[] vitals = {new Vitals(safe(player.m_21223_()), safe(player.m_21233_()),
                0.0F, 0.0F, 0.0F, 0.0F)};
        CompoundTag appearance = new CompoundTag();
        StatsProvider.get(StatsCapability.INSTANCE, player).ifPresent(stats -> {
            StatsData data = (StatsData) stats;
            vitals[0] = new Vitals(safe(player.m_21223_()), safe(player.m_21233_()),
                    safe(data.getResources().getCurrentEnergy()), safe(data.getMaxEnergy()),
                    safe(data.getResources().getCurrentStamina()), safe(data.getMaxStamina()));
            CompoundTag character = data.getCharacter().save();
            // Copies only the listed keys that are present in the saved character tag.
            for (String key : List.of("Race", "Gender", "HairId", "HairBase", "HairSSJ", "HairSSJ2",
                    "HairSSJ3", "ActiveHeadBone", "BodyType", "EyesType", "NoseType",
                    "MouthType", "TattooType", "BoobScale", "CurrentFormGroup", "CurrentForm",
                    "CurrentStackFormGroup", "CurrentStackForm", "HasSaiyanTail", "RenderHairBase",
                    "isArmored")) {
                if (character.m_128441_(key)) {
                    appearance.m_128365_(key, character.m_128423_(key).m_6426_());
                }
            }
            data.getCharacter().saveAppearance(appearance);
            // Adds whether the player has created a character, taken from the stats status.
            appearance.m_128379_("Created", data.getStatus().isHasCreatedCharacter());
        });
        return new Member(player.m_20148_(), player.m_36316_().getName(),
                player.m_284548_().m_46472_().m_135782_(), player.m_20182_(),
                vitals[0], appearance);
    }

    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent event) {
        // Acts only in the END phase and when m_129921_() is divisible by 5. For example, 100 and
        // 105 send, while 101 to 104 return early.
        if (event.phase != TickEvent.Phase.END || event.getServer().m_129921_() % 5 != 0) {
            return;
        }

        // Per-tick cache, so a player who appears in several viewers' parties is built by member
        // only once per tick.
        Map<UUID, Member> snapshots = new HashMap<>();
        for (ServerPlayer viewer : event.getServer().m_6846_().m_11314_()) {
            // Players without this channel get no packet and no stored appearance state.
            if (!CHANNEL.isRemotePresent(viewer.f_8906_.f_9742_)) {
                continue;
            }
            var appearances = sentAppearances.computeIfAbsent(viewer, ignored -> new HashMap<>());
            List<Member> members = PartyManager.getAllPartyMembers(viewer).stream()
                    .filter(member -> member != viewer)
                    .limit(MAX_MEMBERS)
                    .map(player -> {
                        Member value = snapshots.computeIfAbsent(player.m_20148_(), ignored -> member(player));
                        // put returns the appearance last sent to this viewer for that member. If
                        // it is equal, the member goes out with a null appearance; otherwise the
                        // full tag is sent. The first time a member is seen, previous is null, so
                        // the tag is sent.
                        CompoundTag previous = appearances.put(value.id(), value.appearance());
                        return new Member(value.id(), value.name(), value.dimension(), value.position(),
                                value.vitals(), value.appearance().equals(previous) ? null : value.appearance());
                    })
                    .toList();
            Set<UUID> current = new HashSet<>();
            members.forEach(member -> current.add(member.id()));
            // Forgets appearances for members no longer in the list, so a returning member
            // receives their full appearance again.
            appearances.keySet().retainAll(current);
            boolean grouped = !members.isEmpty();
            // Sends while the player is grouped, plus one empty snapshot on the first tick after
            // the list becomes empty. For example, members [A] then [] sends both, then nothing
            // until the player is grouped again.
            if (grouped || Boolean.TRUE.equals(previouslyGrouped.get(viewer))) {
                CHANNEL.send(PacketDistributor.PLAYER.with(() -> viewer), new Snapshot(members));
            }
            previouslyGrouped.put(viewer, grouped);
        }
    }
}
