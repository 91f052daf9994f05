/*
 * Carries the world-travel menu between client and server over one Forge channel: the client sends
 * Request messages, and the server answers with a Catalog sent only to that player. Action 0
 * fetches the catalog, action 1 saves a destination and needs the level-2 check, and action 2
 * travels to a stored destination. handle first applies a shared per-player throttle and then
 * checks specific to the action, and every path after the null-player check ends in reply, whose
 * status string tells the client the outcome. Two weak maps keyed by player keep the last request
 * and last successful travel counters between calls.
 */
package galrovia.com.br.dmzutils.worlds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;

public final class WorldTravelNetwork {
	private static final String VERSION = "2";
	/**
	 * Both acceptance checks compare against VERSION, so a peer that announces a different version
	 * string is refused by the channel.
	 */
	public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(ResourceLocation.fromNamespaceAndPath("dmzutils", "world_travel"), () -> VERSION, VERSION::equals, VERSION::equals);

	public record Request(int action, int revision, WorldDestinations.Destination destination) {}

	public record Catalog(boolean admin, int revision, List<WorldDestinations.Destination> entries, String status, boolean arrived) {}

	/**
	 * Starts as a no-op, so catalogs that arrive before client code replaces it are dropped.
	 */
	public static Consumer<Catalog> clientReceiver = data -> {};

	/**
	 * WeakHashMap lets entries go once a player object is no longer referenced elsewhere, so
	 * disconnected players do not pile up here.
	 */
	private static final Map<ServerPlayer, Long> lastRequest = new WeakHashMap<>();
	private static final Map<ServerPlayer, Long> lastTravel = new WeakHashMap<>();

	public static void register() {
		CHANNEL
				.messageBuilder(Request.class, 0, NetworkDirection.PLAY_TO_SERVER)
				.encoder((message, buffer) -> {
					buffer.m_130130_(message.action);
					buffer.m_130130_(message.revision);
					// The decoder reads these three fields in this same order; Java evaluates the
					// constructor arguments left to right, so reordering either side breaks the
					// message.
					buffer.m_130079_(message.destination.tag());
				})
				.decoder(buffer -> new Request(buffer.m_130242_(), buffer.m_130242_(), decodeDestination(buffer)))
				.consumerMainThread((message, context) -> {
					// getSender can be null, and handle returns early in that case.
					handle(message, context.get().getSender());
					context.get().setPacketHandled(true);
				})
				.add();

		CHANNEL
				.messageBuilder(Catalog.class, 1, NetworkDirection.PLAY_TO_CLIENT)
				.encoder((message, buffer) -> {
					buffer.writeBoolean(message.admin);
					buffer.m_130130_(message.revision);
					buffer.m_130130_(message.entries.size());
					message.entries.forEach(entry -> buffer.m_130079_(entry.tag()));
					buffer.m_130072_(message.status, 256);
					buffer.writeBoolean(message.arrived);
				})
				.decoder(buffer -> {
					var admin = buffer.readBoolean();
					var revision = buffer.m_130242_();
					int count = buffer.m_130242_();
					// The count is bounded before anything is read, so a bad value fails fast
					// instead of driving a huge loop.
					if (count < 0 || count > 512) {
						throw new IllegalArgumentException("Invalid dimension count");
					}
					var entries = new ArrayList<WorldDestinations.Destination>();
					for (int index = 0; index < count; index++) {
						entries.add(decodeDestination(buffer));
					}
					// The status is read with the same 256 limit the encoder uses, and it must be
					// read before the final boolean to match the write order.
					return new Catalog(admin, revision, List.copyOf(entries), buffer.m_130136_(256), buffer.readBoolean());
				})
				.consumerMainThread((message, context) -> {
					clientReceiver.accept(message);
					context.get().setPacketHandled(true);
				})
				.add();
	}

	private static WorldDestinations.Destination decodeDestination(FriendlyByteBuf buffer) {
		var tag = buffer.m_130260_();
		if (tag == null) {
			throw new IllegalArgumentException("Missing destination");
		}
		var destination = WorldDestinations.Destination.read(tag);
		// Limits are 64 characters for the name and 256 for every other text field; any longer
		// field rejects the whole packet.
		if (destination.id().length() > 256 || destination.name().length() > 64 || destination.description().length() > 256 || destination.icon().length() > 256 || destination.image().length() > 256) {
			throw new IllegalArgumentException("Destination text too long");
		}
		return destination;
	}

	public static void request(int action, int revision, WorldDestinations.Destination destination) {
		CHANNEL.sendToServer(new Request(action, revision, destination));
	}

	public static WorldDestinations.Destination empty() {
		// Blank id, name and description, disabled, all numbers zero; only the icon has a value.
		return new WorldDestinations.Destination("", "", "", "minecraft:grass_block", false, 0, 0, 0, 0);
	}

	public static boolean validImage(String value) {
		// An empty value counts as valid, so a destination may have no image.
		if (value.isEmpty()) {
			return true;
		}
		var id = ResourceLocation.m_135820_(value);
		// For example, "dmzutils:textures/gui/a.png" passes, while "dmzutils:gui/a.png" fails the
		// prefix test and a value with ".." fails the last test.
		return value.length() <= 256
				&& id != null
				&& id.m_135815_().startsWith("textures/")
				&& id.m_135815_().endsWith(".png")
				&& !id.m_135815_().contains("..");
	}

