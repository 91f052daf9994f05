/*
 * Reads a quest tree screen's private node status and visibility through reflection and returns
 * the name of the enum constant each returns. Both methods are looked up once, when the class
 * loads. If either one is absent, class initialisation fails with an IllegalStateException.
 */
package galrovia.com.br.dmzutils.client.quest;

import com.dragonminez.client.gui.character.QuestTreeScreen;
import com.dragonminez.common.quest.Quest;

import java.lang.reflect.Method;

public final class QuestScreenIntrospection {
    private static final Method STATUS = method("getNodeStatus");
    private static final Method VISIBILITY = method("getNodeVisibility");

    private QuestScreenIntrospection() {
    }

    private static Method method(String name) {
        try {
            // Looks up the declared method that takes a single Quest and makes it callable despite
            // being private.
            Method method = QuestTreeScreen.class.getDeclaredMethod(name, Quest.class);
            method.setAccessible(true);
            return method;
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Unsupported DragonMineZ quest screen: " + name, exception);
        }
    }

    public static String status(Object screen, Quest quest) {
        return value(STATUS, screen, quest);
    }

    public static String visibility(Object screen, Quest quest) {
        return value(VISIBILITY, screen, quest);
    }

    private static String value(Method method, Object screen, Quest quest) {
        try {
            // The screen must be a QuestTreeScreen; any other object makes invoke throw
            // IllegalArgumentException, which escapes this catch unwrapped.
            return ((Enum<?>) method.invoke(screen, quest)).name();
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Cannot read native quest state", exception);
        }
    }
}
