// Stand-in for DragonMineZ (com.dragonminez.common.network.NetworkHandler): only what dmzutils calls.
package com.dragonminez.common.network;

import com.dragonminez.common.network.C2S.CreatePartyC2S;
import com.dragonminez.common.network.C2S.QuestActionC2S;
import com.dragonminez.common.network.S2C.SyncQuestRegistryS2C;
import com.dragonminez.common.quest.PartyManager;
import com.dragonminez.common.quest.QuestService;
import com.dragonminez.common.stats.StatsData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkHandler {
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(ResourceLocation.fromNamespaceAndPath("dragonminez", "main"), () -> "1", "1"::equals, "1"::equals);

    public static void register() {
        CHANNEL.messageBuilder(CreatePartyC2S.class, 0, NetworkDirection.PLAY_TO_SERVER).encoder((msg, buf) -> {}).decoder(buf -> new CreatePartyC2S())
                .consumerMainThread((msg, ctx) -> PartyManager.createParty(ctx.get().getSender())).add();
        CHANNEL.messageBuilder(QuestActionC2S.class, 1, NetworkDirection.PLAY_TO_SERVER).encoder((msg, buf) -> buf.m_130130_(msg.action().ordinal()).m_130072_(msg.questKey(), 256))
                .decoder(buf -> new QuestActionC2S(QuestActionC2S.Action.values()[buf.m_130242_()], buf.m_130136_(256)))
                .consumerMainThread((msg, ctx) -> handle(msg, ctx.get().getSender())).add();
        CHANNEL.messageBuilder(SyncQuestRegistryS2C.class, 2, NetworkDirection.PLAY_TO_CLIENT).encoder(SyncQuestRegistryS2C::encode).decoder(SyncQuestRegistryS2C::decode)
                .consumerMainThread((msg, ctx) -> msg.handle()).add();
    }

    private static void handle(QuestActionC2S msg, ServerPlayer player) {
        StatsData stats = StatsData.of(player);
        QuestService.ResolvedQuest quest = QuestService.resolve(msg.questKey());
        switch (msg.action()) {
            case START -> player.m_213846_(QuestService.startQuest(player, player, quest, stats, stats.getPlayerQuestData().getDifficulty()));
            case CLAIM -> QuestService.claimRewards(stats, quest);
            case LEAVE_PARTY -> PartyManager.leaveParty(player);
            default -> PartyManager.answerInvite(player, msg.action() == QuestActionC2S.Action.ACCEPT_INVITE);
        }
    }

    public static void sendToServer(Object message) { CHANNEL.sendToServer(message); }

    public static void sendToPlayer(Object message, ServerPlayer player) { CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message); }
}
