package c.a;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;

/**
 * Stand-in: part of a thin adapter onto the Universal Tween Engine (aurelienribon.tweenengine).
 * A tween.
 */
public class d_2 extends a_2<d_2> {

    final Tween tween;

    private d_2(Tween tween) {
        this.tween = tween;
    }

    @Override
    BaseTween<?> tween() {
        return tween;
    }

    /** Tween.to */
    public static d_2 K(Object target, int type, float duration) {
        return new d_2(Tween.to(target, type, duration));
    }

    /** the engine's pool capacity */
    public static void F(int capacity) {
        Tween.ensurePoolCapacity(capacity);
    }

    /** target */
    public d_2 H(float value) {
        tween.target(value);
        return this;
    }

    /** target */
    public d_2 I(float value1, float value2) {
        tween.target(value1, value2);
        return this;
    }
}
