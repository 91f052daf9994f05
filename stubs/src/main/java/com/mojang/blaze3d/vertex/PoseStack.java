// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.vertex.PoseStack): only what dmzutils calls.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;

/**
 * Each Pose holds only the position matrix; Minecraft's Pose also keeps a normal matrix, which its
 * scale updates.
 */
public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new Pose(new Matrix4f())); }

    public void m_85836_() { stack.push(new Pose(new Matrix4f(m_85850_().pose))); }

    public void m_85849_() { stack.pop(); }

    public Pose m_85850_() { return stack.peek(); }

    public void m_252880_(float x, float y, float z) { m_85850_().pose.translate(x, y, z); }

    public void m_85841_(float x, float y, float z) { m_85850_().pose.scale(x, y, z); }

    public static final class Pose {
        private final Matrix4f pose;

        Pose(Matrix4f pose) { this.pose = pose; }

        public Matrix4f m_252922_() { return pose; }
    }
}
