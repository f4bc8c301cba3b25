/*
 * Holds one playable level's data and loads it from a bundled raw resource. load picks a resource
 * by number and hands the opened stream to LevelJSONParser, which fills the fields through the
 * setters; load then stamps the requested number onto the result. The number is never read from
 * the file, so it always equals the argument given to load.
 */
package com.quarizo.gravity.levels;

import android.content.Context;

import com.quarizo.gravity.R;
import com.quarizo.gravity.spaceobjects.SpaceObjectList;
import com.quarizo.gravity.spaceobjects.body.Body;

public class Level {

    /**
     * Seven matches the numbers 0 through 6, which load maps to their own resources; any other
     * number falls through to the final level.
     */
    public static final int COUNT = 7;

    private String id;

    private String name;

    private int number;

    /**
     * Comes from the required daysToLast key of the level file.
     */
    private int daysToLast;

    private boolean sandbox;

    /**
     * Holds the top-level bodies and, flattened after each parent, their orbiting bodies, sorted
     * by Body.sortBodies after parsing.
     */
    private SpaceObjectList<Body> bodiesInitial;

    /**
     * Kept in file order, one entry per element of the bodiesToPlace array.
     */
    private SpaceObjectList<Body> bodiesToPlace;

    /**
     * Stays null when the level file has no text.before object; textAfter behaves the same for
     * text.after.
     */
    private TextMessage textBefore;

    private TextMessage textAfter;

    public static Level load(int number, Context context) throws LevelSourceFileException {
        int resourceId;
        switch (number) {
            case 0:
                resourceId = R.raw.level_tutorial;
                break;
            case 1:
                resourceId = R.raw.level_1;
                break;
            case 2:
                resourceId = R.raw.level_2;
                break;
            case 3:
                resourceId = R.raw.level_3;
                break;
            case 4:
                resourceId = R.raw.level_4;
                break;
            case 5:
                resourceId = R.raw.level_5;
                break;
            case 6:
                resourceId = R.raw.level_6;
                break;
            // Any number outside 0–6, including negatives and COUNT itself, loads the final level
            // resource.
            default:
                resourceId = R.raw.level_final;
        }
        Level level = LevelJSONParser.parse(context.getResources().openRawResource(resourceId));

        // Set after parsing because the parser leaves it unset; for example load(9, ctx) gives the
        // final level with number 9.
        level.setNumber(number);

        return level;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getDaysToLast() {
        return daysToLast;
    }

    public void setDaysToLast(int daysToLast) {
        this.daysToLast = daysToLast;
    }

    public boolean isSandbox() {
        return sandbox;
    }

    public void setSandbox(boolean sandbox) {
        this.sandbox = sandbox;
    }

    public SpaceObjectList<Body> getBodiesInitial() {
        return bodiesInitial;
    }

    public void setBodiesInitial(SpaceObjectList<Body> bodiesInitial) {
        this.bodiesInitial = bodiesInitial;
    }

    public SpaceObjectList<Body> getBodiesToPlace() {
        return bodiesToPlace;
    }

    public void setBodiesToPlace(SpaceObjectList<Body> bodiesToPlace) {
        this.bodiesToPlace = bodiesToPlace;
    }

    public TextMessage getTextBefore() {
        return textBefore;
    }

    public void setTextBefore(TextMessage textBefore) {
        this.textBefore = textBefore;
    }

    public TextMessage getTextAfter() {
        return textAfter;
    }

    public void setTextAfter(TextMessage textAfter) {
        this.textAfter = textAfter;
    }
}
