package c.a;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;

/**
 * Stand-in: part of a thin adapter onto the Universal Tween Engine (aurelienribon.tweenengine).
 * A timeline.
 */
public class c_2 extends a_2<c_2> {

    final Timeline timeline;

    private c_2(Timeline timeline) {
        this.timeline = timeline;
    }

    @Override
    BaseTween<?> tween() {
        return timeline;
    }

    /** createParallel */
    public static c_2 D() {
        return new c_2(Timeline.createParallel());
    }

    /** createSequence */
    public static c_2 E() {
        return new c_2(Timeline.createSequence());
    }

    /** beginParallel */
    public c_2 A() {
        timeline.beginParallel();
        return this;
    }

    /** beginSequence */
    public c_2 B() {
        timeline.beginSequence();
        return this;
    }

    /** end */
    public c_2 F() {
        timeline.end();
        return this;
    }

    /** push a timeline */
    public c_2 G(c_2 child) {
        timeline.push(child.timeline);
        return this;
    }

    /** push a tween */
    public c_2 H(d_2 child) {
        timeline.push(child.tween);
        return this;
    }
}
