// Stand-in for DragonMineZ (com.dragonminez.common.stats.Character): only what dmzutils calls.
package com.dragonminez.common.stats;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.StringTag;

public class Character {
    private String race = "human", gender = "male", formGroup = "", form = "";
    private int hairId, hairColor = 0x1A1A1A, skinColor = 0xF0C8A0;

    public String getRaceName() { return race; }
    public void setRace(String race) { this.race = race; }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("Race", StringTag.m_129297_(race));
        tag.m_128365_("Gender", StringTag.m_129297_(gender));
        tag.m_128365_("CurrentFormGroup", StringTag.m_129297_(formGroup));
        tag.m_128365_("CurrentForm", StringTag.m_129297_(form));
        tag.m_128405_("HairId", hairId);
        return tag;
    }

    public void saveAppearance(CompoundTag tag) {
        tag.m_128405_("HairColor", hairColor);
        tag.m_128405_("SkinColor", skinColor);
    }

    public void load(CompoundTag tag) {
        race = tag.m_128423_("Race").m_7916_();
        gender = tag.m_128423_("Gender").m_7916_();
        formGroup = tag.m_128423_("CurrentFormGroup").m_7916_();
        form = tag.m_128423_("CurrentForm").m_7916_();
        hairId = tag.m_128451_("HairId");
    }

    public void loadAppearance(CompoundTag tag) {
        hairColor = tag.m_128451_("HairColor");
        skinColor = tag.m_128451_("SkinColor");
    }
}
