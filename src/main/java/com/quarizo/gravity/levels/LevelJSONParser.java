/*
 * Turns a level JSON document into a Level. parse buffers the stream into a string, reads the
 * required id, name and daysToLast, the optional sandbox flag and the optional before and after
 * texts, and then builds the two body lists. Each body goes through parseBody, which recurses
 * through addOrbitingBodies for nested orbitingBodies and validates each body after its children.
 * Initial bodies sit inside wrapper objects under a "body" key and are flattened with their
 * orbiting bodies into a BodyList; bodies to place are bare body objects kept in file order.
 */
package com.quarizo.gravity.levels;

import android.util.Log;

import com.quarizo.gravity.spaceobjects.BodyList;
import com.quarizo.gravity.spaceobjects.SpaceObjectList;
import com.quarizo.gravity.spaceobjects.body.Body;
import com.quarizo.gravity.spaceobjects.body.OrbitSpecs;
import com.quarizo.gravity.spaceobjects.body.OrbitingBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LevelJSONParser {

    /**
     * The fully qualified class name serves as the tag for the debug logs.
     */
    private static final String LOG_TAG = LevelJSONParser.class.getName();

    /**
     * Reads the whole stream as UTF-8 and closes it, then maps it onto a Level; IO, JSON and
     * validation errors are all wrapped in LevelSourceFileException.
     */
    public static Level parse(InputStream inputStream) throws LevelSourceFileException {
        // A null stream is rejected up front with a message rather than with a wrapped cause.
        if (inputStream == null) {
            throw new LevelSourceFileException("inputstream is null");
        }

        Level level = new Level();

        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            // Reads in 1024-byte chunks and copies only the first length bytes of each read, so a
            // short final read adds no leftover buffer bytes.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            inputStream.close();

            String jsonData = outputStream.toString("UTF-8");
            JSONObject jsonObject = new JSONObject(jsonData);

            level.setId(jsonObject.getString("id"));
            level.setName(jsonObject.getString("name"));
            level.setDaysToLast(jsonObject.getInt("daysToLast"));
            // sandbox defaults to false when it is absent. getString and getInt throw
            // JSONException for a missing id, name or daysToLast, and that surfaces as a
            // LevelSourceFileException.
            level.setSandbox(jsonObject.optBoolean("sandbox", false));

            JSONObject textLevelObject = jsonObject.optJSONObject("text");
            if (textLevelObject != null) {
                JSONObject beforeTextObject = textLevelObject.optJSONObject("before");
                JSONObject afterTextObject = textLevelObject.optJSONObject("after");

                if (beforeTextObject != null) {
                    // optString gives an empty string for a missing title or message, so a partial
                    // text object still yields a TextMessage.
                    level.setTextBefore(new TextMessage(beforeTextObject.optString("title"), beforeTextObject.optString("message")));
                }
                if (afterTextObject != null) {
                    level.setTextAfter(new TextMessage(afterTextObject.optString("title"), afterTextObject.optString("message")));
                }
            }
            // bodiesInitial is required. Sorting runs on the flattened list, so orbiting bodies
            // are sorted together with their parents.
            level.setBodiesInitial(parseInitialBodyArray(jsonObject.getJSONArray("bodiesInitial")));
            Body.sortBodies(level.getBodiesInitial().getSpaceObjects());
            JSONArray bodiesToPlaceArray = jsonObject.getJSONArray("bodiesToPlace");
            // This list holds only the top-level entries; nested orbitingBodies of these bodies
            // are not added to it as separate entries, and putBodyInOrbit is not called for them.
            SpaceObjectList<Body> bodiesToPlaceList = new SpaceObjectList<>();
            bodiesToPlaceList.addAll(parseBodyArray(bodiesToPlaceArray));
            level.setBodiesToPlace(bodiesToPlaceList);

        } catch (IOException | JSONException | LevelValidationException e) {
            throw new LevelSourceFileException(e);
        }
        return level;
    }

    /**
     * Each element must be an object with a "body" key. The body and, recursively, its orbiting
     * bodies are appended parent first, so a planet with two moons adds three entries and the
     * logged count includes orbiting bodies.
     */
    private static BodyList parseInitialBodyArray(JSONArray bodyJSONArray) throws JSONException, LevelValidationException {
        Log.d(LOG_TAG, "parsing bodies");

        BodyList bodies = new BodyList();
        for (int i = 0; i < bodyJSONArray.length(); i++) {
            JSONObject wrapperObject = bodyJSONArray.getJSONObject(i);
            JSONObject bodyObject = wrapperObject.getJSONObject("body");

            bodies.addBodyWithOrbitingBodies(parseBody(bodyObject));
        }

        Log.d(LOG_TAG, bodies.size() + " bodies parsed");

        return bodies;
    }

    /**
     * Each entry needs both orbitSpecs and body. The child body is parsed recursively, so it may
     * have its own orbiting bodies, and is then attached with addBodyToOrbit. No orbit positions
     * are worked out here; for initial bodies BodyList does that later.
     */
    private static void addOrbitingBodies(JSONArray orbitingBodiesJSONArray, Body body) throws JSONException, LevelValidationException {
        // orbitingBodies is a wrapper containing both body specs and orbit specs
        for (int i = 0; i < orbitingBodiesJSONArray.length(); i++) {
            JSONObject orbitingBodyWrapper = orbitingBodiesJSONArray.getJSONObject(i);
            JSONObject orbitSpecsObject = orbitingBodyWrapper.getJSONObject("orbitSpecs");
            JSONObject bodyObject = orbitingBodyWrapper.getJSONObject("body");

            OrbitSpecs orbitSpecs = parseOrbitSpecs(orbitSpecsObject);

            body.addBodyToOrbit(new OrbitingBody(orbitSpecs, parseBody(bodyObject)));
        }

    }

    /**
     * distance, position and clockwise are all required; a missing one throws JSONException.
     */
    private static OrbitSpecs parseOrbitSpecs(JSONObject orbitSpecsObject) throws JSONException {
        OrbitSpecs orbitSpecs = new OrbitSpecs();
        orbitSpecs.setDistance(orbitSpecsObject.getDouble("distance"));
        orbitSpecs.setPosition(orbitSpecsObject.getDouble("position"));
        orbitSpecs.setClockwise(orbitSpecsObject.getBoolean("clockwise"));
        return orbitSpecs;
    }

    /**
     * Used for bodiesToPlace, whose elements are body objects directly, with no "body" wrapper.
     */
    private static List<Body> parseBodyArray(JSONArray bodyJSONArray) throws JSONException, LevelValidationException {
        List<Body> bodies = new ArrayList<>();
        for (int i = 0; i < bodyJSONArray.length(); i++) {
            bodies.add(parseBody(bodyJSONArray.getJSONObject(i)));
        }

        return bodies;
    }

    private static Body parseBody(JSONObject bodyObject) throws JSONException, LevelValidationException {
        Log.d(LOG_TAG, "parsing body");

        Body body = new Body();
        body.setMass(bodyObject.getDouble("mass"));
        body.setRadius(bodyObject.getDouble("radius"));
        // Position is assigned outright (incremental false), not added to the default zero.
        body.setX(bodyObject.getDouble("x"), false);
        body.setY(bodyObject.getDouble("y"), false);
        // optDouble returns NaN when speedX or speedY is absent, so a missing speed becomes NaN,
        // not 0.
        body.setSpeedX(bodyObject.optDouble("speedX"), false);
        body.setSpeedY(bodyObject.optDouble("speedY"), false);

        JSONArray orbitingBodies = bodyObject.optJSONArray("orbitingBodies");
        if (orbitingBodies != null) {
            addOrbitingBodies(orbitingBodies, body);
        }

        // Runs after the children are parsed, so an invalid moon fails the whole level before its
        // parent is checked.
        LevelValidator.validateBody(body);

        Log.d(LOG_TAG, "body specs are valid");
        Log.d(LOG_TAG, "body " + body.getId() + " parsed with position [" +
                body.getX() + ", " + body.getY() + "]");
        return body;
    }
}
