/*
 * Immutable stats and resources of one car in Init.ALL_CAR: speed, acceleration and control
 * ratings, the enhance prices, and drawable ids for its name and picture.
 */
package com.belletra.jsbc.view2d.init2d;

public class Car {
	private final int max_speed;
	private final int acceleration;
	private final int control;
	/** In 万 gold; 0 when the enhance is only sold by SMS. */
	private final int enhancePrice;
	/**
	 * Non-zero only for the cars whose enhancePrice is 0 in Init.ALL_CAR; every other car passes
	 * 0.
	 */
	private final int enhanceRmb;
	private final int name;
	private final int img;

	public Car(int max_speed, int acceleration, int control, int enhancePrice, int enhanceRmb,
			int name, int img) {
		this.max_speed = max_speed;
		this.acceleration = acceleration;
		this.control = control;
		this.enhancePrice = enhancePrice;
		this.enhanceRmb = enhanceRmb;
		this.name = name;
		this.img = img;
	}

	public int getMax_speed() {
		return max_speed;
	}

	public int getAcceleration() {
		return acceleration;
	}

	public int getControl() {
		return control;
	}

	public int getEnhancePrice() {
		return enhancePrice;
	}

	public int getEnhanceRmb() {
		return enhanceRmb;
	}

	public int getName() {
		return name;
	}

	public int getImg() {
		return img;
	}
}
