// Stand-in for DragonMineZ (com.dragonminez.client.gui.buttons.TexturedTextButton): only what dmzutils calls.
package com.dragonminez.client.gui.buttons;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class TexturedTextButton extends Button {
    public TexturedTextButton(int x, int y, int width, int height, Component label, OnPress press) { super(x, y, width, height, label, press, Button.f_252438_); }
}
