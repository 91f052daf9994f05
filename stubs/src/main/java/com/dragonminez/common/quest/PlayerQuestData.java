// Stand-in for DragonMineZ (com.dragonminez.common.quest.PlayerQuestData): only what dmzutils calls.
package com.dragonminez.common.quest;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PlayerQuestData {
    public record PartyInviteData(UUID getInviterUUID, String getInviterName) {}

    private final Set<String> active = new HashSet<>(), completed = new HashSet<>();
    private final Map<String, Set<Integer>> claimed = new HashMap<>();
    private Difficulty difficulty = Difficulty.NORMAL;
    private UUID partyLeaderId;
    private Map<UUID, String> party = Map.of();
    private PartyInviteData partyInvite;

    public static String sagaQuestKey(String sagaId, int questId) { return sagaId + ":" + questId; }
    public boolean isQuestActive(String key) { return active.contains(key); }
    public boolean isQuestCompleted(String key) { return completed.contains(key); }
    public void startQuest(String key) { active.add(key); }
    public void completeQuest(String key) {
        active.remove(key);
        completed.add(key);
    }

    public void resetQuest(String key) {
        active.remove(key);
        completed.remove(key);
        claimed.remove(key);
    }

    public boolean isRewardClaimed(String key, int index) { return claimed.getOrDefault(key, Set.of()).contains(index); }
    public void claimReward(String key, int index) { claimed.computeIfAbsent(key, k -> new HashSet<>()).add(index); }
    public Difficulty getDifficulty() { return difficulty; }
    public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }
    public boolean isInParty() { return partyLeaderId != null; }
    public boolean isPartyLeader(UUID id) { return id.equals(partyLeaderId); }
    public UUID getPartyLeaderId() { return partyLeaderId; }
    public List<UUID> getPartyMemberIds() { return List.copyOf(party.keySet()); }
    public Map<UUID, String> getPartyMembers() { return party; }

    public void setParty(UUID leader, Map<UUID, String> members) {
        partyLeaderId = leader;
        party = new LinkedHashMap<>(members);
    }

    public PartyInviteData getPartyInvite() { return partyInvite; }
    public void setPartyInvite(PartyInviteData invite) { partyInvite = invite; }
}
