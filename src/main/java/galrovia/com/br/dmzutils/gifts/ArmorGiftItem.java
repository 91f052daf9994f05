/*
 * Consumable item that, when used on the server, rolls one armor set the player has not yet opened
 * and puts its pieces into empty inventory slots. It asks DragonArmorSets.available for candidates
 * and checks that enough empty slots exist before taking anything. Only then does it shrink the
 * held stack, insert the pieces and record the set in WelcomeGifts so it is not offered again.
 * Every failure path returns before any change and leaves the gift in hand.
 */
package galrovia.com.br.dmzutils.gifts;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class ArmorGiftItem extends Item {
    public ArmorGiftItem() {
        super(new Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        // When f_46443_ is set, the stack is returned unchanged with no roll, so selection and
        // inventory changes happen only in the branches below.
        if (level.f_46443_) {
            return InteractionResultHolder.m_19090_(held);
        }
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResultHolder.m_19100_(held);
        }
        WelcomeGifts progress = WelcomeGifts.get(serverPlayer.m_20194_());
        List<DragonArmorSets.ArmorSet> sets = DragonArmorSets.available(serverPlayer, progress);
        if (sets.isEmpty()) {
            // no_sets when DragonArmorSets found no set at all; no_new_sets when sets exist but
            // config filtering or past openings removed every one.
            player.m_5661_(Component.m_237115_(DragonArmorSets.all().isEmpty() ? "dmzutils.gift.no_sets" : "dmzutils.gift.no_new_sets"), true);
            return InteractionResultHolder.m_19100_(held);
        }
        // Uniform pick among the remaining candidates. sets is non-empty at this point, so the
        // bound passed is at least 1.
        DragonArmorSets.ArmorSet selected = sets.get(player.m_217043_().m_188503_(sets.size()));
        List<ItemStack> result = selected.pieces().stream().map(ItemStack::new).toList();
        List<Integer> freeSlots = new ArrayList<>();
        for (int i = 0; i < player.m_150109_().f_35974_.size(); i++) {
            // Only empty slots count, and when the main hand is used its selected slot is left
            // out.
            if ((hand != InteractionHand.MAIN_HAND || i != player.m_150109_().f_35977_) && player.m_150109_().m_8020_(i).m_41619_()) {
                freeSlots.add(i);
            }
        }
        // A four-piece set needs four empty slots; with only three, the player gets the space
        // message naming 4 and nothing is consumed.
        if (freeSlots.size() < result.size()) {
            player.m_5661_(Component.m_237110_("dmzutils.gift.space", result.size()), true);
            return InteractionResultHolder.m_19100_(held);
        }
        // The gift is consumed only after the space check passes, and the pieces go into the free
        // slots in the order the slots were found.
        held.m_41774_(1);
        for (int i = 0; i < result.size(); i++) {
            player.m_150109_().m_6836_(freeSlots.get(i), result.get(i));
        }
        // Recorded after insertion, so a failed attempt never marks a set as opened.
        progress.recordOpened(player.m_20148_(), selected.id());
        player.m_150109_().m_6596_();
        player.f_36096_.m_38946_();
        player.m_36335_().m_41524_(this, 10);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 0.6F, 1.3F);
        player.m_5661_(Component.m_237115_("dmzutils.gift.opened"), false);
        return InteractionResultHolder.m_19096_(held);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("dmzutils.gift.tooltip").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("dmzutils.gift.tooltip.use").m_130940_(ChatFormatting.YELLOW));
    }
}
