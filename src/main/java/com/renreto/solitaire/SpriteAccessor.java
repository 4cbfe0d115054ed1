/*
 * Reads and writes a sprite's position, scale, rotation and alpha for the tween engine, picking
 * the fields by a numbered type.
 */
package com.renreto.solitaire;

import com.badlogic.gdx.graphics.g2d.Sprite;

import aurelienribon.tweenengine.TweenAccessor;

/**
 * Lets the tween engine move sprites. Types: 1 x,y; 3 scaleX,scaleY; 4 rotation; 5 alpha; 9
 * scaleY; 10 scaleX (9 and 10 turn a card over).
 */
public class SpriteAccessor implements TweenAccessor<Sprite> {

	@Override
	public int getValues(Sprite target, int type, float[] values) {
		switch (type) {
		// Returns how many values the type uses: two for position and both scales, one for the
		// rest, and -1 for an unknown type.
		case 1: values[0] = target.getX(); values[1] = target.getY(); return 2;
		case 3: values[0] = target.getScaleX(); values[1] = target.getScaleY(); return 2;
		case 4: values[0] = target.getRotation(); return 1;
		case 5: values[0] = target.getColor().a; return 1;
		case 9: values[0] = target.getScaleY(); return 1;
		case 10: values[0] = target.getScaleX(); return 1;
		}
		return -1;
	}

	@Override
	public void setValues(Sprite target, int type, float[] values) {
		switch (type) {
		case 1: target.setPosition(values[0], values[1]); break;
		case 3: target.setScale(values[0], values[1]); break;
		case 4: target.setRotation(values[0]); break;
		case 5: target.setAlpha(values[0]); break;
		// Types 9 and 10 change one axis and keep the other's current value, so a tween on one
		// axis leaves the other untouched.
		case 9: target.setScale(target.getScaleX(), values[0]); break;
		case 10: target.setScale(values[0], target.getScaleY()); break;
		}
	}
}
