// Stand-in for DragonMineZ (com.dragonminez.common.quest.Difficulty): only what dmzutils calls.
package com.dragonminez.common.quest;

public enum Difficulty { EASY, NORMAL, HARD }
