/*
 * Draws the client's party HUD from the snapshots that receive() gets. receive() replaces the
 * member map and carries over any appearance that was not resent. render() runs after each GUI
 * frame. It draws an optional paged roster, then a marker for each member in the same dimension
 * who is not both near and visible, then one line for each member in another dimension. Faces and
 * 3D portraits come from client-side player entities cached per member in portraits. receive()
 * removes these when a new appearance arrives, and they are all dropped when the level changes or
 * the player logs out.
 */
package galrovia.com.br.dmzutils.client.party;

import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import galrovia.com.br.dmzutils.party.PartyHudSettings;
import galrovia.com.br.dmzutils.party.PartyPositionNetwork.Member;
import galrovia.com.br.dmzutils.party.PartyPositionNetwork.Snapshot;
import galrovia.com.br.dmzutils.party.PartyPositionNetwork.Vitals;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dmzutils", value = Dist.CLIENT)
public final class PartyMarkerHud {
    /**
     * How long each roster page stays on screen before the next one replaces it, in milliseconds.
     */
    private static final long PAGE_MILLIS = 6000L;
    private static final int PANEL = 0xA0101018, MARKER = 0xFFFFD34D;
    /**
     * Keeps the order of the last snapshot, so the roster slots and the other-dimension lines
     * follow that order.
     */
    private static final Map<UUID, Member> members = new LinkedHashMap<>();
    /**
     * Filled lazily by entity(). Each entity is built in the level of its time, so portraitLevel
     * records that level.
     */
    private static final Map<UUID, RemotePlayer> portraits = new HashMap<>();
    /**
     * The level the cached portraits were built in. render() empties the cache when the current
     * level differs.
     */
    private static ClientLevel portraitLevel;

    private PartyMarkerHud() {
    }

    public static void receive(Snapshot snapshot) {
        // Appearances come only when they change; keep the one received before otherwise.
        Map<UUID, Member> previous = new HashMap<>(members);
        members.clear();
        for (Member member : snapshot.members()) {
            Member old = previous.get(member.id());
            // A new appearance drops the cached portrait, so entity() rebuilds it with the new
            // look. A null appearance reuses the one from the previous snapshot, if there is one.
            if (member.appearance() != null) portraits.remove(member.id());
            else if (old != null) member = new Member(member.id(), member.name(), member.dimension(),
                    member.position(), member.vitals(), old.appearance());
            members.put(member.id(), member);
        }
        // Forgets the portraits of members who left the party.
        portraits.keySet().retainAll(members.keySet());
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Clears the party so the next world starts empty. portraitLevel stays set, but render()
        // resets it on the first frame in a new level.
        members.clear();
        portraits.clear();
    }

