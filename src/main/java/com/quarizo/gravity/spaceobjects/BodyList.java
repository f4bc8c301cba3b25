/*
 * Flattens a tree of bodies into one list, parent before children, and sets up each orbiting body
 * relative to its parent along the way.
 */
package com.quarizo.gravity.spaceobjects;

import com.quarizo.gravity.spaceobjects.body.Body;
import com.quarizo.gravity.spaceobjects.body.OrbitSpecs;
import com.quarizo.gravity.spaceobjects.body.OrbitingBody;

public class BodyList extends SpaceObjectList<Body> {

    /**
     *
     * @param body the 'parent' body to be added which may have bodies in orbit
     */
    public void addBodyWithOrbitingBodies(Body body) {
        addSpaceObject(body);

        for (OrbitingBody orbitingBody : body.getOrbitingBodies()) {
            OrbitSpecs orbitSpecs = orbitingBody.getOrbitSpecs();
            Body bodyInOrbit = orbitingBody.getBody();

            // putBodyInOrbit runs for a child before the recursion into it. For a planet with a
            // moon that has a satellite, the calls go planet→moon, then moon→satellite, and the
            // list order is planet, moon, satellite.
            body.putBodyInOrbit(orbitSpecs.getDistance(), orbitSpecs.getPosition(), orbitSpecs.isClockwise(), bodyInOrbit);

            addBodyWithOrbitingBodies(bodyInOrbit);
        }
    }
}
