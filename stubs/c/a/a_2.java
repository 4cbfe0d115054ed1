package c.a;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

/**
 * Stand-in: part of a thin adapter onto the Universal Tween Engine (aurelienribon.tweenengine).
 * The base of a tween and a timeline; each call hands on to the engine's object.
 */
public abstract class a_2<T> {

    abstract BaseTween<?> tween();

    /** delay */
    public T c(float delay) {
        tween().delay(delay);
        return self();
    }

    /** repeatYoyo */
    public T q(int count, float delay) {
        tween().repeatYoyo(count, delay);
        return self();
    }

    /** setCallback; null removes it */
    public T s(final f callback) {
        tween().setCallback(callback == null ? null : new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                callback.a(type, a_2.this);
            }
        });
        return self();
    }

    /** start(manager) */
    public T u(TweenManager manager) {
        tween().start(manager);
        return self();
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }
}
