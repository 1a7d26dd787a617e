/*
 * A PID tree read from JSON: a list of elements, each tagged as either a PID leaf with id, name
 * and value type, or a folder.
 */
package com.galdanor.deviceapi.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class PidIDsList {
    private List<Element> elements;

    public abstract static class Element {
        private Type type;

        public enum Type {
            @SerializedName("PID")
            PID,
            @SerializedName("Folder")
            FOLDER
        }
    }

    public static final class PidElement extends Element {
        private Integer id;
        private String name;
        private ValueType valType;
    }

    public static final class FolderElement extends Element {
        /**
         * A folder holds its own element list, so folders can nest to any depth.
         */
        private List<Element> elements;
        private String name;
    }
}
