/*
 * Reads and sets whether a quest is marked repeatable.
 */
package galrovia.com.br.dmzutils.quest;

public interface RepeatableQuest {
    boolean dmzutils$isRepeatable();

    void dmzutils$setRepeatable(boolean repeatable);
}