	public static void reply(ServerPlayer player, String status, boolean arrived) {
		var data = WorldDestinations.get(player.f_8924_);
		// The same flag is sent to the client and passed to catalog, so the entries can differ by
		// this check.
		var admin = player.m_20310_(2);
		CHANNEL.send(
				PacketDistributor.PLAYER.with(() -> player),
				new Catalog(admin, data.revision(), data.catalog(player.f_8924_, admin), status, arrived)
		);
	}

	public static void handle(Request message, ServerPlayer player) {
		if (player == null) {
			return;
		}
		long tick = player.f_8924_.m_129921_();
		// Throttle requests coming from the same player
		var previous = lastRequest.put(player, tick);
		// The counter is stored before the comparison, so a throttled request also resets the
		// window: requests at 100, 102 and 104 are all refused, because each is measured from the
		// one before it.
		if (previous != null && tick - previous < 4) {
			reply(player, "wait", false);
			return;
		}
		if (message.action == 0) {
			reply(player, "", false);
			return;
		}
		var data = WorldDestinations.get(player.f_8924_);
		if (message.action == 1 && !player.m_20310_(2)) {
			reply(player, "denied", false);
			return;
		}
		var id = ResourceLocation.m_135820_(message.destination.id());
		// An id that does not parse and an id with no loaded level both end as "missing", for
		// saves as well as travel.
		ServerLevel target = id == null ? null : player.f_8924_.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, id));
		if (target == null) {
			reply(player, "missing", false);
			return;
		}
		if (message.action == 1) {
			var destination = message.destination;
			// The client must send the revision from its last catalog; any save in between changes
			// it, and the stale edit is rejected.
			if (message.revision != data.revision()) {
				reply(player, "stale", false);
				return;
			}
			// With bounds 0 and 100, y may run from 0 up to just under 98; 98 or above is
			// rejected.
			if (destination.name().isBlank() || !validImage(destination.image()) || !Double.isFinite(destination.x()) || !Double.isFinite(destination.y()) || !Double.isFinite(destination.z()) || !Float.isFinite(destination.yaw()) || Math.abs(destination.x()) > 2.9999984E7 || Math.abs(destination.z()) > 2.9999984E7 || destination.y() < target.m_141937_() || destination.y() >= target.m_151558_() - 2 || ResourceLocation.m_135820_(destination.icon()) == null || !ForgeRegistries.ITEMS.containsKey(ResourceLocation.m_135820_(destination.icon())) || destination.icon().equals("minecraft:air")) {
				reply(player, "invalid", false);
				return;
			}
			data.put(destination);
			reply(player, "saved", false);
			return;
		}
		if (message.action != 2) {
			reply(player, "invalid", false);
			return;
		}
		// Travel uses the stored destination, not the coordinates the client sent, so only saved
		// values are trusted here.
		var destination = data.find(id.toString());
		if (destination == null || !destination.enabled()) {
			reply(player, "unavailable", false);
			return;
		}
		if (!Double.isFinite(destination.x()) || !Double.isFinite(destination.y()) || !Double.isFinite(destination.z()) || destination.y() < target.m_141937_() || destination.y() >= target.m_151558_() - 2) {
			reply(player, "unsafe", false);
			return;
		}
		if (!player.m_6084_() || player.m_20159_() || player.m_5803_() || player.m_8958_()) {
			reply(player, "busy", false);
			return;
		}
		if (player.m_284548_() == target) {
			reply(player, "current", false);
			return;
		}
		var cooldown = lastTravel.get(player);
		// A travel recorded at 500 blocks another at 550 (difference 50) but allows one at 560.
		if (cooldown != null && tick - cooldown < 60) {
			reply(player, "wait", false);
			return;
		}
		var position = BlockPos.m_274561_(destination.x(), destination.y(), destination.z());
		if (!target.m_6857_().m_61937_(position)) {
			reply(player, "unsafe", false);
			return;
		}
		target.m_46745_(position);
		// The arrival spot must be free, dry and stand on a solid, harmless block
		var movement = new Vec3(destination.x(), destination.y(), destination.z()).m_82546_(player.m_20182_());
		AABB destinationBoundingBox = player.m_20191_().m_82383_(movement);
		if (!target.m_45756_(player, destinationBoundingBox) || target.m_46855_(destinationBoundingBox) || !target.m_8055_(position.m_7495_()).m_60783_(target, position.m_7495_(), Direction.UP) || target.m_8055_(position.m_7495_()).m_204336_(BlockTags.f_13076_) || target.m_8055_(position.m_7495_()).m_60713_(Blocks.f_50450_)) {
			reply(player, "unsafe", false);
			return;
		}
		player.m_8999_(target, destination.x(), destination.y(), destination.z(), destination.yaw(), 0);
		// A failed move leaves the level unchanged; in that case no cooldown is recorded, so the
		// player may try again at once.
		if (player.m_284548_() != target) {
			reply(player, "blocked", false);
			return;
		}
		lastTravel.put(player, tick);
		player.f_19789_ = 0;
		reply(player, "arrived", true);
	}
}
