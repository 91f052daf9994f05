/*
 * Adds a per-quest repeatable flag to Quest by implementing RepeatableQuest, so the parser,
 * service and sync mixins can cast any Quest and read or write it.
 */
package galrovia.com.br.dmzutils.mixin;

import com.dragonminez.common.quest.Quest;

import galrovia.com.br.dmzutils.quest.RepeatableQuest;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(value = Quest.class, remap = false)
public abstract class QuestMixin implements RepeatableQuest {
    /**
     * An unset flag is false, so quests are not repeatable unless the parser sets it.
     */
    @Unique
    private boolean dmzutils$repeatable;

    @Override
    public boolean dmzutils$isRepeatable() {
        return this.dmzutils$repeatable;
    }

    @Override
    public void dmzutils$setRepeatable(boolean repeatable) {
        this.dmzutils$repeatable = repeatable;
    }
}
