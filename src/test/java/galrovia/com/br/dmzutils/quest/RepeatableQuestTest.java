/*
 * Checks the repeatable flag on quests across the registry, the client sync, the quest screen and
 * the quest service. A claimed repeatable quest shows as available again on the client and can be
 * restarted, which clears its completed mark. On the server, a repeatable quest restarts only when
 * every reward unlocked at the player's difficulty has been claimed; a quest that is not
 * repeatable stays completed. The parser refuses unknown keys and reads a repeatable value that is
 * not a boolean as false.
 */
package galrovia.com.br.dmzutils.quest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.client.gui.character.QuestTreeScreen;
import com.dragonminez.common.network.C2S.QuestActionC2S;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.network.S2C.SyncQuestRegistryS2C;
import com.dragonminez.common.quest.Difficulty;
import com.dragonminez.common.quest.PlayerQuestData;
import com.dragonminez.common.quest.Quest;
import com.dragonminez.common.quest.QuestParser;
import com.dragonminez.common.quest.QuestRegistry;
import com.dragonminez.common.quest.QuestService;
import com.dragonminez.common.stats.StatsData;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import galrovia.com.br.dmzutils.client.quest.QuestScreenIntrospection;

import host.Game;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RepeatableQuestTest {
    // quest 1 is repeatable; its second reward only unlocks on HARD
    static JsonObject saga(String id) {
        // The text block is filled with the saga id, so each test loads the same two quests under
        // its own saga.
        return JsonParser.parseString("""
                {"id": "%s", "name": "Saiyan Saga", "quests": [
                  {"id": 1, "title": "Train with Kami", "repeatable": true,
                   "rewards": [{"type": "tps", "amount": 50}, {"type": "tps", "amount": 500, "difficulty": "HARD"}]},
                  {"id": 2, "title": "Fight Raditz", "rewards": [{"type": "tps", "amount": 10}]}]}""".formatted(id)).getAsJsonObject();
    }

    /**
     * The cast relies on the Quest instance also implementing RepeatableQuest; if it does not,
     * this throws ClassCastException instead of returning false.
     */
    static boolean repeatable(Quest quest) {
        return ((RepeatableQuest) quest).dmzutils$isRepeatable();
    }

    @TempDir
    Path world;

    @Test
    void aClaimedRepeatableQuestIsShownAvailableAndStartsAgain() throws Exception {
        Game game = Game.start(world);
        try {
            QuestRegistry.loadSaga(saga("saiyan"));
            // Syncing to the client is what carries the flag into getClientSagas, so these checks
            // cover the sync path as well as the loaded saga.
            QuestRegistry.syncTo(game.player);
            Quest shown = QuestRegistry.getClientSagas().get("saiyan").getQuests().get(0);
            assertTrue(repeatable(shown));
            assertFalse(repeatable(QuestRegistry.getClientSagas().get("saiyan").getQuests().get(1)));

            PlayerQuestData data = StatsData.of(game.player).getPlayerQuestData();
            NetworkHandler.sendToServer(new QuestActionC2S(QuestActionC2S.Action.START, "saiyan:1"));
            // The quest is completed directly on the data, with no packet, so the screen starts
            // out claimable.
            data.completeQuest("saiyan:1");
            Minecraft.m_91087_().m_91152_(new QuestTreeScreen());
            QuestTreeScreen screen = (QuestTreeScreen) Minecraft.m_91087_().f_91080_;
            assertEquals("CLAIMABLE", QuestScreenIntrospection.status(screen, shown));

            NetworkHandler.sendToServer(new QuestActionC2S(QuestActionC2S.Action.CLAIM, "saiyan:1"));
            // After the claim the same quest shows as available again rather than completed.
            assertEquals("AVAILABLE", QuestScreenIntrospection.status(screen, shown));
            NetworkHandler.sendToServer(new QuestActionC2S(QuestActionC2S.Action.START, "saiyan:1"));
            assertTrue(data.isQuestActive("saiyan:1"));
            // Restarting makes the quest active and removes its completed mark.
            assertFalse(data.isQuestCompleted("saiyan:1"));
        } finally {
            game.stop();
        }
    }

    @Test
    void unclaimedUnlockedRewardsKeepAQuestCompletedAndOtherQuestsNeverRestart() throws Exception {
        Game game = Game.start(world);
        try {
            QuestRegistry.loadSaga(saga("namek"));
            ServerPlayer bulma = game.addPlayer("Bulma", true, 0);
            StatsData stats = StatsData.of(bulma);
            PlayerQuestData data = stats.getPlayerQuestData();
            // On HARD the quest 1 reward at index 1 is unlocked, so claiming only index 0 leaves
            // one unlocked reward unclaimed.
            data.setDifficulty(Difficulty.HARD);
            for (String key : new String[]{"namek:1", "namek:2"}) {
                data.startQuest(key);
                data.completeQuest(key);
                data.claimReward(key, 0);
            }
            QuestService.ResolvedQuest train = QuestService.resolve("namek:1"), fight = QuestService.resolve("namek:2");
            QuestService.startQuest(bulma, bulma, train, stats, Difficulty.HARD);
            // The start is refused and the quest stays completed while an unlocked reward is still
            // unclaimed.
            assertTrue(data.isQuestCompleted("namek:1"));

            // With both rewards claimed, the same call restarts quest 1.
            data.claimReward("namek:1", 1);
            QuestService.startQuest(bulma, bulma, train, stats, Difficulty.HARD);
            assertTrue(data.isQuestActive("namek:1"));
            QuestService.startQuest(bulma, bulma, fight, stats, Difficulty.HARD);
            // Quest 2 is not repeatable, so it stays completed and does not become active.
            assertTrue(data.isQuestCompleted("namek:2"));
            assertFalse(data.isQuestActive("namek:2"));
        } finally {
            game.stop();
        }
    }

    @Test
    void theParserAcceptsOnlyABooleanRepeatableBesidesItsOwnKeys() {
        // An unknown key such as daily makes parseQuest throw.
        assertThrows(JsonParseException.class, () -> QuestParser.parseQuest(JsonParser.parseString("{\"title\": \"x\", \"daily\": true}").getAsJsonObject()));
        Quest quest = QuestParser.parseQuest(JsonParser.parseString("{\"title\": \"x\", \"repeatable\": \"yes\"}").getAsJsonObject());
        // A string value is not taken as true, and the serializer writes the flag out as false.
        assertFalse(repeatable(quest));
        assertFalse(SyncQuestRegistryS2C.serializeQuest(quest).get("repeatable").getAsBoolean());
    }
}
