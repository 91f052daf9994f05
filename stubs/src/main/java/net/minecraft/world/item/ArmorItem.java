// Stand-in for Minecraft 1.20.1: only what dmzutils calls.
package net.minecraft.world.item;

public class ArmorItem extends Item {
    private final Type type;

    // Without a durability in the properties, the piece gets the durability of diamond armor.
    public ArmorItem(Type type, Properties properties) {
        super(properties.maxDamage > 0 ? properties : properties.m_41503_(type.durability * 33));
        this.type = type;
    }

    public Type m_266204_() { return type; }

    public enum Type {
        HELMET(11), CHESTPLATE(16), LEGGINGS(15), BOOTS(13);

        final int durability;

        Type(int durability) { this.durability = durability; }
    }
}