    @SubscribeEvent
    public static void render(RenderGuiEvent.Post event) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        ClientLevel level = minecraft.f_91073_;
        // There is nothing to draw before a snapshot arrives or outside a world.
        if (members.isEmpty() || player == null || level == null) return;
        if (portraitLevel != level) {
            portraits.clear();
            portraitLevel = level;
        }
        GuiGraphics graphics = event.getGuiGraphics();
        int width = event.getWindow().m_85445_(), height = event.getWindow().m_85446_();
        List<Member> list = List.copyOf(members.values());
        List<PartyRosterLayout.Slot> slots = List.of();
        if (PartyHudSettings.ROSTER.get()) {
            // The pages turn by themselves.
            int pages = PartyRosterLayout.arrange(width, height, list.size(), 0).pages();
            PartyRosterLayout.Layout layout = PartyRosterLayout.arrange(width, height, list.size(),
                    (int) (System.currentTimeMillis() / PAGE_MILLIS % pages));
            // Kept so marker() can move markers away from the roster. The list stays empty when
            // the roster is turned off.
            slots = layout.slots();
            for (PartyRosterLayout.Slot slot : slots) rosterSlot(graphics, minecraft, list.get(slot.memberIndex()), slot);
            if (layout.pages() > 1) {
                // The page label sits 3 pixels below the last slot drawn on this page.
                PartyRosterLayout.Slot last = slots.get(slots.size() - 1);
                graphics.m_280614_(minecraft.f_91062_, Component.m_237113_((layout.page() + 1) + "/" + layout.pages()),
                        PartyRosterLayout.MARGIN, last.y() + PartyRosterLayout.HEIGHT + 3, 0xFFD0D0D0, true);
            }
        }
        // The roster is drawn even when ENABLED is off. Only the markers and the other-dimension
        // lines depend on it.
        if (!PartyHudSettings.ENABLED.get()) return;
        ResourceLocation here = level.m_46472_().m_135782_();
        int elsewhere = 0;
        for (Member member : list) {
            if (!member.dimension().equals(here)) {
                // elsewhere counts only members in other dimensions, so their lines stack 14
                // pixels apart from y = 8.
                if (PartyHudSettings.OTHER_DIMENSIONS.get()) otherDimension(graphics, minecraft, member, elsewhere++);
                continue;
            }
            Vec3 offset = member.position().m_82546_(player.m_20182_());
            double distance = Math.sqrt(offset.f_82479_ * offset.f_82479_ + offset.f_82480_ * offset.f_82480_
                    + offset.f_82481_ * offset.f_82481_);
            Player entity = level.m_46003_(member.id());
            // A member within NEAR_DISTANCE who is loaded on this client and in the player's line
            // of sight needs no marker.
            if (distance <= PartyHudSettings.NEAR_DISTANCE.get() && entity != null && player.m_142582_(entity)) continue;
            // This is the bearing relative to the player's yaw. At yaw 0 the player faces +Z. A
            // member straight ahead (x = 0, z > 0) gives angle 0, sin 0 and cos 1, which puts the
            // marker at the top. A member at +X gives atan2(-x, 0) = -90°, which puts the marker
            // on the left.
            double angle = Math.atan2(-offset.f_82479_, offset.f_82481_) - Math.toRadians(player.m_146908_());
            marker(graphics, minecraft, member, Math.sin(angle), Math.cos(angle), distance, slots, width, height);
        }
    }

    private static void marker(GuiGraphics graphics, Minecraft minecraft, Member member, double sin, double cos,
                               double distance, List<PartyRosterLayout.Slot> slots, int width, int height) {
        // On an ellipse around the crosshair in the member's direction, moved beside the roster's slots.
        int left = (int) (width / 2 + sin * (width / 2 - 40)), top = (int) (height / 2 - 8 - cos * (height / 2 - 40));
        for (PartyRosterLayout.Slot slot : slots) {
            // A marker that lands on a slot is pushed 35 pixels past the slot's inner side: to the
            // right of a left-half slot, or to the left of a right-half slot.
            if (slot.intersects(left, top))
                left = slot.x() < width / 2 ? slot.x() + PartyRosterLayout.WIDTH + 35 : slot.x() - 35;
        }
        // A frame around the head with a notch on the member's side, the distance below.
        graphics.m_280509_(left - 9, top - 1, left + 9, top + 17, MARKER);
        // The notch sits 11 pixels from the head's centre at (left, top + 8), in the same
        // direction the marker was placed on the ellipse.
        int notchX = (int) Math.round(left + sin * 11), notchY = (int) Math.round(top + 8 - cos * 11);
        graphics.m_280509_(notchX - 2, notchY - 2, notchX + 2, notchY + 2, MARKER);
        face(graphics, minecraft, member, left - 8, top, 16);
        graphics.m_280653_(minecraft.f_91062_, Component.m_237113_(Math.round(distance) + " m"), left, top + 22, 0xFFFFFFFF);
    }

    private static void otherDimension(GuiGraphics graphics, Minecraft minecraft, Member member, int index) {
        // Underscores in the dimension path become spaces, so "the_nether" is shown as "the
        // nether".
        Component text = Component.m_237113_(member.name() + " - " + member.dimension().m_135815_().replace('_', ' '));
        int x = PartyRosterLayout.MARGIN, y = 8 + index * 14;
        // The panel width is 16 pixels, covering the margin and the 8-pixel face, plus the width
        // of the text.
        graphics.m_280509_(x, y, x + 16 + minecraft.f_91062_.m_92852_(text), y + 12, PANEL);
        face(graphics, minecraft, member, x + 2, y + 2, 8);
        graphics.m_280614_(minecraft.f_91062_, text, x + 13, y + 2, 0xFFC8B4FF, true);
    }

    private static void rosterSlot(GuiGraphics graphics, Minecraft minecraft, Member member, PartyRosterLayout.Slot slot) {
        int x = slot.x(), y = slot.y();
        graphics.m_280509_(x, y, x + PartyRosterLayout.WIDTH, y + PartyRosterLayout.HEIGHT, PANEL);
        graphics.m_280509_(x + 2, y + 2, x + 37, y + 37, 0xFF252B3A);
        // A 3D portrait needs the setting, a received appearance and a created character. Without
        // all three, the flat face is drawn instead.
        if (PartyHudSettings.PORTRAITS_3D.get() && member.appearance() != null && member.appearance().m_128471_("Created")) {
            graphics.m_280588_(x + 2, y + 2, x + 37, y + 37);
            // The feet are placed at y + 60, below the box. At scale 30 a player is about 54
            // pixels tall, so clipping to the box leaves mainly the head and upper body.
            InventoryScreen.m_274545_(graphics, x + 19, y + 60, 30, -18.0F, 0.0F, entity(minecraft, member));
            // This must follow the scissor enable above, or the later text and bars would be
            // clipped too.
            graphics.m_280618_();
        } else {
            face(graphics, minecraft, member, x + 7, y + 7, 25);
        }
        graphics.m_280614_(minecraft.f_91062_, Component.m_237113_(member.name()), x + 41, y + 3, 0xFFFFFFFF, true);
        Vitals vitals = member.vitals();
        bar(graphics, x + 41, y + 14, vitals.health(), vitals.maxHealth(), 0xFFE0443E);
        bar(graphics, x + 41, y + 22, vitals.ki(), vitals.maxKi(), 0xFF3DA5F4);
        bar(graphics, x + 41, y + 30, vitals.stamina(), vitals.maxStamina(), 0xFFF2C230);
    }

    private static void bar(GuiGraphics graphics, int x, int y, float value, float max, int color) {
        graphics.m_280509_(x, y, x + 112, y + 5, 0xFF000000);
        // The fill is value / max, capped at full, and empty when max is 0 or less. For example,
        // 15 health of 20 gives round(112 × 0.75) = 84 pixels.
        graphics.m_280509_(x, y, x + Math.round(112 * (max > 0 ? Math.min(1.0F, value / max) : 0.0F)), y + 5, color);
    }

    private static void face(GuiGraphics graphics, Minecraft minecraft, Member member, int x, int y, int size) {
        // Reading the skin builds and caches the member's portrait entity if it does not exist
        // yet.
        ResourceLocation skin = entity(minecraft, member).m_108560_();
        // The skin is 64×64. The face at (8, 8) is drawn first, then the hat overlay at (40, 8) on
        // top of it.
        graphics.m_280411_(skin, x, y, size, size, 8, 8, 8, 8, 64, 64);
        graphics.m_280411_(skin, x, y, size, size, 40, 8, 8, 8, 64, 64);
    }

    private static RemotePlayer entity(Minecraft minecraft, Member member) {
        // A client-side player dressed as the member's DragonMineZ character.
        return portraits.computeIfAbsent(member.id(), id -> {
            // The entity is built once per member in the current client level. It is rebuilt only
            // after receive() or a level change removes it from the cache.
            RemotePlayer entity = new RemotePlayer(minecraft.f_91073_, new GameProfile(id, member.name()));
            // Without an appearance, or without the stats capability, the entity keeps its default
            // stats.
            if (member.appearance() != null) StatsProvider.get(StatsCapability.INSTANCE, entity).ifPresent(stats -> {
                StatsData data = (StatsData) stats;
                data.getCharacter().load(member.appearance());
                data.getCharacter().loadAppearance(member.appearance());
                data.getStatus().setHasCreatedCharacter(member.appearance().m_128471_("Created"));
            });
            return entity;
        });
    }
}
