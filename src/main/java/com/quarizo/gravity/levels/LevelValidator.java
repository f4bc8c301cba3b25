/*
 * Checks parsed bodies against game limits: validateBody throws when a body's mass lies outside
 * the inclusive range from Scale.MIN_MASS to Scale.MAX_MASS.
 */
package com.quarizo.gravity.levels;

import com.quarizo.gravity.controller.Scale;
import com.quarizo.gravity.spaceobjects.body.Body;

public class LevelValidator {

    public static void validateBody(Body body) throws LevelValidationException {
        double mass = body.getMass();
        if (mass < Scale.MIN_MASS || mass > Scale.MAX_MASS) {
            throw new LevelValidationException("mass should be between " + Scale.MIN_MASS + " and " + Scale.MAX_MASS + ", but mass is " + mass);
        }
    }
}
