// Stand-in for DragonMineZ (com.dragonminez.common.quest.PartyManager): only what dmzutils calls.
package com.dragonminez.common.quest;

import com.dragonminez.common.stats.StatsData;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;

public final class PartyManager {
    private static PlayerQuestData data(ServerPlayer player) { return StatsData.of(player).getPlayerQuestData(); }

    public static List<ServerPlayer> getAllPartyMembers(ServerPlayer player) {
        Map<UUID, String> members = data(player).getPartyMembers();
        return player.f_8924_.m_6846_().m_11314_().stream().filter(p -> members.containsKey(p.m_20148_())).toList();
    }

    public static void createParty(ServerPlayer leader) {
        if (!data(leader).isInParty()) setParty(leader, leader.m_20148_(), Map.of(leader.m_20148_(), leader.m_36316_().getName()));
    }

    public static void invite(ServerPlayer leader, ServerPlayer target) {
        if (data(leader).isPartyLeader(leader.m_20148_()) && !data(target).isInParty())
            data(target).setPartyInvite(new PlayerQuestData.PartyInviteData(leader.m_20148_(), leader.m_36316_().getName()));
    }

    public static void answerInvite(ServerPlayer player, boolean accept) {
        PlayerQuestData.PartyInviteData invite = data(player).getPartyInvite();
        data(player).setPartyInvite(null);
        ServerPlayer leader = invite == null || !accept ? null : player.f_8924_.m_6846_().m_11314_().stream().filter(p -> p.m_20148_().equals(invite.getInviterUUID())).findFirst().orElse(null);
        if (leader == null || !data(leader).isPartyLeader(leader.m_20148_())) return;
        Map<UUID, String> members = new LinkedHashMap<>(data(leader).getPartyMembers());
        members.put(player.m_20148_(), player.m_36316_().getName());
        setParty(leader, leader.m_20148_(), members);
    }

    public static void leaveParty(ServerPlayer player) {
        Map<UUID, String> members = new LinkedHashMap<>(data(player).getPartyMembers());
        UUID leader = data(player).getPartyLeaderId();
        members.remove(player.m_20148_());
        data(player).setParty(null, Map.of());
        boolean disband = player.m_20148_().equals(leader);
        for (ServerPlayer p : player.f_8924_.m_6846_().m_11314_())
            if (members.containsKey(p.m_20148_())) data(p).setParty(disband ? null : leader, disband ? Map.of() : members);
    }

    private static void setParty(ServerPlayer any, UUID leader, Map<UUID, String> members) {
        for (ServerPlayer p : any.f_8924_.m_6846_().m_11314_()) if (members.containsKey(p.m_20148_())) data(p).setParty(leader, members);
    }
}
