/*
 * Pairs a Body with the OrbitSpecs for its orbit, storing both references as passed without
 * checks.
 */
package com.quarizo.gravity.spaceobjects.body;

public class OrbitingBody {

    private OrbitSpecs orbitSpecs;
    private Body body;

    public OrbitingBody( OrbitSpecs orbitSpecs, Body body ){
        this.orbitSpecs = orbitSpecs;
        this.body = body;
    }

    public OrbitSpecs getOrbitSpecs() {
        return orbitSpecs;
    }

    public Body getBody() {
        return body;
    }
}
