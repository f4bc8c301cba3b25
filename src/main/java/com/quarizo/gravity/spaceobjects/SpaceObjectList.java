/*
 * Ordered list of space objects with lookup by id and a cursor. index starts at 0; getCurrent
 * returns the element at index, next advances first and then returns, and getBodiesLeftCount
 * counts the current element and those after it. With three objects, getCurrent gives the first,
 * two calls to next give the second and third, a third next returns null, and the count goes 3, 2,
 * 1, 0.
 */
package com.quarizo.gravity.spaceobjects;

import java.util.ArrayList;
import java.util.List;

public class SpaceObjectList<T extends SpaceObject> {

    private List<T> spaceObjects = new ArrayList<>();

    private int index;


    public List<T> getSpaceObjects() {
        return this.spaceObjects;
    }

    public T getSpaceObjectById(int id) {
        for (T spaceObject : spaceObjects) {
            // The Integer id is unboxed for the comparison with the int, so ids are compared by
            // value.
            if (spaceObject.getId() == id) {
                return spaceObject;
            }
        }
        return null;
    }

    public interface Function<T extends SpaceObject> {
        void accept(T spaceObject);
    }

    public void forEach(Function<T> callback) {
        for (int i = 0; i < spaceObjects.size(); i++) {
            callback.accept(spaceObjects.get(i));
        }
    }

    public T next() {
        if (++index >= size()) {
            return null;
        }
        return spaceObjects.get(index);
    }

    public T getCurrent() {
        if (index >= size()) {
            return null;
        }
        return spaceObjects.get(index);
    }

    /**
     * The count is not clamped: each next past the end keeps raising index, so the count can go
     * negative.
     */
    public int getBodiesLeftCount() {
        return size() - index;
    }

    public void addAll(List<? extends T> spaceObjects) {
        this.spaceObjects.addAll(spaceObjects);
    }

    public void addSpaceObject(T spaceObject) {
        spaceObjects.add(spaceObject);
    }

    public void addSpaceObject(int index, T spaceObject) {
        spaceObjects.add(index, spaceObject);
    }

    public int size() {
        return spaceObjects.size();
    }

    /**
     * clear leaves index unchanged, so the cursor is not reset.
     */
    public void clear() {
        spaceObjects.clear();
    }

    /**
     * Removes the first object with that id and returns false when no object has that id.
     */
    public boolean remove(int id) {
        return spaceObjects.remove(getSpaceObjectById(id));
    }
}
