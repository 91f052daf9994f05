// Stand-in for DragonMineZ (com.dragonminez.client.gui.buttons.CustomTextureButton): only what dmzutils calls.
package com.dragonminez.client.gui.buttons;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class CustomTextureButton extends Button {
    public CustomTextureButton(int x, int y, int size, Component label, OnPress press) { super(x, y, size, size, label, press, Button.f_252438_); }
}
