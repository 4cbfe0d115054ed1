package c.a;

/**
 * Stand-in: part of a thin adapter onto the Universal Tween Engine (aurelienribon.tweenengine),
 * under the short names the game's code calls. This is the tween callback; type 8 is the engine's
 * COMPLETE.
 */
public interface f {
    void a(int type, a_2<?> source);
}
