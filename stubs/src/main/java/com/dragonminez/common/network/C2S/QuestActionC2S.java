// Stand-in for DragonMineZ's quest screen requests (start, claim, party answers): only what its screens send.
package com.dragonminez.common.network.C2S;

public record QuestActionC2S(Action action, String questKey) {
    public enum Action { START, CLAIM, LEAVE_PARTY, ACCEPT_INVITE, DECLINE_INVITE }
}
