// Stand-in for Minecraft 1.20.1's MatrixStack, not the game itself: keeps only the scale.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {
    private final Deque<float[]> stack = new ArrayDeque<>();

    public class_4587() { stack.push(new float[]{1, 1, 1}); }

    public void method_22903() { stack.push(stack.peek().clone()); }
    public void method_22909() { stack.pop(); }

    public void method_22905(float x, float y, float z) {
        float[] top = stack.peek();
        top[0] *= x;
        top[1] *= y;
        top[2] *= z;
    }
}
